/*
 * Lists the discounts by name and amount and marks the default one. The add button opens the
 * add/edit screen empty, a tap opens it for that discount, and a long press asks for confirmation
 * before deleting. The list is reloaded in onResume, so edits made on the other screen appear on
 * return. discountList keeps the adapter's row order, so a click position maps straight to a
 * discount. deletePos carries the long-pressed position to the dialog's confirm button.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The discounts, the default one marked. A tap edits one, a long press deletes one after a confirmation, the button adds one
 * (AddEdiDiscountFragment).
 */
public class DiscountSetupFragment extends Fragment {
    private Context context;
    private SettingManager settingManager;
    private ListView listView;
    /**
     * Replaced on every refreshList. Index i backs row i of the list view.
     */
    private List<Discount> discountList;
    private MaterialDialog deleteAlertDialog;
    /**
     * Written on long press and read when the confirm button is pressed.
     */
    private int deletePos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.discount_setup, container, false);
        context = getContext();
        settingManager = new SettingManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.discount));

        listView = (ListView) mainLayoutView.findViewById(R.id.discount_list_view);
        FloatingActionButton addFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_discount);
        // Built once per view creation, before any long press can show it.
        buildDeleteAlertDialog();

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_DISCOUNT);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_DISCOUNT);
                // Passes the discount's id under AddEdiDiscountFragment.KEY. Without this extra,
                // as with the add button, the screen opens with no discount.
                intent.putExtra(AddEdiDiscountFragment.KEY, discountList.get(position).getId());
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deletePos = position;
                deleteAlertDialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only in onCreateView, picks up changes made in DetailActivity once
        // the user comes back.
        refreshList();
    }

    private void refreshList() {
        discountList = settingManager.getAllDiscounts();
        // getDefaultDiscount must return a non-null discount. The ids are Long objects, so they
        // are compared with equals rather than by reference.
        Long defaultId = settingManager.getDefaultDiscount().getId();
        String defaultText = ThemeUtil.getString(context, R.attr.set_as_default);
        List<String> rows = new ArrayList<>();
        for (Discount discount : discountList) {
            // getIsPercent of 1 formats the amount as a percent, and any other value formats it as
            // a plain number. For example, an amount of 10 with getIsPercent 1 shows as the
            // percent form of 10 after the name.
            String row = discount.getName() + " " + (discount.getIsPercent() == 1 ? POSUtil.PercentFromat(discount.getAmount())
                    : POSUtil.NumberFormat(discount.getAmount()));
            // Only the row whose id equals the default's gets the set_as_default text appended in
            // brackets.
            rows.add(discount.getId().equals(defaultId) ? row + " (" + defaultText + ")" : row);
        }
        // A new adapter on each refresh, so row positions always match discountList indices.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
        deleteAlertDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete that returns false closes the dialog without a toast and leaves the
                // list as it was.
                if (settingManager.deleteDiscount(discountList.get(deletePos).getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    refreshList();
                }
                deleteAlertDialog.dismiss();
            }
        });
    }
}
