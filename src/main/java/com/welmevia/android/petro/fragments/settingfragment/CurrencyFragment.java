/*
 * Lets the user edit the currency sign kept in the business setting. onCreateView reads the
 * setting once into businessSetting and fills the field with it. If the stored sign is null, it
 * shows AppConstant.CURRENCY instead. The save item writes the trimmed text back through
 * SettingManager, passing the other loaded fields back as they were. When the update returns true,
 * it also updates AppConstant.CURRENCY, shows a success toast and closes the activity.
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
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * The currency sign shown with amounts (the business setting's currency, AppConstant.CURRENCY).
 */
public class CurrencyFragment extends Fragment {
    private Context context;
    private SettingManager settingManager;
    /**
     * Read in onCreateView. Its name, address, phone, email, website and registration number go
     * back into the update unchanged, so it must be loaded before save is used.
     */
    private BusinessSetting businessSetting;
    private EditText currencyEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.currency_setting, container, false);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.currency));
        setHasOptionsMenu(true);

        currencyEditText = (EditText) mainLayoutView.findViewById(R.id.currency_et);
        businessSetting = settingManager.getBusinessSetting();
        // A null stored sign means none has been saved, so the sign now in use is shown instead.
        currencyEditText.setText(businessSetting.getSign() != null ? businessSetting.getSign() : AppConstant.CURRENCY);
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is acted on. Every item still goes to super, and super's result is
        // returned.
        if (item.getItemId() == R.id.save) {
            String currency = currencyEditText.getText().toString().trim();
            // Input of only spaces trims to empty. It is refused with an error on the field and
            // nothing is written.
            if (currency.isEmpty()) {
                currencyEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (settingManager.updateBusinessSetting(businessSetting.getBusinessName(), businessSetting.getAddress(),
                    businessSetting.getPhoneNo(), businessSetting.getEmail(), businessSetting.getWebsite(),
                    businessSetting.getRegNo(), null, currency, null, null,
                    settingManager.getBusinessSettingLanguage(), null, null, null)) {
                // Set only after the update returns true, so the in-memory sign follows the stored
                // one. The update gets the trimmed currency and the language reread from
                // SettingManager.
                AppConstant.CURRENCY = currency;
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                getActivity().finish();
            } else {
                // On a false update, AppConstant.CURRENCY keeps its old value and the screen stays
                // open.
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu supplies the item with id save that onOptionsItemSelected checks for.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
