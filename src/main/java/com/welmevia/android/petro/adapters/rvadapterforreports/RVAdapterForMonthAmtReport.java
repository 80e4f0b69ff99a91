/*
 * Shows a per-month amount report as a header row followed by one row per report item, each giving
 * the month name and the formatted balance. Position 0 is the header and position p shows item
 * p-1, so the row count is the list size plus one.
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

public class RVAdapterForMonthAmtReport extends ParentRVAdapterForReports {

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView monthTextView, amtTextView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.monthTextView = (TextView) itemView.findViewById(R.id.month_text_view);
            this.amtTextView = (TextView) itemView.findViewById(R.id.amount_text_view);
        }
    }

    public class HeaderItemView extends RecyclerView.ViewHolder {
        View view;

        public HeaderItemView(View itemView) {
            super(itemView);

            this.view = itemView;
        }
    }

    /**
     * Indexed by month number minus one, so getMonth must return 1 to 12; a month of 1 gives
     * January.
     */
    protected String[] mMonths = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private List<ReportItem> reportItemList;
    /**
     * View type of the header row; every other row uses type 1.
     */
    private final int HEADER_TYPE = 10000;

    public RVAdapterForMonthAmtReport(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_amount_header, parent, false);
            return new HeaderItemView(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_amount, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Example: at position 2 the item at index 1 is read, and if its month is 3 the row shows
        // March. A header holder is left as inflated.
        if (holder instanceof ReportItemViewHolder) {

            ((ReportItemViewHolder) holder).monthTextView.setText(mMonths[reportItemList.get(position - 1).getMonth() - 1]);
            ((ReportItemViewHolder) holder).amtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getBalance()));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the header.
        return reportItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        // Any non-zero position is an item row.
        return 1;
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller has to refresh the view.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }
}
