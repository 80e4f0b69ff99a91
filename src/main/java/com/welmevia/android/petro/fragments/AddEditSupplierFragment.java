/*
 * A form for one supplier's name, phone and address. In edit mode, the supplier passed in is read
 * again by id, so save works against the stored record. Save inserts when no supplier was loaded
 * and updates by id otherwise. It finishes the host activity on success, or shows an error toast
 * and stays open.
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
import com.welmevia.android.petro.database.business.SupplierManager;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * Adds a supplier, or edits the one given as extra "supplier". The business name is not entered
 * here: an edit keeps the stored one.
 */
public class AddEditSupplierFragment extends Fragment {

    private Context context;
    private SupplierManager supplierManager;
    /**
     * Null means add mode. When set, it is the freshly read record, not the argument object.
     */
    private Supplier supplier;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText addressEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment manager.
        View mainLayout = inflater.inflate(R.layout.add_edit_supplier, null);
        context = getContext();
        supplierManager = new SupplierManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.supplier));

        nameEditText = (EditText) mainLayout.findViewById(R.id.supplier_name_et);
        phoneEditText = (EditText) mainLayout.findViewById(R.id.supplier_phone_et);
        addressEditText = (EditText) mainLayout.findViewById(R.id.supplier_address_et);

        if (getArguments() != null && getArguments().containsKey("supplier")) {
            // Only the id of the argument is used. The record is re-read so the stored business
            // name is current when it is written back in save.
            supplier = supplierManager.getSupplierById(((Supplier) getArguments().getSerializable("supplier")).getId());
            nameEditText.setText(supplier.getName());
            phoneEditText.setText(supplier.getPhoneNo());
            addressEditText.setText(supplier.getAddress());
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
        // Only the name is required after trimming; phone and address may be blank.
        if (name.length() < 1) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            return;
        }
        boolean isSaved;
        if (supplier == null) {
            // The holder carries the insert result back, since addNewSupplier returns it there.
            InsertedBooleanHolder holder = new InsertedBooleanHolder();
            // The two remaining text fields of a new supplier are stored as empty strings.
            supplierManager.addNewSupplier(name, address, phone, "", "", holder);
            isSaved = holder.isInserted();
        } else {
            // The stored business name is passed back unchanged, so editing here never alters it.
            isSaved = supplierManager.updateSupplierByID(name, supplier.getBusinessName(), address, phone, supplier.getId());
        }
        if (isSaved) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            // The activity is finished only on success; on failure the form stays for another try.
            getActivity().finish();
        } else {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
        }
    }
}
