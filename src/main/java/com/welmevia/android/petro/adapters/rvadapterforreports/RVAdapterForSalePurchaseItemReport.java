/*
 * Shows sale or purchase totals per item in a RecyclerView: one header row, then one row per
 * ReportItem. getItemViewType sends position 0 to the header and every other position to an item
 * row. onBindViewHolder fills name, quantity and amount from list index position - 1. The header
 * layout is static and is never bound.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVAdapterForSalePurchaseItemReport extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    /**
     * Item rows use view type 1, so the header needs any other value. That lets onCreateViewHolder
     * tell the two apart.
     */
    private final int HEADER_TYPE = 10000;

    public RVAdapterForSalePurchaseItemReport(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            //type header, inflate header view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sale_purchase_item_report_list_item_header, parent, false);
            return new HeaderItemView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sale_purchase_item_report_list_item, parent, false);
            return new ReportItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only item rows need data; the header holder is skipped.
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
            // Index position - 1 accounts for the header at position 0.
            viewHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            viewHolder.qtyTextView.setText(Integer.toString(reportItemList.get(position - 1).getQty()));
            // The amount is formatted through POSUtil.doubleToString before display.
            viewHolder.amountTextView.setText(POSUtil.doubleToString(reportItemList.get(position - 1).getAmount()));

        }
    }

    @Override
    public int getItemCount() {
        // There is no loader row here, only the header, so 4 items give 5 positions.
        return reportItemList.size() + 1;

    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Replaces the reference only; a notify call from the caller is needed before rows change.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_TYPE;
        else
            return 1;
    }


    public class ReportItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView, qtyTextView, amountTextView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
            amountTextView = (TextView) itemView.findViewById(R.id.amountView);

        }

    }

    /**
     * Holds the inflated header without looking up any child views, since nothing in it changes.
     */
    public class HeaderItemView extends RecyclerView.ViewHolder {

        View view;

        public HeaderItemView(View itemView) {
            super(itemView);
            view = itemView;

        }
    }
}
