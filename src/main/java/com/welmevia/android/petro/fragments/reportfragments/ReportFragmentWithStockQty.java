package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForStockQty;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.Spinner;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Fuel level: each stock's quantity in liters and gallons and its value at purchase price, with
 * the totals of the fuel category. Export and e-mail use the "FuelLevel" name, dated today.
 */
public class ReportFragmentWithStockQty extends Fragment implements Serializable {
    /**
     * Fuel stocks are set up in category 1 (StockDAO.addQuickStockSetup); the totals are taken
     * over it.
     */
    private static final String FUEL_CATEGORY_ID = "1";
    private static final String REPORT_NAME = "FuelLevel";
    private Context context;
    private ReportManager reportManager;
    private List<ReportItem> reportItemList;
    private Long totalQty;
    private double totalAmount;
    private String today;
    private RecyclerView stockQtyRecyclerView;
    private TextView totalQtyTextView, totalAmtTextView;

    public ReportFragmentWithStockQty() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_report_with_stock_qty, container, false);
        context = getContext();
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        menu.findItem(R.id.action_print).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_export) {
            FolderChooserDialog folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(file -> new ExportTask(false).execute(file.getAbsolutePath()));
            if (new GrantPermission(this).requestPermissions()) {
                folderChooserDialog.show(getActivity());
            }
        } else if (item.getItemId() == R.id.action_send_email && !POSUtil.isMainIntentActivity(context)) {
            // The default mail mode hands the sheet, written to the storage root, to a mail app.
            new ExportTask(true).execute(Environment.getExternalStorageDirectory().getPath());
        } else if (item.getItemId() == R.id.action_send_email) {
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
            SendEmailFragment emailFragment = new SendEmailFragment();
            emailFragment.setArguments(bundle);
            bundle.putSerializable("frag", emailFragment);
            bundle.putSerializable("emailData", emailFormat);
            bundle.putString("reportType", REPORT_NAME);
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        return true;
    }

    class ExportTask extends AsyncTask<String, Void, Void> {
        Spinner spinner = new Spinner(context);
        boolean share;
        String path;

        ExportTask(boolean share) {
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Same header as SendEmailFragment's FuelLevel: type, amount, liters, gallons, total.
            String[] header = new String[]{ThemeUtil.getString(context, R.attr.petrotype),
                    ThemeUtil.getString(context, R.attr.amount), ThemeUtil.getString(context, R.attr.liters),
                    ThemeUtil.getString(context, R.attr.gallons), ThemeUtil.getString(context, R.attr.total)};
            ExportImportUtil.exportStocksBalanceReport(REPORT_NAME, header, reportItemList, totalQty, totalAmount, today, today, params[0]);
            POSUtil.scanMedia(params[0], context);
            path = params[0];
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            if (share) {
                // The exporter's file name for a one-day report.
                String name = REPORT_NAME + "_" + today + ".xls";
                Uri uri = FileProvider.getUriForFile(context, "com.welmevia.android.petro.provider", new File(path, name));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("plain/text");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Sending email..."));
            }
        }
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
            totalQtyTextView.setText(POSUtil.NumberFormat(totalQty.doubleValue()));
            totalAmtTextView.setText(POSUtil.NumberFormat(totalAmount));
            spinner.dismiss();
        }
    }
}
