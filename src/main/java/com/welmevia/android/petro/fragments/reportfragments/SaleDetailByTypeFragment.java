/*
 * Shows a paged list of sales for a date range and petrol type with a grand total, and lets the
 * user print, export or email the report. onCreateView sets the range to the current month and the
 * type to All, starts LoadProgressDialog, builds the filter adapters and dialogs, then wires the
 * clicks. Each filter choice updates startDate, endDate or petroType and runs a new
 * LoadProgressDialog. That task loads the first page, a second list kept in printReportItemList
 * and the total off the UI thread, then swaps the shown list and rebuilds its adapter; scrolling
 * to the end appends more rows. Print, export and email read printReportItemList and total, so
 * they reflect the last finished load.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForSaleDetailByType;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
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

public class SaleDetailByTypeFragment extends Fragment {

    private View mainLayout;
    private RecyclerView saleDetailByTypeRecyclerView;
    /**
     * Rows currently shown. LoadProgressDialog replaces this list with a new one and loadmore
     * appends to it, and the adapter is rebuilt whenever the list is replaced.
     */
    private List<SaleSummary> saleDetailList;
    private RVAdapterForSaleDetailByType rvAdapterForSaleDetailByType;
    Context context;
    private Calendar calendar;
    private TextView startDateTextView, endDateTextView, typeFilterTv, dateFilterTv;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private DatePickerDialog startDatePickerDialog, customeDatePickerDialog;
    private MaterialDialog customRangeDialog, filterDialog, filterTypeDialog;
    private SalesManager salesManager;
    /**
     * Remembers which date TextView opened the shared date picker; onDateSet compares against it
     * by reference to decide which end of the custom range to update.
     */
    private TextView traceDate, noTransactionTextView, totalAmtTextView;
    /**
     * Active range in DateUtility.makeDate form; every query, the exported file name, the printed
     * header and the email data use these two values.
     */
    private String startDate;
    private String endDate;
    /**
     * Type filter passed to every query. The initial empty string becomes All in onCreateView, and
     * afterwards the field holds whichever filter entry was tapped.
     */
    private String petroType = "";
    private StockManager stockManager;
    /**
     * Pending custom range in makeDate form. The date picker changes these, and they become the
     * active range only when the custom range OK button is pressed.
     */
    private String customStartDate;
    private String customEndDate;
    private List<String> petroFilterList;
    private List<String> dateFilterList;
    private RVAdapterForFilter rvAdapterForFilter, rvAdapterForFilterByType;
    private List<String> stockList;
    /**
     * False while LoadProgressDialog runs, so scroll-triggered paging does not append to a list
     * that is about to be replaced.
     */
    private boolean shouldLoad = true;
    private String reportName;
    /**
     * Grand total for the active range and type, set on the background thread by initializeList
     * and read by the total view, the printed footer, the email and both exports.
     */
    private Double total = 0.0;
    private Boolean isPrint = false;
    /**
     * Second list loaded by initializeList; printing, export and email all read it rather than the
     * rows paged in on screen.
     */
    private List<SaleSummary> printReportItemList;
    /**
     * Slice of printReportItemList for the page being rendered, taken with subList.
     */
    private List<SaleSummary> printItemList;
    private Integer itemReportSize, startLimit, endLimit;
    /**
     * printDefaultLimit is the page size of 50 rows; printSizeLimit counts full pages, and
     * printStartLimit and printendLimit bound the slice being printed.
     */
    private Integer printSizeLimit, printStartLimit, printendLimit, printDefaultLimit = 50;
    private boolean printFailed;
    /**
     * Item numbers shown in a page footer. They are 0 for a remainder page or a single page, whose
     * footer shows the total instead of these numbers.
     */
    private Integer startStock, endStock;
    /**
     * Today's date as an integer in makeDate form, recomputed for every printed row from now.
     */
    public static int currentDate;
    /**
     * Reset in onCreateView, so the today and yesterday labels in printouts refer to the day the
     * view was last created.
     */
    static Calendar now = Calendar.getInstance();
    private Uri URI = null;
    String reportTitle;
    private String filepath;
    String customRange, thisMonth, lastMonth, thisYear, lastYear;
    /**
     * Encoding choice, normalised in onCreateView to Zawgyi or Unicode. In Unicode mode, resource
     * strings are converted with Rabbit.zg2uni before they are shown or printed.
     */
    private String myan = "";


    /**
     * Bytes written to the Bluetooth stream after each page image.
     */
    private static final byte[] CUT_PAPER = {0x1d, 'V', 0x00};
    private BluetoothUtil bluetoothUtil;
    /**
     * Width of the third column in the two printed label rows, chosen by printer type.
     */
    private Integer widthText1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainLayout = inflater.inflate(R.layout.fragment_sale_detail_by_type,
                container, false);
        context = getContext();
        setHasOptionsMenu(true);

        // Used as the email report type and as the prefix of the exported file name.
        reportName = "SaleByTypeReport";
        stockManager = new StockManager(context);
        reportTitle = ThemeUtil.getString(context, R.attr.sale_report_byType);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);

        MainActivity.setCurrentFragment(this);

        // A missing language setting is treated as Zawgyi.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null)
            myan = "Zawgyi";
        // Both branches leave myan holding one of two literals. Other methods compare myan with
        // the "Zawgyi" literal using ==, and that matches because the value assigned here is the
        // same interned literal. The Unicode branch also converts the report title.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
            reportTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_report_byType));
        }

        calendar = Calendar.getInstance();
        // Refreshing the static now here fixes the day that later printouts treat as today.
        now = Calendar.getInstance();
        salesManager = new SalesManager(context);

        // On the first view creation the field still holds its initial empty string, so the filter
        // starts at All. A later view creation on the same instance keeps the last chosen type.
        if (petroType == null || petroType.equalsIgnoreCase("")) {
            petroType = "All";
        }


        saleDetailByTypeRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_detail_list);
        saleDetailByTypeRecyclerView.setHasFixedSize(true);

        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        typeFilterTv = (TextView) mainLayout.findViewById(R.id.filter_type);
        typeFilterTv.setTypeface(POSUtil.getTypeFace(context));
        dateFilterTv = (TextView) mainLayout.findViewById(R.id.filter_date);
        dateFilterTv.setTypeface(POSUtil.getTypeFace(context));
        totalAmtTextView = (TextView) mainLayout.findViewById(R.id.totalAmt_view);

        saleDetailList = new ArrayList<>();

        // The dates and first-page limits have to be set before the first load starts, because the
        // task reads them.
        setDatesAndLimits();
        // This task's onPostExecute is posted to the UI thread, so it runs only after onCreateView
        // returns and the setup below is complete.
        new LoadProgressDialog().execute("");

        // Adapters and dialogs are built before clickListeners, which dereferences all of them.
        // buildingCustomRangeDialog also builds the start/end picker that its fields open.
        configDateFilters();
        configPetroTypeFilters();
        configCustomDatePickerDialog();
        buildingCustomRangeDialog();
        buildDateFilterDialog();
        buildTypeFilterDialog();
        clickListeners();

        return mainLayout;
    }

    /**
     * Defaults to the current month. startLimit and endLimit are assigned only here, so every
     * reload fetches the same first window of 0 and 10.
     */
    private void setDatesAndLimits() {
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;
    }

    private void clickListeners() {
        // Both branches store the tapped entry, including the literal All, in petroType and show
        // it on the label. The scroll listener is registered again before the reload starts.
        rvAdapterForFilterByType.setmItemClickListener((v, position) -> {
            filterTypeDialog.dismiss();
            if (!petroFilterList.get(position).equalsIgnoreCase("all")) {

                petroType = petroFilterList.get(position);

                typeFilterTv.setText(petroType);
            } else {

                petroType = petroFilterList.get(position);
                typeFilterTv.setText(petroType);
            }
            scrollListener();
            new LoadProgressDialog().execute("");

        });
        // Registers the load-more listener at startup; each filter choice registers it again.
        scrollListener();

        typeFilterTv.setOnClickListener((v) -> {
            filterTypeDialog.show();

        });

        dateFilterTv.setOnClickListener((v) -> {
            filterDialog.show();

        });

        // The label starts at the first entry, this month, which matches the range set in
        // setDatesAndLimits.
        dateFilterTv.setText(dateFilterList.get(0));

        // The tapped label is matched against the localised strings built in configDateFilters.
        // Each preset sets both dates from DateUtility and reloads; the custom range entry only
        // opens its dialog, and the reload waits for that dialog's OK button.
        rvAdapterForFilter.setmItemClickListener((v, position) -> {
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

                customRangeDialog.show();
            }
            scrollListener();
        });
    }

    /**
     * Clearing first keeps exactly one listener attached, so repeated calls from the filter
     * handlers do not make one scroll trigger several appends.
     */
    private void scrollListener() {

        saleDetailByTypeRecyclerView.clearOnScrollListeners();
        saleDetailByTypeRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {

            @Override
            public void onLoadMore() {
                // Skipped while a reload is in progress; the loader row is shown until the delayed
                // append finishes.
                if (shouldLoad) {
                    rvAdapterForSaleDetailByType.setShowLoader(true);
                    loadmore();

                }

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });


    }

    private void loadmore() {
        // The Handler is bound to the thread that calls loadmore, the UI thread in the scroll
        // callback. The query and the list update therefore run there after 500 ms, while the
        // loader row stays visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The current row count is passed as startLimit with 9 as endLimit, and the new
                // rows are announced right after the existing ones. Example: with 10 rows shown,
                // loadMore(10, 9) is called and its rows are inserted from position 10.
                int oldSize = saleDetailList.size();
                List<SaleSummary> moreItems = loadMore(oldSize, 9);
                saleDetailList.addAll(moreItems);
                rvAdapterForSaleDetailByType.setShowLoader(false);
                rvAdapterForSaleDetailByType.notifyItemRangeInserted(oldSize, moreItems.size());
            }
        }, 500);
    }

    /**
     * Reads the active range and type fields; its parameters shadow the startLimit and endLimit
     * fields.
     */
    public List<SaleSummary> loadMore(int startLimit, int endLimit) {
        return salesManager.getAllSaleDetailByType(startDate, endDate, startLimit, endLimit, petroType);
    }


    /**
     * All is always the first entry, followed by each stock type from StockManager in the order it
     * returns them.
     */
    private void configPetroTypeFilters() {
        petroFilterList = new ArrayList<>();
        petroFilterList.add("All");

        stockList = new ArrayList<>();
        stockList = stockManager.getAllStocksType();
        int listSize = stockList.size();
        for (int i = 0; i < listSize; i++) {
            petroFilterList.add(stockList.get(i));
        }


        rvAdapterForFilterByType = new RVAdapterForFilter(petroFilterList);

    }

    /**
     * The five labels are kept in fields because the date filter click handler matches the tapped
     * entry against them. Their order in the list sets the order in the dialog.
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

    private void buildTypeFilterDialog() {

        // The title is a fixed English string, while the date filter dialog takes its title from
        // the theme.
        filterTypeDialog = new MaterialDialog.Builder(context)
                .title("Filter by Type")
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterByType, new LinearLayoutManager(context))
                .build();

    }

    private void buildDateFilterDialog() {
        // The TypedArray is recycled once the title string has been read from it.
        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        filterDialog = new MaterialDialog.Builder(context)
                .title(title.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
        title.recycle();

    }

    /**
     * The picker is built first because the click handlers on the range's date fields show it.
     */
    private void buildingCustomRangeDialog() {
        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        buildingCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        title.recycle();

        // These views come from the dialog's custom layout, so they are looked up through the
        // dialog.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar mcurrentDate = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // The default custom range runs from the first to the last day of the current month.
        // Calendar months are zero based, so 1 is added: March gives 2 + 1 = 3.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(mcurrentDate.get(Calendar.YEAR)),
                Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(1)));
        // The shown text uses slash format, while the stored value uses makeDate form for queries.
        customStartDate = DateUtility.makeDate(Integer.toString(mcurrentDate.get(Calendar.YEAR)),
                Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(1));

        Integer monthEndDay = DateUtility.getMonthEndDate(mcurrentDate);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(mcurrentDate.get(Calendar.YEAR)),
                Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(monthEndDay)));
        customEndDate = DateUtility.makeDate(Integer.toString(mcurrentDate.get(Calendar.YEAR)),
                Integer.toString(mcurrentDate.get(Calendar.MONTH) + 1), Integer.toString(monthEndDay));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One picker serves both fields; traceDate tells onDateSet which field to update.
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

        // Cancel keeps any dates already picked; they stay in customStartDate and customEndDate
        // until the next OK.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

        // The custom range becomes active only here. The label shows both ends even when they are
        // equal.
        customRangeOkBtn.setOnClickListener((v)->{
            startDate = customStartDate;
            endDate = customEndDate;
            dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(customStartDate)
                    + " - " + DateUtility.makeDateFormatWithSlash(customEndDate));
            new LoadProgressDialog().execute("");
            customRangeDialog.dismiss();
        });

    }


    /**
     * The picker opens on today's date, read from a local Calendar that shadows the static now.
     */
    private void buildingCustomRangeDatePickerDialog() {
        Calendar now = Calendar.getInstance();

        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // This is a reference comparison against the field that set traceDate; any other
                // value updates the end date.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year),
                            Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year),
                            Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * An empty result hides the list and shows the no-transaction text. Otherwise a new adapter is
     * built over the replaced list.
     */
    private void refreshRecyclerView() {
        if (saleDetailList.isEmpty() && saleDetailList.size() == 0) {

            noTransactionTextView.setVisibility(View.VISIBLE);
            saleDetailByTypeRecyclerView.setVisibility(View.GONE);
        } else {

            saleDetailByTypeRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            configRecyclerView();
        }
    }

    /**
     * Picks a single day. The start and end dates are both set to it and the label shows that day,
     * but no reload is started here.
     */
    private void configCustomDatePickerDialog() {
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String date = DateUtility.makeDate(Integer.toString(year),
                        Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                startDate = date;
                endDate = date;
                dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                        Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Runs on the AsyncTask background thread. It loads three things: the displayed first page,
     * which is returned so onPostExecute can show it on the UI thread, a second list that
     * prepareListToPrint and the email report use, and the grand total.
     */
    private List<SaleSummary> initializeList() {
        // Reloads use the startLimit and endLimit fields, so every filter change starts again from
        // the first window.
        List<SaleSummary> firstPage = salesManager.getAllSaleDetailByType(
                startDate, endDate, startLimit, endLimit, petroType);
        printReportItemList = salesManager.getAllSaleDetailByType(
                startDate, endDate, 0, 0, petroType);
        total = salesManager.getTotalSaleDetailByTypeAmount(
                startDate, endDate, petroType);
        return firstPage;
    }

    /**
     * A new adapter is needed because saleDetailList now refers to the list from the latest load,
     * not the one given to the previous adapter.
     */
    private void configRecyclerView() {
        saleDetailByTypeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForSaleDetailByType = new RVAdapterForSaleDetailByType(context, saleDetailList);
        saleDetailByTypeRecyclerView.setAdapter(rvAdapterForSaleDetailByType);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_export:
                // The folder chooser is shown only when requestPermissions returns true. The
                // chosen folder's path is passed to ExportTask.
                FolderChooserDialog dialog = new FolderChooserDialog();
                dialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        new ExportTask().execute(folder.getAbsolutePath());
                    }
                });
                if(new GrantPermission(this).requestPermissions()) {
                    dialog.show(getActivity());
                }
                return true;
            case R.id.action_print:
                // Prints whatever printReportItemList held after the last finished load.
                prepareListToPrint();
                return true;
            case R.id.action_send_email:
                // Inside the app's main intent flow, the report data goes to SendEmailFragment
                // through DetailActivity. Otherwise a workbook is exported and offered through a
                // share chooser.
                if (POSUtil.isMainIntentActivity(context)) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    // The email carries printReportItemList, total and the active dates from the
                    // last finished load.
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
                return true;
        }

        return true;
    }

    private void sendExcelFileWithMainIntent() {


        // The workbook is written to the external storage root, the same folder that
        // ExportAttachExcelFile reads back by file name.
        String path = Environment.getExternalStorageDirectory().getPath();

        if (new GrantPermission(this).requestPermissions()) {
            new ExportAttachExcelFile().execute(path);
        }
    }

    /**
     * Splits printReportItemList into pages of printDefaultLimit rows and renders each with
     * preparePrintForInner. Only the first page gets the title header. A page passed isLast true
     * ends with its page number and item range; the page passed isLast false ends with the grand
     * total, and when printing does not stop early that page is always the last one printed.
     */
    private void prepareListToPrint() {


        Boolean isFirst = false, isLast = true;
        Integer pageSize = 0;
        printFailed = false;
        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();

        // Example: 120 rows give 120 / 50 = 2 full pages. Rows 1-50 and 51-100 each end with a
        // page number and range, and rows 101-120 follow as a remainder page ending with the
        // total.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;


        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {

                startStock = printStartLimit + 1;
                endStock = printendLimit;

                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                pageSize++;

                // isFirst is true only for i == 0. isLast stays true until the slice just taken
                // ends at the list end. With exactly 100 rows, the second page gets isLast false
                // and prints the total, and the check after the loop then skips the extra page.
                preparePrintForInner(i == 0 ? !isFirst : isFirst, isLast && !printStartLimit.equals(itemReportSize),
                        pageSize, startStock,
                        endStock);
                // A failed or unconnected page stops the loop, so later pages are not sent.
                if (printFailed) {
                    return;
                }

            }
            // The remainder page has no header and ends with the total; pageSize still holds the
            // count of full pages.
            if (!printStartLimit.equals(itemReportSize)) {
                startStock = 0;
                endStock = 0;
                isFirst = false;
                isLast = false;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(isFirst, isLast, pageSize,
                        startStock,
                        endStock);
            }
        } else {
            // Fewer than 50 rows, including none, print as one page with header and total. With an
            // empty list, subList(0, 0) gives a page with only the header, label rows and total.
            startStock = 0;
            endStock = 0;
            isFirst = true;
            isLast = false;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(isFirst, isLast, pageSize,
                    startStock,
                    endStock);

        }


    }

    /**
     * Renders one slice of printItemList to a PrintCanvas and sends it to the internal printer or
     * the Bluetooth stream. The flags choose the header and footer as prepareListToPrint sets
     * them, and printFailed is set on any failure so the caller stops.
     */
    private void preparePrintForInner(Boolean isFirst, Boolean isLast,
                                      Integer pageSize, Integer startStock,
                                      Integer endStock) {
        String carNoText, petroTypeText, dateText, amountText, litersText,
                gallonsText, totalText, itemsText;

        // Zawgyi mode uses resource strings as they are. Otherwise each label, including Items, is
        // converted with Rabbit.zg2uni.
        if (myan == "Zawgyi") {
            carNoText = ThemeUtil.getString(context, R.attr.car_no_txt);
            petroTypeText = ThemeUtil.getString(context, R.attr.petrotype);
            dateText = ThemeUtil.getString(context, R.attr.date);
            amountText = ThemeUtil.getString(context, R.attr.amount);
            litersText = ThemeUtil.getString(context, R.attr.liters);
            gallonsText = ThemeUtil.getString(context, R.attr.gallons);
            totalText = ThemeUtil.getString(context, R.attr.total);
            itemsText = "Items";
        } else {
            carNoText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.car_no_txt));
            petroTypeText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.petrotype));
            dateText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
            amountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            litersText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.liters));
            gallonsText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.gallons));
            totalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            itemsText = Rabbit.zg2uni("Items");
        }
        bluetoothUtil = BluetoothUtil.getInstance(this);
        final Spinner spinner = new Spinner(context);
        // With no Bluetooth connection and no internal printer, a connection attempt is started
        // and this page is not printed; printFailed stops the remaining pages. Printing has to be
        // requested again once connected.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            printFailed = true;
            // While connecting, the spinner is shown. onSuccess checks isConnected again and shows
            // the error toast when no link is up.
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {

                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String msg = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                                msg);
                    } else {

                        String msg = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                                msg);
                    }

                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String msg = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            msg);
                }

                @Override
                public void onDisconnected() {
                    String msg = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            msg);
                }
            });
            bluetoothUtil.createConnection(false);
        } else {

            Typeface tf;

            // The Zawgyi-One font is used in Zawgyi mode and the Pyidaungsu font otherwise, the
            // same split as the label conversion above.
            if (myan == "Zawgyi") {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }


            PrintCanvas canvas;
            // 80 mm printers get the wider paper size with text size 27; all others are drawn at
            // 58 mm with size 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf, 27);
            } else {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, 20);
            }

            // The header is printed on the first page only: a centred title, then the range, or a
            // single date when the start and end dates are equal.
            if (isFirst) {

                PrintCanvas.Row row = canvas.new Row();
                row.addColumn(canvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row);
                canvas.nextLine();

                PrintCanvas.Row row2 = canvas.new Row();
                row2.addColumn(canvas.new Column(95, (DateUtility.makeDateFormatWithSlash(startDate) +
                        (endDate.equalsIgnoreCase(startDate) ? "" : " - "
                                + DateUtility.makeDateFormatWithSlash(endDate))), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row2);
                canvas.writeLine();
            }

            // widthText1 is 25 for 80 mm and 58 mm printers and 30 otherwise.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 25;
            } else {
                widthText1 = 30;
            }
            // The two label rows match the two rows printed for each item: car number, date and
            // liters, then petrol type, amount and gallons.
            PrintCanvas.Row row = canvas.new Row();
            row.addColumn(canvas.new Column(40, carNoText + " /", PrintCanvas.ALIGN.LEFT));
            row.addColumn(canvas.new Column(35, dateText + " /", PrintCanvas.ALIGN.CENTER));
            row.addColumn(canvas.new Column(widthText1, litersText + " /", PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row);

            PrintCanvas.Row row0 = canvas.new Row();
            row0.addColumn(canvas.new Column(45, petroTypeText, PrintCanvas.ALIGN.LEFT));
            row0.addColumn(canvas.new Column(35, amountText, PrintCanvas.ALIGN.LEFT));
            row0.addColumn(canvas.new Column(widthText1, gallonsText, PrintCanvas.ALIGN.CENTER));
            canvas.writeRow(row0);


            canvas.writeLine();
            // Each item takes two rows followed by a blank line.
            for (SaleSummary s : printItemList) {

                PrintCanvas.Row row2 = canvas.new Row();
                row2.addColumn(canvas.new Column(25, s.getCarNo(), PrintCanvas.ALIGN.LEFT));

                // Row dates and today are compared as integers in makeDate form. An exact match is
                // labelled "today" and the previous calendar day is labelled "yesterday".
                int date = Integer.parseInt(s.getDate());
                currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                        Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.DATE))));
                int yesterdayDate = DateUtility.yesterdayDate(now);

                String todayTitle = "";

                if (date == currentDate) {
                    String today = ThemeUtil.getString(context, R.attr.today);
                    todayTitle = myan == "Zawgyi" ? today : Rabbit.zg2uni(today);
                } else if (date == yesterdayDate) {
                    String yesterdayText = ThemeUtil.getString(context, R.attr.yesterday);
                    todayTitle = myan == "Zawgyi" ? yesterdayText : Rabbit.zg2uni(yesterdayText);
                } else {
                    todayTitle = String.valueOf(DateUtility.makeDateFormatWithSlash(s.getYear(),
                            s.getMonth(), s.getDay()));
                }

                row2.addColumn(canvas.new Column(40, todayTitle,
                        PrintCanvas.ALIGN.RIGHT));
                row2.addColumn(canvas.new Column(35, String.valueOf(s.getLiteters()), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row2);

                PrintCanvas.Row row0_ = canvas.new Row();
                row0_.addColumn(canvas.new Column(25, s.getPetro_type(), PrintCanvas.ALIGN.LEFT));
                row0_.addColumn(canvas.new Column(40, POSUtil.NumberFormat(s.getAmount()), PrintCanvas.ALIGN.RIGHT));
                // Gallons are rounded to at most three decimals by roundDecimals before printing.
                row0_.addColumn(canvas.new Column(35, String.valueOf(roundDecimals(s.getGallons())), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row0_);

                canvas.nextLine();
            }

            canvas.writeLine();

            // isLast true prints the page number and the startStock - endStock range; false prints
            // the grand total with the currency suffix.
            if (isLast) {


                PrintCanvas.Row row_ = canvas.new Row();
                row_.addColumn(canvas.new Column(40, " Page No: " + pageSize.toString(), PrintCanvas.ALIGN.LEFT));
                row_.addColumn(canvas.new Column(30, itemsText + " : ", PrintCanvas.ALIGN.CENTER));
                row_.addColumn(canvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row_);
            } else {

                PrintCanvas.Row row_ = canvas.new Row();
                row_.addColumn(canvas.new Column(100, totalText + " : " + POSUtil.NumberFormat(total)
                        + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row_);
            }

            // The canvas bitmap is drawn over a white ARGB_8888 bitmap, so transparent areas come
            // out white in the Bluetooth image. The internal printer receives the canvas bitmap
            // unchanged.
            Bitmap bitmap = Bitmap.createBitmap(
                    canvas.getBitmap().getWidth(),
                    canvas.getBitmap().getHeight(),
                    Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas_ = new android.graphics.Canvas(bitmap);

            Paint paint_ = new Paint();
            canvas_.drawColor(Color.WHITE);
            canvas_.drawBitmap(canvas.getBitmap(), 0, 0, paint_);

            PrintImage printImage = new PrintImage(bitmap);


            // Print errors are logged and shown to the user, and the remaining pages are
            // skipped.
            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                } else {
                    // Each page is written as image data, then CUT_PAPER, then a flush.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                printFailed = true;
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Rounds half-even to at most three decimals. US symbols keep the '.' separator that
     * Double.valueOf expects, whatever the device locale. Example: 2.34567 gives "2.346" and then
     * 2.346, and 2.0 gives "2" and then 2.0.
     */
    private double roundDecimals(double value) {
        final DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the BluetoothUtil instance set in preparePrintForInner.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * Reload task. onPreExecute pauses paging and shows the spinner, doInBackground runs the three
     * queries, and onPostExecute swaps the list and refreshes the views on the UI thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        /**
         * Created together with the task on the UI thread, shown before the load and dismissed
         * after it.
         */
        Spinner spinner = new Spinner(context);
        List<SaleSummary> loadedList;

        @Override
        protected String doInBackground(String... strings) {
            // The result is kept in loadedList and assigned to saleDetailList only in
            // onPostExecute, so the shown list is never replaced off the UI thread.
            loadedList = initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shouldLoad = false;
            spinner.show();
        }

        @Override
        protected void onPostExecute(String s) {

            // Paging is enabled again only after the new list is in place.
            saleDetailList = loadedList;
            shouldLoad = true;
            refreshRecyclerView();

            // The total text is 0 whenever no rows came back, whatever value total holds.
            if (!saleDetailList.isEmpty())
                totalAmtTextView.setText(POSUtil.NumberFormat(total));
            else
                totalAmtTextView.setText("0");

            spinner.dismiss();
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
        protected Void doInBackground(String... paths) {

            // Column headers are theme strings used as they are, without the Unicode conversion
            // applied to the printed labels.
            String[] columnName = new String[]{ThemeUtil.getString(context, R.attr.petrotype), ThemeUtil.getString(context, R.attr.car_no_txt)
                    , ThemeUtil.getString(context, R.attr.date), ThemeUtil.getString(context, R.attr.amount),
                    ThemeUtil.getString(context, R.attr.liters), ThemeUtil.getString(context, R.attr.gallons),
                    ThemeUtil.getString(context, R.attr.total)
            };

            String path = paths[0];

            // Writes the same rows and total as ExportTask, into the storage root passed by
            // sendExcelFileWithMainIntent.
            ExportImportUtil.exportSaleDetailReport(reportName, columnName,
                    printReportItemList, total, startDate, endDate, path);

            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();



            try {

                // The name is rebuilt from reportName and the dates, for example
                // SaleByTypeReport_<start>.xls when the dates are equal and
                // SaleByTypeReport_<start>_<end>.xls otherwise. It has to match the workbook
                // written in doInBackground.
                filepath = Environment.getExternalStorageDirectory().getPath();

                String filename = reportName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");

                String FILENAME = filepath + "/" + filename;

                // The file is shared through the app's FileProvider authority as a content URI,
                // with the Excel MIME type.
                URI = FileProvider.getUriForFile(context,
                        "com.welmevia.android.petro.provider", new File(FILENAME));

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("application/vnd.ms-excel");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, URI);


                getActivity().startActivity(Intent.createChooser(sharingIntent, "Sending email..."));

            } catch (Throwable t) {
                // Any failure while building the URI or starting the chooser is shown in a long
                // toast that includes the error.
                Toast.makeText(FacebookSdk.getApplicationContext(),
                        "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
            }

        }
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
        protected Void doInBackground(String... paths) {

            // The same headers as in ExportAttachExcelFile; here the path is the folder picked in
            // FolderChooserDialog.
            String[] columnName = new String[]{ThemeUtil.getString(context, R.attr.petrotype), ThemeUtil.getString(context, R.attr.car_no_txt)
                    , ThemeUtil.getString(context, R.attr.date), ThemeUtil.getString(context, R.attr.amount),
                    ThemeUtil.getString(context, R.attr.liters), ThemeUtil.getString(context, R.attr.gallons),
                    ThemeUtil.getString(context, R.attr.total)
            };

            String path = paths[0];

            // Exports every row of the report (printReportItemList) together with the grand total
            // for the active range and type.
            ExportImportUtil.exportSaleDetailReport(reportName, columnName,
                    printReportItemList, total, startDate, endDate, path);

            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only the spinner is closed here; unlike ExportAttachExcelFile, nothing is shared
            // afterwards.
            spinner.dismiss();
        }
    }
}
