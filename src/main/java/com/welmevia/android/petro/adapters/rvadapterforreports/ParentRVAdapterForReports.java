package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the report lists. showLoader tells whether the trailing loader row shows its progress
 * bar; subclasses read it when they bind that row.
 */
public abstract class ParentRVAdapterForReports extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean showLoader = false;

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }
}
