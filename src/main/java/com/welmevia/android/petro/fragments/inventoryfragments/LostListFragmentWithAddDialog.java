/*
 * Lists up to 100 records from offset 0 as plain text rows, opens a record's detail on tap, and
 * records a new one from a dialog with a stock spinner, a quantity and a remark. lostItemList and
 * the adapter's strings are rebuilt together in refreshList and share indexes, so a tapped
 * position reads the matching LostItem. The list refreshes on every onResume and after each
 * successful add. Four protected hooks, titleAttr, detailType, add and load, decide the title, the
 * detail type and which manager adds and lists records.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.LostManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.LostItem;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The Lost tab of the Inventory screen: recorded losts newest first, a dialog to record one, and a
 * row opens LOST_DETAIL. The Damaged tab is the same screen over the damages.
 */
public class LostListFragmentWithAddDialog extends Fragment {

    /**
     * Number of rows shown at once; there is no paging beyond them.
     */
    private static final int LIMIT = 100;

    private Context context;
    private View mainLayout;
    private LostManager lostManager;
    private List<LostItem> lostItemList;
    /**
     * Filled each time the add dialog opens. Spinner positions index into it, so save must read
     * this same list.
     */
    private List<StockItem> stockItemList;
    private ArrayAdapter<String> lostAdapter;
    private ListView lostListView;
    private MaterialDialog addDialog;
    private Spinner stockSpinner;
    private EditText qtyEditText, remarkEditText;
    private User currentUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.lost_damage_list, null);
        context = getContext();
        lostManager = new LostManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The logged-in user, found by the device id from the serial; its id is stored with each
        // new record.
        currentUser = new AccessLogManager(context).getCurrentlyLoggedInUser(authorizationManager.getDeviceId(POSUtil.getSerial()));

        lostListView = (ListView) mainLayout.findViewById(R.id.lost_damage_list_view);
        lostAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lostListView.setAdapter(lostAdapter);
        lostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lostItemList because refreshList adds one adapter row per item,
                // in the same order.
                LostItem lostItem = lostItemList.get(position);
                Intent intent = new Intent(context, DetailActivity.class);
                // These keys are the ones the detail screen reads back from its arguments.
                intent.putExtra("DETAIL_TYPE", detailType());
                intent.putExtra("id", lostItem.getId());
                intent.putExtra("stockID", lostItem.getStockID());
                intent.putExtra("stockName", lostItem.getStockName());
                intent.putExtra("date", lostItem.getDate());
                intent.putExtra("qty", lostItem.getStockQty());
                intent.putExtra("remark", lostItem.getRemark());
                intent.putExtra("userName", lostItem.getUserName());
                startActivity(intent);
            }
        });

        buildAddDialog();
        mainLayout.findViewById(R.id.add_new_lost_damage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Active stocks are reloaded on each open so the spinner reflects the current
                // stock. The names keep the list's order, which keeps spinner position and list
                // index in step.
                stockItemList = new StockManager(context).getAllActiveStocks();
                List<String> names = new ArrayList<>();
                for (StockItem stockItem : stockItemList) {
                    names.add(stockItem.getName());
                }
                stockSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
                // Clears the last entry, since the dialog is built once and reused.
                qtyEditText.setText("");
                remarkEditText.setText("");
                addDialog.show();
            }
        });
        return mainLayout;
    }

    @Override
    public void onResume() {
        // Runs on the first show and on return from the detail, so a deleted record disappears
        // from the list.
        super.onResume();
        refreshList();
    }

    private void buildAddDialog() {
        // Built once. The spinner and both edit texts are looked up in its custom view and kept in
        // fields for the open and save handlers.
        addDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, titleAttr()))
                .customView(R.layout.lost_damage_add_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        stockSpinner = (Spinner) addDialog.findViewById(R.id.stock_sp);
        qtyEditText = (EditText) addDialog.findViewById(R.id.qty_et);
        remarkEditText = (EditText) addDialog.findViewById(R.id.remark_et);
        addDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
        addDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qty = qtyEditText.getText().toString().trim();
                // An empty quantity, or no spinner selection (position -1, as when no active stock
                // exists), stops the save with an error on the quantity field.
                if (qty.length() < 1 || stockSpinner.getSelectedItemPosition() < 0) {
                    qtyEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                    return;
                }
                Calendar now = Calendar.getInstance();
                String day = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
                // Calendar months count from 0, so +1: July gives 6 and becomes "7". The date
                // passed to add is built from the same year, month and day strings that are also
                // passed separately.
                String month = Integer.toString(now.get(Calendar.MONTH) + 1);
                String year = Integer.toString(now.get(Calendar.YEAR));
                if (add(stockItemList.get(stockSpinner.getSelectedItemPosition()).getId(),
                        DateUtility.makeDate(year, month, day), Integer.parseInt(qty), remarkEditText.getText().toString().trim(),
                        day, month, year, currentUser.getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.save_successfully));
                    // Only a successful add closes the dialog and reloads the list; a failure
                    // keeps the typed input for another try.
                    addDialog.dismiss();
                    refreshList();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
    }

    /** What DamageListFragmentWithAddDailog changes: the title, the detail, and the records it adds and lists. */
    protected int titleAttr() {
        return R.attr.lost;
    }

    protected DetailActivity.DETAILS_TYPE detailType() {
        return DetailActivity.DETAILS_TYPE.LOST_DETAIL;
    }

    protected boolean add(Long stockId, String date, int qty, String remark, String day, String month, String year, Long userId) {
        return lostManager.addNewLost(stockId, date, qty, remark, day, month, year, userId);
    }

    /**
     * The offset is fixed at 0 here, so the limit alone decides how many records are listed.
     */
    protected List<LostItem> load(int limit) {
        return lostManager.getAllLosts(0, limit);
    }

    private void refreshList() {
        lostItemList = load(LIMIT);
        lostAdapter.clear();
        for (LostItem lostItem : lostItemList) {
            // Each row shows the date with slashes, the stock name and the quantity, separated by
            // three spaces.
            lostAdapter.add(DateUtility.makeDateFormatWithSlash(lostItem.getDate()) + "   " + lostItem.getStockName() + "   " + lostItem.getStockQty());
        }
        lostAdapter.notifyDataSetChanged();
        // An empty result shows the no-transaction text; otherwise the text is hidden.
        mainLayout.findViewById(R.id.no_transaction).setVisibility(lostItemList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
