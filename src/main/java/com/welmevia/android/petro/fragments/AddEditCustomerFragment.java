/*
 * A form for one customer's name, phone and address. onCreateView fills the fields when a customer
 * comes in the arguments. The customer field then decides whether save inserts a new record or
 * updates that record by id. On success the host activity is finished; on failure the screen stays
 * open with an error toast.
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
import android.widget.EditText;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.CustomerManager;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * Adds a customer, or edits the one given as extra "customer". CustomerListFragment reloads its
 * list when this screen closes.
 */
public class AddEditCustomerFragment extends Fragment {

    private Context context;
    private CustomerManager customerManager;
    /**
     * Null means add mode. It is set only from the arguments and is used in save for its id.
     */
    private Customer customer;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText addressEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here; the fragment manager
        // adds the returned view.
        View mainLayout = inflater.inflate(R.layout.add_edit_customer, null);
        context = getContext();
        customerManager = new CustomerManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.customer));

        nameEditText = (EditText) mainLayout.findViewById(R.id.customer_name_et);
        phoneEditText = (EditText) mainLayout.findViewById(R.id.customer_phone_et);
        addressEditText = (EditText) mainLayout.findViewById(R.id.customer_address_et);

        // Both checks are needed: a fragment without arguments has a null bundle, and a bundle
        // without the key means a new customer.
        if (getArguments() != null && getArguments().containsKey("customer")) {
            // The passed object is used as it stands, without reading it again from storage, so
            // the form shows the values it was sent with.
            customer = (Customer) getArguments().getSerializable("customer");
            nameEditText.setText(customer.getName());
            phoneEditText.setText(customer.getPhoneNo());
            addressEditText.setText(customer.getAddress());
        }

        mainLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return mainLayout;
    }

    private void save() {
        String name = nameEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        // Only the name is required, after trimming; phone and address may be empty strings. For
        // example, a name of "  " trims to "" and is rejected.
        if (name.length() < 1) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_customer_name));
            return;
        }
        boolean isSaved;
        if (customer == null) {
            // The insert reports its outcome through the holder instead of a return value.
            InsertedBooleanHolder holder = new InsertedBooleanHolder();
            // A new customer is stored with 0.0 as the fourth argument.
            customerManager.addNewCustomer(name, address, phone, 0.0, holder);
            isSaved = holder.isInserted();
        } else {
            // The update is keyed by the original id, so the record is changed in place rather
            // than duplicated.
            isSaved = customerManager.updateCustomer(name, address, phone, customer.getId());
        }
        if (isSaved) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            // Closing the host activity ends the screen, but only after a successful save.
            getActivity().finish();
        } else {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
        }
    }
}
