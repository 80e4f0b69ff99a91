package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;

import com.welmevia.android.petro.database.business.CustomerManager;
import com.welmevia.android.petro.database.model.Customer;

import java.util.List;

/**
 * Customer search that queries CustomerManager on each input. Rows show the name, coloured on the
 * typed prefix, and the phone number.
 */
public class CustomerSearchAdapter extends NameSearchAdapter<Customer> {

    CustomerManager customerManager;

    public CustomerSearchAdapter(Context context, CustomerManager customerManager) {
        super(context);
        this.customerManager = customerManager;
    }

    @Override
    protected List<Customer> search(String query) {
        return customerManager.getAllCustomersByNameOnSearch(0, 30, query);
    }

    @Override
    protected String name(Customer customer) {
        return customer.getName();
    }

    @Override
    protected String detail(Customer customer) {
        return customer.getPhoneNo();
    }
}
