/*
 * Loads a sales report for a date range and shows it as a pie chart of percentage shares, with a
 * list of the same items below. Setup happens in two stages: onCreateView finds the views, then
 * onViewCreated reads the report type and language setting, builds the filter labels and dialogs,
 * and starts the first load. Each load runs in LoadProgressDialog. The background step queries
 * ReportManager and fills in each item's percent, and the UI-thread step rebuilds the chart and
 * list. The date filters and the custom-range dialog write the shared startDate and endDate
 * fields, then start a new load.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForPieChart;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.Spinner;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zenrelia.font.FontTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.rabbitconverter.rabbit.Rabbit;

public class PieChartFragment extends Fragment implements Serializable {

    /**
     * Ten fixed slice colours, given to every data set through setColors and used in slice order.
     * MPAndroidChart cycles colours by index, so an eleventh slice would reuse the first colour.
     */
    public static int[] colorArr = new int[] {ColorTemplate.rgb("#03A9F4"), ColorTemplate.rgb("#CDDC39"), ColorTemplate.rgb("#FF9800"), ColorTemplate.rgb("#e040fb"),
            ColorTemplate.rgb("#80DEEA"), ColorTemplate.rgb("#3F51B5"), ColorTemplate.rgb("#FFEB3B"), ColorTemplate.rgb("#00BFA5"), ColorTemplate.rgb("#757575"),
            ColorTemplate.rgb("#F44336")};

    private View mainLayoutView;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale on each load by initializeList, and read afterwards by the chart, the
     * percent pass and the list adapter.
     */
    private List<ReportItem> reportItemList;
    private ReportManager reportManager;
    private PieDataSet dataSet;
    private ArrayList<Entry> yValues;
    private ArrayList<String> xValues;
    private PieChart pieChart;
    /**
     * Sum of all item balances from the latest load, used as the denominator for each item's
     * percent.
     */
    private Double totalAmt;
    private DecimalFormat df;
    /**
     * Scratch value for the percent being formatted in setPercentsforList.
     */
    private float percent;
    private Context context;

    /**
     * traceDate records which of the two date text views opened the shared date picker, so
     * onDateSet knows which field to update.
     */
    private TextView dateFilterTextView, startDateTextView, endDateTextView, traceDate;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private MaterialDialog dateFilterDialog, customRangeDialog;

    /**
     * The active query range, used by every load. It is set first to the current month, then by
     * the filter dialog, the custom-range OK button and the date picker.
     */
    private String startDate, endDate;
    private String thisMonth, lastMonth, thisYear, lastYear, customRange;
    /**
     * Pending custom range: values picked in the custom-range dialog before OK copies them into
     * startDate and endDate.
     */
    private String customStartDate, customEndDate;
    private DatePickerDialog startDatePickerDialog;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private RVAdapterForPieChart rvAdapterForPieChart;
    /**
     * Passed unchanged to both report queries; nothing in this class changes them after
     * initializeVariables.
     */
    private int startLimit, endLimit;
    /**
     * myan ends up as either "Zawgyi" or "Unicode" after onViewCreated, and it decides how the
     * filter labels are built.
     */
    private String reportType,myan;
    private FontTextView noChartDataText;

    public PieChartFragment() {
        myan = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be looked up here rather than in onViewCreated, because loadIngUI runs
        // first and the later setup writes to them.
        mainLayoutView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        context = getContext();
        loadIngUI();

        return mainLayoutView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a "reportType" argument, reportType stays null and the comparison below has no
        // value to work with.
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }

        // Any report type other than "top sales by category" (compared ignoring case) gets the
        // staff comparison title; initializeList picks the query with the same rule.
        String toolbarTitle = (reportType.equalsIgnoreCase("top sales by category")) ?
                ThemeUtil.getString(context, R.attr.top_sales_by_category) : ThemeUtil.getString(context, R.attr.comparison_of_sales_by_sales_staff);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(toolbarTitle);
        myan = new SettingManager(context).getBusinessSettingLanguage();
        // A missing language setting is treated as Zawgyi.
        if (myan == null) {
            myan = "Zawgyi";
        }

        // Normalises the setting to one of two literals. Any value equal to "Zawgyi" ignoring case
        // becomes "Zawgyi", and everything else becomes "Unicode". Because the field then holds
        // the literal itself, the == test in configFilters matches the Zawgyi case.
        if (myan != "Zawgyi" && !myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Unicode";
        }else{
            myan = "Zawgyi";
        }

        // Must come before the load, since the task needs reportManager, df and the starting date
        // range.
        initializeVariables();
        new LoadProgressDialog().execute("");
        // configFilters must precede buildDateFilterDialog, which attaches rvAdapterForDateFilter,
        // and buildingCustomRangeDialog must precede clickListeners, which sets the dialog's OK
        // button listener.
        configFilters();

        buildDateFilterDialog();
        dateFilterTextView.setText(thisMonth);

        buildingCustomRangeDialog();
        clickListeners();

    }

    private void configFilters() {
        // In the Zawgyi case the theme strings are used as they are; otherwise each one is passed
        // through Rabbit.zg2uni.
        if (myan == "Zawgyi") {
            thisMonth = ThemeUtil.getString(context, R.attr.this_month);
            lastMonth = ThemeUtil.getString(context, R.attr.last_month);
            thisYear = ThemeUtil.getString(context, R.attr.this_year);
            lastYear = ThemeUtil.getString(context, R.attr.last_year);
            customRange = ThemeUtil.getString(context, R.attr.custom_range);
        }else{
            thisMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_month));
            lastMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_month));
            thisYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_year));
            lastYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_year));
            customRange = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.custom_range));
        }

        // The order here sets the rows of the filter dialog. The click handler matches the tapped
        // text against these labels rather than relying on positions.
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

        recyclerView = (RecyclerView)mainLayoutView.findViewById(R.id.pie_chart_recycler_view);
        pieChart = (PieChart) mainLayoutView.findViewById(R.id.pie_chart);

        noChartDataText = (FontTextView)mainLayoutView.findViewById(R.id.no_chart_data_text);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        // Locale.US fixes '.' as the decimal separator, so the text made in setPercentsforList can
        // be read back by Float.parseFloat.
        df = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        // The first load covers the current month, matching the "this month" label set on the
        // filter view in onViewCreated.
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit=0;
        endLimit=10;
    }

    /**
     * Runs on the background thread of LoadProgressDialog. It swaps in a fresh list from the
     * database and then fills in each item's percent before the UI step reads it.
     */
    private void initializeList() {

        if (reportType.equalsIgnoreCase("top sales by category")){
            reportItemList = reportManager.topSalesByCategory(startDate,endDate,startLimit,endLimit);
        }else {
            reportItemList = reportManager.salesBySaleStaff(startDate,endDate,startLimit,endLimit);
        }

        setPercentsforList();
    }


    /**
     * The dialog's range starts as the first through last day of the current month. Each date is
     * kept in two forms: one from makeDate, held for the query fields, and one from
     * makeDateFormatWithSlash, shown on screen.
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();

        String dateRangeTitle = ThemeUtil.getString(context,R.attr.date_range);


        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dateRangeTitle)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar calendar = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);



        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(1));



        // The last day of the calendar's current month, used as the default end day.
        Integer monthEndDate = DateUtility.getMonthEndDate(calendar);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(monthEndDate)));

        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(monthEndDate));

        // Both text views open the same picker instance, and traceDate is set first so the single
        // callback can tell them apart.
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
                customRangeDialog.dismiss();
            }
        });

    }

    private void buildDateFilterDialog() {
        String filterTitle = ThemeUtil.getString(context,R.attr.filter_by_date);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filterTitle)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * One picker serves both ends of the range, opened on today's date. The callback writes the
     * pending custom date, the visible text and startDate or endDate, so the active range changes
     * as soon as a date is picked, not only when OK is pressed.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar now = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // This is a reference comparison. It is true only when the start text view was the
                // last one tapped, and every other case updates the end date.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(month + 1), Integer.toString(day));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                            Integer.toString(month + 1), Integer.toString(day)));
                    startDate = customStartDate;
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(month + 1), Integer.toString(day));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year),
                            Integer.toString(month + 1), Integer.toString(day)));
                    endDate = customEndDate;
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

    }

    /**
     * A new adapter is built on each load, so the list always reflects the reportItemList that has
     * just been loaded.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        rvAdapterForPieChart = new RVAdapterForPieChart(reportItemList);
        recyclerView.setAdapter(rvAdapterForPieChart);
    }

    //pie chart
    public void setPieChartConfiguration() {

        // Hole radius 58 inside a translucent ring of radius 61 draws the chart as a donut. The
        // legend and slice names are turned off, so item names appear only in the list below.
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

        // The same chart is reused across loads, so any slice highlighted from a previous range is
        // cleared before new data arrives.
        pieChart.highlightValue(null);

        setPieDataToChart();

        pieChart.invalidate();
    }

    /**
     * Chart values are the percents already stored on the items, and PercentFormatter adds the %
     * sign when they are drawn. Item names become the x labels at matching indexes.
     */
    private void setPieDataToChart() {
        yValues = new ArrayList<Entry>();
        xValues = new ArrayList<String>();

        for (int i=0; reportItemList.size()>i;i++){

            // Shares under 0.6 are drawn as zero-size slices but keep their index; for example, an
            // item at 0.4% still holds its label slot with value 0.
            if(reportItemList.get(i).getPercent()< 0.6) {
                yValues.add(new Entry(0, i));
            }else{
                yValues.add(new Entry(reportItemList.get(i).getPercent(), i,"HELLLLOOOO"));
            }
        }

        for (int i=0; reportItemList.size()>i;i++){
            xValues.add(reportItemList.get(i).getName());
        }


        dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);
        PieData data = new PieData(xValues, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        dataSet.setColors(colorArr);
        // With no items, the chart is cleared and hidden and the no-data text is shown instead;
        // otherwise the data is attached.
        if (xValues.size() < 1){
            pieChart.clear();
            pieChart.setVisibility(View.GONE);
            noChartDataText.setVisibility(View.VISIBLE);

        }else {
            pieChart.setVisibility(View.VISIBLE);
            noChartDataText.setVisibility(View.GONE);
            pieChart.setData(data);
        }

    }

    /**
     * Computes each item's share of the summed balance, rounded to one decimal through df and
     * parsed back to a float. For example, balances 150 and 50 give a total of 200 and percents
     * 75.0 and 25.0. Balances 1 and 2 give 33.3 and 66.7. An empty list leaves totalAmt at 0.0 and
     * sets no percents.
     */
    public void setPercentsforList() {
        totalAmt = 0.0;
        for (ReportItem reportItemModel : reportItemList) {
            totalAmt += reportItemModel.getBalance();
        }
        df.setMaximumFractionDigits(1);


        for (ReportItem reportItemModel : reportItemList) {

            percent = (float)(reportItemModel.getBalance() * 100.0 / totalAmt);
            reportItemModel.setPercent(Float.parseFloat(df.format(percent)));

        }
    }

    private void clickListeners() {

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

                // Each preset writes the shared date range, starts a new load and shows the chosen
                // label. Custom range only opens its dialog, and the load happens from its OK
                // button.
                if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");
                    dateFilterTextView.setText(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    customRangeDialog.show();
                }
            }
        });

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the pending custom dates into the active range, then shows them in slash
                // form on the filter view before loading.
                startDate = customStartDate;
                endDate = customEndDate;
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " +
                        DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });


    }

    /**
     * Does not call super and writes nothing, so no fragment state is put into outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * A new task is built for every load. It shows a spinner, runs the database query off the UI
     * thread, and then updates the chart and list on the UI thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        /**
         * Created when the task object is built, so it uses the context captured in onCreateView.
         */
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

            // The chart step runs even for an empty list, because setPieDataToChart is what shows
            // the no-data text.
            setPieChartConfiguration();

            // The list is shown and rebuilt only when the load returned items; otherwise it is
            // hidden.
            if (!reportItemList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                configRecyclerView();
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            spinner.dismiss();

        }
    }
}
