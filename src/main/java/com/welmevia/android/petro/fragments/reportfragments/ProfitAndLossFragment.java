/*
 * Builds a profit and loss statement for the range picked in DateRangeFilter, which fires once at
 * creation with this month and again on each pick. Each pick runs LoadProgressDialog, whose
 * background step fills five fields from ReportManager: the summary amounts, the income and
 * expense rows, and their two totals. onPostExecute then calls showStatement. That method clears
 * the row layout and inflates one row per statement line, showing deductions as negative amounts.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.Spinner;

import java.io.Serializable;
import java.util.List;

/**
 * Profit and loss statement of a date range. Net sales are the sales subtotal less the sales
 * discount and the tax held in Inclusive sales; the gross profit takes off the cost of the items
 * sold. The net profit adds the income entries and the purchase discount and takes off the expense
 * entries and the tax paid on Exclusive purchases.
 */
public class ProfitAndLossFragment extends Fragment implements Serializable {
    private Context context;
    private ReportManager reportManager;
    private String startDate;
    private String endDate;
    /**
     * One summary item carries several figures, as the row labels in showStatement show.
     * getTotalAmt is sales, getAmount the sales discount, getSalesTax the tax, getValue the cost
     * of goods sold, getBalance the purchase discount and getPurTax the purchase tax.
     */
    private ReportItem profitAndLossAmt;
    private List<ReportItem> incomeList;
    private List<ReportItem> expenseList;
    /**
     * These totals are fetched separately from incomeList and expenseList. The net profit uses
     * them, not sums of the listed rows. showStatement unboxes them, so the load must set both.
     */
    private Double incomeTotal;
    private Double expenseTotal;
    private LinearLayout rowsLayout;
    private TextView dateFilterTv;

    public ProfitAndLossFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_profit_and_loss, container, false);
        context = getContext();
        reportManager = new ReportManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.profit_or_lost));
        rowsLayout = (LinearLayout) mainLayout.findViewById(R.id.profit_and_loss_rows);
        dateFilterTv = (TextView) mainLayout.findViewById(R.id.filter_date);

        DateRangeFilter.attach(context, dateFilterTv, (start, end) -> {
            startDate = start;
            endDate = end;
            new LoadProgressDialog().execute();
        });
        return mainLayout;
    }

    /**
     * Each row goes below whatever rowsLayout already holds, so callers must add rows in statement
     * order.
     */
    private void addRow(String name, double amount) {
        View row = LayoutInflater.from(context).inflate(R.layout.profit_and_loss_row, rowsLayout, false);
        ((TextView) row.findViewById(R.id.name_text_view)).setText(name);
        ((TextView) row.findViewById(R.id.amount_text_view)).setText(POSUtil.NumberFormat(amount));
        rowsLayout.addView(row);
    }

    private void showStatement() {
        // Clears the previous range's rows. Without this, a new pick would append a second
        // statement under the first.
        rowsLayout.removeAllViews();
        // Example: sales 1000, discount 50 and tax 30 give net sales of 920. A cost of 600 makes
        // the gross profit 320. Income 100, purchase discount 20, expenses 80 and purchase tax 10
        // then give a net profit of 320 + 100 + 20 - 80 - 10 = 350.
        double netSales = profitAndLossAmt.getTotalAmt() - profitAndLossAmt.getAmount() - profitAndLossAmt.getSalesTax();
        double grossProfit = netSales - profitAndLossAmt.getValue();
        addRow(ThemeUtil.getString(context, R.attr.sale), profitAndLossAmt.getTotalAmt());
        addRow(ThemeUtil.getString(context, R.attr.discount), -profitAndLossAmt.getAmount());
        addRow(ThemeUtil.getString(context, R.attr.tax), -profitAndLossAmt.getSalesTax());
        addRow(ThemeUtil.getString(context, R.attr.cost_of_goods_sold), -profitAndLossAmt.getValue());
        addRow(ThemeUtil.getString(context, R.attr.gross_profit), grossProfit);
        for (ReportItem income : incomeList) {
            addRow(income.getName(), income.getAmount());
        }
        addRow(ThemeUtil.getString(context, R.attr.purchase_discount), profitAndLossAmt.getBalance());
        for (ReportItem expense : expenseList) {
            addRow(expense.getName(), -expense.getAmount());
        }
        addRow(ThemeUtil.getString(context, R.attr.purchase_tax), -profitAndLossAmt.getPurTax());
        addRow(ThemeUtil.getString(context, R.attr.net_profit), grossProfit + incomeTotal + profitAndLossAmt.getBalance()
                - expenseTotal - profitAndLossAmt.getPurTax());
    }

    class LoadProgressDialog extends AsyncTask<Void, Void, Void> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            spinner.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All five queries run in the background. The fields are read only afterwards, in
            // onPostExecute on the UI thread.
            profitAndLossAmt = reportManager.profitAndLossAmt(startDate, endDate);
            incomeList = reportManager.profitAndLossIncomeList(startDate, endDate);
            expenseList = reportManager.profitAndLossExpenseList(startDate, endDate);
            incomeTotal = reportManager.getExpMgrTotal(startDate, endDate, ExpenseIncome.Type.Income.toString());
            expenseTotal = reportManager.getExpMgrTotal(startDate, endDate, ExpenseIncome.Type.Expense.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showStatement();
            spinner.dismiss();
        }
    }
}
