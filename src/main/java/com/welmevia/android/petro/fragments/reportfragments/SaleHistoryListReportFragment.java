/*
 * Lists the sale vouchers of a date range with their total, and implements SheetReportFragment's
 * export and e-mail hooks. DateRangeFilter fires with this month at creation and again on each
 * pick. Each time, LoadProgressDialog fetches all vouchers and the net amount total.
 * configRecyclerView then builds a new adapter whose swipe actions open a voucher's detail or a
 * dialog of its payments. The export, file name and e-mail read the loaded list, total and dates.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForOutstandingReport;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForSaleVoucherReport;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.fragments.salefragments.SaleDetailFragment;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.Spinner;

import java.util.List;

/**
 * Sale vouchers of a date range with the amount paid on each; a voucher row swipes open to its
 * detail or to the payments made on it later. Export and e-mail use the "NetSaleAmountReport"
 * name.
 */
public class SaleHistoryListReportFragment extends SheetReportFragment {
    private View mainLayout;
    private ReportManager reportManager;
    private List<SalesHistory> salesHistoryList;
    private String startDate;
    private String endDate;
    private Double total = 0.0;
    /**
     * Report type stored in EmailFormat. The bundle's reportType and the export name use other
     * strings: "voucherReportByNetAmt" and "NetSaleAmountReport".
     */
    private String reportType = "sale voucher by net amount";
    private RecyclerView saleHistoryRecyclerView;
    private TextView noTransactionTextView, dateFilterTv, totalAmtTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_sale_summary_report, container, false);
        context = getContext();
        setHasOptionsMenu(true);
        reportManager = new ReportManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.sale_history));

        saleHistoryRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_summary_list_rv);
        saleHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        dateFilterTv = (TextView) mainLayout.findViewById(R.id.filter_one);
        totalAmtTextView = (TextView) mainLayout.findViewById(R.id.totalAmt_view);

        // Attached after the views are found, because attach fires the listener, and so the first
        // load, right away.
        DateRangeFilter.attach(context, dateFilterTv, (start, end) -> {
            startDate = start;
            endDate = end;
            new LoadProgressDialog().execute();
        });
        return mainLayout;
    }

    private void configRecyclerView() {
        // Rebuilt on each load with the current range, so the adapter and its listeners see the
        // new list and dates.
        RVAdapterForSaleVoucherReport adapter = new RVAdapterForSaleVoucherReport(salesHistoryList, context, startDate, endDate);
        // The adapter's position counts its header row, so the voucher is at position - 1.
        adapter.setViewDetailsClickLister(position -> {
            Bundle bundle = new Bundle();
            // Tapping position 1, the first voucher below the header, reads
            // salesHistoryList.get(0).
            bundle.putLong(SaleDetailFragment.KEY, salesHistoryList.get(position - 1).getId());
            // The voucher's user role name goes to the detail screen along with its id.
            bundle.putString("userRoleName", salesHistoryList.get(position - 1).getUserRoleName());
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Payments are queried when the row is tapped, not at load time, so the dialog lists those
        // recorded by then.
        adapter.setViewPaymentsClickLister(position -> new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.payment_history))
                .adapter(new RVAdapterForOutstandingReport(reportManager.paymentListForSalesID(salesHistoryList.get(position - 1).getId()), 3),
                        new LinearLayoutManager(context))
                .show());
        saleHistoryRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void exportSheet(String folder) {
        // Same header and name as SendEmailFragment's voucherReportByNetAmt.
        String[] header = new String[]{ThemeUtil.getString(context, R.attr.voucher_no),
                ThemeUtil.getString(context, R.attr.amount), ThemeUtil.getString(context, R.attr.total)};
        // Exports the list and total from the last load, for the same range that sheetName puts in
        // the file name.
        ExportImportUtil.exportSaleVoucherByNetAmtReport("NetSaleAmountReport", header, salesHistoryList, total, startDate, endDate, folder);
    }

    @Override
    protected String sheetName() {
        // The exporter's file name: the report name, then the start date and, for a range, the end date.
        return "NetSaleAmountReport_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
    }

    @Override
    protected Bundle emailExtras() {
        EmailFormat emailFormat = new EmailFormat();
        emailFormat.setReportType(reportType);
        emailFormat.setSalesHistoryList(salesHistoryList);
        emailFormat.setTotalAmount(total);
        emailFormat.setStartDate(startDate);
        emailFormat.setEndDate(endDate);

        Bundle bundle = new Bundle();
        bundle.putSerializable("emailData", emailFormat);
        bundle.putString("reportType", "voucherReportByNetAmt");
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
            // Offset and limit 0 list every voucher; a null seller means all sellers.
            salesHistoryList = reportManager.getAllSaleTransactions(startDate, endDate, 0, 0, null);
            // Queried separately from the list. The total that is shown, exported and mailed is
            // this figure, not a sum of the rows.
            total = reportManager.getTotalAmountOfTotalAmountOfAllSalesByNetAmt(startDate, endDate, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The empty-state text and the list swap visibility. The adapter is still rebuilt
            // below, with the empty list.
            noTransactionTextView.setVisibility(salesHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
            saleHistoryRecyclerView.setVisibility(salesHistoryList.isEmpty() ? View.GONE : View.VISIBLE);
            configRecyclerView();
            totalAmtTextView.setText(POSUtil.NumberFormat(total));
            spinner.dismiss();
        }
    }
}
