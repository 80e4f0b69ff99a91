package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;

import com.welmevia.android.petro.database.business.StockManager;

/**
 * The stock list's search: active stocks by name or code, as ReorderHistorySearchAdapter finds
 * them.
 */
public class ActiveStockSearchAdapter extends ReorderHistorySearchAdapter {

    public ActiveStockSearchAdapter(Context context, StockManager stockManager) {
        super(context, stockManager);
    }
}
