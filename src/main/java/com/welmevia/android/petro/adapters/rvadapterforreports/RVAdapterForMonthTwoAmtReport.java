/*
 * Shows monthly income beside expense in rows under a header. Row p, counting from 1, takes the
 * month name and income from income item p-1 and the expense from expense item p-1. The row count
 * follows the income list alone. The two lists must therefore line up by index, and the expense
 * list must hold at least as many items as the income list.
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

public class RVAdapterForMonthTwoAmtReport extends ParentRVAdapterForReports {


    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView monthTextView, incomeTextView, expenseTextView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.monthTextView = (TextView) itemView.findViewById(R.id.month_text_view);
            this.incomeTextView = (TextView) itemView.findViewById(R.id.income_text_view);
            this.expenseTextView = (TextView) itemView.findViewById(R.id.expense_text_view);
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
     * Indexed by month number minus one, so income items must carry months 1 to 12; a month of 12
     * gives December.
     */
    protected String[] mMonths = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private List<ReportItem> incomeReportItemList;
    private List<ReportItem> expenseReportItemList;
    /**
     * View type of the header row; every other row uses type 1.
     */
    private final int HEADER_TYPE = 10000;

    public RVAdapterForMonthTwoAmtReport(List<ReportItem> incomeReportItemList, List<ReportItem> expenseReportItemList) {
        this.incomeReportItemList = incomeReportItemList;
        this.expenseReportItemList = expenseReportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_two_amount_header, parent, false);
            return new HeaderItemView(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_two_amount, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Example: position 1 reads index 0 of both lists, taking the month and income from the
        // income item and only the balance from the expense item.
        if (holder instanceof ReportItemViewHolder) {

            ((ReportItemViewHolder) holder).monthTextView.setText(mMonths[incomeReportItemList.get(position - 1).getMonth() - 1]);
            ((ReportItemViewHolder) holder).incomeTextView.setText(POSUtil.NumberFormat(incomeReportItemList.get(position - 1).getBalance()));
            ((ReportItemViewHolder) holder).expenseTextView.setText(POSUtil.NumberFormat(expenseReportItemList.get(position - 1).getBalance()));

        }
    }

    @Override
    public int getItemCount() {
        // Header plus one row per income item; the length of the expense list plays no part in the
        // count.
        return incomeReportItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        // Any non-zero position is an item row.
        return 1;
    }

    public List<ReportItem> getIncomeReportItemList() {
        return incomeReportItemList;
    }

    /**
     * Replaces the list without notifying the RecyclerView; set it together with the expense list
     * so both stay aligned by index.
     */
    public void setIncomeReportItemList(List<ReportItem> incomeReportItemList) {
        this.incomeReportItemList = incomeReportItemList;
    }

    public List<ReportItem> getExpenseReportItemList() {
        return expenseReportItemList;
    }

    /**
     * Replaces the list without notifying the RecyclerView; it must stay index-aligned with the
     * income list and be at least as long.
     */
    public void setExpenseReportItemList(List<ReportItem> expenseReportItemList) {
        this.expenseReportItemList = expenseReportItemList;
    }
}
