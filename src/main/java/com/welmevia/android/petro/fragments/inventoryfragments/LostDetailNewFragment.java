/*
 * Fills a detail layout from the fragment arguments (id, stockID, stockName, date, qty, remark,
 * userName) and offers a confirmed delete that closes the hosting activity. Three protected hooks,
 * titleAttr, showValue and delete, let a subclass change the title, the value row and which
 * manager deletes the record. The rest of the screen is shared.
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
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.LostManager;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * One lost record (DETAIL_TYPE LOST_DETAIL, extras from LostListFragmentWithAddDialog), valued at
 * the purchase prices of the stock it came out of, with a delete after confirmation. The damaged
 * detail is this screen over a damage (DamagedDetailNewFragment).
 */
public class LostDetailNewFragment extends Fragment {

    private Context context;
    private View mainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.lost_damage_detail, null);
        // context must be set before showValue runs, since the base showValue builds a LostManager
        // with it.
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, titleAttr()));

        // Final because the delete listener below reads the record id from it. The keys match the
        // extras the list screen puts on its intent.
        final Bundle args = getArguments();
        String date = args.getString("date");
        showValue(mainLayout, args);
        ((TextView) mainLayout.findViewById(R.id.stock_name_tv)).setText(args.getString("stockName"));
        ((TextView) mainLayout.findViewById(R.id.date_tv)).setText(DateUtility.makeDateFormatWithSlash(date));
        ((TextView) mainLayout.findViewById(R.id.qty_tv)).setText(Integer.toString(args.getInt("qty")));
        ((TextView) mainLayout.findViewById(R.id.remark_tv)).setText(args.getString("remark"));
        ((TextView) mainLayout.findViewById(R.id.user_tv)).setText(args.getString("userName"));

        // Built for each view with the same confirm layout the list screens use; its save button
        // is the delete confirmation.
        final MaterialDialog deleteAlertDialog = new MaterialDialog.Builder(context)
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
                // The delete result is not checked: after delete runs, the dialog closes and the
                // hosting activity finishes either way.
                delete(args.getLong("id"));
                deleteAlertDialog.dismiss();
                getActivity().finish();
            }
        });
        mainLayout.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.show();
            }
        });
        return mainLayout;
    }

    protected int titleAttr() {
        return R.attr.lost;
    }

    /**
     * The value row: the lost quantity at the purchase prices of the stock it came out of.
     */
    protected void showValue(View layout, Bundle args) {
        String date = args.getString("date");
        // The record's date serves as both the start and the end date, and the query is narrowed
        // by stock id and record id. getTotalValue is then formatted for the value row.
        Double value = new LostManager(context).getLostDetail(date, date, args.getLong("stockID"), args.getLong("id")).getTotalValue();
        ((TextView) layout.findViewById(R.id.value_tv)).setText(POSUtil.NumberFormat(value));
    }

    /**
     * Deletes through LostManager; a subclass swaps the manager to delete its own kind of record.
     */
    protected void delete(Long id) {
        new LostManager(context).deleteLost(id);
    }
}
