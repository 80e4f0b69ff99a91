/*
 * Shows a sale-transaction report for a date range and a pump, lists it page by page with
 * load-more scrolling and a total amount, and can print it, export it to an Excel file or send it
 * by email. Every query reads the same fields: startDate, endDate, pumpName and isLiter. The
 * filter dialogs, the unit toggle and the custom-range dialog change those fields and then start a
 * LoadProgressDialog. That task refills the first page, printReportItemList and total. Printing,
 * export and email only read printReportItemList and total, so they reflect the last finished
 * load. Printing splits that list into chunks of printDefaultLimit rows and renders each chunk to
 * a bitmap, which goes to the built-in printer or over a Bluetooth stream.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForSaleDetailByPump;
import com.welmevia.android.petro.database.business.SalesManager;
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

/**
 * Holds all report state in instance fields. Dialog listeners, AsyncTask callbacks and the print
 * routine read and write these fields on the UI thread. The exception is initializeList, which
 * runs on the LoadProgressDialog worker thread.
 */
public class SaleTransactionReportFragment extends Fragment {
    Context context;
    private Calendar calendar;
    /**
     * This static field is rewritten for every printed row with today's date, as the integer
     * parsed from makeDate. Each transaction date is compared against it.
     */
    public static int currentDate;
    /**
     * Captured once when the view is created. The "today" and "yesterday" print labels are
     * relative to this instant, not to the moment of printing.
     */
    private Calendar now;
    /**
     * Set to false while a full reload runs, so onLoadMore cannot append to a list that is about
     * to be replaced. It is set back to true when the reload posts its result.
     */
    private boolean shouldLoad = true;
    private SalesManager salesManager;
    private List<SaleSummary> saleDetailList;
    private List<String> pumpFilterList;
    private List<String> dateFilterList;
    private List<String> pumpList;
    /**
     * Starts empty and becomes "All" in onCreateView. After that it holds the text of the chosen
     * pump filter entry, and it is passed unchanged to every SalesManager query.
     */
    private String pumpName = "";
    private TextView traceDate;
    /**
     * The startDate and endDate strings are built by DateUtility. They bound every query, and they
     * also feed the export file name, the print header and the email data.
     */
    private String startDate;
    /**
     * The custom-range dialog edits these pending bounds. They are copied into startDate and
     * endDate only when OK is pressed.
     */
    private String customStartDate;
    private String customEndDate;
    private String endDate;
    /**
     * These are the bounds of the first page fetched by initializeList: 0 and 10, from
     * setDatesAndLimits. Later pages come from loadmore.
     */
    private Integer startLimit;
    private Integer endLimit;
    String thisMonth;
    String lastMonth;
    String customRange;
    String thisYear;
    String lastYear;
    private View mainLayout;
    /**
     * Total amount for the current filter, written by initializeList on the worker thread. It is
     * read by the total view, the print footer, the export and the email.
     */
    private Double total = 0.0;
    private TextView totalAmtTextView;
    private RVAdapterForFilter rvAdapterForFilterByType;
    private RVAdapterForSaleDetailByPump rvAdapterForSaleDetailByPump;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private DatePickerDialog startDatePickerDialog;
    private DatePickerDialog customeDatePickerDialog;
    private MaterialDialog customRangeDialog;
    private Button customRangeCancelBtn;
    private Button customRangeOkBtn;
    private RVAdapterForFilter rvAdapterForFilter;
    private TextView noTransactionTextView, typeFilterTv, dateFilterTv;

    private Boolean isPrint = false;
    private MaterialDialog filterTypeDialog;
    private MaterialDialog filterDialog;
    private RecyclerView saleDetailByPumpRecyclerView;
    /**
     * The full result for the current filter, fetched with limits 0 and 0 on each reload. It is
     * null until the first load finishes, and printing, export and email all read it.
     */
    private List<SaleSummary> printReportItemList;
    /**
     * The rows of the chunk being printed right now. This is a subList view of
     * printReportItemList.
     */
    private List<SaleSummary> printItemList;
    private Integer itemReportSize;
    private Integer printSizeLimit;
    private Integer printStartLimit;
    private Integer printendLimit;
    /**
     * Number of rows per printed chunk. prepareListToPrint divides the report size by this to get
     * the count of full chunks.
     */
    private Integer printDefaultLimit = 50;
    /**
     * Set by preparePrintForInner when a chunk cannot be sent. prepareListToPrint checks it after
     * each full chunk and stops.
     */
    private boolean printFailed;
    /**
     * The startStock and endStock fields hold the 1-based first and last row numbers of the chunk,
     * shown in the page footer. They are 0 for the chunk that ends with the total line instead.
     */
    private Integer startStock;
    private Integer endStock;
    private BluetoothUtil bluetoothUtil;
    private String reportName;
    /**
     * Selects litres or gallons for the queries, the print column, the export header and the
     * email. The label toggle flips it.
     */
    private boolean isLiter = true;
    private Uri URI = null;
    private String filepath;
    /**
     * Holds the script name, normalised in onCreateView to the literal "Zawgyi" or "Unicode".
     * Other methods compare it by reference against the "Zawgyi" literal.
     */
    private String myan = "";
    /**
     * Width of the third header column. It is 25 on 80 mm and 58 mm printers and 30 otherwise, so
     * the two header rows line up with the data rows.
     */
    private Integer widthText1;
    private LinearLayout lg_unit_layout;
    private TextView lg_tv;
    TypedArray literStr, gallonStr;
    String reportTitle;

    /**
     * Written after the image data on the Bluetooth print path only. The built-in printer path
     * does not send it.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters in this method. The date fields and limits must be set before the first
        // LoadProgressDialog reads them. The filter adapters must exist before the dialogs and
        // listeners that use them.
        mainLayout = inflater.inflate(R.layout.fragment_sale_trans_report, container, false);
        context = getContext();
        setHasOptionsMenu(true);
        reportName = "SaleTransactions";
        salesManager = new SalesManager(context);
        calendar = Calendar.getInstance();
        now = Calendar.getInstance();

        // The title is read in its raw form and is replaced by the converted text only when the
        // language setting is not Zawgyi.
        reportTitle = ThemeUtil.getString(context, R.attr.sale_history);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        MainActivity.setCurrentFragment(this);
        // A null setting counts as Zawgyi. Any other value that is not "Zawgyi", ignoring case, is
        // treated as Unicode.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Zawgyi";
        }
        // Both branches store a literal, so the later reference comparisons against "Zawgyi" match
        // exactly when the Zawgyi branch ran.
        if (!(myan == "Zawgyi") && !myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Unicode";
            reportTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_history));
        } else {
            myan = "Zawgyi";
        }

        // A blank pump name becomes "All", which is also the first entry of the pump filter list.
        if (pumpName == null || pumpName.equalsIgnoreCase("")) {
            pumpName = "All";
        }

        saleDetailByPumpRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_detail_list);
        saleDetailByPumpRecyclerView.setHasFixedSize(true);
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        typeFilterTv = (TextView) mainLayout.findViewById(R.id.filter_type);
        dateFilterTv = (TextView) mainLayout.findViewById(R.id.filter_date);

        dateFilterTv.setTypeface(POSUtil.getTypeFace(context));

        totalAmtTextView = (TextView) mainLayout.findViewById(R.id.totalAmt_view);
        lg_unit_layout = (LinearLayout) mainLayout.findViewById(R.id.lg_unit_change);
        lg_tv = (TextView) mainLayout.findViewById(R.id.l_g);
        // These TypedArrays stay open because the unit toggle reads them on every click.
        literStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        gallonStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});

        lg_unit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit is chosen by comparing the shown label with the litre text. A match
                // switches to gallons. Any other label switches to litres, and the report is then
                // reloaded with the new unit.
                if (lg_tv.getText().toString().equalsIgnoreCase(literStr.getString(0))) {
                    lg_tv.setText(gallonStr.getString(0));
                    isLiter = false;
                } else {
                    lg_tv.setText(literStr.getString(0));
                    isLiter = true;
                }
                new LoadProgressDialog().execute("");
            }
        });
        saleDetailList = new ArrayList<>();
        pumpFilterList = new ArrayList<>();
        pumpFilterList.add("All");
        pumpList = new ArrayList<>();
        // The filter list is "All" followed by every pump name in the order SalesManager returns
        // them. A dialog position therefore indexes pumpFilterList directly.
        pumpList = salesManager.getAllPumpNames();
        for (int i = 0, size = pumpList.size(); i < size; i++) {
            pumpFilterList.add(pumpList.get(i));
        }
        rvAdapterForFilterByType = new RVAdapterForFilter(pumpFilterList);
        setDatesAndLimits();
        // The load starts before the dialogs are built. Its onPostExecute is posted to the main
        // thread, so it cannot run until this method has returned and the views are in place.
        new LoadProgressDialog().execute("");
        // configDateFilters creates dateFilterList and rvAdapterForFilter. buildDateFilterDialog
        // and clickListeners both use them, so it has to come first.
        configDateFilters();
        configCustomDatePickerDialog();
        buildingCustomRangeDialog();
        buildDateFilterDialog();
        buildTypeFilterDialog();
        // Runs last because it attaches listeners to the dialogs and adapters built above.
        clickListeners();
        return mainLayout;
    }

    /**
     * The default range is the current month, which matches the first date-filter entry that
     * clickListeners puts on the label.
     */
    private void setDatesAndLimits() {
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;
    }

    private void clickListeners() {

        // Picking a pump stores its text as pumpName, shows it on the label, re-registers the
        // scroll listener and reloads. The two branches set the same values.
        rvAdapterForFilterByType.setmItemClickListener((view, position) -> {
            filterTypeDialog.dismiss();
            if (pumpFilterList.get(position).equalsIgnoreCase("all")) {
                pumpName = pumpFilterList.get(position);
                typeFilterTv.setText(pumpName);
            } else {
                pumpName = pumpFilterList.get(position);
                typeFilterTv.setText(pumpName);
            }
            scrollListener();
            new LoadProgressDialog().execute("");
        });
        scrollListener();
        typeFilterTv.setOnClickListener(v -> {
            filterTypeDialog.show();
        });

        dateFilterTv.setOnClickListener(v -> {
            filterDialog.show();
        });

        // The label starts at entry 0 (this month), which agrees with the range that
        // setDatesAndLimits set.
        dateFilterTv.setText(dateFilterList.get(0));
        // The picked entry is matched by its text, not its position, against the localised strings
        // from configDateFilters. Each preset sets both bounds and reloads.
        rvAdapterForFilter.setmItemClickListener((view, position) -> {
            filterDialog.dismiss();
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
                // The custom range does not reload here. The reload happens when its OK button is
                // pressed.
                customRangeDialog.show();
            }
            scrollListener();

        });
    }

    private void scrollListener() {
        // Old listeners are cleared first so only one load-more listener is active. Without this,
        // each filter change would add another one, and a single scroll would fetch the same page
        // several times.
        saleDetailByPumpRecyclerView.clearOnScrollListeners();
        saleDetailByPumpRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                // Skipped while a reload is running, because loadmore appends to saleDetailList
                // and that list is about to be replaced.
                if (shouldLoad) {
                    rvAdapterForSaleDetailByPump.setShowLoader(true);
                    loadmore();

                }
            }
        });

    }

    private void loadmore() {


        // The fetch runs after a 500 ms delay on the thread that created this Handler, which here
        // is the scroll callback's thread. This gives the loader row time to show before the rows
        // are added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The insert position is taken before addAll, so the notified range covers only
                // the new rows.
                int insertStart = saleDetailList.size();
                // Passes the current list size as start and 9 as end to getAllSaleDetailByPump,
                // under the current filter and unit.
                saleDetailList.addAll(loadMore(saleDetailList.size(), 9));
                rvAdapterForSaleDetailByPump.setShowLoader(false);
                // For example, a list of 10 that gains 9 rows notifies the range starting at 10
                // with a count of 9. If nothing is returned the count is 0.
                rvAdapterForSaleDetailByPump.notifyItemRangeInserted(insertStart, saleDetailList.size() - insertStart);
            }
        }, 500);
    }

    public List<SaleSummary> loadMore(int start, int end) {
        // Uses whatever filter and unit fields are current when it is called.
        return salesManager.getAllSaleDetailByPump(startDate, endDate, start, end, pumpName, this.isLiter);
    }

    private void configDateFilters() {
        // In Zawgyi mode the theme strings are used as they are. Otherwise each one goes through
        // Rabbit.zg2uni, which matches how the title was handled.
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
        // The list order is fixed as this month, last month, this year, last year, custom range.
        // Entry 0 becomes the initial label.
        dateFilterList = new ArrayList<>();
        dateFilterList.add(thisMonth);
        dateFilterList.add(lastMonth);
        dateFilterList.add(thisYear);
        dateFilterList.add(lastYear);
        dateFilterList.add(customRange);
        rvAdapterForFilter = new RVAdapterForFilter(dateFilterList);

    }


    private void buildTypeFilterDialog() {
        // The pump dialog has a literal title and shows rvAdapterForFilterByType. Its item
        // listener is attached later, in clickListeners.
        filterTypeDialog = new MaterialDialog.Builder(context).title("Filter by Pump").
                typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterByType, new LinearLayoutManager(context)).build();
    }

    private void buildDateFilterDialog() {
        // The title string is read from the theme before building the dialog, and the TypedArray
        // is recycled once it has been used.
        TypedArray filter = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        filterDialog = new MaterialDialog.Builder(context).title(filter.getString(0)).
                typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context)).build();
        filter.recycle();
    }

    private void buildingCustomRangeDialog() {
        TypedArray date_range = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        // The picker is built first because the date text view listeners below show it.
        buildingCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(getContext()).title(date_range.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        date_range.recycle();
        // These views are found inside the custom layout, so they exist only after customView has
        // been set on the builder.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // The pending range defaults to day 1 through the last day of the current month. One is
        // added to the month because Calendar months count from 0, so Calendar.MONTH 0 becomes
        // "1".
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));

        Integer monthEndDate = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate));

        // Both date views share one picker. traceDate records which view was tapped, and the
        // picker's listener uses that to decide which pending bound to write.
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Cancel keeps the pending custom values, so the dialog reopens with the last
                // picked dates.
                customRangeDialog.dismiss();
            }
        });

        // Copies the pending bounds into the live range, shows them as the label and reloads.
        customRangeOkBtn.setOnClickListener(v -> {
            startDate = customStartDate;
            endDate = customEndDate;
            dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(customStartDate) + " - " +
                    DateUtility.makeDateFormatWithSlash(customEndDate));
            new LoadProgressDialog().execute("");
            customRangeDialog.dismiss();
        });

    }

    private void buildingCustomRangeDatePickerDialog() {
        // The picker opens at the date it was created with and is reused for both the start and
        // end bounds.
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                                 @Override
                                                                 public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                                                     // The picked date is written to the custom range
                                                                     // only. startDate/endDate and the reload follow
                                                                     // on OK.
                                                                     if (traceDate == startDateTextView) {
                                                                         customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString
                                                                                 ((monthOfYear + 1)), Integer.toString(dayOfMonth));
                                                                         startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));
                                                                     } else {
                                                                         customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString
                                                                                 ((monthOfYear + 1)), Integer.toString(dayOfMonth));
                                                                         endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));
                                                                     }
                                                                 }

                                                             }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker leaves both pending bounds unchanged.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }


    private void refreshRecyclerView() {
        // An empty result hides the list and shows the no-transaction text. Otherwise a new
        // adapter is built over the new saleDetailList.
        if (saleDetailList.isEmpty() && saleDetailList.size() == 0) {
            noTransactionTextView.setVisibility(View.VISIBLE);
            saleDetailByPumpRecyclerView.setVisibility(View.GONE);

        } else {
            saleDetailByPumpRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            configRecyclerView();
        }
    }

    private void configCustomDatePickerDialog() {
        // This picker sets a one-day range without reloading. With equal bounds, the print header
        // shows a single date and the export name has no end-date part.
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                                   @Override
                                                                   public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                                                       startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString
                                                                               ((monthOfYear + 1)), Integer.toString(dayOfMonth));
                                                                       endDate = startDate;
                                                                       dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                                                                               Integer.toString((monthOfYear + 1)), Integer.toString(dayOfMonth)));
                                                                   }

                                                               }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Runs on the LoadProgressDialog worker thread. The paged list uses startLimit/endLimit and is
     * returned, so onPostExecute shows it on the UI thread, while printReportItemList is fetched
     * with limits 0, 0 and is the list that printing and email use. The total query takes no
     * isLiter, so switching units does not change the amount.
     */
    private List<SaleSummary> initializeList() {
        List<SaleSummary> firstPage = salesManager.getAllSaleDetailByPump(startDate, endDate, startLimit, endLimit, pumpName, isLiter);
        printReportItemList = salesManager.getAllSaleDetailByPump(startDate, endDate, 0, 0, pumpName, isLiter);
        total = salesManager.getTotalSaleDetailByPumpAmount(startDate, endDate, pumpName);
        return firstPage;
    }

    private void configRecyclerView() {
        // A new layout manager and a new adapter are created on every non-empty reload. loadmore
        // later notifies this adapter of the rows it appends.
        saleDetailByPumpRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForSaleDetailByPump = new RVAdapterForSaleDetailByPump(context, saleDetailList);
        saleDetailByPumpRecyclerView.setAdapter(rvAdapterForSaleDetailByPump);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The print/export/email menu is inflated through the activity's inflater.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_print:
                // Prints the list from the last finished load in chunks.
                prepareListToPrint();
                break;
            case R.id.action_export:
                // The chosen folder's absolute path is handed to ExportTask. The chooser opens
                // only when the permission request reports that access is granted.
                final FolderChooserDialog folderChooserDialog = new FolderChooserDialog();
                folderChooserDialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File file) {
                        new ExportTask().execute(file.getAbsolutePath());
                    }
                });

                if (new GrantPermission(this).requestPermissions()) {
                    folderChooserDialog.show(getActivity());
                }
                break;

            case R.id.action_send_email:
                // The email data carries the full list, the total, the range and the unit to
                // DetailActivity. Otherwise the Excel file is written and shared through a
                // chooser.
                if (POSUtil.isMainIntentActivity(context)) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);
                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);

                    Bundle bundle = new Bundle();
                    SendEmailFragment emailFragment = new SendEmailFragment();
                    emailFragment.setArguments(bundle);
                    // The email fragment itself is stored in the same bundle that is set as its
                    // arguments, next to the email data, report type and unit flag.
                    bundle.putSerializable("frag", emailFragment);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", reportName);
                    bundle.putBoolean("isLiter", isLiter);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    sendExcelFileWithMainIntent();
                }

        }
        // Every item reports as handled, including items not listed in the switch.
        return true;
    }

    private void sendExcelFileWithMainIntent() {
        // The file is written to the external storage root, which is also the folder
        // ExportAttachExcelFile uses to rebuild the attachment path.
        String exportPath = Environment.getExternalStorageDirectory().getPath();
        if (new GrantPermission(this).requestPermissions()) {
            new ExportAttachExcelFile().execute(exportPath);
        }
    }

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
            // The headers are filled by index. Slot 4 is the quantity column, filled last because
            // its text depends on the unit.
            String[] header = new String[7];
            header[0] = ThemeUtil.getString(context, R.attr.petrotype);
            header[1] = ThemeUtil.getString(context, R.attr.car_no_txt);
            header[2] = ThemeUtil.getString(context, R.attr.date);
            header[3] = ThemeUtil.getString(context, R.attr.amount);
            header[5] = ThemeUtil.getString(context, R.attr.pump_nozzle_txt);
            header[6] = ThemeUtil.getString(context, R.attr.total);
            if (isLiter) {
                header[4] = ThemeUtil.getString(context, R.attr.liters);
            } else {
                header[4] = ThemeUtil.getString(context, R.attr.gallons);
            }
            String path = params[0];
            // Exports printReportItemList and total from the last finished load, not only the rows
            // currently on screen.
            ExportImportUtil.exportSaleDetailByPump(reportName, header, printReportItemList, total, startDate, endDate, path, isLiter);
            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            try {
                filepath = Environment.getExternalStorageDirectory().getPath();
                // Build the excel file attachment
                String postFixFileName = startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls";
                String Name = reportName + "_" + startDate + postFixFileName;
                String filePath = filepath + "/" + Name;
                // FileProvider resolves a content URI under this authority, which the app's
                // provider declaration has to match.
                URI = FileProvider.getUriForFile(context,
                        "com.welmevia.android.petro.provider",
                        new File(filePath));


                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/vnd.ms-excel");
                shareIntent.putExtra(Intent.EXTRA_STREAM, URI);
                getActivity().startActivity(Intent.createChooser(shareIntent, "Sending email..."));

            } catch (Throwable t) {
                // Any failure while building or sending the share intent ends in a long toast that
                // includes the error text.
                Toast.makeText(FacebookSdk.getApplicationContext(),
                        "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Splits the list into full chunks of 50 and then a remainder. With 120 rows, chunks 1 to 50
     * and 51 to 100 print with page footers, and rows 101 to 120 print with the total. With 100
     * rows, the second chunk ends exactly at the size, so it gets the total and no remainder is
     * printed. With 30 rows, a single chunk gets the title and the total. With 0 rows, only the
     * headers and the total are printed.
     */
    private void prepareListToPrint() {
        printFailed = false;
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        // Integer division gives the number of full chunks, so 120 / 50 is 2.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;
        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // The boundaries move forward by 50 after each slice. The showPageNo flag is false
                // only when a full chunk ends exactly at the report size.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                preparePrintForInner((i == 0) ? true : false, !printStartLimit.equals(itemReportSize), (i + 1), startStock, endStock);
                // Stops the remaining chunks once a chunk has failed or no printer is connected.
                if (printFailed) {
                    return;
                }

            }
            // Prints the rows left after the full chunks, without a page footer, so this chunk
            // ends with the total line.
            if (!printStartLimit.equals(itemReportSize)) {

                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(false, false, printSizeLimit, startStock, endStock);
            }
        } else {
            // Fewer than 50 rows means one chunk that carries both the title and the total.
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(true, false, 0, startStock, endStock);
        }


    }

    private void preparePrintForInner(Boolean isFirst, Boolean showPageNo, Integer pageNo, Integer startLimit, Integer endLimit) {
        // The local total is the label text, while this.total is the amount. The startLimit and
        // endLimit parameters likewise shadow the fields and only feed the page footer.
        String carNo, petrotype, date, amount, total, pumpNozzle, qty, items;

        if (myan == "Zawgyi") {
            carNo = ThemeUtil.getString(context, R.attr.car_no_txt);
            petrotype = ThemeUtil.getString(context, R.attr.petrotype);
            date = ThemeUtil.getString(context, R.attr.date);
            amount = ThemeUtil.getString(context, R.attr.amount);
            pumpNozzle = ThemeUtil.getString(context, R.attr.pump_nozzle_txt);
            qty = isLiter ? ThemeUtil.getString(context, R.attr.liters) : ThemeUtil.getString(context, R.attr.gallons);
            total = ThemeUtil.getString(context, R.attr.total);
            items = "Items";
        } else {
            carNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.car_no_txt));
            petrotype = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.petrotype));
            date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
            amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            pumpNozzle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.pump_nozzle_txt));
            qty = isLiter ? Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.liters)) : Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.gallons));
            total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            items = Rabbit.zg2uni("Items");
        }

        bluetoothUtil = BluetoothUtil.getInstance(this);
        Spinner spinner = new Spinner(context);
        // Prints when a Bluetooth printer is connected or a built-in printer is configured.
        // Otherwise the method only tries to connect.
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {
            Typeface tf;
            if (myan == "Zawgyi") {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }
            PrintCanvas printer;
            // The 80 mm setting uses text size 27. Any other setting uses 58 mm paper and text
            // size 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                printer = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf, 27);
            } else {
                printer = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, 20);
            }

            //Header or Title
            PrintCanvas.Row row1;
            // Only the first chunk carries the title and the date range. The range collapses to
            // one date when both bounds are equal.
            if (isFirst) {
                row1 = printer.new Row();

                row1.addColumn(printer.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                printer.writeRow(row1);
                printer.nextLine();


                row1 = printer.new Row();
                row1.addColumn(printer.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) +
                        (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printer.writeRow(row1);
                printer.writeLine();
            }
            //Column headers
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 25;
            } else {
                widthText1 = 30;
            }
            // The two header rows mirror the two rows printed for each item: car number, date and
            // quantity, then fuel type, amount and pump or nozzle.
            row1 = printer.new Row();
            row1.addColumn(printer.new Column(40, carNo + " /", PrintCanvas.ALIGN.LEFT));
            row1.addColumn(printer.new Column(35, date + " /", PrintCanvas.ALIGN.CENTER));
            row1.addColumn(printer.new Column(widthText1, qty + " /", PrintCanvas.ALIGN.RIGHT));
            printer.writeRow(row1);

            row1 = printer.new Row();
            row1.addColumn(printer.new Column(45, petrotype, PrintCanvas.ALIGN.LEFT));
            row1.addColumn(printer.new Column(35, amount, PrintCanvas.ALIGN.LEFT));
            row1.addColumn(printer.new Column(widthText1, pumpNozzle, PrintCanvas.ALIGN.CENTER));
            printer.writeRow(row1);
            printer.writeLine();

            for (SaleSummary item : printItemList) {
                row1 = printer.new Row();
                row1.addColumn(printer.new Column(25, item.getCarNo(), PrintCanvas.ALIGN.LEFT));

                // Transaction and current dates are compared as integers built by makeDate.
                // "Yesterday" is matched against the calendar day before today.
                int tranDate = Integer.parseInt(item.getDate());
                currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                        Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.DAY_OF_MONTH))));
                // A transaction dated today is labelled with the today text, and one dated the day
                // before is labelled yesterday. Any other date is shown as year/month/day.
                int yesterdayDate = DateUtility.yesterdayDate(now);

                String todayTxt = ThemeUtil.getString(context, R.attr.today);
                String yesterdayTxt = ThemeUtil.getString(context, R.attr.yesterday);
                if (myan != "Zawgyi") {
                    todayTxt = Rabbit.zg2uni(todayTxt);
                    yesterdayTxt = Rabbit.zg2uni(yesterdayTxt);
                }
                String tranDateTxt = (tranDate == currentDate) ? todayTxt : (tranDate == yesterdayDate)
                        ? yesterdayTxt : String.valueOf(DateUtility.makeDateFormatWithSlash(item.getYear(), item.getMonth(), item.getDay()));

                row1.addColumn(printer.new Column(40, tranDateTxt, PrintCanvas.ALIGN.RIGHT));
                // The quantities are rounded to three decimals before printing, and only the one
                // matching the current unit is added.
                String litersTxt = String.valueOf(roundDecimals(item.getLiteters()));
                String gallonsTxt = String.valueOf(roundDecimals(item.getGallons()));
                if (isLiter)
                    row1.addColumn(printer.new Column(35, litersTxt, PrintCanvas.ALIGN.RIGHT));
                else
                    row1.addColumn(printer.new Column(35, gallonsTxt, PrintCanvas.ALIGN.RIGHT));
                printer.writeRow(row1);

                row1 = printer.new Row();
                row1.addColumn(printer.new Column(25, item.getPetro_type(), PrintCanvas.ALIGN.LEFT));
                // The amount is turned into a Double and formatted by POSUtil.NumberFormat.
                row1.addColumn(printer.new Column(40, POSUtil.NumberFormat(Double.valueOf(item.getAmount())), PrintCanvas.ALIGN.RIGHT));
                row1.addColumn(printer.new Column(35, item.getPumpNo(), PrintCanvas.ALIGN.RIGHT));
                printer.writeRow(row1);

                printer.nextLine();
            }
            printer.writeLine();
            // Full chunks end with the page number and their row range, for example "Items : 51 -
            // 100". The final chunk ends with the total label, the amount and the currency
            // instead.
            if (showPageNo) {
                row1 = printer.new Row();
                row1.addColumn(printer.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));

                row1.addColumn(printer.new Column(30, items + " : ", PrintCanvas.ALIGN.CENTER));
                row1.addColumn(printer.new Column(40, startLimit + " - " + endLimit, PrintCanvas.ALIGN.CENTER));
                printer.writeRow(row1);

            } else {
                row1 = printer.new Row();
                row1.addColumn(printer.new Column(100, total + " : " + POSUtil.NumberFormat(this.total) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printer.writeRow(row1);
            }

            // The canvas bitmap is drawn over white into a new bitmap for PrintImage. The built-in
            // printer path prints the canvas bitmap directly.
            Bitmap bitmap = Bitmap.createBitmap(printer.getBitmap().getWidth(), printer.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printer.getBitmap(), 0, 0, paint);
            PrintImage printImage = new PrintImage(bitmap);
            try {
                if (POSUtil.isInternalPrinter(getContext())) {

                    AidlUtil.getInstance().initPrinter();// 打印机初始化
                    AidlUtil.getInstance().printBitmap(printer.getBitmap());//打印图片

                } else {
                    // The Bluetooth path writes the image data and the cut command, then flushes
                    // the stream.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }

            } catch (Exception e) {
                // A failed write sets printFailed, which makes prepareListToPrint skip the chunks
                // that follow.
                e.printStackTrace();
                printFailed = true;
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This call prints nothing. It only starts a connection and reports the outcome, so
            // the user has to print again once connected. printFailed stops the remaining chunks.
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            printFailed = true;
            // The spinner shows while the connection is being made. onSuccess checks the
            // connection again and shows a success or error toast.
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String successStr = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, successStr);
                    } else {
                        String failStr = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, failStr);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String failStr = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, failStr);
                }

                @Override
                public void onDisconnected() {
                    String failStr = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, failStr);

                }
            });
            // Starts the connection attempt, whose outcome arrives through the listener above.
            bluetoothUtil.createConnection(false);

        }
    }

    private double roundDecimals(double v) {
        // Locale.ROOT symbols keep the decimal separator a dot, so Double.valueOf can parse the
        // text back. For example, 12.34567 formats to "12.346", and 2.0 formats to "2" and comes
        // back as 2.0.
        return Double.valueOf(new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the Bluetooth helper obtained during printing.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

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
            String[] header = new String[7];
            header[0] = ThemeUtil.getString(context, R.attr.petrotype);
            header[1] = ThemeUtil.getString(context, R.attr.car_no_txt);
            header[2] = ThemeUtil.getString(context, R.attr.date);
            header[3] = ThemeUtil.getString(context, R.attr.amount);
            header[5] = ThemeUtil.getString(context, R.attr.pump_nozzle_txt);
            header[6] = ThemeUtil.getString(context, R.attr.total);
            if (isLiter) {
                header[4] = ThemeUtil.getString(context, R.attr.liters);
            } else {
                header[4] = ThemeUtil.getString(context, R.attr.gallons);
            }
            String path = params[0];
            // Like the email attachment, it exports the full printReportItemList and total with
            // the current range and unit.
            ExportImportUtil.exportSaleDetailByPump(reportName, header, printReportItemList, total, startDate, endDate, path, isLiter);
            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }


    class LoadProgressDialog extends AsyncTask<String, String, String> {
        /**
         * Reloads the first page, the full print list and the total for the current filter. The
         * database work runs off the UI thread behind a spinner.
         */
        Spinner spinner = new Spinner(context);
        List<SaleSummary> loadedList;

        @Override
        protected String doInBackground(String... params) {
            // The fetched page is kept in a task field and not in saleDetailList, so the list the
            // adapter shows is not replaced off the UI thread.
            loadedList = initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks load-more until onPostExecute has installed the new list.
            shouldLoad = false;
            spinner.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // saleDetailList is replaced here, on the UI thread, with the list initializeList
            // loaded. refreshRecyclerView builds a fresh adapter over it, because the old adapter
            // still holds the previous list.
            saleDetailList = loadedList;
            shouldLoad = true;
            refreshRecyclerView();
            // An empty result shows "0" whatever total was returned.
            if (!saleDetailList.isEmpty()) {
                totalAmtTextView.setText(POSUtil.NumberFormat(total));
            } else {
                totalAmtTextView.setText("0");
            }
            spinner.dismiss();
        }
    }


}
