/*
 * Holds a loader row's view and its progress bar, which adapters show or hide through mProgressBar
 * according to their showLoader flag.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.welmevia.android.petro.R;

public class LoaderViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar mProgressBar;
    public View mView;
    public LoaderViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
        this.mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);

    }
}
