/*
 * Shows a sale summary report for a chosen date range as a pie chart of each petrol type's share
 * of the sale amount, with a list and a total, and lets the user print, export or email it.
 * onViewCreated fixes the language mode in myan, sets the range to this month and starts
 * LoadProgressDialog. That task queries SalesManager off the main thread, fills percents in
 * setPercentsforList and then draws the chart and list. The date filter and custom range dialogs
 * only change startDate and endDate and rerun that task, so every view, print and export reads the
 * shared fields salesSummaryList, printReportItemList, total, startDate and endDate left by the
 * last load. Printing goes through prepareListToPrint, which cuts printReportItemList into chunks
 * that preparePrintForInner renders as bitmaps for the internal or a Bluetooth printer, while
 * export and email write a spreadsheet through ExportImportUtil in AsyncTasks.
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

public class PieChartFragmentForSaleSummary extends Fragment implements Serializable {

    /**
     * Slice colours, handed to the data set in setPieDataToChart. The chart library indexes its
     * colour list modulo its size, so an eleventh petrol type reuses the first colour.
     */
    static public int[] colorArray = new int[] {
            ColorTemplate.rgb("#03A9F4"),
            ColorTemplate.rgb("#CDDC39"),
            ColorTemplate.rgb("#FF9800"),
            ColorTemplate.rgb("#e040fb"),
            ColorTemplate.rgb("#80DEEA"),
            ColorTemplate.rgb("#3F51B5"),
            ColorTemplate.rgb("#FFEB3B"),
            ColorTemplate.rgb("#00BFA5"),
            ColorTemplate.rgb("#757575"),
            ColorTemplate.rgb("#F44336")};
    // Piechart Related
    private PieChart pieChart;
    /**
     * Rebuilt from salesSummaryList on every load in setPieDataToChart; the y entry at index i and
     * the x label at index i describe the same SaleSummary.
     */
    private PieDataSet dataSet;
    private ArrayList<String> xValues;
    private ArrayList<Entry> yValues;

    // Build Custom Range Dialog
    private Button customRangeOkBtn, customRangeCancelBtn;
    private TextView startDateTextView, endDateTextView, totalAmountTV;
    private DatePickerDialog startDatePickerDialog;
    private MaterialDialog customRangeDialog;
    /**
     * customStartDate and customEndDate hold the dates picked in the custom range dialog; they
     * reach startDate and endDate only when its OK button is pressed.
     */
    private String customStartDate, customEndDate, customRange, reportName;
    /**
     * Records which of the two date text views opened the shared date picker, so onDateSet knows
     * which date to update.
     */
    private TextView traceDate;
    private View mainLayoutView;
    private Context context;
    // for Filter related
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private TextView dateFilterTextView;
    /**
     * startDate and endDate bound every query, print header, export and email; they start as this
     * month's bounds in initializeVariables.
     */
    private String thisMonth, lastMonth, thisYear, lastYear, startDate, endDate, reportType, reportTitle;
    private RecyclerView recyclerView;
    private List<ReportItem> reportItemList;
    private int startLimit, endLimit;
    private RVAdapterForSaleTransactions rvAdapterForSaleTransactions;
    private RVAdapterForPieChart rvAdapterForPieChart;
    /**
     * total is the sale amount SalesManager reports for the range and is what the screen, print
     * footer and exports show, while totalAmt is summed locally in setPercentsforList only to
     * compute percents.
     */
    private Double total = 0.0, totalAmt;
    private SalesManager salesManager;
    private ReportManager reportManager;
    /**
     * salesSummaryList feeds the chart, the list and ExportTask, and printReportItemList comes
     * from a second identical query and feeds printing, email and the attached spreadsheet.
     * printItemList is the chunk currently being printed.
     */
    private List<SaleSummary> salesSummaryList, printReportItemList, printItemList;
    private DecimalFormat df;
    private float percent;
    /**
     * Print bookkeeping shared between prepareListToPrint and preparePrintForInner: chunk bounds,
     * page item numbers for the footer and the width of the first header column.
     */
    private Integer itemReportSize,printSizeLimit,widthText1,printStartLimit,printendLimit,startStock,endStock;
    private BluetoothUtil bluetoothUtil;
    private Boolean isPrint = false;
    /**
     * Rows per printed chunk; each chunk becomes one bitmap sent to the printer.
     */
    private Integer printDefaultLimit = 50;
    /**
     * Set by preparePrintForInner when it cannot connect or a write throws; prepareListToPrint
     * checks it after each full chunk to stop the rest.
     */
    private boolean printFailed;
    private FontTextView noChartDataText;
    private String filepath;
    private Uri URI = null;
    /**
     * Written to the Bluetooth stream after each chunk's image, so every chunk is a separate cut.
     */
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0x0};


    /**
     * The report kind arrives later as the "reportType" argument, read in onViewCreated.
     */
    public PieChartFragmentForSaleSummary() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also used as the file-name prefix and report type in exports and email.
        reportName = "SaleSummaryReport";
        // Inflate the layout for this fragment
        mainLayoutView = inflater.inflate(R.layout.fragment_pie_chart_for_sale_summary, container, false);
        // loadIngUI must run after inflation, since it looks up all views in mainLayoutView.
        context = getContext();
        // Makes the fragment receive onCreateOptionsMenu and onOptionsItemSelected for the
        // print/export/email menu.
        setHasOptionsMenu(true);
        loadIngUI();
        return  mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments reportType keeps its previous value; initializeList loads data only
        // when it equals "sale summary", ignoring case.
        if (getArguments() != null)
            reportType = getArguments().getString("reportType");

        reportTitle = ThemeUtil.getString(context,R.attr.sale_report);
        (((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(reportTitle);
        // Collapses the stored language setting to exactly "Zawgyi" or "Unicode", defaulting to
        // "Zawgyi" when unset. Every branch assigns one of the two literals, so later identity
        // checks against the literal "Zawgyi" match whenever Zawgyi was chosen.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if(myan == null){
            myan = "Zawgyi";
        }else if(myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")){
            myan = "Zawgyi";
        }else{
            myan = "Unicode";
        }

        // Order matters: initializeVariables creates the managers, the formatter and this month's
        // dates before the load task reads them, configFilters creates the filter labels and
        // adapter before buildDateFilterDialog uses them, and the custom range dialog must exist
        // before clickListeners wires its OK button.
        initializeVariables();
        // Runs the query in the background; the chart, list and total are filled later in
        // onPostExecute.
        new LoadProgressDialog().execute("");
        configFilters();
        buildDateFilterDialog();
        dateFilterTextView.setText(thisMonth);
        buildingCustomRangeDialog();
        clickListeners();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the BluetoothUtil instance that the print path obtains, so the
        // connection it started can react to them.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflated through the activity's inflater into the menu the framework passes in.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_export:
                // The export path is the folder the user picks; ExportTask writes the spreadsheet
                // there in the background.
                FolderChooserDialog folderChooserDialog = new FolderChooserDialog();
                folderChooserDialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        new ExportTask().execute(folder.getAbsolutePath());
                    }
                });
                GrantPermission grantPermission = new GrantPermission(this);
                // The chooser is shown only when GrantPermission reports the needed permissions as
                // granted; otherwise nothing happens until the user selects Export again.
                if (grantPermission.requestPermissions()) {
                    folderChooserDialog.show(getActivity());
                }
                break;
            case R.id.action_print:
                // Prints printReportItemList as it was left by the last load.
                prepareListToPrint();
                break;
            case R.id.action_send_email:
                // In one mode the report data is handed to SendEmailFragment inside
                // DetailActivity; otherwise a spreadsheet is written and shared through the system
                // chooser.
                if(POSUtil.isMainIntentActivity(context)){
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    // The email carries printReportItemList and the range's total with the current
                    // start and end dates.
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);
                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);
                    Bundle bundle = new Bundle();
                    SendEmailFragment fragment = new SendEmailFragment();
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", reportName);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    sendExcelFileWithMainIntent();
                }
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }

    private void sendExcelFileWithMainIntent() {
        // The spreadsheet goes to the external storage root, which is the same root
        // ExportAttachExcelFile.onPostExecute uses to find the file to attach.
        String csvOutput = Environment.getExternalStorageDirectory().getPath();
        if (new GrantPermission(this).requestPermissions()) {
            new PieChartFragmentForSaleSummary.ExportAttachExcelFile().execute(csvOutput);
        }

    }

    /**
     * Prints the report in chunks of printDefaultLimit (50) rows, with one preparePrintForInner
     * call per chunk. For 120 rows, chunks 0–50 and 50–100 each end with a "Page No / Items 1 -
     * 50" style footer, and only the first gets the title header. The leftover 100–120 goes out
     * without a header and ends with the grand total. With fewer than 50 rows, a single chunk
     * carries both the header and the total. When the count is an exact multiple of 50 there is no
     * leftover chunk, so the last full chunk ends with the grand total instead of a page footer.
     */
    private void prepareListToPrint() {
        Boolean isPrintHeader = false, isPrintFooter = true;
        Integer pageNumber = 0;
        // Cleared on each print so a failure from an earlier attempt does not block this one.
        printFailed = false;
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        // Integer division gives the number of full chunks, for example 120 rows give 2 and 49
        // rows give 0.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;
        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // subList returns a view over printReportItemList, so this list must stay
                // unchanged while a chunk prints.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                pageNumber = i + 1;
                if (i == 0) {
                    isPrintHeader = true;
                } else {
                    isPrintHeader = false;
                }
                // The last full chunk carries the grand total when nothing is left over.
                isPrintFooter = !printStartLimit.equals(itemReportSize);
                preparePrintForInner(isPrintHeader, isPrintFooter, pageNumber, startStock, endStock);
                if (printFailed) {
                    return;
                }
            }
            // True only when rows remain past the last full chunk, for example rows 100 to 120 of
            // 120.
            if (!printStartLimit.equals(itemReportSize)) {
                isPrintHeader = false;
                isPrintFooter = false;
                // Zero item numbers are passed because with the footer flag false the grand total
                // is printed instead of the items footer.
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(isPrintHeader, isPrintFooter, pageNumber, startStock, endStock);
            }
        } else {
            startStock = 0;
            endStock = 0;
            isPrintHeader = true;
            isPrintFooter = false;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(isPrintHeader, isPrintFooter, pageNumber, startStock, endStock);
        }
    }


    /**
     * Renders one chunk into a PrintCanvas bitmap with an optional title header and either a page
     * footer (isPrintFooter true) or the grand total (false), then sends it to the internal
     * printer or over Bluetooth. With no printer available it only starts a connection attempt and
     * sets printFailed.
     */
    private void preparePrintForInner(Boolean isPrintHeader, Boolean isPrintFooter, Integer pageNumber, Integer startStock, Integer endStock) {
        String dateRange,petroType,amount,liter,gallon,total12,items1;
        // Labels come from the theme as Zawgyi text and are converted with Rabbit.zg2uni when the
        // Unicode setting is active, so they match the typeface picked below.
        if(myan == "Zawgyi"){
            petroType = ThemeUtil.getString(context,R.attr.petrotype);
            amount = ThemeUtil.getString(context,R.attr.amount);
            liter = ThemeUtil.getString(context,R.attr.liters);
            gallon = ThemeUtil.getString(context,R.attr.gallons);
            total12 = ThemeUtil.getString(context,R.attr.total);
            items1 = "Items";
        }else{
            petroType = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.petrotype));
            amount = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.amount));
            liter = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.liters));
            gallon = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.gallons));
            total12 = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.total));
            items1 = Rabbit.zg2uni("Items");
        }

        // Fetched on every chunk; onActivityResult relies on this field for the Bluetooth flow.
        bluetoothUtil = BluetoothUtil.getInstance(this);

        final Spinner spinner = new Spinner(context);
        // With neither a Bluetooth connection nor an internal printer, nothing is printed for this
        // chunk. A connection attempt starts instead, and the user has to print again once the
        // success toast appears. printFailed stops the remaining chunks.
        if ((!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context))) {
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
                        String connected = ThemeUtil.getString(context,R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, connected);
                    } else {
                        String notConnected = ThemeUtil.getString(context,R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,notConnected );
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String notConnected = ThemeUtil.getString(context,R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,notConnected );
                }

                @Override
                public void onDisconnected() {
                    String notConnected = ThemeUtil.getString(context,R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,notConnected );
                }
            });
            // The listener above reports the outcome of this connection attempt with toasts.
            bluetoothUtil.createConnection(false);
        } else {


            Typeface typeface = null;
            // Zawgyi mode uses the Zawgyi-One font asset and Unicode mode the Pyidaungsu font;
            // only Unicode mode rewrites reportTitle, converting the themed title.
            if(myan == "Zawgyi"){
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            }else{
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
                reportTitle = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.sale_report));
            }
            final PrintCanvas printCanvas;
            // 80 mm paper uses text size 27 and anything else 58 mm paper with size 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);

            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);

            }
            // Only the first chunk passes true here, so the title and date range head the whole
            // printout once.
            if(isPrintHeader) {

                PrintCanvas.Row row = printCanvas.new Row();

                row.addColumn(printCanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));

                printCanvas.writeRow(row);

                printCanvas.nextLine();


                PrintCanvas.Row row1 = printCanvas.new Row();

                // One date for a single-day range, otherwise "start - end", both in slash format;
                // the comparison ignores case.
                dateRange = DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate));

                row1.addColumn(printCanvas.new Column(95, dateRange, PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(row1);

                printCanvas.writeLine();


            }
            // The first header column is 58 wide on the 80 mm and 58 mm printer settings and 60
            // otherwise; the second stays 40.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 58;

            }else{

                widthText1 = 60;

            }
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(widthText1, petroType + " / " + amount, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(40, liter + " / " + gallon, PrintCanvas.ALIGN.RIGHT));

            printCanvas.writeRow(row);
            printCanvas.writeLine();


            // Each SaleSummary prints as three rows: petrol type with litres, amount with gallons,
            // then a blank spacer row.
            for (SaleSummary saleSummary : printItemList) {

                PrintCanvas.Row itemRow = printCanvas.new Row();

                itemRow.addColumn(printCanvas.new Column(45, saleSummary.getPetro_type(), PrintCanvas.ALIGN.CENTER));

                itemRow.addColumn(printCanvas.new Column(40, String.valueOf(saleSummary.getLiteters()), PrintCanvas.ALIGN.RIGHT));

                printCanvas.writeRow(itemRow);

                PrintCanvas.Row itemAmountRow = printCanvas.new Row();

                itemAmountRow.addColumn(printCanvas.new Column(45, POSUtil.NumberFormat(saleSummary.getTotal_amt()), PrintCanvas.ALIGN.CENTER));

                // Gallons are rounded to at most three decimals, for example 12.34567 prints as
                // 12.346.
                itemAmountRow.addColumn(printCanvas.new Column(40, String.valueOf(roundDecimals(saleSummary.getGallons())), PrintCanvas.ALIGN.RIGHT));

                printCanvas.writeRow(itemAmountRow);

                PrintCanvas.Row row2 = printCanvas.new Row();
                row2.addColumn(printCanvas.new Column(25, "\n", PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row2);



            }
            printCanvas.writeLine();
            // The page footer reads like "Page No: 2", "Items : ", "51 - 100"; otherwise a single
            // centred row shows the grand total with AppConstant.CURRENCY.
            if(isPrintFooter) {
                PrintCanvas.Row rowEnd = printCanvas.new Row();
                rowEnd.addColumn(printCanvas.new Column(40," Page No: " + pageNumber.toString(), PrintCanvas.ALIGN.LEFT));
                rowEnd.addColumn(printCanvas.new Column(30, items1+" : ", PrintCanvas.ALIGN.CENTER));
                rowEnd.addColumn(printCanvas.new Column(40, startStock + " - "+ endStock, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(rowEnd);
            }else{
                PrintCanvas.Row rowEnd = printCanvas.new Row();
                // total is the range total from SalesManager, not the sum of this chunk's rows.
                rowEnd.addColumn(printCanvas.new Column(100,total12+" : " + POSUtil.NumberFormat(total)+ AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(rowEnd);
            }



            // The canvas bitmap is copied onto a white-filled ARGB_8888 bitmap, so any transparent
            // pixels become white before PrintImage turns it into printer data for the Bluetooth
            // path.
            Bitmap newBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(newBitmap);

            android.graphics.Paint paint = new Paint();

            canvas.drawColor(Color.WHITE);

            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

            PrintImage image = new PrintImage(newBitmap);
            // Print failures are logged and reported to the user, and the remaining chunks are
            // skipped.
            try {

                // The internal printer receives the original canvas bitmap directly, not the white
                // copy; the Bluetooth path sends the converted image, the cut bytes and a flush.
                if(POSUtil.isInternalPrinter(getContext())){
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                }else{
                    bluetoothUtil.getOutputStream().write(image.getPrintImageData());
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

    private double roundDecimals(double d) {

        // US symbols keep the dot as the decimal separator so Double.valueOf can parse the
        // formatted text in any locale; "#.###" keeps up to three fraction digits and drops
        // trailing zeros.
        DecimalFormat c = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

        return Double.valueOf(c.format(d));

    }

    /**
     * Builds the five filter labels in the current language mode; the click handler in
     * clickListeners matches the tapped label against these same strings, so the labels must stay
     * distinct.
     */
    private void configFilters() {
        if(myan == "Zawgyi"){
            thisMonth = ThemeUtil.getString(context,R.attr.this_month);
            lastMonth = ThemeUtil.getString(context,R.attr.last_month);
            thisYear = ThemeUtil.getString(context,R.attr.this_year);
            lastYear = ThemeUtil.getString(context,R.attr.last_year);
            customRange = ThemeUtil.getString(context,R.attr.custom_range);
        }else{
            thisMonth = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.this_month));
            lastMonth = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.last_month));
            thisYear = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.this_year));
            lastYear = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.last_year));
            customRange = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.custom_range));
        }
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList);
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        dateFilterTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.pie_chart_recycler_view);
        pieChart = (PieChart) mainLayoutView.findViewById(R.id.pie_chart);
        noChartDataText = (FontTextView) mainLayoutView.findViewById(R.id.no_chart_data_text);
        totalAmountTV = (TextView) mainLayoutView.findViewById(R.id.totalAmt_view);
    }

    /**
     * Creates the data managers and formatter and sets the default range to this month; must run
     * before the first LoadProgressDialog.
     */
    private void initializeVariables(){
        salesManager = new SalesManager(context);
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        df = new DecimalFormat("#");
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;
    }

    /**
     * Language mode, set in onViewCreated to "Zawgyi" or "Unicode" and read by every label and
     * font choice.
     */
    String myan = "";

    /**
     * Runs on the AsyncTask's background thread. Percents are then computed over salesSummaryList
     * only, so printReportItemList rows keep whatever percent the query gave them.
     */
    private void initializeList(){

        if(reportType.equalsIgnoreCase("sale summary")){
            salesSummaryList = salesManager.getAllSaleSummaries(startDate, endDate);
            printReportItemList = salesManager.getAllSaleSummaries(startDate, endDate);
            total = salesManager.getTotalSaleAmount(startDate, endDate);
        }

        setPercentsforList();
    }
    
    /**
     * Builds the date range dialog with defaults of the first and last day of the current month;
     * the OK button's listener is attached later in clickListeners.
     */
    public void buildingCustomRangeDialog(){
        buildingCustomRangeDatePickerDialog();
        String date_range = ThemeUtil.getString(context,R.attr.date_range);

        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(date_range)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);


        // Calendar.MONTH counts from zero, so one is added; March gives month index 2 and is
        // written as "3".
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH)+1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH)+1), Integer.toString(1));

        // The default end day is whatever DateUtility.getMonthEndDate returns for the current
        // calendar.
        Integer monthEndDate = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH)+1), Integer.toString(monthEndDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH)+1), Integer.toString(monthEndDate));

        // Both text views open the same picker; traceDate tells onDateSet which date the pick
        // belongs to.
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

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }
    /**
     * Shows the filter labels through rvAdapterForDateFilter, whose item clicks are handled in
     * clickListeners.
     */
    private void buildDateFilterDialog() {
        String filter_by_date = ThemeUtil.getString(context,R.attr.filter_by_date);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filter_by_date)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }
    /**
     * One picker serves both dates and opens on today's date as of when it was built, not on the
     * date already shown.
     */
    public void buildingCustomRangeDatePickerDialog(){
        Calendar calendar = Calendar.getInstance();

        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                    // The picked date is applied only when OK copies customStartDate and reloads.

                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Cancelling the picker leaves both custom dates unchanged.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }
    /**
     * A new adapter is created on each load so the list shows the latest salesSummaryList.
     */
    public void configRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForSaleTransactions = new RVAdapterForSaleTransactions(context, salesSummaryList);
        recyclerView.setAdapter(rvAdapterForSaleTransactions);
    }
    /**
     * Configures the chart's hole, rotation and animation, turns off the legend and slice labels
     * so only percent values are drawn, then loads data and redraws.
     */
    public void setPieChartConfiguration(){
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
        // Clears any slice highlighted before this reload.
        pieChart.highlightValue(null);
        setPieDataToChart();
        pieChart.invalidate();
    }

    /**
     * Each SaleSummary becomes one slice indexed by its position, with its petrol type as the x
     * label; an empty list hides the chart and shows the no-data text instead.
     */
    private void setPieDataToChart(){

        yValues = new ArrayList<>();
        xValues = new ArrayList<>();
        for (int i = 0; i < salesSummaryList.size(); i++) {
            // Shares under 0.6 percent are entered with value 0, so a 0.4 percent type adds a
            // zero-size slice while a 0.6 percent type keeps 0.6.
            if(salesSummaryList.get(i).getPercent() < 0.6){
                yValues.add(new Entry(0, i));
            }else{
                yValues.add(new Entry(salesSummaryList.get(i).getPercent(), i, "HELLLLOOOO"));

            }
        }

        for (int i = 0; i < salesSummaryList.size(); i++){
            xValues.add(salesSummaryList.get(i).getPetro_type());

        }
        dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);
        PieData data = new PieData(xValues, dataSet);
        // PercentFormatter renders slice values as percentages, which fits because each value is
        // already a percent of the total.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        dataSet.setColors(colorArray);
        if(xValues.size() < 1){
            pieChart.clear();
            pieChart.setVisibility(View.GONE);
            noChartDataText.setVisibility(View.VISIBLE);
        }else{
            pieChart.setVisibility(View.VISIBLE);
            noChartDataText.setVisibility(View.GONE);
            pieChart.setData(data);

        }
    }

    /**
     * Each percent is a share of the summed amounts rounded to one decimal, for example amounts
     * 100 and 200 sum to 300 and give 33.3 and 66.7. The US symbols keep a dot so Float.parseFloat
     * can read the formatted text.
     */
    public void setPercentsforList() {
        totalAmt = 0.0;
        for (SaleSummary p : salesSummaryList) {
            totalAmt += p.getTotal_amt();
        }
        df.setMaximumFractionDigits(1);
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        for (SaleSummary p : salesSummaryList) {
            // The division is in double arithmetic, so a zero totalAmt gives no exception; an
            // empty list skips this loop entirely.
            percent = (float) ((p.getTotal_amt() * 100) / totalAmt);
            p.setPercent(Float.parseFloat(df.format(percent)));
        }
    }

    /**
     * handle click events
     */

    private void clickListeners(){

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                // The tapped label is compared with each localized label, ignoring case; the first
                // four filters set their date bounds and reload at once.
                if(filterList.get(position).equalsIgnoreCase(thisMonth) ){
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    // Runs right after the reload starts, so it shows the total held before the
                    // new query; onPostExecute writes the new total when the task ends.
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                }else if(filterList.get(position).equalsIgnoreCase(lastMonth)){
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                }else if(filterList.get(position).equalsIgnoreCase(thisYear)){
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                }else if(filterList.get(position).equalsIgnoreCase(lastYear)){
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                    totalAmountTV.setText(POSUtil.NumberFormat(total));
                }else if(filterList.get(position).equalsIgnoreCase(customRange)){
                    // Custom range only opens the dialog; the dates change when its OK button is
                    // pressed.
                    customRangeDialog.show();
                }

            }
        });

        // Applies the picked custom dates, shows them in the filter label and reloads; start and
        // end are used as picked, with no ordering check.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Shows a spinner, runs initializeList on a background thread, then on the main thread redraws
     * the chart, rebuilds the list and sets the total text.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private Spinner spinner;

        LoadProgressDialog(){
            spinner = new Spinner(context);
        }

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
            // reportItemList is created empty in initializeVariables and not filled by the shown
            // load, so the salesSummaryList branch decides what is shown.
            if (!reportItemList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                configRecyclerView();

            }else if(!salesSummaryList.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                configRecyclerView();
                totalAmountTV.setText(POSUtil.NumberFormat(total));


            }else {
                // With no rows the list is hidden and the total shows "0";
                // setPieChartConfiguration has already swapped the chart for the no-data text.
                recyclerView.setVisibility(View.GONE);
                totalAmountTV.setText("0");
            }
            spinner.dismiss();
        }
    }

    /**
     * Nothing is written to the bundle here, so this fragment saves no state of its own.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }
    /**
     * Writes the spreadsheet for salesSummaryList to the folder path passed in, then asks the
     * media scanner to index it.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<String, Void,Void> {
        Spinner spinner = new Spinner(context);
        public ExportTask(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            String petroType = ThemeUtil.getString(context,R.attr.petrotype);
            String total = ThemeUtil.getString(context,R.attr.total);
            String liter = ThemeUtil.getString(context,R.attr.liters);
            String gallon = ThemeUtil.getString(context,R.attr.gallons);
            String[] columns = new String[]{petroType,
                    ThemeUtil.getString(context,R.attr.amount),
                    liter,
                    gallon, total};

            String path = params[0];
            // The local label named total hides the field, so the numeric range total is read
            // through the outer instance.
            ExportImportUtil.exportSalePurchaseSummaryReport(reportName, columns, salesSummaryList, PieChartFragmentForSaleSummary.this.total, startDate, endDate, path);

            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }

    /**
     * Writes the spreadsheet for printReportItemList to the external storage root, then on the
     * main thread shares that file through an ACTION_SEND chooser.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void,Void> {
        Spinner spinner = new Spinner(context);
        public ExportAttachExcelFile(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            String petroType = ThemeUtil.getString(context,R.attr.petrotype);
            String total = ThemeUtil.getString(context,R.attr.total);
            String liter = ThemeUtil.getString(context,R.attr.liters);
            String gallon = ThemeUtil.getString(context,R.attr.gallons);
            String[] columns = new String[]{petroType,
                    ThemeUtil.getString(context,R.attr.amount),
                    liter,
                    gallon, total};

            String path = params[0];
            ExportImportUtil.exportSalePurchaseSummaryReport(reportName, columns, printReportItemList, PieChartFragmentForSaleSummary.this.total, startDate, endDate, path);

            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            try {
                // The file path is rebuilt from reportName, startDate and endDate: a single-day
                // range gives SaleSummaryReport_<start>.xls, any other range
                // SaleSummaryReport_<start>_<end>.xls.
                filepath = Environment.getExternalStorageDirectory().getPath();

                String fullPath = filepath + "/"

                        + reportName + "_"

                        + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");

                // FileProvider needs an authority declared for the app; the resulting content URI
                // lets the receiving app read the file.
                URI = FileProvider.getUriForFile(context, "com.welmevia.android.petro.provider", new File(fullPath));

                Intent intent=new Intent(android.content.Intent.ACTION_SEND);

                intent.setType("application/vnd.ms-excel");

                intent.putExtra(android.content.Intent.EXTRA_STREAM, URI);

                PieChartFragmentForSaleSummary.this.getActivity().startActivity(Intent.createChooser(intent,"Sending email..."));

            } catch (Throwable t) {

                // Any failure while building or sending the share intent is shown in a long toast
                // with the error text.
                Toast.makeText(FacebookSdk.getApplicationContext(),

                        "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
