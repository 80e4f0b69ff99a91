/*
 * Shows current fuel stock quantities and values, with no date filter, and implements the export
 * and e-mail hooks of SheetReportFragment. onCreateView starts LoadProgressDialog once. Its
 * background step records today's date and loads the stock rows and the two category totals into
 * fields, and onPostExecute binds them to the list and total views. exportSheet, sheetName and
 * emailExtras read those same fields, so they reflect the last completed load and use today as
 * both the start and end date.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForStockQty;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.Spinner;

import java.io.Serializable;
import java.util.List;

/**
 * Fuel level: each stock's quantity in liters and gallons and its value at purchase price, with
 * the totals of the fuel category. Export and e-mail use the "FuelLevel" name, dated today.
 */
public class ReportFragmentWithStockQty extends SheetReportFragment implements Serializable {
    /**
     * Fuel stocks are set up in category 1 (StockDAO.addQuickStockSetup); the totals are taken
     * over it.
     */
    private static final String FUEL_CATEGORY_ID = "1";
    /**
     * One name serves the export, the file name, the EmailFormat type and the e-mail bundle's
     * reportType, so all four stay in step.
     */
    private static final String REPORT_NAME = "FuelLevel";
    private ReportManager reportManager;
    private List<ReportItem> reportItemList;
    /**
     * Summed quantity over the fuel category. It is shown through doubleValue and passed as-is to
     * the export and e-mail.
     */
    private Long totalQty;
    private double totalAmount;
    /**
     * Set during the background load. It dates the export, the file name and the e-mail, each time
     * as both the start and end date.
     */
    private String today;
    private RecyclerView stockQtyRecyclerView;
    private TextView totalQtyTextView, totalAmtTextView;

    public ReportFragmentWithStockQty() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_report_with_stock_qty, container, false);
        // context is the field inherited from SheetReportFragment. It is set before the task is
        // built because the task's Spinner reads it.
        context = getContext();
        // Registers this fragment for options menu callbacks.
        setHasOptionsMenu(true);
        reportManager = new ReportManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.fuel_level_report));
        stockQtyRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.stock_qty_list);
        stockQtyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        totalQtyTextView = (TextView) mainLayout.findViewById(R.id.total_qty_view);
        totalAmtTextView = (TextView) mainLayout.findViewById(R.id.totalAmt_view);
        new LoadProgressDialog().execute();
        return mainLayout;
    }

    @Override
    protected void exportSheet(String folder) {
        // Same header as SendEmailFragment's FuelLevel: type, amount, liters, gallons, total.
        String[] header = new String[]{ThemeUtil.getString(context, R.attr.petrotype),
                ThemeUtil.getString(context, R.attr.amount), ThemeUtil.getString(context, R.attr.liters),
                ThemeUtil.getString(context, R.attr.gallons), ThemeUtil.getString(context, R.attr.total)};
        // totalQty and totalAmount are the category totals from the last load, not sums computed
        // over reportItemList here.
        ExportImportUtil.exportStocksBalanceReport(REPORT_NAME, header, reportItemList, totalQty, totalAmount, today, today, folder);
    }

    @Override
    protected String sheetName() {
        // The exporter's file name for a one-day report.
        return REPORT_NAME + "_" + today + ".xls";
    }

    @Override
    protected Bundle emailExtras() {
        // SendEmailFragment names the file from the EmailFormat report type, so both carry
        // the exporter's name.
        EmailFormat emailFormat = new EmailFormat();
        emailFormat.setReportType(REPORT_NAME);
        emailFormat.setReportItemList(reportItemList);
        emailFormat.setTotalQty(totalQty);
        emailFormat.setTotalAmount(totalAmount);
        emailFormat.setStartDate(today);
        emailFormat.setEndDate(today);

        Bundle bundle = new Bundle();
        bundle.putSerializable("emailData", emailFormat);
        bundle.putString("reportType", REPORT_NAME);
        return bundle;
    }

    class LoadProgressDialog extends AsyncTask<Void, Void, Void> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            spinner.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            today = DateUtility.getTodayDate();
            // Offset and limit 0 list every stock.
            reportItemList = reportManager.stockQtyByCategoryID(0, 0, FUEL_CATEGORY_ID);
            totalQty = reportManager.totalStockItems(FUEL_CATEGORY_ID);
            totalAmount = reportManager.totalStockAmount(FUEL_CATEGORY_ID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            stockQtyRecyclerView.setAdapter(new RVAdapterForStockQty(reportItemList, context));
            // The Long quantity total goes through the same number format as the amount.
            totalQtyTextView.setText(POSUtil.NumberFormat(totalQty.doubleValue()));
            totalAmtTextView.setText(POSUtil.NumberFormat(totalAmount));
            spinner.dismiss();
        }
    }
}
