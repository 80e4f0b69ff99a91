/*
 * Shows a stock balance report in a RecyclerView as one header row, one row per ReportItem, and a
 * trailing loader row. getItemCount adds two positions to the list size. getItemViewType maps
 * position 0 to the header, the last position to the loader, and the rest to stock rows, and
 * onCreateViewHolder inflates a matching layout for each. onBindViewHolder fills stock rows from
 * list index position - 1. It toggles the header between column titles and a no-data message, and
 * shows or hides the loader's progress bar from this class's showLoader flag, which setShowLoader
 * sets.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVAdapterForStockBalance extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;

    final private static int VIEWTYPE_ITEM = 2;
    final private static int VIEWTYPE_LOADER = 3;
    /**
     * The header code here is 1. It only has to differ from VIEWTYPE_ITEM and VIEWTYPE_LOADER for
     * onCreateViewHolder to tell the layouts apart.
     */
    final private int HEADER_TYPE = 1;
    /**
     * This field is the one setShowLoader writes and onBindViewHolder reads for the loader row.
     */
    protected boolean showLoader = false;
    /**
     * Holds the loader holder from the most recent loader bind.
     */
    private LoaderViewHolder loaderViewHolder;


    public RVAdapterForStockBalance(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /**
     * Overrides the inherited setter so the flag lands in the field declared in this class.
     */
    @Override
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            //this is to handle inflating header layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_stock_balance_header_view, parent, false);
            return new RVAdapterForStockBalance.HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            /*inflate your layout and pass it to view holder*/
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            //this is to handle inflating normal item layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_balance_item_view, parent, false);
            return new RVAdapterForStockBalance.StockBalanceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress bar is visible or GONE according to showLoader at the moment the row binds;
        // changing the flag takes effect on the next bind of this row.
        if (holder instanceof LoaderViewHolder) {
            loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof StockBalanceViewHolder && !reportItemList.isEmpty()) {
            // Position 0 is the header, so position 1 maps to list index 0. An empty list yields
            // only header and loader positions, so no stock row is bound then.
            ReportItem currentItem = reportItemList.get(position - 1);
            StockBalanceViewHolder stockBalanceViewHolder = (StockBalanceViewHolder) holder;

            stockBalanceViewHolder.stockNameTextView.setText(currentItem.getName());
            stockBalanceViewHolder.categoryNameTextView.setText(currentItem.getName1());
            // Double.toString always prints a decimal part, so a total of 12 shows as "12.0".
            stockBalanceViewHolder.totalQtyTextView.setText(Double.toString(currentItem.getTotalQty()));
            // The amount goes through POSUtil.NumberFormat before display.
            stockBalanceViewHolder.totalAmtTextView.setText(POSUtil.NumberFormat(currentItem.getTotalAmt()));
            stockBalanceViewHolder.unitTextView.setText(currentItem.getName2());

        } else if (holder instanceof HeaderViewHolder && reportItemList.isEmpty()) {
            // Empty list: hide the column layout and divider and show the no-data text.
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.itemViewLayout.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.noDataTextView.setVisibility(View.VISIBLE);
        } else {
            // Non-empty list: set all three views again, because a recycled header may still be in
            // the empty state.
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.noDataTextView.setVisibility(View.GONE);
            viewHolder.itemViewLayout.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public int getItemCount() {
        // With 3 items the count is 5: header at 0, items at 1 to 3, and the loader at 4.
        return reportItemList.size() + 2;

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, the last position is the loader, and every position in between
        // is a stock row.
        if (position == 0)
            return HEADER_TYPE;
        else {
            if (position == getItemCount() - 1) {
                if (reportItemList != null) {
                    return VIEWTYPE_LOADER;
                } else {
                    return VIEWTYPE_ITEM;
                }
            } else {
                return VIEWTYPE_ITEM;
            }
        }

    }

    /**
     * Swaps the reference only; the caller must notify the adapter for rows to update.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /*for normal item view*/
    public class StockBalanceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, then refilled on every bind.
         */
        TextView stockNameTextView, categoryNameTextView, totalQtyTextView,
                totalAmtTextView, unitTextView;

        public StockBalanceViewHolder(View itemView) {
            super(itemView);
            stockNameTextView = (TextView) itemView.findViewById(R.id.stock_name_text_view);
            categoryNameTextView = (TextView) itemView.findViewById(R.id.category_name_text_view);
            totalQtyTextView = (TextView) itemView.findViewById(R.id.total_qty_text_view);
            totalAmtTextView = (TextView) itemView.findViewById(R.id.total_amt_text_view);
            unitTextView = (TextView) itemView.findViewById(R.id.unit_text_view);


        }
    }

    /*for header view*/
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so binding can toggle between column titles and the no-data message.
         */
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = (LinearLayout) itemView.findViewById(R.id.item_view_layout);
            noDataTextView = (TextView) itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
        }
    }


}
