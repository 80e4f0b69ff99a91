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
import com.welmevia.android.petro.database.business.DamageManager;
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
 * The Damaged tab of the Inventory screen: recorded damages newest first, a dialog to record one, and a
 * row opens DAMAGED_DETAIL. Rows are LostItem, the shape Lost and Damage share.
 */
public class DamageListFragmentWithAddDailog extends Fragment {

    private static final int LIMIT = 100;

    private Context context;
    private View mainLayout;
    private DamageManager damageManager;
    private List<LostItem> damageList;
    private List<StockItem> stockItemList;
    private ArrayAdapter<String> damageAdapter;
    private ListView damageListView;
    private MaterialDialog addDialog;
    private Spinner stockSpinner;
    private EditText qtyEditText, remarkEditText;
    private User currentUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.lost_damage_list, null);
        context = getContext();
        damageManager = new DamageManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        currentUser = new AccessLogManager(context).getCurrentlyLoggedInUser(authorizationManager.getDeviceId(POSUtil.getSerial()));

        damageListView = (ListView) mainLayout.findViewById(R.id.lost_damage_list_view);
        damageAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        damageListView.setAdapter(damageAdapter);
        damageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LostItem damage = damageList.get(position);
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.DAMAGED_DETAIL);
                intent.putExtra("id", damage.getId());
                intent.putExtra("stockID", damage.getStockID());
                intent.putExtra("stockName", damage.getStockName());
                intent.putExtra("date", damage.getDate());
                intent.putExtra("qty", damage.getStockQty());
                intent.putExtra("remark", damage.getRemark());
                intent.putExtra("userName", damage.getUserName());
                startActivity(intent);
            }
        });

        buildAddDialog();
        mainLayout.findViewById(R.id.add_new_lost_damage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockItemList = new StockManager(context).getAllActiveStocks();
                List<String> names = new ArrayList<>();
                for (StockItem stockItem : stockItemList) {
                    names.add(stockItem.getName());
                }
                stockSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
                qtyEditText.setText("");
                remarkEditText.setText("");
                addDialog.show();
            }
        });
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void buildAddDialog() {
        addDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.damaged))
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
                if (qty.length() < 1 || stockSpinner.getSelectedItemPosition() < 0) {
                    qtyEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                    return;
                }
                Calendar now = Calendar.getInstance();
                String day = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
                String month = Integer.toString(now.get(Calendar.MONTH) + 1);
                String year = Integer.toString(now.get(Calendar.YEAR));
                if (damageManager.addNewDamage(stockItemList.get(stockSpinner.getSelectedItemPosition()).getId(),
                        DateUtility.makeDate(year, month, day), Integer.parseInt(qty), remarkEditText.getText().toString().trim(),
                        day, month, year, currentUser.getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.save_successfully));
                    addDialog.dismiss();
                    refreshList();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
    }

    private void refreshList() {
        damageList = damageManager.getAllDamages(0, LIMIT);
        damageAdapter.clear();
        for (LostItem damage : damageList) {
            damageAdapter.add(DateUtility.makeDateFormatWithSlash(damage.getDate()) + "   " + damage.getStockName() + "   " + damage.getStockQty());
        }
        damageAdapter.notifyDataSetChanged();
        mainLayout.findViewById(R.id.no_transaction).setVisibility(damageList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
