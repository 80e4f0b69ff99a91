/*
 * Fills a form from the tax whose id was passed in, and on save checks the input and then adds or
 * updates it through SettingManager. The tax field stays null for a new tax. It decides between
 * add and update and whether the duplicate-name check runs. A successful save shows a toast and
 * closes the host activity; otherwise the failing field shows an error.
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
import com.welmevia.android.petro.database.model.Tax;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * Adds a tax, or edits the one whose id is in the arguments under KEY: name, rate (%), inclusive
 * or exclusive, and whether it is the default tax.
 */
public class AddEditTaxFragment extends Fragment {
    /**
     * The argument key under which the tax's id is passed as a long.
     */
    public static final String KEY = "taxId";
    private Context context;
    private SettingManager settingManager;
    /**
     * Null means add mode.
     */
    private Tax tax;
    private EditText nameEditText, rateEditText;
    private CheckBox inclusiveCheckBox, defaultCheckBox;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.add_edit_tax, container, false);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.tax_setup));
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.tax_name_et);
        rateEditText = (EditText) mainLayoutView.findViewById(R.id.tax_rate_et);
        inclusiveCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.inclusive_chk);
        defaultCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.default_chk);

        if (getArguments() != null && getArguments().containsKey(KEY)) {
            Long id = getArguments().getLong(KEY);
            // Scans every tax for the id, and the last match wins. With no match, tax stays null
            // and saving adds a new one.
            for (Tax t : settingManager.getAllTaxs()) {
                if (t.getId().equals(id)) {
                    tax = t;
                }
            }
        }
        if (tax != null) {
            nameEditText.setText(tax.getName());
            rateEditText.setText(POSUtil.doubleToString(tax.getRate()));
            // The type is stored as text and compared with Inclusive ignoring case. Any other
            // value leaves the box unchecked, and saving then stores Exclusive.
            inclusiveCheckBox.setChecked(Tax.TaxType.Inclusive.toString().equalsIgnoreCase(tax.getType()));
            // Checked only when this tax is the current default tax.
            defaultCheckBox.setChecked(tax.getId().equals(settingManager.getDefaultTax().getId()));
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String name = nameEditText.getText().toString().trim();
            String rate = rateEditText.getText().toString().trim();
            // The checkbox is turned into the enum's name, which is the form the type is stored
            // in.
            String type = (inclusiveCheckBox.isChecked() ? Tax.TaxType.Inclusive : Tax.TaxType.Exclusive).toString();
            int isDefault = defaultCheckBox.isChecked() ? 1 : 0;
            // Checks run in order: empty name, empty rate, duplicate name. Only the first failure
            // is shown.
            if (name.isEmpty()) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (rate.isEmpty()) {
                rateEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            } else if ((tax == null || !name.equals(tax.getName())) && settingManager.checkTaxNameAlreadyExists(name)) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.tax_name_already_exist));
            } else {
                if (tax == null) {
                    // The rate text is not empty here, because the earlier branch caught that
                    // case.
                    settingManager.addNewTax(name, Double.parseDouble(rate), type, null, isDefault);
                } else {
                    settingManager.updateTax(name, Double.parseDouble(rate), type, null, isDefault, tax.getId());
                }
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                getActivity().finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
