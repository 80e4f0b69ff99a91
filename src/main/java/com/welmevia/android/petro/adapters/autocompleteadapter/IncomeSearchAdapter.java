package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;

import com.welmevia.android.petro.database.business.ExpenseManager;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Income search that queries ExpenseManager on each input. Rows show the name, coloured on the
 * typed prefix, and the amount.
 */
public class IncomeSearchAdapter extends NameSearchAdapter<ExpenseIncome> {

    ExpenseManager expenseManager;

    public IncomeSearchAdapter(Context context, ExpenseManager expenseManager) {
        super(context);
        this.expenseManager = expenseManager;
    }

    @Override
    protected List<ExpenseIncome> search(String query) {
        return expenseManager.getAllIncomeNameSearch(query, 0, 30);
    }

    @Override
    protected String name(ExpenseIncome income) {
        return income.getName();
    }

    @Override
    protected String detail(ExpenseIncome income) {
        return POSUtil.NumberFormat(income.getAmount());
    }
}
