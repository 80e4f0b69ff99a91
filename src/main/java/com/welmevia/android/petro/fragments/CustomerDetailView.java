/*
 * Shows one customer's name, phone and address. It takes the id from the "customer" argument and
 * reads the record again through CustomerManager.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.CustomerManager;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * The customer given as extra "customer", read again by id so the stored details show.
 */
public class CustomerDetailView extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        View mainLayout = inflater.inflate(R.layout.customer_detail, null);
        Context context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.customer));

        // The arguments must hold a "customer" entry. Without one, getSerializable yields null and
        // reading its id fails.
        Customer customer = (Customer) getArguments().getSerializable("customer");
        // Only the id of the passed object is used; the text views are filled from the record read
        // here.
        customer = new CustomerManager(context).getCustomerByID(customer.getId());
        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(customer.getName());
        ((TextView) mainLayout.findViewById(R.id.phone_no_tv)).setText(customer.getPhoneNo());
        ((TextView) mainLayout.findViewById(R.id.address_tv)).setText(customer.getAddress());
        return mainLayout;
    }
}
