/*
 * Shows sales per pump or nozzle for a date range and implements SheetReportFragment's export and
 * e-mail hooks. Three controls share the fields pumpName, isLiter, startDate and endDate: the unit
 * toggle, the pump dialog and DateRangeFilter. Each changes one field and starts a fresh
 * LoadProgressDialog. That task loads every matching row and the amount total in the background,
 * then rebuilds the list and the total view. The export header, the file name and the e-mail
 * bundle read the same fields the loads use.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForSaleDetailByPump;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales per pump/nozzle over a date range, with a pump filter and a liter/gallon switch. Export
 * and e-mail send the rows shown under the "SaleByPumpReport" name.
 */
public class SaleDetailByPumpFragment extends SheetReportFragment {
    private View mainLayout;
    private SalesManager salesManager;
    private List<SaleSummary> saleDetailList;
    private List<String> pumpFilterList;
    /**
     * Matches the first entry of the pump dialog, so the first load covers every pump.
     */
    private String pumpName = "All";
    private String startDate;
    private String endDate;
    /**
     * Amount total for the pump and range. It does not depend on isLiter, because the unit changes
     * only quantities.
     */
    private Double total = 0.0;
    /**
     * Passed to the query, the export header and the e-mail bundle, so quantities, the column
     * title and the mail all use the same unit.
     */
    private boolean isLiter = true;
    private String reportName = "SaleByPumpReport";
    private RecyclerView saleDetailRecyclerView;
    private TextView noTransactionTextView, pumpFilterTv, dateFilterTv, totalAmtTextView, lgTextView;
    private MaterialDialog pumpFilterDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_sale_trans_report, container, false);
        context = getContext();
        setHasOptionsMenu(true);
        salesManager = new SalesManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.sale_report_byPump));

        saleDetailRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_detail_list);
        saleDetailRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        pumpFilterTv = (TextView) mainLayout.findViewById(R.id.filter_type);
        dateFilterTv = (TextView) mainLayout.findViewById(R.id.filter_date);
        totalAmtTextView = (TextView) mainLayout.findViewById(R.id.totalAmt_view);
        lgTextView = (TextView) mainLayout.findViewById(R.id.l_g);

        // The unit label starts as liters and flips on each tap; quantities come from the query.
        mainLayout.findViewById(R.id.lg_unit_change).setOnClickListener(v -> {
            isLiter = !isLiter;
            lgTextView.setText(ThemeUtil.getString(context, isLiter ? R.attr.literTxt : R.attr.gallonTxt));
            new LoadProgressDialog().execute();
        });

        pumpFilterList = new ArrayList<>();
        pumpFilterList.add("All");
        // Pump names come after "All", so dialog position 0 is the all-pumps choice and position n
        // is the n-th pump name.
        pumpFilterList.addAll(salesManager.getAllPumpNames());
        RVAdapterForFilter rvAdapterForPumpFilter = new RVAdapterForFilter(pumpFilterList);
        pumpFilterDialog = new MaterialDialog.Builder(context).title(ThemeUtil.getString(context, R.attr.pump_nozzle_txt))
                .adapter(rvAdapterForPumpFilter, new LinearLayoutManager(context)).build();
        rvAdapterForPumpFilter.setmItemClickListener((view, position) -> {
            pumpFilterDialog.dismiss();
            // The query reads pumpName, so it is set before the reload starts.
            pumpName = pumpFilterList.get(position);
            pumpFilterTv.setText(pumpName);
            new LoadProgressDialog().execute();
        });
        pumpFilterTv.setText(pumpName);
        pumpFilterTv.setOnClickListener(v -> pumpFilterDialog.show());

        // Registered last because attach fires at once with this month. That first load needs
        // pumpName, isLiter and the views to be set already.
        DateRangeFilter.attach(context, dateFilterTv, (start, end) -> {
            startDate = start;
            endDate = end;
            new LoadProgressDialog().execute();
        });
        return mainLayout;
    }

    @Override
    protected void exportSheet(String folder) {
        // Same column order as SendEmailFragment's SaleByPumpReport: type, car, date, amount,
        // quantity, pump, total.
        String[] header = new String[]{ThemeUtil.getString(context, R.attr.petrotype),
                ThemeUtil.getString(context, R.attr.car_no_txt), ThemeUtil.getString(context, R.attr.date),
                ThemeUtil.getString(context, R.attr.amount),
                ThemeUtil.getString(context, isLiter ? R.attr.liters : R.attr.gallons),
                ThemeUtil.getString(context, R.attr.pump_nozzle_txt), ThemeUtil.getString(context, R.attr.total)};
        ExportImportUtil.exportSaleDetailByPump(reportName, header, saleDetailList, total, startDate, endDate, folder, isLiter);
    }

    @Override
    protected String sheetName() {
        // The exporter's file name: the report name, then the start date and, for a range, the end date.
        return reportName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
    }

    @Override
    protected Bundle emailExtras() {
        EmailFormat emailFormat = new EmailFormat();
        emailFormat.setReportType(reportName);
        emailFormat.setReportSalePurchaseItemList(saleDetailList);
        emailFormat.setTotalAmount(total);
        emailFormat.setStartDate(startDate);
        emailFormat.setEndDate(endDate);

        Bundle bundle = new Bundle();
        bundle.putSerializable("emailData", emailFormat);
        bundle.putString("reportType", reportName);
        bundle.putBoolean("isLiter", isLiter);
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
            // Limits 0, 0 fetch every row of the range.
            saleDetailList = salesManager.getAllSaleDetailByPump(startDate, endDate, 0, 0, pumpName, isLiter);
            total = salesManager.getTotalSaleDetailByPumpAmount(startDate, endDate, pumpName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The empty-state text and the list swap visibility, so only one of them is shown.
            noTransactionTextView.setVisibility(saleDetailList.isEmpty() ? View.VISIBLE : View.GONE);
            saleDetailRecyclerView.setVisibility(saleDetailList.isEmpty() ? View.GONE : View.VISIBLE);
            saleDetailRecyclerView.setAdapter(new RVAdapterForSaleDetailByPump(context, saleDetailList));
            // An empty list shows 0, whatever the total query returned.
            totalAmtTextView.setText(POSUtil.NumberFormat(saleDetailList.isEmpty() ? 0.0 : total));
            spinner.dismiss();
        }
    }
}
