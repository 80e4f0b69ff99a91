package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.CustomerDAO;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.List;

/**
 * Facade over CustomerDAO. Sales find their customer by name, so a name already in use is not
 * added again.
 */
public class CustomerManager {
    private CustomerDAO customerDAO;
    private Context context;

    public CustomerManager(Context context) {
        this.context = context;
        customerDAO = CustomerDAO.getCustomerDaoInstance(context);
    }

    /**
     * holder turns true only when the customer was added; an existing name leaves it false and
     * gives the existing customer's id.
     */
    public Long addNewCustomer(String name, String address, String phone, Double balance, InsertedBooleanHolder holder) {
        if (customerDAO.checkCustomerAlreadyExists(name)) {
            holder.setInserted(false);
            return customerDAO.findIdByName(name);
        }
        return customerDAO.addNewCustomer(name, address, phone, balance, holder);
    }

    public boolean updateCustomer(String name, String address, String phone, Long id) {
        return customerDAO.updateCustomer(name, address, phone, id);
    }

    public Customer getCustomerByID(Long id) {
        return customerDAO.getCustomerByID(id);
    }

    public List<Customer> getAllCustomers(int offset, int limit) {
        return customerDAO.getAllCustomers(offset, limit);
    }

    public List<Customer> getAllCustomersByNameOnSearch(int offset, int limit, String keyword) {
        return customerDAO.getAllCustomersByNameOnSearch(offset, limit, keyword);
    }

    /**
     * True when the customer owes nothing and so may be deleted.
     */
    public boolean checkCustomerBalance(Long id) {
        return customerDAO.checkCustomerBalance(id);
    }

    public boolean deleteCustomer(Long id) {
        return customerDAO.deleteCustomer(id);
    }
}
