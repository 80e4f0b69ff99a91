/*
 * Shows a purchase summary report for a chosen date range, and prints, exports or emails the same
 * rows. A filter dialog offers this month, last month, this year, last year or a custom range.
 * Each choice stores startDate and endDate, reloads the rows and total amount from
 * PurchaseManager, then refreshRecyclerView shows either the list or an empty message. Print,
 * export and email all read the fields left by the latest load (the row lists, total and dates),
 * so they follow whatever range is on screen. Printing splits the rows into pages, draws each page
 * onto a PrintCanvas bitmap and sends it to the internal printer or a Bluetooth printer. The two
 * AsyncTasks export the report to a file off the main thread, and the second then shares that file
 * through a send intent.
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
import com.welmevia.android.petro.database.business.PurchaseManager;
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

/**
 * Must be hosted by an AppCompatActivity with a support action bar, since onCreateView casts
 * getActivity() to set the title.
 */
public class PurchaseSummaryReportFragment extends Fragment {
    Context context;
    String reportTitle, customRange;
    String lastYear, thisYear, thisMonth, lastMonth;
    /**
     * Used as the report type in the email data and as the prefix of the shared file name.
     */
    String reportName;

    //Dialog
    MaterialDialog customRangeDialog, filterDialog;
    /**
     * Labels of the date filters in display order. The click handler matches a choice by its label
     * text, so this order only sets what appears and which label index 0 selects by default.
     */
    private List<String> filterList;

    //ui components
    View mainLayout;
    private RecyclerView saleSummaryListRecyclerView;
    private RVAdapterForSaleTransactions adapterForSaleTransactions;
    private RVAdapterForFilter rvAdapterForFilter;

    private TextView filterTextView;

    //customeRangeDialog
    DatePickerDialog customeDatePickerDialog, startDatePickerDialog;
    private Button customRangeOkBtn, customRangeCancelBtn;
    Calendar calendar, now;
    TextView startDateTextView, endDateTextView;
    /**
     * startDate and endDate hold the range now on screen and are what print, export and email use.
     * customStartDate and customEndDate hold the custom dialog's picks until its OK button copies
     * them over.
     */
    private String startDate, endDate, customStartDate, customEndDate;
    private TextView noTransactionTextView;
    private PurchaseManager purchaseManager;
    /**
     * Set to whichever custom-range text view opened the shared picker, so onDateSet knows which
     * end of the range to change.
     */
    TextView traceDate;
    private TextView totalAmt;
    private List<SaleSummary> purchaseSummaryList;
    /**
     * Total amount for the current range. It is refreshed with each load and reused in the printed
     * total row, both exports and the email data.
     */
    private Double total = 0.0;
    /**
     * Written to the Bluetooth stream right after each page's image data.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};
    private BluetoothUtil bluetoothUtil;
    private Boolean isPrint = false;
    /**
     * Reset at the start of each print job. Once one page fails, every later page of that job
     * returns early.
     */
    private boolean printFailed = false;
    private Integer widthText1;

    //paging state for print and export
    private Integer printDefaultLimit = 50;
    /**
     * Paging cursors: printStartLimit and printendLimit bound the slice for the current page,
     * printSizeLimit is the number of full pages of printDefaultLimit (50) rows, and
     * itemReportSize is the row count.
     */
    private Integer printSizeLimit, itemReportSize, printStartLimit, printendLimit;
    /**
     * One-based item range printed in a page footer, for example 51 and 100 for the second full
     * page.
     */
    private Integer startStock, endStock;
    private List<SaleSummary> printItemList;
    /**
     * Rows used by printing, the email data and the attached export, loaded by the same query as
     * purchaseSummaryList.
     */
    private List<SaleSummary> printReportItemList;
    private String filepath;
    private Uri URI = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_sale_summary_report, container, false);

        context = getContext();
        // Needed so onCreateOptionsMenu is called and the print, export and email menu appears.
        setHasOptionsMenu(true);

        reportName = "PurchaseSummaryReport";

        reportTitle = ThemeUtil.getString(context, R.attr.purchse_summary);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);

        MainActivity.setCurrentFragment(this);
        calendar = Calendar.getInstance();
        now = Calendar.getInstance();

        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        customRange = ThemeUtil.getString(context, R.attr.custom_range);

        saleSummaryListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_summary_list_rv);
        saleSummaryListRecyclerView.setHasFixedSize(true);

        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        filterTextView = (TextView) mainLayout.findViewById(R.id.filter_one);

        //total amount
        totalAmt = (TextView) mainLayout.findViewById(R.id.totalAmt_view);


        // purchaseSummaryList has not been loaded at this point; refreshRecyclerView hands the
        // loaded list to the adapter later.
        adapterForSaleTransactions = new RVAdapterForSaleTransactions(context, purchaseSummaryList);

        saleSummaryListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleSummaryListRecyclerView.setAdapter(adapterForSaleTransactions);

        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        configCustomDatePickerDialog();
        // These initial bounds are overwritten by loadThisMonthTransaction(0) below before any
        // query uses them.
        startDate = "000000000000";
        endDate = "9999999999999999";

        // Must exist before the first load below and before any filter click runs a query.
        purchaseManager = new PurchaseManager(context);

        rvAdapterForFilter = new RVAdapterForFilter(filterList);
        buildingCustomRangeDialog();
        // Needs rvAdapterForFilter to exist already, because the dialog shows that adapter as its
        // list.
        buildDateFilterDialog();

        filterTextView.setOnClickListener((view) -> {
            filterDialog.show();
        });

        // Index 0 is the this-month label, so the report opens on the current month.
        filterTextView.setText(filterList.get(0));
        loadThisMonthTransaction(0);

        // Each preset branch sets the label and date range, reloads the rows, recomputes the total
        // and refreshes the list. The custom entry only opens its dialog, and its query waits for
        // that dialog's OK button.
        rvAdapterForFilter.setmItemClickListener((view, position) -> {

            if (filterList.get(position).equalsIgnoreCase(thisMonth)) {

                loadThisMonthTransaction(position);

            } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {

                filterTextView.setText(filterList.get(position));

                startDate = DateUtility.getLastMonthStartDate();
                endDate = DateUtility.getLastMonthEndDate();

                loadPurchaseSummary(startDate, endDate);
                total = purchaseManager.getTotalPurchaseSummaryAmount(startDate, endDate);
                totalAmt.setText(POSUtil.NumberFormat(total));


                refreshRecyclerView();

            } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {

                filterTextView.setText(filterList.get(position));

                startDate = DateUtility.getThisYearStartDate();
                endDate = DateUtility.getThisYearEndDate();

                loadPurchaseSummary(startDate, endDate);
                total = purchaseManager.getTotalPurchaseSummaryAmount(startDate, endDate);
                totalAmt.setText(POSUtil.NumberFormat(total));
                refreshRecyclerView();

            } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {

                filterTextView.setText(filterList.get(position));
                startDate = DateUtility.getLastYearStartDate();
                endDate = DateUtility.getLastYearEndDate();

                loadPurchaseSummary(startDate, endDate);
                total = purchaseManager.getTotalPurchaseSummaryAmount(startDate, endDate);
                totalAmt.setText(POSUtil.NumberFormat(total));
                refreshRecyclerView();

            } else if (filterList.get(position).equalsIgnoreCase(customRange)) {

                customRangeDialog.show();
            }

            // Runs for every choice, including custom range, so the filter list closes as the
            // range dialog opens.
            filterDialog.dismiss();
        });
        return mainLayout;
    }

    /**
     * Builds the custom range dialog, wires its start and end text views to one shared date
     * picker, and defaults the pending range to the whole current month.
     */
    private void buildingCustomRangeDialog() {
        int[] attrs = new int[]{R.attr.date_range};
        // The title is read from this theme attribute, and the TypedArray is recycled as soon as
        // the dialog is built.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

        // The picker has to exist before the click listeners below can show it.
        buildingCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(ta.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        ta.recycle();

        //initialize custom range widget
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar now = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);


        // Calendar.MONTH is zero-based, hence the +1; day 1 gives the first of the current month
        // for both the shown text and customStartDate.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(1));

        // The last day number of now's month, used for both the end text and customEndDate.
        Integer lastDay = DateUtility.getMonthEndDate(now);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(lastDay)));
        customEndDate = DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(lastDay));

        //custom range dialog date textview click event listener
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both text views open the same picker, so only this reference tells onDateSet
                // which end to update.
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

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

        // Copies the pending custom dates into the active range, so later print, export and email
        // use them, then reloads the list and total the same way the presets do.
        customRangeOkBtn.setOnClickListener((view) -> {

            startDate = customStartDate;
            endDate = customEndDate;

            // The label shows the range as two slash-formatted dates joined by " - ".
            filterTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate) + " - " + DateUtility.makeDateFormatWithSlash(customEndDate));

            loadPurchaseSummary(startDate, endDate);

            total = purchaseManager.getTotalPurchaseSummaryAmount(startDate, endDate);
            totalAmt.setText(POSUtil.NumberFormat(total));

            refreshRecyclerView();
            customRangeDialog.dismiss();
        });

    }


    /**
     * Creates the one picker shared by both custom-range text views; it opens on today's date.
     */
    private void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();

        this.startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // Compared by reference: only the start text view updates the start date, and any
                // other value of traceDate updates the end date.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));

                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));

                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Cancelling does nothing, so the pending custom dates and their text stay as they were.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Applies the this-month range; position is the index whose label goes into the filter text.
     */
    private void loadThisMonthTransaction(int position) {
        filterTextView.setText(filterList.get(position));
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        loadPurchaseSummary(startDate, endDate);
        total = purchaseManager.getTotalPurchaseSummaryAmount(startDate, endDate);
        totalAmt.setText(POSUtil.NumberFormat(total));
        refreshRecyclerView();
    }


    /**
     * Shows the empty message when the query returned no rows. Otherwise it hands the new list to
     * the adapter and redraws it. On an empty result the adapter keeps its previous rows, but the
     * list view is hidden.
     */
    private void refreshRecyclerView() {
        if (purchaseSummaryList.isEmpty() && purchaseSummaryList.size() == 0) {
            noTransactionTextView.setVisibility(View.VISIBLE);
            saleSummaryListRecyclerView.setVisibility(View.GONE);
        } else {
            saleSummaryListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            adapterForSaleTransactions.setSaleSummaryList(purchaseSummaryList);
            adapterForSaleTransactions.notifyDataSetChanged();
        }
    }

    /**
     * Fills two lists from the same query for the given range: purchaseSummaryList, shown on
     * screen and written by ExportTask, and printReportItemList, used by printing, email and the
     * attached export.
     */
    private void loadPurchaseSummary(String startDate, String endDate) {
        purchaseSummaryList = purchaseManager.getAllPurchaseSummaries(startDate, endDate);

        // Params are sent to export and print methods
        printReportItemList = purchaseManager.getAllPurchaseSummaries(startDate, endDate);
    }

    /**
     * Title comes from the theme attribute, and the list is rvAdapterForFilter, whose click
     * listener is set in onCreateView.
     */
    private void buildDateFilterDialog() {
        int[] attrs = new int[]{R.attr.filter_by_date};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

        filterDialog = new MaterialDialog.Builder(context)
                .title(ta.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
        ta.recycle();
    }


    /**
     * Builds a single-day picker that sets both startDate and endDate to the chosen day and
     * updates the label. It does not reload the rows or the total itself.
     */
    private void configCustomDatePickerDialog() {
        this.customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                startDate = date;
                endDate = date;
                filterTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


    //onCreateOptionsMenu , onOptionsItemSelected method for export and print report file
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the print, export and email menu through the activity's inflater.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item, including unknown ones, counts as handled here.
        switch (item.getItemId()) {
            case R.id.action_export:
                final FolderChooserDialog folderChooserDialog = new FolderChooserDialog();
                folderChooserDialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File file) {
                        new ExportTask().execute(file.getAbsolutePath());
                    }
                });

                // The folder chooser is shown only when requestPermissions reports true. Otherwise
                // nothing else happens on this click, and export runs only once a folder is
                // picked.
                Boolean isAllowed = new GrantPermission(this)
                        .requestPermissions();
                if (isAllowed) {
                    folderChooserDialog.show(getActivity());
                }

                break;
            case R.id.action_print:
                prepareListToPrint();
                break;
            case R.id.action_send_email:
                // When isMainIntentActivity is true, the report data goes to SendEmailFragment
                // inside DetailActivity. Otherwise the report is exported and shared through a
                // chooser.
                if (POSUtil.isMainIntentActivity(context)) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);

                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);

                    // The bundle carries the fragment, the EmailFormat and the report type to
                    // DetailActivity as Serializable extras.
                    Bundle bundle = new Bundle();
                    SendEmailFragment fragment = new SendEmailFragment();
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", reportName);

                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //send email with the default share intent
                    sendExcelFileWithMainIntent();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void sendExcelFileWithMainIntent() {
        // Get the path
        String path = Environment.getExternalStorageDirectory().getPath();
        // Exports to the root of external storage, the same folder that onPostExecute later uses
        // to build the attachment path.
        new ExportAttachExcelFile().execute(path);
    }

    /// Prepare to print records in pages
    // 50 items per page
    private void prepareListToPrint() {
        Boolean isCutPage = false;
        Boolean isFirstPage = true;
        Boolean showPageInfo = true;
        Integer pageNo = 0;
        printItemList = new ArrayList<>();
        printFailed = false;

        // Integer division counts full pages. With 120 rows, rows 1-50 and 51-100 print with page
        // footers, then rows 101-120 print as a tail ending in the total. With exactly 100 rows
        // the second page already reaches the end, so it shows the total and no tail is printed.
        // With fewer than 50 rows, or none, the else branch prints one page.
        itemReportSize = printReportItemList.size();
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;


        /// Condition to know if print again or not
        if (printSizeLimit > 0) {
            /// Data set to be printed per limit
            for (int i = 0; i < printSizeLimit; i++) {

                startStock = (printStartLimit + 1);
                endStock = printendLimit;
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                // A page footer is printed only while rows remain after this page; the page that
                // reaches the end prints the total instead.
                showPageInfo = printStartLimit < itemReportSize;
                pageNo = i + 1;
                // Only the first page carries the report title and date line.
                isFirstPage = i == 0 ? true : false;
                preparePrintForInner(isFirstPage, showPageInfo, pageNo, startStock, endStock);
            }

            /// To print last sub items if List item is more than 50
            if (!printStartLimit.equals(itemReportSize)) {
                isFirstPage = false;
                showPageInfo = false;
                startStock = 0;
                endStock = 0;
                // Leftover rows past the last full page. They get no page footer, so this page
                // ends with the total, and pageNo keeps the last full page's number.
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(isFirstPage, showPageInfo, pageNo, startStock, endStock);
            }

        } else {
            isFirstPage = true;
            showPageInfo = false;
            startStock = 0;
            endStock = 0;
            // All rows fit on one page. With an empty list the slice is empty, so only the title,
            // headers and total print.
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(isFirstPage, showPageInfo, pageNo, startStock, endStock);
        }
    }

    /**
     * Draws one page onto a PrintCanvas and sends it to the internal printer or the Bluetooth
     * stream. If neither printer is ready, it starts a Bluetooth connection instead and this page
     * is not printed.
     */
    private void preparePrintForInner(Boolean isFirstPage, Boolean showPageInfo, Integer pageNo, Integer startStock, Integer endStock) {
        // Skips every page after a failed one in the same job.
        if (printFailed) {
            return;
        }

        String label1 = ThemeUtil.getString(context, R.attr.petrotype);
        String label2 = ThemeUtil.getString(context, R.attr.amount);
        String label3 = ThemeUtil.getString(context, R.attr.liters);
        String label4 = ThemeUtil.getString(context, R.attr.gallons);
        String label5 = ThemeUtil.getString(context, R.attr.total);

        //printer
        bluetoothUtil = BluetoothUtil.getInstance(this);
        final Spinner spinner = new Spinner(context);

        // Printing needs either a connected Bluetooth printer or the internal printer; otherwise
        // the else branch only tries to connect.
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {
            Typeface font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

            //variables to print canvas
            PrintCanvas canvas;

            //determine printing paper size
            if (POSUtil.is80MMPrinter(getContext())) {
                // Any printer not reported as 80 mm falls back to the 58 mm paper size.
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, font, 27);
            } else {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, font, 20);
            }

            if (isFirstPage) {
                PrintCanvas.Row row;
                //Report Title
                row = canvas.new Row();
                row.addColumn(canvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row);
                canvas.nextLine();

                //report showing date
                row = canvas.new Row();
                // Shows one date when start and end are equal, otherwise "start - end",
                // right-aligned.
                row.addColumn(canvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate)
                        + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row);
                canvas.writeLine();
            }

            // 58 for either known paper size and 60 otherwise; it only sets the width of the first
            // header column.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 58;
            } else {
                widthText1 = 60;
            }

            //table headers
            PrintCanvas.Row row = canvas.new Row();
            row.addColumn(canvas.new Column(widthText1, label1 + " / " + label2, PrintCanvas.ALIGN.LEFT));
            row.addColumn(canvas.new Column(40, label3 + " / " + label4, PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row);
            canvas.writeLine();

            //summary rows
            for (SaleSummary purchaseSummary : printItemList) {
                // Each summary takes two printed rows, type with liters and then amount with
                // gallons, followed by a blank row, matching the two-part headers above.
                row = canvas.new Row();
                row.addColumn(canvas.new Column(45, purchaseSummary.getPetro_type(), PrintCanvas.ALIGN.CENTER));
                row.addColumn(canvas.new Column(40, String.valueOf(purchaseSummary.getLiteters()), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row);

                row = canvas.new Row();
                row.addColumn(canvas.new Column(45, POSUtil.NumberFormat(purchaseSummary.getTotal_amt()), PrintCanvas.ALIGN.CENTER));
                // Gallons are rounded to at most three decimals by roundDecimals, while liters are
                // printed as stored.
                row.addColumn(canvas.new Column(40, String.valueOf(roundDecimals(purchaseSummary.getGallons())), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row);

                row = canvas.new Row();
                row.addColumn(canvas.new Column(25, "\n", PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row);

            }

            canvas.writeLine();

            // Paged output ends with the page number and item range. The last or only page ends
            // with the total for the whole range instead.
            if (showPageInfo == true) {
                row = canvas.new Row();
                row.addColumn(canvas.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));
                row.addColumn(canvas.new Column(30, "Items" + " : ", PrintCanvas.ALIGN.CENTER));
                row.addColumn(canvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row);
            } else {
                row = canvas.new Row();
                row.addColumn(canvas.new Column(100, label5 + " : " + POSUtil.NumberFormat(total) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row);
            }


            // Copies the page onto a white background so transparent pixels become white before
            // PrintImage converts it. The internal printer path prints canvas.getBitmap() directly
            // instead.
            Bitmap bitmapX = Bitmap.createBitmap(canvas.getBitmap().getWidth(), canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasX = new Canvas(bitmapX);
            Paint paintX = new Paint();
            canvasX.drawColor(Color.WHITE);
            canvasX.drawBitmap(canvas.getBitmap(), 0, 0, paintX);

            //convert the report bitmap to printer image data
            PrintImage printImage = new PrintImage(bitmapX);

            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    //for internal printer
                    AidlUtil.getInstance().initPrinter();
                    // initPrinter is called again before each page's bitmap.
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                } else {
                    //for bluetooth printing
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }

            } catch (Exception e) {
                // Any failure marks the job failed, so the remaining pages return early and only
                // this one toast appears.
                e.printStackTrace();
                printFailed = true;
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            // This listener only reports the connection result; it does not reprint, so printing
            // must be chosen again once connected.
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String string = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, string);
                    } else {
                        String string = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, string);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String string = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, string);
                }

                @Override
                public void onDisconnected() {
                    String string = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, string);
                }
            });

            bluetoothUtil.createConnection(false);
        }
    }


    /**
     * Keeps at most three decimals, for example 3.78541 gives "3.785" and then 3.785, and 2.0
     * gives "2" and then 2.0. Locale.US makes the separator a dot, so Double.valueOf can parse the
     * text in any device locale.
     */
    private double roundDecimals(double value) {
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }

    /**
     * Passes every activity result on to the Bluetooth helper from the last print attempt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }


    /**
     * Writes the on-screen rows with the current total and date range into the chosen folder off
     * the main thread, then passes the path to POSUtil.scanMedia, with a spinner shown meanwhile.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<String, Void, Void> {

        /**
         * An AsyncTask runs only once, so each export creates a new task and with it a new
         * spinner.
         */
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            String label1 = ThemeUtil.getString(context, R.attr.petrotype);
            String label2 = ThemeUtil.getString(context, R.attr.total);
            String label3 = ThemeUtil.getString(context, R.attr.liters);
            String label4 = ThemeUtil.getString(context, R.attr.gallons);
            String label5 = ThemeUtil.getString(context, R.attr.amount);

            // Column headers in export order: petrol type, amount, liters, gallons, total.
            String[] saleReportColumns = {label1, label5, label3, label4, label2};

            String filePath = params[0];

            ExportImportUtil.exportSalePurchaseSummaryReport(reportName, saleReportColumns, purchaseSummaryList, total, startDate, endDate, filePath);
            POSUtil.scanMedia(filePath, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }


    /// Export file and send file with main intent
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void, Void> {

        /**
         * Shown while the export runs and dismissed before the share chooser opens.
         */
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            String label1 = ThemeUtil.getString(context, R.attr.petrotype);
            String label2 = ThemeUtil.getString(context, R.attr.total);
            String label3 = ThemeUtil.getString(context, R.attr.liters);
            String label4 = ThemeUtil.getString(context, R.attr.gallons);
            String label5 = ThemeUtil.getString(context, R.attr.amount);

            String[] saleReportColumns = {label1, label5, label3, label4, label2};

            String filePath = params[0];

            // Exports printReportItemList, the same rows that the email path uses.
            ExportImportUtil.exportSalePurchaseSummaryReport(reportName, saleReportColumns, printReportItemList, total, startDate, endDate, filePath);
            POSUtil.scanMedia(filePath, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            //sharing excel file through email
            try {
                // The attachment path is rebuilt from reportName and the dates rather than
                // returned by the export: reportName_start.xls for a one-day range and
                // reportName_start_end.xls otherwise, under the external storage root.
                filepath = Environment.getExternalStorageDirectory().getPath();
                String fileName = reportName + "_" + startDate;

                if (startDate.equals(endDate)) {
                    fileName += ".xls";
                } else {
                    fileName += "_" + endDate + ".xls";
                }

                String fullPath = filepath + "/" + fileName;

                URI = Uri.parse("file://" + fullPath);
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("application/vnd.ms-excel");
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, URI);
                getActivity().startActivity(Intent.createChooser(emailIntent, "Sending email..."));

            } catch (Throwable t) {
                // Any error while building or launching the share shows a long toast with the
                // error text.
                Toast.makeText(
                        FacebookSdk.getApplicationContext(),
                        "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

}
