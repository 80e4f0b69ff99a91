/*
 * Loads the one business setting record into six text fields, and on save writes all six values
 * back, trimmed, with updateBusinessSetting. Save succeeds only if the name is not empty and the
 * update reports success. It then shows a toast and closes the host activity; on failure it shows
 * an error toast and keeps the entered values.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * The business details printed on vouchers: name, address, phone, e-mail, website and
 * registration number. Saved with the menu's save item.
 */
public class BussinessSettingFragment extends Fragment {
    /**
     * Kept as a field so the views are looked up from this layout.
     */
    private View mainLayoutView;
    private Context context;
    private SettingManager settingManager;
    private EditText nameEditText, addressEditText, phoneEditText, emailEditText, websiteEditText, regNoEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.bussiness_setting, container, false);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.business_setting));
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.business_name_et);
        addressEditText = (EditText) mainLayoutView.findViewById(R.id.address_et);
        phoneEditText = (EditText) mainLayoutView.findViewById(R.id.phone_et);
        emailEditText = (EditText) mainLayoutView.findViewById(R.id.email_et);
        websiteEditText = (EditText) mainLayoutView.findViewById(R.id.website_et);
        regNoEditText = (EditText) mainLayoutView.findViewById(R.id.reg_no_et);

        // Every field is filled from this one record.
        BusinessSetting businessSetting = settingManager.getBusinessSetting();
        nameEditText.setText(businessSetting.getBusinessName());
        addressEditText.setText(businessSetting.getAddress());
        phoneEditText.setText(businessSetting.getPhoneNo());
        emailEditText.setText(businessSetting.getEmail());
        websiteEditText.setText(businessSetting.getWebsite());
        regNoEditText.setText(businessSetting.getRegNo());
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // The name is the only required field; the other five may be blank.
            if (nameEditText.getText().toString().trim().isEmpty()) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (settingManager.updateBusinessSetting(nameEditText.getText().toString().trim(),
                    addressEditText.getText().toString().trim(), phoneEditText.getText().toString().trim(),
                    emailEditText.getText().toString().trim(), websiteEditText.getText().toString().trim(),
                    regNoEditText.getText().toString().trim())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                getActivity().finish();
            } else {
                // The screen stays open, so the entries can be corrected and saved again.
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item handled above.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
