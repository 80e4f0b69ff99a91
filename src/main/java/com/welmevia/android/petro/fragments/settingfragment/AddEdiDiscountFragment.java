/*
 * Fills a form from the discount whose id was passed in, and on save checks the input and then
 * adds or updates it through SettingManager. The discount field stays null for a new discount. It
 * decides whether save adds or updates, and whether the name must be checked for duplicates. A
 * successful save closes the host activity; a failed check marks the field with an error and keeps
 * the screen open.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * Adds a discount, or edits the one whose id is in the arguments under KEY: name, amount, whether
 * the amount is a percentage or a flat amount, and whether it is the default discount.
 */
public class AddEdiDiscountFragment extends Fragment {
    /**
     * The argument key under which the discount's id is passed as a long.
     */
    public static final String KEY = "discountId";
    private Context context;
    private SettingManager settingManager;
    /**
     * Null means add mode.
     */
    private Discount discount;
    private EditText nameEditText, amountEditText;
    private CheckBox percentCheckBox, defaultCheckBox;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.add_edit_discount, container, false);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.discount));
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.discount_name_et);
        amountEditText = (EditText) mainLayoutView.findViewById(R.id.discount_amount_et);
        percentCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.percent_chk);
        defaultCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.default_chk);

        if (getArguments() != null && getArguments().containsKey(KEY)) {
            Long id = getArguments().getLong(KEY);
            // Scans every discount for the id, and the last match wins. If none matches, discount
            // stays null and the screen acts as an add form.
            for (Discount t : settingManager.getAllDiscounts()) {
                if (t.getId().equals(id)) {
                    discount = t;
                }
            }
        }
        if (discount != null) {
            nameEditText.setText(discount.getName());
            amountEditText.setText(POSUtil.doubleToString(discount.getAmount()));
            // The percent flag is stored as an int, with 1 meaning percent.
            percentCheckBox.setChecked(discount.getIsPercent() == 1);
            // Checked only when this discount's id equals the current default discount's id.
            defaultCheckBox.setChecked(discount.getId().equals(settingManager.getDefaultDiscount().getId()));
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String name = nameEditText.getText().toString().trim();
            String amount = amountEditText.getText().toString().trim();
            int isPercent = percentCheckBox.isChecked() ? 1 : 0;
            int isDefault = defaultCheckBox.isChecked() ? 1 : 0;
            // Checks run in order: empty name, empty amount, duplicate name. The first failure
            // sets an error, and nothing is saved.
            if (name.isEmpty()) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (amount.isEmpty()) {
                amountEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            } else if ((discount == null || !name.equals(discount.getName())) && settingManager.checkDiscountNameAlreadyExists(name)) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.discount_name_already_exist));
            } else {
                if (discount == null) {
                    // The amount text is not empty here, since the earlier branch caught that
                    // case.
                    settingManager.addNewDiscount(name, Double.parseDouble(amount), isPercent, null, isDefault);
                } else {
                    settingManager.updateDiscount(name, Double.parseDouble(amount), isPercent, null, isDefault, discount.getId());
                }
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                // Closes the host activity, which ends the screen.
                getActivity().finish();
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
