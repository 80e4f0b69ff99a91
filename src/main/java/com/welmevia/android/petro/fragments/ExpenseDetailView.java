/*
 * Shows a single expense or income entry from the "expense" argument. The title depends on which
 * kind it is, and the name, date, formatted amount and remark go into text views.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * One expense or income entry, given as extra "expense".
 */
public class ExpenseDetailView extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.expense_detail, null);
        Context context = getContext();
        // The arguments must contain "expense", and the entry is shown as passed, without
        // re-reading it.
        ExpenseIncome expense = (ExpenseIncome) getArguments().getSerializable("expense");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                ThemeUtil.getString(context, expense.isIncome() ? R.attr.income : R.attr.expense));

        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(expense.getName());
        ((TextView) mainLayout.findViewById(R.id.date_tv)).setText(DateUtility.makeDateFormatWithSlash(expense.getYear(), expense.getMonth(), expense.getDay()));
        ((TextView) mainLayout.findViewById(R.id.amount_tv)).setText(POSUtil.NumberFormat(expense.getAmount()));
        ((TextView) mainLayout.findViewById(R.id.remark_tv)).setText(expense.getRemark());
        return mainLayout;
    }
}
