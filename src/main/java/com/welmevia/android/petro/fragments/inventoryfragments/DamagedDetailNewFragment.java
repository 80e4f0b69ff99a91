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
import com.welmevia.android.petro.database.business.DamageManager;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * One damage record (DETAIL_TYPE DAMAGED_DETAIL, extras from DamageListFragmentWithAddDailog), with
 * a delete after confirmation.
 */
public class DamagedDetailNewFragment extends Fragment {

    private Context context;
    private View mainLayout;
    private DamageManager damageManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.lost_damage_detail, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.damaged));
        damageManager = new DamageManager(context);

        final Bundle args = getArguments();
        String date = args.getString("date");
        mainLayout.findViewById(R.id.value_layout).setVisibility(View.GONE);
        ((TextView) mainLayout.findViewById(R.id.stock_name_tv)).setText(args.getString("stockName"));
        ((TextView) mainLayout.findViewById(R.id.date_tv)).setText(DateUtility.makeDateFormatWithSlash(date));
        ((TextView) mainLayout.findViewById(R.id.qty_tv)).setText(Integer.toString(args.getInt("qty")));
        ((TextView) mainLayout.findViewById(R.id.remark_tv)).setText(args.getString("remark"));
        ((TextView) mainLayout.findViewById(R.id.user_tv)).setText(args.getString("userName"));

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
                damageManager.deleteDamage(args.getLong("id"));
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
}
