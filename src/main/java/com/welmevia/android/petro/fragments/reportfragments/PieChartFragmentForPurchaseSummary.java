/*
 * Shows a purchase-summary report for a chosen date range as a pie chart, a list and a total, and
 * lets the user print, export or email it. onCreateView finds the views, and onViewCreated picks
 * Zawgyi or Unicode labels and defaults the range to this month. It then starts
 * LoadProgressDialog, which queries summaries on a background thread and draws the chart and list
 * on the UI thread. The date filter and custom range dialogs replace startDate and endDate and run
 * the loader again. The loader fills the shared fields purchaseSummaryList, printReportItemList
 * and total, which printing, export and email then read.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForSaleTransactions;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForPieChart;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.ReportItem;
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
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zenrelia.font.FontTextView;
import com.veltenix.printapi.PrintCanvas;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.rabbitconverter.rabbit.Rabbit;

public class PieChartFragmentForPurchaseSummary extends Fragment implements Serializable {

    /**
     * Ten slice colours, handed to the data set in this order, so slice i takes colour i; the
     * chart library wraps around the array when there are more slices than colours.
     */
    public static int[] colorArray = {
            ColorTemplate.rgb("#03A9F4"),
            ColorTemplate.rgb("#CDDC39"),
            ColorTemplate.rgb("#FF9800"),
            ColorTemplate.rgb("#e040fb"),
            ColorTemplate.rgb("#80DEEA"),
            ColorTemplate.rgb("#3F51B5"),
            ColorTemplate.rgb("#FFEB3B"),
            ColorTemplate.rgb("#00BFA5"),
            ColorTemplate.rgb("#757575"),
            ColorTemplate.rgb("#F44336")
    };

    private View mainLayoutView;
    private Context context;
    private TextView dateFilterTextView;
    private TextView endDateTextView;
    private TextView startDateTextView;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private RVAdapterForPieChart rvAdapterForPieChart;
    private PurchaseManager purchaseManager;
    private SalesManager salesManager;
    /**
     * Rows drawn in the chart and list and written by ExportTask. setPercentsforList stores each
     * row's share of the total back into these objects.
     */
    private List<SaleSummary> purchaseSummaryList;
    private PieChart pieChart;
    private ArrayList<String> xValues;
    private ArrayList<Entry> yValues;
    private PieDataSet dataSet;
    private String startDate;
    private String endDate;
    private ReportManager reportManager;
    private MaterialDialog dateFilterDialog;
    private Button customRangeOkBtn;
    private TextView traceDate;
    private DatePickerDialog startDatePickerDialog;
    private FontTextView noChartDataText;
    private TextView totalAmountTV;
    private MaterialDialog customRangeDialog;
    private Button customRangeCancelBtn;
    private DecimalFormat df;
    /**
     * Grand total from the purchase manager. It is shown in totalAmountTV, printed on the last
     * page, put in the email data and passed to both exports. Locals named total in the print and
     * export code hide it, so those places read it as this.total or
     * PieChartFragmentForPurchaseSummary.this.total.
     */
    private Double total = 0d;
    private float percent;
    private Double totalAmt;
    private String customStartDate, customEndDate;
    private RecyclerView recyclerView;
    private String thisMonth, lastMonth, thisYear, lastYear, customRange;
    private BluetoothUtil bluetoothUtil;
    private Boolean isPrint = false;
    /**
     * A second result of the same summary query. Printing, emailing and the shared attachment read
     * it, and it never receives the percents set on purchaseSummaryList.
     */
    private List<SaleSummary> printReportItemList;
    private List<ReportItem> reportItemList;
    private RVAdapterForSaleTransactions rvAdapterForSaleTransactions;
    private Integer widthText1;
    private Integer startStock;
    private Integer endStock;
    private int startLimit;
    private int endLimit;
    private Uri URI = null;
    private String filepath;
    /**
     * After onViewCreated this is exactly the literal "Zawgyi" or "Unicode". It selects whether
     * labels pass through Rabbit.zg2uni and which font the printout uses.
     */
    private String myan = "";
    /**
     * printStartLimit and printendLimit hold the current page's half-open index range into
     * printReportItemList while prepareListToPrint walks it.
     */
    private Integer printStartLimit;
    private Integer printendLimit;
    private Integer itemReportSize;
    private Integer printSizeLimit;
    /**
     * Rows per printed page. prepareListToPrint divides the list size by this to count full pages.
     */
    private Integer printDefaultLimit = 50;
    private List<SaleSummary> printItemList;
    /**
     * Set when a page cannot be sent, either because no printer is available or because the write
     * threw. prepareListToPrint checks it after each full page and stops.
     */
    private boolean printFailed;

    /**
     * Written to the Bluetooth stream right after each page image. The internal printer path does
     * not use it.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};
    String reportTitle;
    private String reportName;
    private String reportType;

    public PieChartFragmentForPurchaseSummary() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Serves as the report type in the email data and the export title, and as the prefix of
        // the attached file name.
        reportName = "PurchaseSummaryReport";
        // Reuses the sale-summary layout. loadIngUI looks up its views by id.
        mainLayoutView = inflater.inflate(R.layout.fragment_pie_chart_for_sale_summary, container, false);
        context = getContext();
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for the
        // print/export/email menu.
        setHasOptionsMenu(true);
        this.purchaseManager = new PurchaseManager(context);
        // Has to run after mainLayoutView is assigned, because it looks up every view from that
        // layout.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // reportType is read later in initializeList. Only the value "sale summary" (any case)
        // makes the loader query purchases.
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }
        reportTitle = ThemeUtil.getString(context, R.attr.purchse_summary);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        // Normalises the setting. Null becomes Zawgyi, any value equal to "Zawgyi" ignoring case
        // becomes Zawgyi, and anything else becomes Unicode and gets a converted title. For
        // example, "zawgyi" gives "Zawgyi" and "unicode" gives "Unicode". Assigning the literals
        // means the later == "Zawgyi" checks match the Zawgyi branch.
        myan = (new SettingManager(context)).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Zawgyi";
        }
        if (myan != "Zawgyi" && !myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Unicode";
            reportTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.purchse_summary));
        } else {
            myan = "Zawgyi";
        }

        // The order matters. initializeVariables sets df and the default dates that the loader
        // reads, and configFilters creates the adapter that buildDateFilterDialog and
        // clickListeners use. buildingCustomRangeDialog must come before clickListeners, which
        // sets a listener on customRangeOkBtn.
        initializeVariables();
        // The loader finishes asynchronously, so the chart, list and total appear after this
        // method has returned.
        new LoadProgressDialog().execute("");
        configFilters();
        buildDateFilterDialog();
        // Matches the default this-month range set in initializeVariables.
        dateFilterTextView.setText(thisMonth);
        buildingCustomRangeDialog();
        clickListeners();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates with the activity's inflater and adds the print, export and email items to the
        // menu.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true for every item, including ids not handled below.
        switch (menuItem.getItemId()) {
            case R.id.action_export:
                // The folder chooser only collects a folder. ExportTask writes the report there
                // once a folder is selected.
                final FolderChooserDialog dialog = new FolderChooserDialog();
                dialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        new ExportTask().execute(folder.getAbsolutePath());
                    }
                });
                // The chooser opens only if requestPermissions returns true; otherwise nothing is
                // shown during this tap.
                if (new GrantPermission(this).requestPermissions()) {
                    dialog.show(getActivity());
                }
                break;

            case R.id.action_print:
                prepareListToPrint();
                break;

            case R.id.action_send_email:
                // When POSUtil reports the main intent activity, the email screen is opened with
                // the report data. Otherwise the spreadsheet is written and shared through the
                // system chooser.
                if (POSUtil.isMainIntentActivity(context)) {

                    EmailFormat m = new EmailFormat();
                    m.setReportType(reportName);
                    m.setReportSalePurchaseItemList(printReportItemList);
                    m.setTotalAmount(total);
                    m.setStartDate(startDate);
                    m.setEndDate(endDate);

                    // The same Bundle becomes the fragment's arguments and also carries the
                    // fragment under "frag". All of it goes into the DetailActivity intent as
                    // extras.
                    Bundle b = new Bundle();
                    SendEmailFragment sendEmailFragment = new SendEmailFragment();
                    sendEmailFragment.setArguments(b);
                    b.putSerializable("frag", sendEmailFragment);
                    b.putSerializable("emailData", m);
                    b.putSerializable("reportType",reportName);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    sendExcelFileWithMainIntent();
                }
                break;
        }
        return true;
    }

    /**
     * Writes the attachment to the external storage root. ExportAttachExcelFile then rebuilds that
     * path to share the file.
     */
    private void sendExcelFileWithMainIntent() {
        File path;
        path = Environment.getExternalStorageDirectory();

        if (new GrantPermission(this).requestPermissions()) {
            new ExportAttachExcelFile().execute(path.getPath());
        }

    }

    /**
     * Splits printReportItemList into pages of printDefaultLimit rows and prints each one. With
     * 120 rows and a limit of 50 there are 2 full pages: rows 1-50 and rows 51-100, each with a
     * page footer. The leftover rows 100 to 119 (index) print as a last page with the grand total.
     * With 100 rows, the second full page ends at the list end, so it prints the total and the
     * leftover step is skipped. With 30 rows, or none, a single first page is printed.
     */
    private void prepareListToPrint() {
        Boolean isFirstPage = false;
        Boolean showPageNumber = true;
        Integer pageNum = new Integer(0);
        printFailed = false;
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        // Integer division, so for example 49 rows gives 0 full pages and takes the single-page
        // branch.
        printSizeLimit = (itemReportSize / printDefaultLimit);
        printStartLimit = 0;
        printendLimit = printDefaultLimit;

        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;

                // subList gives a view of printReportItemList covering indexes printStartLimit to
                // printendLimit - 1. Example: the first pass is 0 to 49, shown to the user as 1 -
                // 50.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                pageNum = pageNum + 1;
                if (i == 0) {
                    isFirstPage = true;
                } else {
                    isFirstPage = false;
                }
                // False only when this full page ends exactly at the list end. In that case the
                // page prints the grand total instead of a page footer.
                showPageNumber = printStartLimit.intValue() != itemReportSize.intValue();
                preparePrintForInner(isFirstPage, showPageNumber, pageNum, startStock, endStock);
                // Stops after the first page that could not be sent, so later pages are not
                // attempted.
                if (printFailed) {
                    return;
                }
            }

            // Prints the rows left over after the full pages. pageNum is still the last full page
            // number, but the footer is not printed for this page.
            if (printStartLimit.intValue() != itemReportSize.intValue()) {

                // The range is zeroed because with showPageNumber false the footer showing it is
                // not printed.
                startStock = 0;
                endStock = 0;
                isFirstPage = false;
                showPageNumber = false;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(isFirstPage, showPageNumber, pageNum, startStock, endStock);
            }

        } else {
            // Fewer rows than one page. The whole list prints as a first page with header and
            // total, and an empty list prints only the header, column titles and total.
            isFirstPage = true;
            showPageNumber = false;
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(isFirstPage, showPageNumber, pageNum, startStock, endStock);
        }
    }

    /**
     * Draws one page on a PrintCanvas and sends it to the internal printer or the Bluetooth
     * stream. If neither printer is available, it starts a Bluetooth connection instead and marks
     * printFailed. Header rows are drawn only when isFirstPage is set. Either a page-number footer
     * or the grand total is drawn, depending on showPageNumber.
     */
    private void preparePrintForInner(Boolean isFirstPage, Boolean showPageNumber, Integer pageNumber, Integer startStock, Integer endStock) {
        String petroType;
        String amount;
        String liteters;
        String gallons;
        String total;
        String itemLabel;

        // Identity check against the literal assigned in onViewCreated. In the Unicode case every
        // label, "Items" included, goes through Rabbit.zg2uni.
        if (myan == "Zawgyi") {
            petroType = ThemeUtil.getString(context, R.attr.petrotype);
            amount = ThemeUtil.getString(context, R.attr.amount);
            liteters = ThemeUtil.getString(context, R.attr.liters);
            gallons = ThemeUtil.getString(context, R.attr.gallons);
            total = ThemeUtil.getString(context, R.attr.total);

            itemLabel = "Items";
        } else {
            petroType = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.petrotype));
            amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            liteters = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.liters));
            gallons = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.gallons));
            total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));

            itemLabel = Rabbit.zg2uni("Items");
        }

        // Fetched again for each page. onActivityResult relies on this field being set to forward
        // Bluetooth results.
        bluetoothUtil = BluetoothUtil.getInstance(this);
        final Spinner spinner = new Spinner(context);

        // check is internal printer or is connected with bluetooth
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            // This page is not printed. printFailed stops prepareListToPrint, and the listener
            // below only reports the connection outcome with toasts and a spinner. The user has to
            // choose print again once connected.
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            printFailed = true;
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
                        String notConnected = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnected);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String notConnected = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnected);
                }

                @Override
                public void onDisconnected() {
                    String notConnected = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notConnected);
                }
            });
            bluetoothUtil.createConnection(false);
        } else {
            Typeface typeFace;

            // The font has to match the label encoding: Zawgyi text uses the Zawgyi font, and
            // converted Unicode text uses the Unicode font.
            if (myan == "Zawgyi") {
                typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

            } else {
                typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas printcanvas;
            // The 80 mm paper size gets a third argument of 27; every other printer is treated as
            // 58 mm with 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                printcanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeFace, 27);
            } else {
                printcanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeFace, 20);
            }

            // Only the first page carries the centred title and the date range. When startDate
            // equals endDate, only the single date is printed.
            if (isFirstPage) {
                PrintCanvas.Row headerRow = printcanvas.new Row();
                headerRow.addColumn(printcanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                printcanvas.writeRow(headerRow);
                printcanvas.nextLine();
                PrintCanvas.Row startEndDateRow = printcanvas.new Row();
                startEndDateRow.addColumn(printcanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printcanvas.writeRow(startEndDateRow);

                printcanvas.writeLine();
            }

            // Width of the type/amount title column, on the same scale as the 100 used by the
            // full-width title row.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 58;
            } else {
                widthText1 = 60;
            }

            PrintCanvas.Row title = printcanvas.new Row();
            title.addColumn(printcanvas.new Column(widthText1, petroType + " / " + amount, PrintCanvas.ALIGN.LEFT));
            title.addColumn(printcanvas.new Column(40, liteters + " / " + gallons, PrintCanvas.ALIGN.RIGHT));
            printcanvas.writeRow(title);
            printcanvas.writeLine();

            // Each summary takes three rows. The first holds the petrol type and liters, the
            // second the formatted amount and gallons rounded to three decimals, and the third is
            // a blank spacer.
            for (SaleSummary ssr : printItemList) {
                PrintCanvas.Row row = printcanvas.new Row();
                row.addColumn(printcanvas.new Column(45, ssr.getPetro_type(), PrintCanvas.ALIGN.CENTER));
                row.addColumn(printcanvas.new Column(40, String.valueOf(ssr.getLiteters()), PrintCanvas.ALIGN.RIGHT));
                printcanvas.writeRow(row);

                PrintCanvas.Row row2 = printcanvas.new Row();
                row2.addColumn(printcanvas.new Column(45, POSUtil.NumberFormat(Double.valueOf(ssr.getTotal_amt())), PrintCanvas.ALIGN.CENTER));
                row2.addColumn(printcanvas.new Column(40, String.valueOf(roundDecimals(ssr.getGallons())), PrintCanvas.ALIGN.RIGHT));
                printcanvas.writeRow(row2);

                PrintCanvas.Row row3 = printcanvas.new Row();
                row3.addColumn(printcanvas.new Column(25, "\n", PrintCanvas.ALIGN.CENTER));
                printcanvas.writeRow(row3);
            }
            printcanvas.writeLine();

            // The grand total line is printed only by a call with showPageNumber false, that is
            // the last chunk or the single-page case; other pages print the item range
            // instead.
            if (showPageNumber) {
                // Footer for a page that is not the last, for example " Page No: 2", "Items : "
                // and "51 - 100".
                PrintCanvas.Row footerRow = printcanvas.new Row();
                footerRow.addColumn(printcanvas.new Column(40, " Page No: " + pageNumber.toString(), PrintCanvas.ALIGN.LEFT));
                footerRow.addColumn(printcanvas.new Column(30, itemLabel + " : ", PrintCanvas.ALIGN.CENTER));
                footerRow.addColumn(printcanvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                printcanvas.writeRow(footerRow);
            } else {

                PrintCanvas.Row totalAmt = printcanvas.new Row();
                // The local String total (the label) is joined with this.total (the amount), for
                // example the total label, " : ", the formatted amount and the currency constant.
                totalAmt.addColumn(printcanvas.new Column(100, total + " : " + POSUtil.NumberFormat(this.total) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printcanvas.writeRow(totalAmt);
            }


            // Copies the canvas onto an opaque white bitmap, so that transparent pixels become
            // white before PrintImage converts the picture for the Bluetooth printer.
            Bitmap mBitmap = Bitmap.createBitmap(printcanvas.getBitmap().getWidth(), printcanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);

            canvas.drawBitmap(printcanvas.getBitmap(),
                    0,
                    0,
                    paint);

            // Only the Bluetooth path uses this white-backed image. The internal printer is given
            // the original canvas bitmap.
            PrintImage pi = new PrintImage(mBitmap);

            // A failed write shows a message and sets printFailed, so prepareListToPrint stops
            // sending later pages.
            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printcanvas.getBitmap());
                } else {
                    // The image data goes first, then CUT_PAPER, then a flush so the bytes leave
                    // the stream buffer.
                    bluetoothUtil.getOutputStream().write(pi.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                printFailed = true;
                Toast.makeText(context, "Print failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rounds to at most three decimals by formatting and parsing back. US symbols keep '.' as the
     * separator so Double.valueOf can read it. For example, 1.23456 gives "1.235" and then 1.235,
     * and 2.0 gives "2" and then 2.0.
     */
    private double roundDecimals(double value) {
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the Bluetooth helper, which is set only once
        // preparePrintForInner has run.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * Left empty, so this fragment adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Builds the five date-filter labels in the encoding chosen by myan. Their order in filterList
     * sets the order of the dialog rows. The click handler matches a row by its label text, not by
     * its position.
     */
    private void configFilters() {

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
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList);
    }

    /**
     * Has to run before any other setup, because the later methods and the loader use these view
     * fields.
     */
    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        dateFilterTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.pie_chart_recycler_view);
        pieChart = (PieChart) mainLayoutView.findViewById(R.id.pie_chart);
        noChartDataText = (FontTextView) mainLayoutView.findViewById(R.id.no_chart_data_text);
        totalAmountTV = (TextView) mainLayoutView.findViewById(R.id.totalAmt_view);
    }

    /**
     * df starts with no fraction digits; setPercentsforList raises that to one before using it.
     * The default range is the current month.
     */
    private void initializeVariables() {
        salesManager = new SalesManager(context);
        reportItemList = new ArrayList<ReportItem>();
        reportManager = new ReportManager(context);
        df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;

    }

    /**
     * Runs on the loader's background thread. The two queries produce two separate lists over the
     * same range. Nothing is queried unless reportType equals "sale summary" ignoring case, and
     * percents are then computed on purchaseSummaryList.
     */
    private void initializeList() {

        if (reportType.equalsIgnoreCase("sale summary")) {
            purchaseSummaryList = purchaseManager.getAllPurchaseSummaries(startDate, endDate);
            printReportItemList = purchaseManager.getAllPurchaseSummaries(startDate, endDate);
            total = purchaseManager.getTotalPurchaseSummaryAmount(startDate, endDate);
        }
        setPercentsforList();
    }

    /**
     * Builds the custom range dialog, with the start preset to the 1st of the current month and
     * the end to its last day. The shared date picker is built first because the two date views
     * open it.
     */
    public void buildingCustomRangeDialog() {

        buildingCustomRangeDatePickerDialog();

        String date_range = ThemeUtil.getString(context, R.attr.date_range);

        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(date_range)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar c = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // Calendar.MONTH counts from zero, hence the +1. For example, March has MONTH 2 and is
        // written as "3".
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(1));

        // This local holds the last day number of the current month and hides the String field
        // endDate, which is left unchanged here.
        Integer endDate = DateUtility.getMonthEndDate(c);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(endDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(c.get(Calendar.YEAR)), Integer.toString(c.get(Calendar.MONTH) + 1), Integer.toString(endDate));


        // traceDate records which view opened the shared picker, so onDateSet knows whether the
        // pick is the start date or the end date.
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // clickListeners later sets a listener on the same button with the same effect, and that
        // one replaces this.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }

    private void buildDateFilterDialog() {

        String filterByDate = ThemeUtil.getString(context, R.attr.filter_by_date);

        // Lists the filterList labels through rvAdapterForDateFilter, which clickListeners wires
        // to the date handlers.
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filterByDate)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * A single picker serves both ends of the custom range and opens on today's date. onDateSet
     * compares traceDate with the start view by identity to decide which end to update.
     */
    public void buildingCustomRangeDatePickerDialog() {

        Calendar c = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        if (traceDate == startDateTextView) {
                            // monthOfYear is zero-based here as well, so 0 is stored and shown as
                            // month 1.
                            customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                            // Picking a date only updates the custom dates; OK applies them to
                            // startDate and endDate.
                        } else {
                            // Any open that did not come from the start view updates the end date.
                            customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                            endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                        }
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // Cancelling keeps the custom dates picked before.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Creates a new adapter over the current purchaseSummaryList on each load, so the list shows
     * the rows of the latest range.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForSaleTransactions = new RVAdapterForSaleTransactions(context, purchaseSummaryList);
        recyclerView.setAdapter(rvAdapterForSaleTransactions);

    }

    /**
     * Styles the chart as a ring with a hole, without legend or slice labels, then sets the data
     * and redraws. It runs on every load, so the entry animation replays each time the range
     * changes.
     */
    public void setPieChartConfiguration() {

        pieChart.setDescription("");

        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);


        pieChart.animateXY(1400, 1400, Easing.EasingOption.EaseInCirc, Easing.EasingOption.EaseInCirc);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.getLegend().setEnabled(false);

        pieChart.setDrawSliceText(false);

        pieChart.getLegend().setEnabled(false);

        // Clears any slice selected in the previous data before the new entries replace it.
        pieChart.highlightValue(null);
        setPieDataToChart();
        pieChart.invalidate();


    }

    /**
     * Builds one entry per summary, with entry index i tying it to label i in xValues. Shares
     * below 0.6 percent are given the value 0. For example, 0.5 is entered as 0, while 12.3 is
     * entered as 12.3 with a fixed data label. An empty list clears and hides the chart and shows
     * the no-data text.
     */
    private void setPieDataToChart() {

        yValues = new ArrayList<Entry>();
        xValues = new ArrayList<String>();

        for (int i = 0; i < purchaseSummaryList.size(); i++) {
            if (purchaseSummaryList.get(i).getPercent() < 0.6) {
                yValues.add(new Entry(0, i));
            } else {
                yValues.add(new Entry(purchaseSummaryList.get(i).getPercent(), i, "HELLLLOOOO"));
            }
        }
        for (int i = 0; i < purchaseSummaryList.size(); i++) {
            xValues.add(purchaseSummaryList.get(i).getPetro_type());
        }

        dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        PieData data = new PieData(xValues, dataSet);
        // The entry values are already percents from setPercentsforList, and PercentFormatter
        // prints them with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        dataSet.setColors(colorArray);

        // xValues has one label per summary, so a size below 1 means the range has no purchases.
        if (xValues.size() < 1) {
            pieChart.clear();
            pieChart.setVisibility(View.GONE);
            noChartDataText.setVisibility(View.VISIBLE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
            noChartDataText.setVisibility(View.GONE);
            pieChart.setData(data);
        }
    }

    /**
     * Sums all row amounts, then stores each row's share rounded to one decimal. For example,
     * amounts 300 and 100 give 75.0 and 25.0, while 1 and 2 give 33.333… and 66.666…, formatted as
     * "33.3" and "66.7". US symbols keep '.' so that Float.parseFloat can read the text. An empty
     * list leaves both loops with nothing to do.
     */
    public void setPercentsforList() {

        totalAmt = 0.0;
        for (SaleSummary s : purchaseSummaryList) {

            totalAmt = totalAmt + s.getTotal_amt();

        }

        df.setMaximumFractionDigits(1);
        for (SaleSummary s : purchaseSummaryList) {

            percent = (float) (s.getTotal_amt() * 100.0 / totalAmt);
            s.setPercent(Float.parseFloat(df.format(percent)));
        }
    }


    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Closes the list first, then matches the tapped label against the five filter
                // labels. Each preset sets the dates and restarts the loader. The total text set
                // right away uses the value already held, and onPostExecute writes it again once
                // the new total is loaded.
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(thisMonth)) { // this month
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));

                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) { // last month
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                } else if (filterList.get(position).equalsIgnoreCase(thisYear)) { // this year
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) { // last year
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                } else if (filterList.get(position).equalsIgnoreCase(customRange)) { // custom range
                    // Only opens the dialog. The range changes when OK is pressed there.
                    customRangeDialog.show();
                }
            }
        });

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the picked dates, labels the filter with "start - end", and reloads.
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }

    /**
     * Shows a spinner, runs initializeList off the UI thread, then draws the chart and list on the
     * UI thread. If reportItemList has entries, the list is bound and the total text is left
     * unchanged. If summaries exist, the list is bound and the total is shown. Otherwise the list
     * is hidden and the total reads 0.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private Spinner spinner = new Spinner(context);

        @Override
        protected String doInBackground(String... strings) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected void onPostExecute(String s) {
            setPieChartConfiguration();

            if (!reportItemList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                configRecyclerView();
            } else if (!purchaseSummaryList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                configRecyclerView();
                totalAmountTV.setText(POSUtil.NumberFormat(total));
            } else {
                recyclerView.setVisibility(View.GONE);
                totalAmountTV.setText("0");
            }
            spinner.dismiss();
        }
    }

    /**
     * Writes purchaseSummaryList, the grand total and the current range to the chosen folder in
     * the background, then asks POSUtil to scan that path. The header labels are used as ThemeUtil
     * returns them, without zg2uni conversion.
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
        protected Void doInBackground(String... file) {

            String petroType = ThemeUtil.getString(context, R.attr.petrotype);
            String total = ThemeUtil.getString(context, R.attr.total);
            String liteters = ThemeUtil.getString(context, R.attr.liters);
            String gallons = ThemeUtil.getString(context, R.attr.gallons);

            String[] headers = new String[]{petroType, ThemeUtil.getString(context, R.attr.amount), liteters, gallons, total};

            String path = file[0];

            ExportImportUtil.exportSalePurchaseSummaryReport(
                    reportName,
                    headers,
                    purchaseSummaryList,
                    PieChartFragmentForPurchaseSummary.this.total,
                    startDate,
                    endDate,
                    path
            );
            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }

    /**
     * Writes printReportItemList to the external storage root like ExportTask does. It then shares
     * the written file as an Excel attachment through the system chooser.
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
        protected Void doInBackground(String... file) {

            String petroType = ThemeUtil.getString(context, R.attr.petrotype);
            String total = ThemeUtil.getString(context, R.attr.total);
            String liteters = ThemeUtil.getString(context, R.attr.liters);
            String gallons = ThemeUtil.getString(context, R.attr.gallons);

            String[] headers = new String[]{petroType, ThemeUtil.getString(context, R.attr.amount), liteters, gallons, total};

            String path = file[0];

            ExportImportUtil.exportSalePurchaseSummaryReport(
                    reportName,
                    headers,
                    printReportItemList,
                    PieChartFragmentForPurchaseSummary.this.total,
                    startDate,
                    endDate,
                    path

            );
            POSUtil.scanMedia(path, context);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            try {

                filepath = Environment.getExternalStorageDirectory().getPath();

                // Rebuilds the exported file's name. It must match the name the export writes, or
                // the shared URI leads to no file. For start S and end E it is reportName_S_E.xls,
                // or reportName_S.xls when S equals E.
                String fileName = reportName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
                String fullpath = filepath + "/" + fileName;
                // FileProvider throws when the path lies outside the provider's configured roots.
                // That error, and a failure to start the chooser, are caught below and shown as a
                // long toast with the error text.
                URI = FileProvider.getUriForFile(context, "com.welmevia.android.petro.provider", new File(fullpath));

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/vnd.ms-excel");
                intent.putExtra(Intent.EXTRA_STREAM, URI);
                getActivity().startActivity(Intent.createChooser(intent,"Sending email..."));

            } catch (Throwable t) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
