/*
 * Lists sale vouchers in a RecyclerView whose rows can be swiped open, using the swipe library's
 * RecyclerSwipeAdapter. Position 0 is a static header, and each later position shows one
 * SalesHistory entry from list index position - 1. Each row shows the voucher number and paid
 * amount. A swiped-open row closes itself after two seconds. Its detail and payment buttons
 * forward the adapter position to ClickListener callbacks that callers register through the
 * setters. mItemManger receives every bound item row so the library can track which row is open.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVAdapterForSaleVoucherReport extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private List<SalesHistory> reportItemList;
    private Double outStandingAmt, paidAmount;
    private ClickListener viewPaymentClickLister, viewDetailsClickLister;
    private Context context;
    private ReportManager reportManager;
    /**
     * Header code; item rows use 1. Any type other than this inflates the voucher row.
     */
    private final int HEADER_TYPE = 10000;
    private String startDate, endDate;
    public boolean showLoader = false;

    /**
     * Stores the list by reference, so it must not be null because getItemCount reads its size.
     * The Context is also used to create a ReportManager.
     */
    public RVAdapterForSaleVoucherReport(List<SalesHistory> reportItemList, Context context, String startDate, String endDate) {
        this.reportItemList = reportItemList;
        this.context = context;
        reportManager = new ReportManager(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              parent, int viewType) {

        if (viewType == HEADER_TYPE) {
            //type header, inflate header view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sale_voucher_report_list_item_header, parent, false);
            return new HeaderItemView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_voucher_report_view, parent, false);
            //pass the view to View Holder
            return new ReportItemViewHolder(view);
        }


    }

    /**
     * Tells the swipe library which child view of each row is the SwipeLayout it should manage.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReportItemViewHolder) {

            final ReportItemViewHolder mholder = (ReportItemViewHolder) holder;

            // The voucher number gets a "#" prefix: voucher 17 shows as "#17".
            mholder.voucherTextView.setText("#" + reportItemList.get(position - 1).getVoucherNo());
            mholder.amountTextView.setText(POSUtil.doubleToString(reportItemList.get(position - 1).getPaidAmt()));
            // Holders are recycled. Removing the listener attached at the last bind keeps
            // listeners from piling up on one SwipeLayout.
            if (mholder.swipeListener != null)
                mholder.swipeLayout.removeSwipeListener(mholder.swipeListener);
            mholder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {


                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // The Handler posts to the looper of the thread that calls onOpen, and closes
                    // the row 2000 ms after it opened.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mholder.swipeLayout.close();
                        }
                    }, 2000);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            };
            // The listener is kept on the holder so the next bind can remove exactly this one.
            mholder.swipeLayout.addSwipeListener(mholder.swipeListener);

            // The callbacks receive the adapter position captured at bind, which counts the
            // header, so the matching list index is position - 1.
            mholder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, taps do nothing.
                    if (viewDetailsClickLister != null)
                        viewDetailsClickLister.onClick(position);
                }
            });


            mholder.viewPaymentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (viewPaymentClickLister != null)
                        viewPaymentClickLister.onClick(position);
                }
            });

            // Lets the library's item manager restore this row's open or closed state when the
            // holder is reused at another position.
            mItemManger.bindView(mholder.itemView, holder.getLayoutPosition());

        }


    }


    @Override
    public int getItemCount() {
        // One extra position for the header; an empty list still shows the header.
        return reportItemList.size() + 1;
    }

    public List<SalesHistory> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<SalesHistory> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    /**
     * May stay null; the click handlers check for it before calling.
     */
    public void setViewDetailsClickLister(ClickListener viewDetailsClickLister) {
        this.viewDetailsClickLister = viewDetailsClickLister;
    }

    public void setViewPaymentsClickLister(ClickListener viewPaymentClickLister) {
        this.viewPaymentClickLister = viewPaymentClickLister;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a voucher row.
        if (position == 0)
            return HEADER_TYPE;
        else
            return 1;
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView voucherTextView, amountTextView;
        View view;
        ImageButton viewDetailButton, viewPaymentsButton;
        SwipeLayout swipeLayout;
        /**
         * The listener most recently attached to swipeLayout, or null before the first bind.
         */
        SwipeLayout.SwipeListener swipeListener;


        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            voucherTextView = (TextView) itemView.findViewById(R.id.sale_voucher_textView);
            amountTextView = (TextView) itemView.findViewById(R.id.amount_textView);
            viewDetailButton = (ImageButton) itemView.findViewById(R.id.view_detail);
            viewPaymentsButton = (ImageButton) itemView.findViewById(R.id.view_payments);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

        }


    }

    public class HeaderItemView extends RecyclerView.ViewHolder {
        View view;

        public HeaderItemView(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
