/*
 * Shows an outstanding (payable or receivable) summary list in a RecyclerView: a header row at
 * position 0, one row per ReportItem, then a loader row at the end. getItemCount adds two slots to
 * the list size. getItemViewType gives the header type to position 0 and the loader type to the
 * last position, and onCreateViewHolder inflates a matching holder, with every other type becoming
 * an item row. onBindViewHolder reads list index position - 1 for item rows, and the flag set
 * through setPayable decides whether purchase or sale wording is shown.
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
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.List;

public class RVAdapterForOutstandingHeaderReport extends ParentRVAdapterForReports {
    /**
     * View type for position 0, kept apart from VIEWTYPE_ITEM and VIEWTYPE_LOADER so
     * onCreateViewHolder can tell the three cases apart.
     */
    private final int HEADER_TYPE = 10000;
    private List<ReportItem> reportItemList;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    /**
     * Returned by getItemViewType for the middle rows; it starts at 0, and any value other than
     * HEADER_TYPE or VIEWTYPE_LOADER makes onCreateViewHolder build an item row.
     */
    private int viewType;
    /**
     * Read only when the loader row is bound, so a change shows only once the last row is rebound.
     */
    protected boolean showLoader = false;
    private ClickListener rvAdapterForOutstandingHeaderClickListener;
    /**
     * False by default, which gives the sale wording; true switches the labels to supplier,
     * payable and purchase.
     */
    private boolean isPayable;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        TextView nameTextView;
        TextView balanceTextView;
        TextView totalAmtTextView;
        View line;
        LinearLayout currencyLayout;
        String supplier;
        String payableBal;
        String purchaseTotal;
        String saleTotal;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = itemView.findViewById(R.id.item_view_layout);
            noDataTextView = itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
            nameTextView = itemView.findViewById(R.id.name_text_view);
            balanceTextView = itemView.findViewById(R.id.bal_text_view);
            currencyLayout = itemView.findViewById(R.id.currency_layout);
            totalAmtTextView = itemView.findViewById(R.id.sales_total_text_view);

            // Label strings are resolved once per holder from theme attributes, so binding only
            // swaps text and does not look them up again.
            supplier = ThemeUtil.getString(itemView.getContext(), R.attr.supplier);
            payableBal = ThemeUtil.getString(itemView.getContext(), R.attr.payable);
            purchaseTotal = ThemeUtil.getString(itemView.getContext(), R.attr.purchase_total);
            saleTotal = ThemeUtil.getString(itemView.getContext(), R.attr.sales_total);
        }
    }

    public class PayableReceivableHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView voucherDateTextView;
        TextView balanceTextView;
        TextView totalAmtTextView;
        TextView voucherDateLabelTextView, paymentDateTextView;
        LinearLayout outstaindingLayout;
        String lastSaleOn, lastPurchaseOn;

        public PayableReceivableHeaderViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.name_text_view);
            paymentDateTextView = itemView.findViewById(R.id.paid_text_view);
            voucherDateTextView = itemView.findViewById(R.id.voucher_date_text_view);
            balanceTextView = itemView.findViewById(R.id.receivable_bal_text_view);
            voucherDateLabelTextView = itemView.findViewById(R.id.voucher_date_label_text_view);
            totalAmtTextView = itemView.findViewById(R.id.sales_total_text_view);
            outstaindingLayout = itemView.findViewById(R.id.outstanding_layout);
            lastSaleOn = ThemeUtil.getString(itemView.getContext(), R.attr.last_sale_on);
            lastPurchaseOn = ThemeUtil.getString(itemView.getContext(), R.attr.last_purchase_on);
        }
    }

    public interface ClickListener {
        void onClick(ReportItem item);
    }

    public void setPayable(boolean flag) {
        this.isPayable = flag;
    }

    public void setRvAdapterForOutstandingHeaderClickListener(ClickListener clickListener) {
        this.rvAdapterForOutstandingHeaderClickListener = clickListener;
    }

    public RVAdapterForOutstandingHeaderReport(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type that is neither the header nor the loader falls through to the item layout,
        // including the default viewType of 0.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_receivable_payable_header_header_view, parent, false);
            return new HeaderViewHolder(view);

        } else if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_receivable_payable_header_item_view, parent, false);
            return new PayableReceivableHeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The loader row holds no report data; it only shows or hides its progress bar according
        // to showLoader.
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;

            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof PayableReceivableHeaderViewHolder && !reportItemList.isEmpty()) {
            PayableReceivableHeaderViewHolder headerHolder = (PayableReceivableHeaderViewHolder) holder;
            headerHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            headerHolder.voucherDateTextView.setText(reportItemList.get(position - 1).getDate());
            // When the item has no second date the outstanding layout is hidden; otherwise it is
            // made visible again, since a recycled holder may have been hidden by an earlier item.
            if (reportItemList.get(position - 1).getDate1().equalsIgnoreCase("")) {
                headerHolder.outstaindingLayout.setVisibility(View.GONE);
            } else {
                headerHolder.outstaindingLayout.setVisibility(View.VISIBLE);
                headerHolder.paymentDateTextView.setText(reportItemList.get(position - 1).getDate1());
            }
            if (isPayable)
                headerHolder.voucherDateLabelTextView.setText(headerHolder.lastPurchaseOn);
            else
                headerHolder.voucherDateLabelTextView.setText(headerHolder.lastSaleOn);
            headerHolder.balanceTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getBalance()));
            headerHolder.totalAmtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getTotalAmt()));
            // The lambda captures the bound position and checks the listener at tap time, so a
            // listener set after binding still receives the click.
            holder.itemView.setOnClickListener(view -> {
                if (rvAdapterForOutstandingHeaderClickListener != null) {
                    rvAdapterForOutstandingHeaderClickListener.onClick(reportItemList.get((position - 1)));
                }
            });
        } else if(holder instanceof HeaderViewHolder && reportItemList.isEmpty()){
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.itemViewLayout.setVisibility(View.GONE);
            headerHolder.line.setVisibility(View.GONE);
            headerHolder.noDataTextView.setVisibility(View.VISIBLE);
            headerHolder.currencyLayout.setVisibility(View.GONE);
        }else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.noDataTextView.setVisibility(View.GONE);
            headerHolder.itemViewLayout.setVisibility(View.VISIBLE);
            headerHolder.line.setVisibility(View.VISIBLE);
            headerHolder.currencyLayout.setVisibility(View.VISIBLE);
            // Payable mode relabels the name, balance and total columns; sale mode changes only
            // the total label and leaves the name and balance text as they stand.
            if (isPayable) {
                headerHolder.nameTextView.setText(headerHolder.supplier);
                headerHolder.balanceTextView.setText(headerHolder.payableBal);
                headerHolder.totalAmtTextView.setText(headerHolder.purchaseTotal);
            } else
                headerHolder.totalAmtTextView.setText(headerHolder.saleTotal);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra slots, one for the header and one for the loader: three items give a count of
        // five, with the loader at position 4.
        return reportItemList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position != 0) {
            // The last position is the loader row whenever a list is set.
            if (position == (getItemCount() - 1)) {
                // last item must be loader, just for handling
                if (reportItemList != null)
                    return VIEWTYPE_LOADER;
                else
                    return VIEWTYPE_ITEM;
            }
        }

        if (position == 0) {
            return HEADER_TYPE;
        }

        // Middle rows take whatever value setViewType last stored.
        return viewType;
    }

    /**
     * Only swaps the list reference; the adapter has to be notified separately for the change to
     * show.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
