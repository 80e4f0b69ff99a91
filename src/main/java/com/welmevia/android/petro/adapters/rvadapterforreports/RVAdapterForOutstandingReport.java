/*
 * Lists outstanding and payment report rows in a RecyclerView, with the viewType given to the
 * constructor or to setViewType choosing the row kind. Type 1 shows voucher detail rows with no
 * header and reads the list at the adapter position directly. Types 2 and 3 put a header at
 * position 0 and read index position - 1. getItemCount adds the header slot for types 2 and 3,
 * getItemViewType returns the matching header type for position 0, and onCreateViewHolder maps
 * each type to a layout and holder. Labels switch between purchase and sale wording through
 * reportType for detail rows and through isCustomerPayment for the type 2 header.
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

public class RVAdapterForOutstandingReport extends ParentRVAdapterForReports{

    /**
     * Header type for position 0 when viewType is 2, built as HeaderViewHolder.
     */
    private final int PAYMENT_HEADER_TYPE = 10000;
    /**
     * Header type for position 0 when viewType is 3, built as PaymentHeaderViewHolder, which has
     * no bound data.
     */
    private final int PAYMENT_DETAIL_HEADER_TYPE = 20000;
    private List<ReportItem> reportItemList;
    /**
     * Selects the layout for the whole list: 1 for detail rows, 2 for voucher rows, 3 for payment
     * rows.
     */
    private int viewType;
    /**
     * Receives the ReportItem of a tapped voucher row (type 2).
     */
    private ClickListener reportOutstandingClickListener;
    /**
     * Receives the list index of a tapped detail row (type 1).
     */
    private com.welmevia.android.petro.interfaces.ClickListener clickListener;
    private boolean isCustomerPayment;
    /**
     * Compared with "payable", ignoring case, when detail rows are bound; only the three-argument
     * constructor sets it.
     */
    private String reportType;

    public class PayableReceivableDetailViewHolder extends RecyclerView.ViewHolder {
        TextView voucherNoLabelTextView;
        TextView voucherNoTextView;
        TextView dateTextView;
        TextView totalAmtLabelTextView;
        TextView totalAmtTextView;
        TextView paidAmtTextView;
        TextView balanceTextView;
        LinearLayout linearLayout;
        /**
         * Theme strings are resolved once per holder; binding picks the purchase pair or the sale
         * pair according to reportType.
         */
        String purchaseID;
        String purchaseTotal;
        String saleID;
        String saleTotal;

        public PayableReceivableDetailViewHolder(View itemView) {
            super(itemView);
            voucherNoLabelTextView = itemView.findViewById(R.id.voucher_no_label_view);
            voucherNoTextView = itemView.findViewById(R.id.voucher_no_text_view);
            dateTextView = itemView.findViewById(R.id.date_text_view);
            totalAmtLabelTextView = itemView.findViewById(R.id.voucher_total_amt_label_view);
            totalAmtTextView = itemView.findViewById(R.id.voucher_total_amt_text_view);
            paidAmtTextView = itemView.findViewById(R.id.paid_amt_text_view);
            balanceTextView = itemView.findViewById(R.id.total_balance_text_view);
            purchaseID = ThemeUtil.getString(itemView.getContext(), R.attr.purchase);
            purchaseTotal = ThemeUtil.getString(itemView.getContext(), R.attr.purchase_total);
            saleID = ThemeUtil.getString(itemView.getContext(), R.attr.sale);
            saleTotal = ThemeUtil.getString(itemView.getContext(), R.attr.sales_total);
            linearLayout = itemView.findViewById(R.id.linear_layout);
        }
    }

    public class SalesVoucherViewHolder extends RecyclerView.ViewHolder {
        TextView voucherNoTextView;
        TextView totalBalanceTextView;
        TextView dateTextView;
        /**
         * Set to the same view that was passed to the superclass constructor.
         */
        View itemView;

        public SalesVoucherViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            voucherNoTextView = itemView.findViewById(R.id.voucher_no_text_view);
            totalBalanceTextView = itemView.findViewById(R.id.total_balance_text_view);
            dateTextView = itemView.findViewById(R.id.date_text_view);
        }
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView voucherNoTextView;
        TextView totalAmtTextView;
        TextView dateTextView;
        TextView numberTextView;
        TextView remarkTextView;
        LinearLayout remarkLayout;
        public PaymentViewHolder(View itemView) {
            super(itemView);
            voucherNoTextView = itemView.findViewById(R.id.voucher_no_text_view);
            numberTextView = itemView.findViewById(R.id.num_text_view);
            totalAmtTextView = itemView.findViewById(R.id.amount_text_view);
            dateTextView = itemView.findViewById(R.id.date_text_view);
            remarkTextView = itemView.findViewById(R.id.remark_text_view);
            remarkLayout = itemView.findViewById(R.id.remark_layout);
        }
    }

    public class PaymentHeaderViewHolder extends RecyclerView.ViewHolder {

        public PaymentHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView voucherNoLabelTextView;
        /**
         * Both labels are resolved up front, so binding only chooses between them.
         */
        String purchaseID, saleID;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            voucherNoLabelTextView = itemView.findViewById(R.id.voucher_no_label_view);
            purchaseID = ThemeUtil.getString(itemView.getContext(), R.attr.purchase);
            saleID  = ThemeUtil.getString(itemView.getContext(), R.attr.sale);
        }
    }

    public class PayableReceivableHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView voucherDateTextView;
        TextView balanceTextView;
        TextView totalAmtTextView;
        TextView voucherDateLabelTextView, paymentDateTextView;
        LinearLayout outstaindingLayout;

        public PayableReceivableHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ClickListener {
        void onClick(ReportItem item);
    }

    public RVAdapterForOutstandingReport(List<ReportItem> reportItemList, int viewType) {
        this.reportItemList = reportItemList;
        this.viewType = viewType;
    }

    public RVAdapterForOutstandingReport(List<ReportItem> reportItemList, int viewType, String type) {
        this.reportItemList = reportItemList;
        this.viewType = viewType;
        this.reportType = type;
    }

    public void setClickListener(com.welmevia.android.petro.interfaces.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setReportOutstandingClickListener(ClickListener reportOutstandingClickListener) {
        this.reportOutstandingClickListener = reportOutstandingClickListener;
    }

    public void setCustomerPayment(boolean isCustomerPayment) {
        this.isCustomerPayment = isCustomerPayment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 come straight from viewType for body rows, and the two header types
        // come from getItemViewType for position 0; any other type returns null.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_outstading_detail_item_view, parent, false);
            return new PayableReceivableDetailViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_payment_header_item_view, parent, false);
            return new SalesVoucherViewHolder(view);
        } else if (viewType == 3){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_payment_item_view, parent, false);
            return new PaymentViewHolder(view);
        } else if (viewType == PAYMENT_DETAIL_HEADER_TYPE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_payment_item_view_header, parent, false);
            return new PaymentHeaderViewHolder(view);
        } else if (viewType == PAYMENT_HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_payment_header_header_view, parent, false);
            return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Detail rows have no header above them, so the position is used as the list index without
        // an offset.
        if (holder instanceof PayableReceivableDetailViewHolder) {
            PayableReceivableDetailViewHolder detailHolder = (PayableReceivableDetailViewHolder) holder;
            detailHolder.dateTextView.setText(reportItemList.get(position).getDate());
            detailHolder.voucherNoTextView.setText(reportItemList.get(position).getName());
            detailHolder.totalAmtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position).getTotalAmt()));
            detailHolder.balanceTextView.setText(POSUtil.NumberFormat(reportItemList.get(position).getBalance()));
            detailHolder.paidAmtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position).getAmount()));
            // The listener gets the adapter position, which for type 1 equals the list index.
            detailHolder.linearLayout.setOnClickListener(view -> {
                clickListener.onClick(position);
            });
            // Any report type other than payable, ignoring case, gives the sale labels.
            if (reportType.equalsIgnoreCase("payable")) {
                detailHolder.voucherNoLabelTextView.setText(detailHolder.purchaseID);
                detailHolder.totalAmtLabelTextView.setText(detailHolder.purchaseTotal);
            } else {
                detailHolder.voucherNoLabelTextView.setText(detailHolder.saleID);
                detailHolder.totalAmtLabelTextView.setText(detailHolder.saleTotal);
            }
        } else if (holder instanceof SalesVoucherViewHolder) {
            SalesVoucherViewHolder voucherHolder = (SalesVoucherViewHolder) holder;
            voucherHolder.voucherNoTextView.setText(reportItemList.get(position - 1).getName());
            voucherHolder.totalBalanceTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getBalance()));
            voucherHolder.dateTextView.setText(reportItemList.get(position - 1).getDate());
            // The listener is checked at tap time, so one set after binding still receives the
            // clicked item.
            holder.itemView.setOnClickListener(view -> {
                if (reportOutstandingClickListener != null) {
                    reportOutstandingClickListener.onClick(reportItemList.get((position - 1)));
                }
            });
        }
         else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (isCustomerPayment)
                headerHolder.voucherNoLabelTextView.setText(headerHolder.saleID);
            else
                headerHolder.voucherNoLabelTextView.setText(headerHolder.purchaseID);
        }  else if (holder instanceof PaymentViewHolder) {
            PaymentViewHolder paymentHolder = (PaymentViewHolder) holder;
            paymentHolder.voucherNoTextView.setText(reportItemList.get(position - 1).getName());
            // The row number is the adapter position itself, which counts from 1 because the
            // header takes position 0, so the first payment shows 1.
            paymentHolder.numberTextView.setText(Integer.toString(position));
            paymentHolder.totalAmtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getAmount()));
            paymentHolder.dateTextView.setText(reportItemList.get(position - 1).getDate());

            // A null or empty remark hides the remark row.
            if (reportItemList.get(position - 1).getRemark() == null || reportItemList.get(position - 1).getRemark().equals(""))
                paymentHolder.remarkLayout.setVisibility(View.GONE);
            else {
                // a recycled holder may have the remark hidden from an earlier item
                paymentHolder.remarkLayout.setVisibility(View.VISIBLE);
                paymentHolder.remarkTextView.setText(reportItemList.get(position - 1).getRemark());
            }

        }
    }

    @Override
    public int getItemCount() {
        // Types 2 and 3 add one slot for the header, so four items give a count of five; type 1
        // has no header.
        if (viewType == 2 || viewType == 3)
            return reportItemList.size() + 1;
        return reportItemList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 of types 2 and 3 becomes a header; every other position returns viewType
        // unchanged.
        if (viewType == 2) {
            if (position == 0)
                return PAYMENT_HEADER_TYPE;
        } else if (viewType == 3)
            if (position == 0)
                return PAYMENT_DETAIL_HEADER_TYPE;

        return viewType;
    }

    /**
     * Only replaces the reference; notifying the adapter is left to the caller.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /**
     * Changing the type also changes getItemCount and the index offset, so the whole list needs
     * rebinding afterwards.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
