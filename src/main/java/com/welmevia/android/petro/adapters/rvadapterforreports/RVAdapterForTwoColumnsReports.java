/*
 * Shows a fixed twelve-month report as a RecyclerView, with a header at position 0 and one month
 * per row at positions 1 to 12. The Type given at construction decides what binding does.
 * MONTH_TRANSACTION reads reportItemList in list order and shows each item's month and quantity.
 * MONTH_AMOUNT walks the months array prepared by sortMonths and looks up each month's total
 * amount in the list. Header labels come from theme attributes through ThemeUtil; for
 * MONTH_AMOUNT, sortMonths must run before rows are bound, because months stays null until then.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVAdapterForTwoColumnsReports extends ParentRVAdapterForReports {
    /**
     * onCreateViewHolder treats any value other than this one as a month row.
     */
    private final int HEADER_TYPE = 10000;
    private List<ReportItem> reportItemList;
    private Type type;
    private Context context;
    /**
     * Display order for MONTH_AMOUNT rows, filled by sortMonths; it is null until that call.
     */
    private String[] months;


    public RVAdapterForTwoColumnsReports(List<ReportItem> reportItemList, Type type, Context context) {
        this.reportItemList = reportItemList;
        this.type = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEADER_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_columns_header, parent, false);
            return new HeaderItemView(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_for_month_qty, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            case MONTH_AMOUNT:
                if(holder instanceof ReportItemViewHolder) {
                    ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) holder;
                    // Row p shows months[p-1], because the header takes position 0.
                    reportItemViewHolder.monthTextView.setText(months[position-1]);
                    reportItemViewHolder.qtyTextView.setText(POSUtil.NumberFormat(getTotalAmount(position)));
                }else{
                    HeaderItemView headerItemView = (HeaderItemView) holder;
                    headerItemView.firstColumn.setText(ThemeUtil.getString(context,R.attr.month));
                    headerItemView.secondColumn.setText(ThemeUtil.getString(context,R.attr.amount));
                }
                break;
            case MONTH_TRANSACTION:
                if(holder instanceof ReportItemViewHolder) {
                    ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) holder;
                    // Row p uses list item p-1, so the list needs at least 12 items. Each getMonth
                    // must be in 1 to 12, which subtracting one maps onto the 0-based MONTHS
                    // array.
                    reportItemViewHolder.monthTextView.setText(AppConstant.MONTHS[reportItemList.get(position-1).getMonth() - 1]);
                    reportItemViewHolder.qtyTextView.setText(POSUtil.NumberFormat(reportItemList.get(position-1).getQty()));
                }else{
                    HeaderItemView headerItemView = (HeaderItemView) holder;
                    headerItemView.firstColumn.setText(ThemeUtil.getString(context,R.attr.month));
                    headerItemView.secondColumn.setText(ThemeUtil.getString(context,R.attr.transaction));
                }

        }
    }

    @Override
    public int getItemCount() {
        // Always one header plus 12 months, whatever the list size.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return HEADER_TYPE;
        }
        return 1;
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public enum Type {
        MONTH_TRANSACTION, MONTH_AMOUNT
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView monthTextView, qtyTextView;


        public ReportItemViewHolder(View itemView) {
            super(itemView);
            monthTextView = (TextView) itemView.findViewById(R.id.month_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
        }
    }

    /**
     * Returns the total of the first item whose month entry equals months[position-1], compared as
     * strings. Returns 0 when no item matches.
     */
    private double getTotalAmount(int position) {
        for (ReportItem reportItem : reportItemList) {
            if (AppConstant.MONTHS[reportItem.getMonth() - 1].equals(months[position - 1])) {
                return reportItem.getTotalAmt();
            }
        }
        return 0;
    }


    /**
     * true orders the months from the current one backwards over a year. With Calendar.MONTH at 2,
     * the order is MONTHS[2], [1], [0], [11], [10], and so on down to [3]. false uses
     * AppConstant.MONTHS itself, in its own order, and a null argument throws on unboxing.
     */
    public void sortMonths(Boolean sort) {
        if (sort) {
            months = new String[12];
            Calendar c = Calendar.getInstance();
            int thisMonth = c.get(Calendar.MONTH);
            for (int i = 0; i < 12; i++) {
                // The post-decrement reads the current index first. The check after it wraps -1 to
                // 11 before the next read.
                months[i] = AppConstant.MONTHS[thisMonth--];
                if (thisMonth < 0) {
                    thisMonth = 11;
                }
            }
        } else {
            // Points at the constant array itself rather than a copy of it.
            months = AppConstant.MONTHS;
        }
    }

    public class HeaderItemView extends RecyclerView.ViewHolder {
        TextView firstColumn, secondColumn;
        HeaderItemView(View itemView){
            super(itemView);
            firstColumn = (TextView) itemView.findViewById(R.id.first_column);
            secondColumn = (TextView) itemView.findViewById(R.id.second_column);
        }
    }
}
