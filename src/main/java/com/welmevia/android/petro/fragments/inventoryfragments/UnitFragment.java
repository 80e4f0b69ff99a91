/*
 * Keeps the stored units in step with a plain string list. refreshList reloads every Unit from
 * UnitManager into unitList and copies their names into the ArrayAdapter, so row i and
 * unitList.get(i) always refer to the same unit. The add button checks the trimmed name before
 * adding it. A long press saves the row in deletePos and shows a single dialog built in advance,
 * whose save button deletes that unit. Both adding and deleting reload the list afterward.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.UnitManager;
import com.welmevia.android.petro.database.model.Unit;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit setting (DETAIL_TYPE UNIT_SETTING): lists the units, adds one by name, and deletes one on a
 * long press after confirmation.
 */
public class UnitFragment extends Fragment {

    private Context context;
    private View mainLayout;
    private UnitManager unitManager;
    /**
     * Parallel to the adapter's rows and replaced as a whole by refreshList; the delete handler
     * indexes it with deletePos.
     */
    private List<Unit> unitList;
    private ArrayAdapter<String> unitAdapter;
    private EditText unitNameEditText;
    /**
     * Built once in onCreateView and shown again for every delete.
     */
    private MaterialDialog deleteAlertDialog;
    /**
     * Written by the long-press listener before the dialog shows, and read by the dialog's save
     * button.
     */
    private int deletePos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.unit_fragment, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.unit));
        unitManager = new UnitManager(context);

        unitNameEditText = (EditText) mainLayout.findViewById(R.id.unit_name_et);
        ListView unitListView = (ListView) mainLayout.findViewById(R.id.unit_list_view);
        // Starts empty; refreshList at the end of onCreateView fills it.
        unitAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        unitListView.setAdapter(unitAdapter);
        // Needs context, which was set above; its save handler reads unitManager and unitList only
        // when clicked.
        buildDeleteAlertDialog();

        mainLayout.findViewById(R.id.add_unit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before checking, so "  kg " is tested and stored as "kg", and a name of
                // only spaces counts as empty.
                String name = unitNameEditText.getText().toString().trim();
                if (name.length() < 1) {
                    unitNameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_unit_name));
                } else if (unitManager.checkUnitExists(name)) {
                    unitNameEditText.setError(ThemeUtil.getString(context, R.attr.unit_already_exist));
                } else if (unitManager.addNewUnit(name, "")) {
                    unitNameEditText.setText("");
                    refreshList();
                }
            }
        });
        unitListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deletePos = position;
                deleteAlertDialog.show();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
        refreshList();
        return mainLayout;
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        deleteAlertDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the unitList snapshot from the last refresh; that snapshot matches the rows
                // on screen because only refreshList changes either one.
                unitManager.deleteUnit(unitList.get(deletePos).getId());
                deleteAlertDialog.dismiss();
                refreshList();
            }
        });
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
    }

    /**
     * Clears the adapter and adds every name again, so the rows always match the freshly loaded
     * unitList in order.
     */
    private void refreshList() {
        unitList = unitManager.getAllUnits();
        unitAdapter.clear();
        for (Unit unit : unitList) {
            unitAdapter.add(unit.getUnit());
        }
        unitAdapter.notifyDataSetChanged();
    }
}
