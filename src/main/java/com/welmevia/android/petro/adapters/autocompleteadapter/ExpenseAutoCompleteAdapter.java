package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;

import com.welmevia.android.petro.database.model.ExpenseName;

import java.util.List;

/**
 * Income or expense names for the name field of the income dialog.
 */
public class ExpenseAutoCompleteAdapter extends android.widget.ArrayAdapter<ExpenseName> {

    public ExpenseAutoCompleteAdapter(Context context, List<ExpenseName> expenseNameList) {
        super(context, android.R.layout.simple_dropdown_item_1line, expenseNameList);
    }
}
