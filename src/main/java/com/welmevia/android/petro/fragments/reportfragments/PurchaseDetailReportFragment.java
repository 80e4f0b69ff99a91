/*
 * Shows a paged list of purchase records filtered by supplier and date range, with their total,
 * and lets the user print, export or email the report. onCreateView reads the language setting,
 * builds the supplier and date filter dialogs and starts LoadProgressDialog, which queries
 * PurchaseManager off the main thread and then rebuilds the RecyclerView. Filter choices write
 * startDate, endDate and supplier, which every later query, print, export and email reads, and
 * then start a new load; scrolling to the end appends further rows. Printing splits
 * printReportItemList into pages of printDefaultLimit rows, draws each page on a PrintCanvas and
 * sends it to the internal printer or a Bluetooth printer.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForPurchaseDetailReport;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintImage;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.FusionToast;
import com.welmevia.android.petro.views.Spinner;
import com.facebook.FacebookSdk;
import com.veltenix.printapi.PrintCanvas;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.rabbitconverter.rabbit.Rabbit;

public class PurchaseDetailReportFragment extends Fragment {


    public static int currentDate;

    /**
     * Bytes written to the Bluetooth printer right after each page image, before the stream is
     * flushed.
     */
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0x00};
    Context context;
    private View mainLayout;
    private RecyclerView saleDetailByTypeRecyclerView;
    private PurchaseManager purchaseManager;
    /**
     * Rows shown on screen. loadmore appends to this same list object, which the current adapter
     * was built with, so the adapter can be notified of an inserted range instead of being
     * rebuilt.
     */
    private List<SaleSummary> purchaseDetailList;
    /**
     * printReportItemList holds the report rows that print, export and email work from;
     * printItemList is the slice of it for the page being printed.
     */
    private List<SaleSummary> printReportItemList, printItemList;
    private List<String> supplierList, supplierFilterList, dateFilterList;
    private RVAdapterForPurchaseDetailReport rvAdapterForPurchaseDetailReport;
    private RVAdapterForFilter rvAdapterForFilter, rvAdapterForFilterBySupplier;
    private MaterialDialog filterDialog, filterSupplierDialog, customRangeDialog;
    private Calendar calendar, now;
    private DatePickerDialog customeDatePickerDialog, startDatePickerDialog;
    private TextView noTransactionTextView, supplier_tv, dateFilterTv;
    private TextView totalAmtTextView, startDateTextView, endDateTextView, traceDate;
    private Button customRangeOkBtn, customRangeCancelBtn;
    /**
     * supplier is the filter passed to every PurchaseManager query; an empty value is replaced by
     * "All" in onCreateView.
     */
    private String startDate, endDate, supplier = "";
    private String customStartDate, customEndDate;
    String lastMonth, thisMonth, lastYear, thisYear;
    String reportName, reportTitle, customRange;
    /**
     * startLimit and endLimit bound the first on-screen query. The print fields track paging:
     * printSizeLimit is the number of full pages, printStartLimit and printendLimit bound the
     * current slice, and startStock and endStock are the 1-based item numbers shown in a page
     * footer.
     */
    private Integer startLimit, endLimit, printDefaultLimit, printSizeLimit,
            printStartLimit, printendLimit, itemReportSize, startStock, endStock;

    /**
     * Gates onLoadMore; when false, scrolling to the end fetches nothing.
     */
    private boolean shouldLoad = true;
    /**
     * Sum from getTotalPurchaseDetail for the current filters; shown on screen, printed on the
     * last page and sent with exports and emails.
     */
    private Double total = 0.0;
    private Boolean isPrint = false;
    /**
     * Set when a page cannot be sent so that prepareListToPrint stops before sending later pages;
     * reset at the start of each print run.
     */
    private boolean printFailed;
    private Integer widthText1;
    private String filepath;
    private BluetoothUtil bluetoothUtil;
    /**
     * Holds the language mode after onCreateView: exactly "Zawgyi" or "Unicode". Unicode mode
     * passes every label through Rabbit.zg2uni and prints with the Pyidaungsu font.
     */
    private String myan = "";
    private Uri URI = null;

    /**
     * Print page size: prepareListToPrint sends at most this many rows per printed page.
     */
    public PurchaseDetailReportFragment() {
        // Required empty public constructor

        printDefaultLimit = 50;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view lookup below reads from this inflated layout, so it has to be created before
        // anything else.
        mainLayout = inflater.inflate(R.layout.fragment_purchase_detail_report, container, false);
        context = getContext();
        // Without this the fragment's onCreateOptionsMenu is not called and the print, export and
        // email actions do not appear.
        setHasOptionsMenu(true);

        reportName = "PurchaseBySupplier";
        reportTitle = ThemeUtil.getString(context, R.attr.purchase_by_supplier);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        MainActivity.setCurrentFragment(this);

        // The language decides reportTitle and the date filter labels below, so it is read before
        // either is built.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Zawgyi";
        }

        // Assigning the literal "Zawgyi" normalizes any case variant, which lets the later
        // identity checks against "Zawgyi" match; any other setting falls back to Unicode, and
        // only then is reportTitle converted from Zawgyi.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
            reportTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.purchase_by_supplier));
        }
        if (supplier == null || supplier.equalsIgnoreCase("")) {
            supplier = "All";
        }

        calendar = Calendar.getInstance();
        now = Calendar.getInstance();
        purchaseManager = new PurchaseManager(context);

        saleDetailByTypeRecyclerView = mainLayout.findViewById(R.id.sale_detail_list);
        saleDetailByTypeRecyclerView.setHasFixedSize(true);
        noTransactionTextView = mainLayout.findViewById(R.id.no_transaction);

        supplier_tv = mainLayout.findViewById(R.id.supplier_filter);
        supplier_tv.setTypeface(POSUtil.getTypeFace(context));
        dateFilterTv = mainLayout.findViewById(R.id.filter_date);
        dateFilterTv.setTypeface(POSUtil.getTypeFace(context));
        totalAmtTextView = mainLayout.findViewById(R.id.totalAmt_view);

        purchaseDetailList = new ArrayList<>();
        supplierFilterList = new ArrayList<>();
        supplierFilterList.add("all");
        supplierList = new ArrayList<>();
        // The choices are "all" followed by every supplier name from the database, in the order
        // PurchaseManager returns them.
        supplierList = purchaseManager.getAllSupplierNames();
        for (int i = 0, length = supplierList.size(); i < length; i++) {
            supplierFilterList.add(supplierList.get(i));
        }
        rvAdapterForFilterBySupplier = new RVAdapterForFilter(supplierFilterList);

        // Must run before the load starts, because the background query reads startDate, endDate
        // and the limits.
        setDatesAndLimits();
        // The query runs asynchronously; its results are applied in onPostExecute only after
        // onCreateView has returned, by which time the filter dialogs and listeners below exist.
        new LoadProgressDialog().execute("");
        // Builds dateFilterList and rvAdapterForFilter, which clickListeners reads, so it has to
        // come before clickListeners.
        configDateFilters();
        configSupplierFilter();
        configCustomDatePickerDialog();
        buildingCustomRangeDialog();
        buildDateFilterDialog();
        clickListeners();
        return mainLayout;
    }

    private void configSupplierFilter() {
        // A list dialog over supplierFilterList; the tap handler for its rows is attached in
        // clickListeners.
        filterSupplierDialog = new MaterialDialog.Builder(context)
                .title("Filter by Supplier")
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterBySupplier, new LinearLayoutManager(context)).build();

    }

    /**
     * The default view is the current month, with the first query asking for at most 10 rows from
     * offset 0.
     */
    private void setDatesAndLimits() {
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;
    }

    /**
     * Wires the supplier and date filter taps; each choice updates the shared filter fields and
     * starts a new LoadProgressDialog, which replaces the list and the adapter.
     */
    private void clickListeners() {
        rvAdapterForFilterBySupplier.setmItemClickListener((view, position) -> {
            filterSupplierDialog.dismiss();
            // The chosen string, including "all", becomes the supplier filter for every later
            // query, print and export.
            if (supplierFilterList.get(position).equalsIgnoreCase("all")) {
                supplier = supplierFilterList.get(position);
                supplier_tv.setText(supplier);
            } else {
                supplier = supplierFilterList.get(position);
                supplier_tv.setText(supplier);
            }
            // Re-registered so the new scroll listener pages through the newly filtered results.
            scrollListener();
            new LoadProgressDialog().execute("");
        });

        scrollListener();

        supplier_tv.setOnClickListener((View v) -> filterSupplierDialog.show());
        dateFilterTv.setOnClickListener((View v) -> filterDialog.show());
        // The label starts as the first filter entry, "this month", matching the dates set by
        // setDatesAndLimits.
        dateFilterTv.setText(dateFilterList.get(0));

        rvAdapterForFilter.setmItemClickListener((view, position) -> {
            filterDialog.dismiss();
            // The translated labels double as keys: the tapped row's text is compared with each
            // stored label to decide which range to apply.
            if (dateFilterList.get(position).equalsIgnoreCase(thisMonth)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getThisMonthStartDate();
                endDate = DateUtility.getThisMonthEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(lastMonth)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getLastMonthStartDate();
                endDate = DateUtility.getLastMonthEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(thisYear)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getThisYearStartDate();
                endDate = DateUtility.getThisYearEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(lastYear)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getLastYearStartDate();
                endDate = DateUtility.getLastYearEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(customRange)) {
                customRangeDialog.show();
            }

            scrollListener();

        });

    }

    /**
     * Clears existing listeners first so that calling this after each filter change leaves one
     * listener instead of stacking several that would each trigger a load.
     */
    private void scrollListener() {

        saleDetailByTypeRecyclerView.clearOnScrollListeners();
        saleDetailByTypeRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            // Called by RecyclerViewScrollListener when more rows are wanted; shows the adapter's
            // loader row and starts a delayed fetch.
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    rvAdapterForPurchaseDetailReport.setShowLoader(true);
                    loadmore();
                }
            }
        });


    }

    /**
     * After a 500 ms delay on the main thread, fetches the next rows using the current list size
     * as the offset, appends them and notifies that range. For example, with 10 rows loaded it
     * calls loadMore(10, 9), and the new rows are announced starting at position 10.
     */
    private void loadmore() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int oldSize = purchaseDetailList.size();
                List<SaleSummary> moreItems = loadMore(oldSize, 9);
                purchaseDetailList.addAll(moreItems);
                rvAdapterForPurchaseDetailReport.setShowLoader(false);
                rvAdapterForPurchaseDetailReport.notifyItemRangeInserted(oldSize, moreItems.size());

            }
        }, 500);
    }


    /**
     * Reads the same date range and supplier as the initial load, so rows fetched while scrolling
     * always match the filters currently shown.
     */
    public List<SaleSummary> loadMore(int startLimit, int endLimit) {

        return purchaseManager.getAllPurchaseDetail(startDate, endDate, startLimit, endLimit, supplier);
    }


    /**
     * Builds the five date-range labels in the active language; clickListeners compares tapped
     * rows against these same strings, so both have to come from here.
     */
    private void configDateFilters() {

        if (myan == "Zawgyi") {
            thisMonth = ThemeUtil.getString(context, R.attr.this_month);
            lastMonth = ThemeUtil.getString(context, R.attr.last_month);
            thisYear = ThemeUtil.getString(context, R.attr.this_year);
            lastYear = ThemeUtil.getString(context, R.attr.last_year);
            customRange = ThemeUtil.getString(context, R.attr.custom_range);
        } else {
            thisMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_month));
            lastMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_month));
            thisYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_year));
            lastYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_year));
            customRange = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.custom_range));
        }

        dateFilterList = new ArrayList<>();
        dateFilterList.add(thisMonth);
        dateFilterList.add(lastMonth);
        dateFilterList.add(thisYear);
        dateFilterList.add(lastYear);
        dateFilterList.add(customRange);
        rvAdapterForFilter = new RVAdapterForFilter(dateFilterList);

    }

    private void buildDateFilterDialog() {
        // The dialog title comes from the theme attribute filter_by_date; the TypedArray is
        // recycled once the title has been read.
        int attrs[] = new int[]{R.attr.filter_by_date};
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
        filterDialog = new MaterialDialog.Builder(context)
                .title(typedArray.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context)).build();
        typedArray.recycle();
    }

    /**
     * Builds the custom range dialog with a start and an end field, both defaulting to the first
     * and last day of the current month. The picked dates stay in customStartDate and
     * customEndDate until OK copies them into startDate and endDate.
     */
    private void buildingCustomRangeDialog() {

        int attrs[] = new int[]{R.attr.date_range};
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
        // The shared date picker is created first, because the click listeners below show it.
        buildingCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(typedArray.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf").build();
        typedArray.recycle();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar c = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // Calendar.MONTH is zero-based, hence the +1 here and in every makeDate call in this file.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(1)));

        customStartDate = DateUtility.makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(1));

        // The last day of the current month, used as the default end date.
        Integer monthEndDate = DateUtility.getMonthEndDate(c); //get the date of end month

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(
                Integer.toString(c.get(Calendar.YEAR)),
                Integer.toString(c.get(Calendar.MONTH) + 1),
                Integer.toString(monthEndDate)));

        customEndDate = DateUtility.makeDate(
                Integer.toString(c.get(Calendar.YEAR)),
                Integer.toString(c.get(Calendar.MONTH) + 1),
                Integer.toString(monthEndDate));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // traceDate records which field was tapped, so the shared picker's callback knows
                // whether to update the start or the end date.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");

            }
        });

        // Cancel only closes the dialog. Dates already picked stay in customStartDate and
        // customEndDate and show again the next time the dialog opens, while the loaded list keeps
        // its old range.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

        // Applies the picked range to the shared filter fields, shows it as the date label and
        // reloads; the dialog is closed after the load has started.
        customRangeOkBtn.setOnClickListener(view -> {
            startDate = customStartDate;
            endDate = customEndDate;
            dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(customStartDate) + " - " + DateUtility.makeDateFormatWithSlash(customEndDate));
            new LoadProgressDialog().execute("");
            customRangeDialog.dismiss();
        });

    }

    /**
     * One picker serves both custom range fields; it opens on today's date, and its callback picks
     * the target field by comparing traceDate with startDateTextView by reference.
     */
    private void buildingCustomRangeDatePickerDialog() {

        Calendar c = Calendar.getInstance();

        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
                // Any field other than the start field is treated as the end field.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(
                            Integer.toString(year),
                            Integer.toString(month + 1),
                            Integer.toString(dayOfMonth)
                    );
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));
                    // Picking a date only updates the custom dates; OK applies them to startDate
                    // and endDate and reloads the list.

                } else {
                    customEndDate = DateUtility.makeDate(
                            Integer.toString(year),
                            Integer.toString(month + 1),
                            Integer.toString(dayOfMonth)
                    );
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));

                }
            }
        },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        startDatePickerDialog.setOnCancelListener(dialog -> {

        });

    }


    /**
     * Chooses between the empty-state text and the list. A fresh adapter is built only when there
     * are rows, because initializeList replaces purchaseDetailList with a new list object on each
     * load.
     */
    private void refreshRecyclerView() {
        if (purchaseDetailList.isEmpty() && purchaseDetailList.size() == 0) {
            noTransactionTextView.setVisibility(View.VISIBLE);
            saleDetailByTypeRecyclerView.setVisibility(View.GONE);
        } else {
            saleDetailByTypeRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            configRecyclerView();
        }
    }

    private void configCustomDatePickerDialog() {
        // Its callback sets a single day as both startDate and endDate and updates the label, but
        // does not start a reload.
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {

                String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(month + 1), Integer.toString(dayOfMonth));
                startDate = date;
                endDate = date;
                dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(month + 1), Integer.toString(dayOfMonth)));

            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
    }

    /**
     * Runs on LoadProgressDialog's background thread. It fetches the first on-screen rows within
     * startLimit and endLimit, the print, export and email rows with both limits passed as 0, and
     * the total, all for the same filters.
     */
    private void initializeList() {

        purchaseDetailList = purchaseManager.getAllPurchaseDetail(startDate, endDate, startLimit, endLimit, supplier);
        printReportItemList = purchaseManager.getAllPurchaseDetail(startDate, endDate, 0, 0, supplier);
        total = purchaseManager.getTotalPurchaseDetail(startDate, endDate, supplier);

    }

    private void configRecyclerView() {
        saleDetailByTypeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForPurchaseDetailReport = new RVAdapterForPurchaseDetailReport(context, purchaseDetailList);
        saleDetailByTypeRecyclerView.setAdapter(rvAdapterForPurchaseDetailReport);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the print, export and email actions handled by onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so the selection is treated as handled here.
        switch (item.getItemId()) {
            case R.id.action_export:
                final FolderChooserDialog dialog = new FolderChooserDialog();

                // The chosen folder's absolute path becomes ExportTask's only parameter.
                dialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        new ExportTask().execute(folder.getAbsolutePath());
                    }
                });

                GrantPermission grantPermission = new GrantPermission(this);
                // The folder chooser opens only when requestPermissions reports success.
                if (grantPermission.requestPermissions()) {
                    dialog.show(getActivity());
                }
                break;
            case R.id.action_print:
                prepareListToPrint();

                break;
            case R.id.action_send_email:
                // When this check passes, the report data goes to SendEmailFragment in
                // DetailActivity; otherwise an Excel file is written and shared through a system
                // chooser.
                if (POSUtil.isMainIntentActivity(context)) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    // The email carries the rows and total from the last load together with the
                    // current date range.
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);
                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);
                    Bundle data = new Bundle();
                    SendEmailFragment sendEmailFragment = new SendEmailFragment();
                    sendEmailFragment.setArguments(data);
                    data.putSerializable("frag", sendEmailFragment);
                    data.putSerializable("emailData", emailFormat);
                    data.putSerializable("reportType", reportName);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(data);

                    startActivity(intent);
                } else {
                    sendExcelFileWithMainIntent();
                }

                break;
        }

        return true;
    }

    /**
     * Exports to the root of external storage, where ExportAttachExcelFile.onPostExecute later
     * looks for the file to attach.
     */
    private void sendExcelFileWithMainIntent() {
        String path = Environment.getExternalStorageDirectory().getPath();
        new ExportAttachExcelFile().execute(path);
    }

    /**
     * Writes the report as an Excel file in the background, then shares it through an ACTION_SEND
     * chooser as an attachment.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void, Void> {


        /**
         * Created with the fragment's context when the task object is constructed, shown before
         * the export and dismissed after it.
         */
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... strings) {


            // The seven column headers come from theme strings in this fixed order.
            String petrolType = ThemeUtil.getString(context, R.attr.petrotype);
            final String[] headers = {
                    ThemeUtil.getString(context, R.attr.supplier),
                    petrolType,
                    ThemeUtil.getString(context, R.attr.date),
                    ThemeUtil.getString(context, R.attr.amount),
                    ThemeUtil.getString(context, R.attr.liters),
                    ThemeUtil.getString(context, R.attr.gallons),
                    ThemeUtil.getString(context, R.attr.total)
            };

            String filePath = strings[0];
            // The export writes every row of the report (printReportItemList), not the paged list.
            ExportImportUtil.exportPurchaseDetailReport(reportName, headers, printReportItemList, total, startDate, endDate, filePath);
            POSUtil.scanMedia(filePath, context);

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();

            try {
                filepath = Environment.getExternalStorageDirectory().getPath();
                String excelFileNmae = reportName;

                // Rebuilds the exported file name from reportName and the dates: a single date
                // part when startDate equals endDate, otherwise both dates joined by an
                // underscore, always with an .xls extension.
                String filename = excelFileNmae + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
                // FileProvider.getUriForFile throws if the authority is not a configured provider
                // or the file lies outside its shared paths; that exception and any other one is
                // caught below and shown as a toast.
                URI = FileProvider.getUriForFile(
                        context, "com.welmevia.android.petro.provider", new File(filepath + "/" + filename));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("application/vnd.ms-excel");
                emailIntent.putExtra(Intent.EXTRA_STREAM, URI);
                getActivity().startActivity(Intent.createChooser(emailIntent, "Sending email..."));
            } catch (Throwable t) {
                // Uses the application context from FacebookSdk, so the toast does not depend on
                // the fragment's context.
                Toast.makeText(FacebookSdk.getApplicationContext(),
                        "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the same Excel export as ExportAttachExcelFile, but to the folder chosen by the user,
     * and shares nothing afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<String, Void, Void> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... strings) {


            String petrolType = ThemeUtil.getString(context, R.attr.petrotype);
            final String[] headers = {
                    ThemeUtil.getString(context, R.attr.supplier),
                    petrolType,
                    ThemeUtil.getString(context, R.attr.date),
                    ThemeUtil.getString(context, R.attr.amount),
                    ThemeUtil.getString(context, R.attr.liters),
                    ThemeUtil.getString(context, R.attr.gallons),
                    ThemeUtil.getString(context, R.attr.total)
            };

            String filePath = strings[0];
            ExportImportUtil.exportPurchaseDetailReport(reportName, headers, printReportItemList, total, startDate, endDate, filePath);
            // Asks the media scanner to index the path, so the file can be seen from outside the
            // app.
            POSUtil.scanMedia(filePath, context);

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }

    /**
     * Splits printReportItemList into pages of printDefaultLimit rows and prints them in order.
     * With 120 rows there are 2 full pages, items 1 - 50 and 51 - 100, each ending with a page
     * footer, then a leftover page of 20 rows that ends with the total. With 100 rows the second
     * full page ends with the total and there is no leftover. With 30 rows, or none, one page is
     * printed with the header and the total.
     */
    private void prepareListToPrint() {
        Boolean morePage = true;
        Integer pageCounter = 0;
        printFailed = false;
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        // Integer division gives the number of full pages; any remainder is printed after the
        // loop.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;
        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;


                // subList is a view over printReportItemList, and each page is printed before the
                // next slice is taken.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                pageCounter++;
                // Only the first page gets the title and date header. Every full page ends with
                // its page number and item range, except the last one when nothing is left over,
                // which ends with the total.
                morePage = printStartLimit.intValue() != itemReportSize.intValue();
                preparePrintForInner(((i == 0) ? true : false), morePage, pageCounter, startStock, endStock);
                // Stops at the first page that could not be sent, so no later page is printed
                // without the earlier ones.
                if (printFailed) {
                    return;
                }
            }

            int startItemNumber = printStartLimit;

            // Prints the remaining rows, if any, as a final page with no header and no page
            // footer, ending with the total.
            if (startItemNumber != itemReportSize) {
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(false, false, pageCounter, startStock, endStock);
            }
        } else {
            startStock = 0;
            endStock = 0;
            // Fewer rows than a full page: everything goes on one page that has both the header
            // and the total.
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(true, false, pageCounter, startStock, endStock);

        }

    }

    /**
     * Draws one page and sends it. isfirst adds the title and date range, and isMore chooses a
     * page footer with pageCounter, startStock and endStock instead of the total. The local
     * supplier and total hold printed labels and shadow the fields, so the amount printed on the
     * last page is read as this.total.
     */
    private void preparePrintForInner(Boolean isfirst, Boolean isMore, Integer pageCounter, Integer startStock, Integer endStock) {
        String supplier;
        String petrolType;
        String carNo;
        String amount;
        String liters;
        String gallons;
        String total;
        String items;

        // Labels are read in Zawgyi and converted to Unicode when the language setting is Unicode,
        // matching the font chosen below.
        if (myan == "Zawgyi") {
            supplier = ThemeUtil.getString(context, R.attr.supplier);
            petrolType = ThemeUtil.getString(context, R.attr.petrotype);
            carNo = ThemeUtil.getString(context, R.attr.car_no_txt);
            amount = ThemeUtil.getString(context, R.attr.amount);
            liters = ThemeUtil.getString(context, R.attr.liters);
            gallons = ThemeUtil.getString(context, R.attr.gallons);
            total = ThemeUtil.getString(context, R.attr.total);
            items = "Items";
        } else {
            supplier = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.supplier));
            petrolType = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.petrotype));
            carNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.car_no_txt));
            amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            liters = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.liters));
            gallons = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.gallons));
            total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            items = Rabbit.zg2uni("Items");

        }


        // The Bluetooth helper is stored in a field so that onActivityResult can hand results back
        // to it.
        bluetoothUtil = BluetoothUtil.getInstance(this);
        final Spinner spinner = new Spinner(context);
        // With no Bluetooth connection and no internal printer, this call only starts a connection
        // and prints nothing. The user has to print again once connected; printFailed stops
        // prepareListToPrint from sending later pages.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            printFailed = true;

            // This listener only reports the connection result through toasts and a spinner; it
            // does not resume printing.
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String message = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, message);
                    } else {
                        String message = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                }

                @Override
                public void onDisconnected() {
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);

                }
            });

            bluetoothUtil.createConnection(false);

        } else {
            //pos print
            Typeface typeface;
            // The font must match the label encoding: Zawgyi-One for Zawgyi text, Pyidaungsu for
            // Unicode text, both loaded from the app's fonts assets.
            if (myan == "Zawgyi") {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }
            PrintCanvas printCanvas;
            // The canvas size follows the configured printer: 80mm if POSUtil reports an 80mm
            // printer, otherwise 58mm.
            if (POSUtil.is80MMPrinter(getContext())) {

                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);

            } else {

                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);

            }

            if (isfirst) {
                //print header
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
                printCanvas.nextLine();
                row = printCanvas.new Row();

                // Shows one date when the range is a single day, otherwise start - end.
                String datelabel = DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate));
                row.addColumn(printCanvas.new Column(95, datelabel, PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);
                printCanvas.writeLine();
            }

            // The third header column is narrower for printers reported as 80mm or 58mm.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 25;
            } else {

                widthText1 = 30;
            }

            // Two header rows match the two rows printed for each item: supplier, petrol type and
            // liters, then car number, amount and gallons.
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(40, supplier + " /", PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(35, petrolType + " /", PrintCanvas.ALIGN.CENTER));
            row.addColumn(printCanvas.new Column(widthText1, liters + " /", PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);

            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(45, carNo, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(35, amount, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(widthText1, gallons, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);


            printCanvas.writeLine();

            // Each item takes two rows and a blank line; gallons go through roundDecimals, and
            // amount is formatted by POSUtil.NumberFormat.
            for (SaleSummary saleSummary : printItemList) {
                row = printCanvas.new Row();

                row.addColumn(printCanvas.new Column(25, saleSummary.getSupplierName(), PrintCanvas.ALIGN.LEFT));
                int entryDate = Integer.parseInt(saleSummary.getDate());

                currentDate = Integer.parseInt(DateUtility.makeDate(
                        Integer.toString(now.get(Calendar.YEAR)),
                        Integer.toString(now.get(Calendar.MONTH) + 1),
                        Integer.toString(now.get(Calendar.DAY_OF_MONTH))));

                String dateString = "";
                if (entryDate == currentDate) {
                    dateString = ThemeUtil.getString(context, R.attr.today);
                } else if (entryDate == DateUtility.yesterdayDate(now)) {
                    dateString = ThemeUtil.getString(context, R.attr.yesterday);
                } else {
                    dateString = String.valueOf(DateUtility.makeDateFormatWithSlash(saleSummary.getYear(), saleSummary.getMonth(), saleSummary.getDay()));
                }

                row.addColumn(printCanvas.new Column(40, saleSummary.getPetro_type(), PrintCanvas.ALIGN.RIGHT));
                row.addColumn(printCanvas.new Column(35, String.valueOf(saleSummary.getLiteters()), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);
                row = printCanvas.new Row();

                row.addColumn(printCanvas.new Column(25, saleSummary.getCarNo(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(40, POSUtil.NumberFormat(saleSummary.getAmount()), PrintCanvas.ALIGN.RIGHT));
                row.addColumn(printCanvas.new Column(35, String.valueOf(roundDecimals(saleSummary.getGallons())), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);
                printCanvas.nextLine();
            }
            printCanvas.writeLine();

            // Pages that are not the last show their page number and item range, for example Page
            // No: 2 with items 51 - 100; the last page shows the total in its place.
            if (isMore) {

                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(40, " Page No: " + pageCounter.toString(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(30, items + " : ", PrintCanvas.ALIGN.CENTER));
                row.addColumn(printCanvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
            } else {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, total + " : " + POSUtil.NumberFormat(this.total) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
            }

            // Draws the canvas bitmap over a white background, so transparent areas come out white
            // in the image data sent over Bluetooth.
            Bitmap b = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas c = new android.graphics.Canvas(b);
            Paint paint = new Paint();
            c.drawColor(Color.WHITE);
            c.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

            PrintImage prtImg = new PrintImage(b);

            try {
                // The internal printer receives the canvas bitmap directly through AidlUtil; other
                // printers receive the converted image over the Bluetooth stream, followed by
                // CUT_PAPER and a flush.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(prtImg.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                // Any send error ends the run: printFailed makes prepareListToPrint return before
                // the next page.
                e.printStackTrace();
                printFailed = true;
                Toast.makeText(context, "Print failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Rounds to at most three decimals, using US symbols so the formatted text has a dot separator
     * that Double.valueOf can parse whatever the device locale. For example 3.14159 becomes
     * "3.142" and then 3.142, while 2.0 formats as "2" and comes back as 2.0.
     */
    private double roundDecimals(double value) {
        DecimalFormat f = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(f.format(value));
    }


    /**
     * Passes activity results to the Bluetooth helper obtained while printing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * Reloads the report for the current filters: the database queries run in doInBackground, and
     * the list and total are applied on the main thread in onPostExecute, while a spinner covers
     * the work.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        Spinner spinner = new Spinner(context);

        @Override
        protected String doInBackground(String... params) {
            /* running background while opening progress dialog*/
            initializeList();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();

        }

        @Override
        protected void onPostExecute(String file_url) {


            // Must come first, so the new rows and adapter are on screen before the total is set
            // and the spinner closes.
            refreshRecyclerView();

            // When the first query returns no rows, the total shows "0" instead of the queried
            // sum.
            if (!purchaseDetailList.isEmpty()) {

                totalAmtTextView.setText(POSUtil.NumberFormat(total));
            } else {

                totalAmtTextView.setText("0");

            }

            spinner.dismiss();
        }
    }
}
