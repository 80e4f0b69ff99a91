/*
 * Edits document numbering for each menu. A spinner lists the menu names from SettingManager, and
 * choosing one loads that menu's prefix, next number and minimum digit count into three fields.
 * The save item checks the two number fields. It then writes all three values back for the name
 * selected in the spinner and reports the result with a toast.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.DocumentNumberSetting;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Document numbering per menu (Sale, Purchase, ...): the prefix, the next number and how many
 * digits the number is padded to.
 */
public class DocumentSettingFragment extends Fragment {
    private Context context;
    private SettingManager settingManager;
    private Spinner menuSpinner;
    private EditText prefixEditText, nextNumberEditText, minDigitEditText;
    /**
     * Kept in the same order as the spinner's adapter, so a position from the listener indexes it
     * directly.
     */
    private List<String> menuNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.document_setting, container, false);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.document_setting));
        setHasOptionsMenu(true);

        menuSpinner = (Spinner) mainLayoutView.findViewById(R.id.menu_spinner);
        prefixEditText = (EditText) mainLayoutView.findViewById(R.id.prefix_et);
        nextNumberEditText = (EditText) mainLayoutView.findViewById(R.id.next_number_et);
        minDigitEditText = (EditText) mainLayoutView.findViewById(R.id.min_digit_et);

        menuNames = new ArrayList<>();
        // Fully qualified because the imported Menu is android.view.Menu, which the options menu
        // uses.
        for (com.welmevia.android.petro.database.model.Menu menu : settingManager.getAllMenus()) {
            menuNames.add(menu.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, menuNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        menuSpinner.setAdapter(adapter);
        menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The lookup uses the menu's name, which is passed to getDocSettingByMenuID.
                loadSetting(menuNames.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return mainLayoutView;
    }

    private void loadSetting(String menuName) {
        DocumentNumberSetting setting = settingManager.getDocSettingByMenuID(menuName);
        // When no setting is found, the fields keep whatever the previous menu put in them.
        if (setting != null) {
            prefixEditText.setText(setting.getPrefix());
            nextNumberEditText.setText(String.valueOf(setting.getNextNumber()));
            minDigitEditText.setText(String.valueOf(setting.getMinDigit()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save does nothing while the spinner has no selection, such as when there are no menus.
        if (item.getItemId() == R.id.save && menuSpinner.getSelectedItem() != null) {
            String nextNumber = nextNumberEditText.getText().toString().trim();
            String minDigit = minDigitEditText.getText().toString().trim();
            // Checked in this order, so only the first empty field gets the error. An empty prefix
            // is allowed.
            if (nextNumber.isEmpty()) {
                nextNumberEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            } else if (minDigit.isEmpty()) {
                minDigitEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            } else if (settingManager.updateDocumentNumberSetting(nextNumber, Integer.parseInt(minDigit),
                    menuSpinner.getSelectedItem().toString(), prefixEditText.getText().toString().trim())) {
                // The update got the next number as typed text, the digit count as an int, the
                // selected menu name and the trimmed prefix.
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the save item that onOptionsItemSelected checks for.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
