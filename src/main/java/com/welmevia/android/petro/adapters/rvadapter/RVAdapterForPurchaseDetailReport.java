package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;

import com.welmevia.android.petro.database.model.SaleSummary;

import java.util.List;

/**
 * The purchase rows of RVAdapterForPurchaseTransaction, naming the supplier instead of the staff.
 */
public class RVAdapterForPurchaseDetailReport extends RVAdapterForPurchaseTransaction {

    public RVAdapterForPurchaseDetailReport(Context context, List<SaleSummary> saleSummaryList) {
        super(context, saleSummaryList);
    }

    @Override
    protected String getPersonName(SaleSummary saleSummary) {
        return saleSummary.getSupplierName();
    }
}
