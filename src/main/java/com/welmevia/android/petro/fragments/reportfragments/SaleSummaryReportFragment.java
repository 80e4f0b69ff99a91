/*
 * Shows a sale summary for a chosen date range as a list with a total, and lets the user print it,
 * export it to a spreadsheet file or email it. onCreateView builds the filter dialogs and loads
 * the current month. Each filter path sets the startDate and endDate fields, calls loadSaleSummary
 * to fill both lists from SalesManager, queries the total and calls refreshRecyclerView, in that
 * order. Printing pages printReportItemList through prepareListToPrint into preparePrintForInner,
 * which draws each page with PrintCanvas and sends it to the internal printer or a Bluetooth
 * stream. Export and email run as AsyncTasks that read the same range fields, lists and total.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForSaleTransactions;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.SaleSummary;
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

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * sale report
 */
public class SaleSummaryReportFragment extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View mainLayout;
    private RecyclerView saleSummaryListRecyclerView;
    //month menu
    private RVAdapterForFilter rvAdapterForFilter;
    /**
     * Lists filterList through rvAdapterForFilter; the tap handler set in onCreateView picks the
     * range and then dismisses it.
     */
    private MaterialDialog filterDialog;
    /**
     * The five filter labels in a fixed order; position 0 is this month, which the initial load
     * relies on.
     */
    private List<String> filterList;
    private TextView filterTextView;
    /**
     * 1-based first and last item numbers of the current print page, shown in the page footer; set
     * to 0 when a page prints the grand total instead.
     */
    private Integer startStock;
    private Integer endStock;
    private Calendar now;
    /**
     * Supplies the initial year, month and day for customeDatePickerDialog, so it must be set
     * before configCustomDatePickerDialog runs.
     */
    private Calendar calendar;
    private DatePickerDialog customeDatePickerDialog;

    // Custom Range
    private MaterialDialog customRangeDialog;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    /**
     * Command bytes written after each page image on the Bluetooth print path, just before the
     * stream is flushed.
     */
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0x00};
    /**
     * One picker shared by the start and end fields of the custom range dialog; traceDate tells
     * onDateSet which field to change.
     */
    private DatePickerDialog startDatePickerDialog;
    //startDate can be start month and this start date means only for selecting custom datepicker
    private String startDate, customStartDate;
    //endDate can be end month and this end date means only for selecting custom datepicker
    private String endDate, customEndDate;
    /**
     * Extension appended when ExportAttachExcelFile rebuilds the attachment path.
     */
    private static final String EXCEL = ".xls";
    /**
     * Used as the file name prefix of the attachment and as the report type in the email data.
     */
    private String reportName;
    private String filepath;
    private Uri URI = null;
    private TextView noTransactionTextView;
    /**
     * Source of both the row lists and the total for every range; created before the first load in
     * onCreateView.
     */
    private SalesManager salesManager;
    private TextView totalAmt;
    /**
     * Grand total for the active range, queried separately from the list; printed on the last page
     * and passed to export and email.
     */
    private Double total;
    private RVAdapterForSaleTransactions adapterForSaleTransactions;
    /**
     * Null until loadSaleSummary first runs; the adapter receives it through setSaleSummaryList in
     * refreshRecyclerView.
     */
    private List<SaleSummary> salesSummaryList;
    String thisMonth, lastMonth, thisYear, lastYear, customRange;
    /**
     * Compared by reference with startDateTextView in onDateSet; any other value makes the picked
     * date the custom end date.
     */
    private TextView traceDate;
    Context context;
    private Boolean isPrint = false;
    /**
     * Number of full pages of printDefaultLimit rows, from integer division of the row count.
     */
    private Integer printSizeLimit;
    private Integer printStartLimit;
    private Integer printendLimit;
    /**
     * Second copy of the rows for the active range; paged for printing and used by the email data
     * and the attachment export.
     */
    private List<SaleSummary> printReportItemList;
    /**
     * The current page as a subList view of printReportItemList.
     */
    private List<SaleSummary> printItemList;
    /**
     * Rows per printed page.
     */
    private Integer printDefaultLimit = 50;
    private Integer itemReportSize;
    String reportTitle;
    /**
     * Width of the first heading column; paired with a fixed 40 for the liter and gallon column.
     */
    private Integer widthText1;
    private BluetoothUtil bluetoothUtil;
    /**
     * Set when sending a page throws; checked at the top of preparePrintForInner and cleared at
     * the start of each print job.
     */
    private boolean printFailed;

    public SaleSummaryReportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainLayout = inflater.inflate(R.layout.fragment_sale_summary_report, container, false);
        // Kept in a field before any ThemeUtil lookup below, which all read strings through it.
        context = getContext();
        setHasOptionsMenu(true);
        this.reportName = "SaleSummaryReport";
        printReportItemList = new ArrayList<>();
        // The title comes from a theme attribute, so it follows the theme's language; it is also
        // printed as the page header.
        this.reportTitle = ThemeUtil.getString(context, R.attr.sale_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        // Registers this fragment with MainActivity as the one currently shown.
        MainActivity.setCurrentFragment(this);
        //Get This Month And Last Month Filter Text for Display on View and Get Current Date
        calendar = Calendar.getInstance();
        now = Calendar.getInstance();
        thisMonth = ThemeUtil.getString(context,R.attr.this_month);
        lastMonth = ThemeUtil.getString(context,R.attr.last_month);
        thisYear = ThemeUtil.getString(context,R.attr.this_year);
        lastYear = ThemeUtil.getString(context,R.attr.last_year);
        customRange = ThemeUtil.getString(context,R.attr.custom_range);

        //Get Views And RecyclerView
        saleSummaryListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_summary_list_rv);
        saleSummaryListRecyclerView.setHasFixedSize(true);
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        filterTextView = (TextView) mainLayout.findViewById(R.id.filter_one);
        totalAmt = (TextView) mainLayout.findViewById(R.id.totalAmt_view);

        // salesSummaryList is still null here; rows only reach the adapter after loadSaleSummary
        // and refreshRecyclerView run.
        adapterForSaleTransactions = new RVAdapterForSaleTransactions(context, salesSummaryList);
        //recycler view
        saleSummaryListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleSummaryListRecyclerView.setAdapter(adapterForSaleTransactions);

        // Labels are added in a fixed order, and the tap handler below matches them by text.
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        // Config Custome Date Picker Dialog for Month and Day
        configCustomDatePickerDialog();

        // Initial date range
        startDate = "000000000000";
        endDate = "9999999999999999";
        // Must exist before loadThisMonthTransaction, which queries it.
        salesManager = new SalesManager(context);

        // Created before buildDateFilterDialog, which wraps this adapter in the filter dialog.
        rvAdapterForFilter = new RVAdapterForFilter(filterList);
        //Get Custom Range Dialog For Pick Any Date
        buildingCustomRangeDialog();
        // Build Filter MaterialDialog
        buildDateFilterDialog();

        // Captured so the lambdas below read and write this fragment's fields and methods.
        final SaleSummaryReportFragment containerFragment = this;


        // Click on filter text view for show filter
        filterTextView.setOnClickListener(view -> {
            containerFragment.filterDialog.show();
        });
        //Load This Month Transaction
        filterTextView.setText(filterList.get(0));
        // Position 0 is the this month label, so the first screen shows the current month's list
        // and total.
        loadThisMonthTransaction(0);
        // Click on filter menu item for change filter
        rvAdapterForFilter.setmItemClickListener((view, position) -> {
            // The choice is made by comparing label text ignoring case, not by position; if two
            // labels matched, the first branch would win.
            if (containerFragment.filterList.get(position).equalsIgnoreCase(containerFragment.thisMonth)) {

                containerFragment.loadThisMonthTransaction(position);

            } else if (containerFragment.filterList.get(position).equalsIgnoreCase(containerFragment.lastMonth)) {

                containerFragment.filterTextView.setText(containerFragment.filterList.get(position));
                containerFragment.startDate = DateUtility.getLastMonthStartDate();
                containerFragment.endDate = DateUtility.getLastMonthEndDate();
                containerFragment.loadSaleSummary(containerFragment.startDate, containerFragment.endDate);
                containerFragment.total = containerFragment.salesManager.getTotalSaleAmount(containerFragment.startDate, containerFragment.endDate);
                containerFragment.totalAmt.setText(POSUtil.NumberFormat(containerFragment.total));
                containerFragment.refreshRecyclerView();

            } else if (containerFragment.filterList.get(position).equalsIgnoreCase(containerFragment.thisYear)) {

                containerFragment.filterTextView.setText(containerFragment.filterList.get(position));
                containerFragment.startDate = DateUtility.getThisYearStartDate();
                containerFragment.endDate = DateUtility.getThisYearEndDate();
                containerFragment.loadSaleSummary(containerFragment.startDate, containerFragment.endDate);
                containerFragment.total = containerFragment.salesManager.getTotalSaleAmount(containerFragment.startDate, containerFragment.endDate);
                containerFragment.totalAmt.setText(POSUtil.NumberFormat(containerFragment.total));
                containerFragment.refreshRecyclerView();

            } else if (containerFragment.filterList.get(position).equalsIgnoreCase(containerFragment.lastYear)) {
                containerFragment.filterTextView.setText(containerFragment.filterList.get(position));
                containerFragment.startDate = DateUtility.getLastYearStartDate();
                containerFragment.endDate = DateUtility.getLastYearEndDate();
                containerFragment.loadSaleSummary(containerFragment.startDate, containerFragment.endDate);
                containerFragment.total = containerFragment.salesManager.getTotalSaleAmount(containerFragment.startDate, containerFragment.endDate);
                containerFragment.totalAmt.setText(POSUtil.NumberFormat(containerFragment.total));
                containerFragment.refreshRecyclerView();
            } else if (containerFragment.filterList.get(position).equalsIgnoreCase(containerFragment.customRange)) {
                containerFragment.customRangeDialog.show();
            }

            // Runs for every branch, including custom range, so the filter dialog never stays open
            // behind the range dialog.
            containerFragment.filterDialog.dismiss();
        });

        return mainLayout;

    }


    /**
     * Builds the custom range dialog with its start and end fields preset to the first and last
     * day of the current month, and wires its buttons.
     */
    private void buildingCustomRangeDialog() {

        // Reads the dialog title from the theme; the TypedArray is recycled once the title has
        // been taken.
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        // The shared picker must exist before the field click listeners below can show it.
        buildingCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(this.getContext())
                .title(arr.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        arr.recycle();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar cal = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // Calendar months are 0-based, hence the +1; with MONTH 2 the field shows month 3, day 1.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(YEAR)),
                Integer.toString(cal.get(MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(cal.get(YEAR)),
                Integer.toString(cal.get(MONTH) + 1), Integer.toString(1));
        // Last day of the current month from DateUtility, used for both the shown end date and
        // customEndDate.
        Integer lastDate = DateUtility.getMonthEndDate(cal);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(YEAR)),
                Integer.toString(cal.get(MONTH) + 1), Integer.toString(lastDate)));

        customEndDate = DateUtility.makeDate(Integer.toString(cal.get(YEAR)),
                Integer.toString(cal.get(MONTH) + 1), Integer.toString(lastDate));


        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which field the shared picker should update before showing it.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        // Cancel only closes the dialog; the custom dates picked so far stay in the fields and are
        // reused next time.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

        // OK copies the custom dates into the active range, then runs the same load, total and
        // refresh steps as the fixed filters.
        customRangeOkBtn.setOnClickListener(v -> {
            startDate = customStartDate;
            endDate = customEndDate;
            // The label shows both dates even when they are the same day.
            filterTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate) + " - " + DateUtility.makeDateFormatWithSlash(customEndDate));
            loadSaleSummary(startDate, endDate);
            total = salesManager.getTotalSaleAmount(startDate, endDate);
            totalAmt.setText(POSUtil.NumberFormat(total));
            refreshRecyclerView();
            customRangeDialog.dismiss();

        });
    }

    /**
     * Creates the shared date picker, opening at today's date, whose callback writes the picked
     * day into the field named by traceDate.
     */
    private void buildingCustomRangeDatePickerDialog() {
        Calendar cal = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // Only the custom fields are set here. The active range, shown list and total
                // change when OK is pressed.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));
                }

            }
        }, cal.get(YEAR), cal.get(MONTH), cal.get(DAY_OF_MONTH));
        // Cancelling the picker changes nothing, so the field keeps its previous date.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Loads the current month: sets the label for the given position, the range from DateUtility,
     * the list, the total and the view, in that order.
     */
    private void loadThisMonthTransaction(int position) {

        filterTextView.setText(filterList.get(position));
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        loadSaleSummary(startDate, endDate);
        // The total is a separate SalesManager query over the same range, not a sum of the loaded
        // list.
        total = salesManager.getTotalSaleAmount(startDate, endDate);
        totalAmt.setText(POSUtil.NumberFormat(total));
        refreshRecyclerView();
    }

    /**
     * Requires loadSaleSummary to have run, since salesSummaryList starts null; an empty list
     * shows the no_transaction text instead of the list.
     */
    private void refreshRecyclerView() {
        if (salesSummaryList.isEmpty() && salesSummaryList.size() == 0) {
            noTransactionTextView.setVisibility(View.VISIBLE);
            saleSummaryListRecyclerView.setVisibility(View.GONE);

        } else {
            saleSummaryListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            // Hands the new list to the adapter before notifying it, because loadSaleSummary
            // replaces the list object.
            adapterForSaleTransactions.setSaleSummaryList(salesSummaryList);
            adapterForSaleTransactions.notifyDataSetChanged();

        }
    }

    /**
     * Calls getAllSaleSummaries twice for the same range, once for the screen and once for
     * printing, email and attachment export.
     */
    private void loadSaleSummary(String startDate, String endDate) {
        salesSummaryList = salesManager.getAllSaleSummaries(startDate, endDate);
        printReportItemList = salesManager.getAllSaleSummaries(startDate, endDate);
    }

    /**
     * Builds the filter dialog around rvAdapterForFilter with a theme-provided title; the taps
     * themselves are handled in onCreateView.
     */
    private void buildDateFilterDialog() {
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        filterDialog = new MaterialDialog.Builder(context)
                .title(arr.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
        arr.recycle();
    }

    /**
     * Builds a single-day picker whose callback sets startDate and endDate to the same day and
     * updates the filter label; it does not reload the list or total.
     */
    private void configCustomDatePickerDialog() {


        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {


                // Month from the picker is 0-based, so +1 gives the calendar month stored in the
                // date string.
                String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                startDate = date;
                endDate = date;

                filterTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                        Integer.toString((monthOfYear + 1)),
                        Integer.toString(dayOfMonth)));
            }
        }, calendar.get(YEAR), calendar.get(MONTH), calendar.get(DAY_OF_MONTH));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the print, export and email menu through the activity's inflater.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, including unknown ones, so the menu event always counts as
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_export:

                // Export asks for a folder first; the callback starts ExportTask with that
                // folder's absolute path.
                FolderChooserDialog chooserDialog = new FolderChooserDialog();
                chooserDialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        new ExportTask().execute(new String[]{folder.getAbsolutePath()});
                    }
                });
                GrantPermission grantPermission = new GrantPermission(this);
                // The folder chooser opens only when requestPermissions returns true.
                if (grantPermission.requestPermissions()) {
                    chooserDialog.show(getActivity());
                }
                break;
            case R.id.action_print:

                prepareListToPrint();

                break;
            case R.id.action_send_email:

                // One branch opens DetailActivity with SendEmailFragment and the report data; the
                // other writes the spreadsheet and opens a share chooser.
                if (POSUtil.isMainIntentActivity(context)) {

                    // Carries the printed list, total and active range so the email matches what
                    // is on screen.
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);
                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);
                    Bundle bundle = new Bundle();
                    SendEmailFragment sendEmailFragment = new SendEmailFragment();
                    sendEmailFragment.setArguments(bundle);
                    bundle.putSerializable("frag", sendEmailFragment);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", reportName);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    sendExcelFileWithMainIntent();
                }

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Writes the attachment into the external storage root, only when requestPermissions returns
     * true; ExportAttachExcelFile then shares it.
     */
    private void sendExcelFileWithMainIntent() {
        String internalStorage = Environment.getExternalStorageDirectory().getPath();
        if (new GrantPermission(this).requestPermissions()) {
            new ExportAttachExcelFile().execute(new String[]{internalStorage});
        }
    }

    /**
     * Splits printReportItemList into pages of printDefaultLimit rows and prints each. Example
     * with 120 rows: two full pages 1-50 and 51-100 with footers, then a trailing page of 20 rows
     * with the grand total. With 100 rows, the second page ends exactly at the row count, so it
     * carries the total and there is no trailing page. With 30 or 0 rows, one page has both the
     * header and the total.
     */
    private void prepareListToPrint() {


        Boolean isPrint = false;

        Boolean isFooter = true;
        Integer printlabelcount = 0;
        // Cleared so a new print action tries every page again after an earlier failure.
        printFailed = false;
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();

        // Integer division: 120 / 50 gives 2, and 49 / 50 gives 0, which takes the single-page
        // branch.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;

        if (printSizeLimit > 0) {

            for (int i = 0; i < printSizeLimit; i++) {

                // Only the first page gets the title and date header.
                isPrint = (i == 0);

                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // A page that ends exactly at the row count prints the grand total instead of a
                // page footer.
                isFooter = !printendLimit.equals(itemReportSize);

                // subList returns a view backed by printReportItemList, so that list must not
                // change while pages are printed.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);

                printStartLimit = printendLimit;
                printendLimit += printDefaultLimit;
                printlabelcount = i + 1;

                preparePrintForInner(isPrint, isFooter, printlabelcount, startStock, endStock);

            }

            // Leftover rows after the full pages; printlabelcount keeps the last full page's
            // number, but it is not printed because isFooter is false.
            if (!printStartLimit.equals(itemReportSize)) {
                isPrint = false;
                isFooter = false;
                // These zeros are not printed, because isFooter is false and the total line is
                // written instead.
                startStock = 0;
                endStock = 0;

                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(isPrint, isFooter, printlabelcount, startStock, endStock);
            }
        } else {
            // Fewer than printDefaultLimit rows: one page holding everything, with header and
            // total.
            isPrint = true;
            isFooter = false;
            startStock = 0;
            endStock = 0;

            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(isPrint, isFooter, printlabelcount, startStock, endStock);
        }

    }

    /**
     * Draws one page with PrintCanvas and sends it. If neither a Bluetooth connection nor an
     * internal printer is available, it starts a Bluetooth connection and this page is not
     * printed.
     */
    private void preparePrintForInner(Boolean isPrint, Boolean isFooter, Integer printlabelcount, Integer startStock, Integer endStock) {
        if (printFailed) {
            return;
        }
        String petroType = ThemeUtil.getString(context, R.attr.petrotype);
        String amount = ThemeUtil.getString(context, R.attr.amount);
        String liter = ThemeUtil.getString(context, R.attr.liters);
        String gallon = ThemeUtil.getString(context, R.attr.gallons);
        // This local is the Total label; the amount is read as this.total in the last line of the
        // page.
        String total = ThemeUtil.getString(context, R.attr.total);


        // Stored in the field so onActivityResult can pass results to the same instance.
        bluetoothUtil = BluetoothUtil.getInstance(this);

        Spinner spinner = new Spinner(context);

        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {

            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();

            // The listener only shows connection progress and the result; it does not resume
            // printing after a successful connection.
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {

                        String connected = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, connected);
                    } else {

                        String not_connected = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, not_connected);

                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String not_connected = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, not_connected);

                }

                @Override
                public void onDisconnected() {
                    String not_connected = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, not_connected);
                }
            });
            bluetoothUtil.createConnection(false);

        } else {

            Typeface zg71 = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            PrintCanvas printCanvas;

            // Canvas paper size follows the printer size setting reported by POSUtil.
            if (POSUtil.is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, zg71, 27);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, zg71, 20);
            }

            if (isPrint) {
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);


                printCanvas.nextLine();
                row = printCanvas.new Row();
                // A one-day range prints a single date; otherwise the line reads start - end.
                row.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + ((endDate.equalsIgnoreCase(startDate)) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);


                printCanvas.writeLine();
            }

            // The first heading column is 58 wide for 80mm and 58mm printers and 60 otherwise; the
            // second column stays 40.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 58;
            } else {
                widthText1 = 60;
            }

            PrintCanvas.Row row = printCanvas.new Row();

            row.addColumn(printCanvas.new Column(widthText1, petroType + " / " + amount, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(40, liter + " / " + gallon, PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);

            printCanvas.writeLine();

            // Each sale takes two rows matching the headings, type with liters then amount with
            // gallons, followed by a blank row as a spacer.
            for (SaleSummary sale : printItemList) {

                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(45, sale.getPetro_type(), PrintCanvas.ALIGN.CENTER));
                row.addColumn(printCanvas.new Column(40, String.valueOf(sale.getLiteters()), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row);

                row = printCanvas.new Row();

                row.addColumn(printCanvas.new Column(45, POSUtil.NumberFormat(Double.valueOf(sale.getTotal_amt())), PrintCanvas.ALIGN.CENTER));
                // Gallons are rounded to at most three decimals by roundDecimals before printing;
                // liters are printed as stored.
                row.addColumn(printCanvas.new Column(40, String.valueOf(roundDecimals(sale.getGallons())), PrintCanvas.ALIGN.RIGHT));

                printCanvas.writeRow(row);
                row = printCanvas.new Row();
                row.addColumn((printCanvas.new Column(25, "\n", PrintCanvas.ALIGN.CENTER)));
                printCanvas.writeRow(row);

            }

            printCanvas.writeLine();

            // Non-final pages print the page number and item range, for example Page No: 2 with
            // items 51 - 100; the final page prints the grand total with the currency.
            if (isFooter) {

                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(40, " Page No: " + printlabelcount.toString(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(30, "Items" + " : ", PrintCanvas.ALIGN.CENTER));
                row.addColumn(printCanvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
            } else {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, total + " : " + POSUtil.NumberFormat(this.total) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
            }

            // Copies the canvas onto a white ARGB bitmap, which is then converted by PrintImage
            // for the Bluetooth path.
            Bitmap bitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

            PrintImage printImage = new PrintImage(bitmap);

            try {
                // The internal printer is initialised and sent the original canvas bitmap, not the
                // white copy.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());

                } else {
                    // Image data, then the CUT_PAPER bytes, then a flush, all on the same
                    // Bluetooth stream.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception ex) {
                // Print errors are logged and shown to the user. The remaining pages of this
                // print job are skipped.
                ex.printStackTrace();
                // Checked at the top of the next preparePrintForInner call.
                printFailed = true;
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rounds to at most three decimals by formatting and parsing back; US symbols keep the decimal
     * point a dot so Double.valueOf can parse it in any locale. For example, 2.34567 becomes 2.346
     * and 5.0 stays 5.0.
     */
    private double roundDecimals(double d) {
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(d));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the BluetoothUtil instance stored by the last print
        // attempt.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * Writes the on-screen list, total and range to the folder chosen by the user, showing a
     * spinner until the write finishes.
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
        protected Void doInBackground(String... params) {

            String itemName = ThemeUtil.getString(context, R.attr.petrotype);
            String totalAmount = ThemeUtil.getString(context, R.attr.total);
            String liters = ThemeUtil.getString(context, R.attr.liters);
            String gallons = ThemeUtil.getString(context, R.attr.gallons);
            String amount = ThemeUtil.getString(context, R.attr.amount);

            // names of heading columns
            String names[] = {itemName, amount, liters, gallons, totalAmount};
            // params[0] is the absolute path of the folder picked in the chooser.
            String filepath = params[0];
            ExportImportUtil.exportSalePurchaseSummaryReport(reportName,
                    names,
                    salesSummaryList,
                    total,
                    startDate,
                    endDate,
                    filepath);
            // Asks POSUtil to scan the written path so the file shows up for other apps.
            POSUtil.scanMedia(filepath, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            spinner.dismiss();
        }
    }


    /**
     * Writes the print list into the external storage root, then offers the written file through a
     * share chooser for sending by email.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void, Void> {

        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            String item = ThemeUtil.getString(context, R.attr.petrotype);
            // This local holds the Total label, so the amount is read through
            // SaleSummaryReportFragment.this.total.
            String total = ThemeUtil.getString(context, R.attr.total);
            String liters = ThemeUtil.getString(context, R.attr.liters);
            String gallons = ThemeUtil.getString(context, R.attr.gallons);
            String amount = ThemeUtil.getString(context, R.attr.amount);

            // names of heading columns
            String names[] = {item, amount, liters, gallons, total};
            String filepath = params[0];
            ExportImportUtil.exportSalePurchaseSummaryReport(reportName,
                    names,
                    printReportItemList,
                    SaleSummaryReportFragment.this.total,
                    startDate,
                    endDate,
                    filepath);
            POSUtil.scanMedia(filepath, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            spinner.dismiss();
            try {
                filepath = Environment.getExternalStorageDirectory().getPath();
                // The path is rebuilt from reportName and the range rather than returned by the
                // export. For range S to E it is SaleSummaryReport_S_E.xls, and
                // SaleSummaryReport_S.xls when both dates are equal.
                String savefile = filepath + "/" + reportName + "_" + startDate + ((startDate.equals(endDate)) ? EXCEL : ("_" + endDate + EXCEL));
                URI = Uri.parse("file://" + savefile);

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                // The spreadsheet MIME type limits the chooser to apps that accept that kind of
                // attachment.
                emailIntent.setType("application/vnd.ms-excel");
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, URI);

                getActivity().startActivity(Intent.createChooser(emailIntent, "Sending email..."));

            } catch (Throwable t) {
                // Any failure while building or starting the share intent is shown as a long toast
                // with the error text instead of crashing.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
