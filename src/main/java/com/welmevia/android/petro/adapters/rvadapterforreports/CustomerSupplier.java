/*
 * Gives customers and suppliers one shape, an id and a name, so one list adapter can show either.
 * The wrap methods convert whole lists between the domain types and this form.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.database.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class CustomerSupplier {

    private Long id;
    private String name;

    public CustomerSupplier(Customer customer) {

        this.id = customer.getId();
        this.name = customer.getName();
    }

    public CustomerSupplier(Supplier supplier) {

        this.id = supplier.getId();
        this.name = supplier.getName();
    }

    public CustomerSupplier() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Uses no state of this instance, so it can be called on an object made with the empty
     * constructor; an empty input gives an empty list.
     */
    public List<CustomerSupplier> wrapCustomer(List<Customer> customerList) {
        List<CustomerSupplier> customerSupplierList = new ArrayList<>();
        for (Customer customer : customerList) {
            customerSupplierList.add(new CustomerSupplier(customer));

        }

        return customerSupplierList;
    }

    /**
     * Each Customer is built from just the id and name held in the wrapper.
     */
    public List<Customer> wrapAsCustomerVO(List<CustomerSupplier> customerSuppliers) {
        List<Customer> customers = new ArrayList<>();
        for (CustomerSupplier customerSupplier : customerSuppliers) {
            customers.add(new Customer(customerSupplier.getId(), customerSupplier.getName()));
        }
        return customers;
    }

    /**
     * Keeps the input order, one wrapper per supplier; an empty input gives an empty list.
     */
    public List<CustomerSupplier> wrapSupplier(List<Supplier> supplierList) {
        List<CustomerSupplier> customerSupplierList = new ArrayList<>();
        for (Supplier supplier : supplierList) {
            customerSupplierList.add(new CustomerSupplier(supplier));
        }

        return customerSupplierList;
    }
}
