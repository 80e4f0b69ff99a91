/*
 * Shows a yearly income-versus-expense comparison as a two-series bar chart with a matching
 * month-by-month list underneath. Once the view exists, onViewCreated fixes the language mode,
 * sets this year as the default range and builds the date-filter dialog. It then starts
 * LoadProgressDialog. That task runs the two ReportManager queries off the UI thread, then fills
 * the chart and the RecyclerView from the results. Choosing an entry in the filter dialog rewrites
 * the shared range fields (startDate, endDate, dateFilterArr, isTwelve) and runs the same task
 * again.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForMonthTwoAmtReport;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

public class BarChartWithTwoBarsFragment extends Fragment implements Serializable {

    /**
     * Short month labels indexed 0 to 11, matching Calendar.MONTH, used as x-axis labels by
     * setBarDataToChart.
     */
    protected String[] mMonths = new String[]{
            " Jan", " Feb", " Mar", " Apr", " May", " Jun", " Jul", " Aug", " Sep", " Oct", " Nov", " Dec"
    };
    /**
     * Bar colours: index 0 is used for the income set and index 1 for the expense set in
     * configBarData.
     */
    public static int[] colorArr = {ColorTemplate.rgb("#43A047"), ColorTemplate.rgb("#F44336")};
    private Context context;
    private List<ReportItem> incomeReportItemList, expenseReportItemList;
    private ParentRVAdapterForReports rvAdapterForReport;
    private ReportManager reportManager;
    private RecyclerView recyclerView;
    private String reportName;
    private String startDate, endDate, orderby;
    private String[] dateFilterArr;
    private int startLimit, endLimit;
    /**
     * When true, the last-12-months range is active, and setBarDataToChart rotates the month
     * labels to end at the current month instead of listing January to December.
     */
    private boolean isTwelve;
    private BarChart barChart;
    private List<BarEntry> yValues1, yValues2;
    private ArrayList<String> xValues;
    private TextView dateFilterTextView;
    private View mainLayoutView;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * Scratch list of balances, refilled once for income and once for expense before each is
     * turned into bar entries.
     */
    private List<Double> yValList;

    private String thisYear, lastYear, last12Month;
    private List<String> filterList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.fragment_bar_chart_with_two_bars, container, false);
        // reportName stays null when no arguments were passed; it is compared against the report
        // name again in configRecyclerView.
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
        }
        if (reportName.equalsIgnoreCase("comparison of income and expense")) {

            // The action bar title is read from a theme attribute, so the text follows the active
            // theme.
            String comparison = context.getTheme().obtainStyledAttributes(new int[]{R.attr.comparison_of_income_expense}).getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(comparison);
        }
        // Views are looked up here so they exist before onViewCreated wires listeners and text
        // onto them.
        loadIngUI();

        return mainLayoutView;
    }

    private String myan = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The language is reduced to one of two string literals, either Zawgyi or Unicode, and a
        // missing setting counts as Zawgyi; configFilter branches on this value.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Zawgyi";
        }
        if (myan == "Zawgyi") {
            myan = "Zawgyi";
        } else if (myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }
        // The call order matters. configFilter creates rvAdapterForDateFilter, which
        // buildDateFilterDialog passes to the dialog and clickListeners attaches to, so it must
        // run before both.
        initializeVariables();
        configFilter();
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
        new LoadProgressDialog().execute("");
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
                // Each branch only updates the range fields; the task started below reads them in
                // the background to run the queries.
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // Writes into the array already allocated by setDatesAndLimits or an earlier
                    // selection, giving "(1,Y)" through "(12,Y)" for the current year Y.
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }
                } else if (filterList.get(position).equalsIgnoreCase(last12Month)) {
                    orderby = "asc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                    dateFilterArr = new String[12];
                    // Walks backwards from the current 1-based month and wraps to December of the
                    // year before. If the current month is 3 in year Y, the entries are (3,Y),
                    // (2,Y), (1,Y), (12,Y-1) and so on down to (4,Y-1).
                    int pos = Calendar.getInstance().get(Calendar.MONTH) + 1;

                    int posyear = Calendar.getInstance().get(Calendar.YEAR);
                    for (int i = 0; i < 12; i++) {
                        if (pos < 1) {
                            posyear--;
                            pos = 12;
                        }
                        dateFilterArr[i] = "(" + pos + "," + posyear + ")";
                        pos--;
                    }

                }
                // The label is set right after the task starts, while the query still runs in the
                // background.
                new LoadProgressDialog().execute("");
                setDateFilterTextView(filterList.get(position));
            }
        });
    }

    /**
     * Reads the three filter labels from theme attributes and passes them through Rabbit.zg2uni
     * unless the language mode is Zawgyi. The labels then serve as dialog rows and as the strings
     * matched in the click handler.
     */
    private void configFilter() {
        TypedArray this_year = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray last_year = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray last12month = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month});
        if (myan == "Zawgyi") {
            thisYear = this_year.getString(0);
            lastYear = last_year.getString(0);
            last12Month = last12month.getString(0);
        } else {
            thisYear = Rabbit.zg2uni(this_year.getString(0));
            lastYear = Rabbit.zg2uni(last_year.getString(0));
            last12Month = Rabbit.zg2uni(last12month.getString(0));

        }
        this_year.recycle();
        last_year.recycle();
        last12month.recycle();

        // The order of this list gives the dialog positions that onItemClick resolves through
        // filterList.get(position).
        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList);
    }

    /**
     * Load UI
     */
    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        dateFilterTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.bar_chart_recycler_view);
        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
    }

    /**
     * initialize all variables
     */
    private void initializeVariables() {
        incomeReportItemList = new ArrayList<>();
        expenseReportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();
    }

    private void setDateFilterTextView(String str) {
        dateFilterTextView.setText(str);
    }

    /**
     * The dialog shows the filter adapter in a vertical list; its title comes from a theme
     * attribute.
     */
    private void buildDateFilterDialog() {
        String filter = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filter)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Runs on the background thread of LoadProgressDialog. It queries once per ExpenseIncome type
     * with the same range and month keys, so the two lists line up month by month.
     */
    private void initializeList() {
        incomeReportItemList = reportManager.comparisonOfIncomeExpense(startDate, endDate, dateFilterArr, orderby, ExpenseIncome.Type.Income.toString());
        expenseReportItemList = reportManager.comparisonOfIncomeExpense(startDate, endDate, dateFilterArr, orderby, ExpenseIncome.Type.Expense.toString());
    }

    /**
     * display data to recyclerView and config recyclerView
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (reportName.equalsIgnoreCase("comparison of income and expense")) {

            rvAdapterForReport = new RVAdapterForMonthTwoAmtReport(incomeReportItemList, expenseReportItemList);
            recyclerView.setAdapter(rvAdapterForReport);
        }
    }

    /**
     * Default range: dates are built as year plus "0101" and "1231", and dateFilterArr holds the
     * keys "(1,Y)" to "(12,Y)" for the current year, the same form the this-year filter produces.
     */
    private void setDatesAndLimits() {
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        startLimit = 0;
        endLimit = 10;
        orderby = "asc";
        isTwelve = false;
        dateFilterArr = new String[12];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
        }
    }

    /**
     * Styles the chart, then sets up the axes and fills in data; invalidate at the end redraws
     * with the new data. Touch is disabled, so pinch zoom has no effect while touch stays off.
     */
    public void settingBarChart() {
        barChart.setDrawBorders(false);
        barChart.setPinchZoom(true);
        barChart.setPivotY(10);
        barChart.setDrawBarShadow(false);

        barChart.setMaxVisibleValueCount(30);

        barChart.setDescription("");

        barChart.setDrawGridBackground(false);

        // show the values on top of the bars
        barChart.setDrawValueAboveBar(true);
        barChart.setTouchEnabled(false);
        barChart.animateXY(1400, 1400, Easing.EasingOption.EaseInBack, Easing.EasingOption.EaseInBack);

        barChart.getLegend().setEnabled(true);

        Legend legend = barChart.getLegend();
        // When POSUtil.isLabelWhite reports true, the axis and legend text switches to white.
        if (POSUtil.isLabelWhite(context)) {
            barChart.getAxisLeft().setTextColor(Color.WHITE);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setTextColor(Color.WHITE);
            legend.setTextColor(Color.WHITE);
        }
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setYOffset(2f);
        legend.setYEntrySpace(0);
        legend.setTextSize(8f);
        legend.setXOffset(3f);

        configXAxis();
        configYAxis();

        setBarDataToChart();

        barChart.invalidate();

    }

    /**
     * Builds the 12 x labels, turns the income and expense balances into bar entries, and sets
     * both sets as grouped data.
     */
    private void setBarDataToChart() {
        xValues = new ArrayList<>();
        yValList = new ArrayList<>();

        xValues = new ArrayList<>();
        // Example for the last 12 months: if the current month index is 2 (Mar), going back 11
        // months gives index 3 (Apr), so the labels run Apr to Mar, wrapping after Dec.
        if (isTwelve) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -11);
            int month = cal.get(Calendar.MONTH);
            for (int i = 0; i < 12; i++) {
                xValues.add(mMonths[month]);
                if (++month > 11) {
                    month = 0;
                }
            }
        } else {
            for (int i = 0; i < 12; i++) {
                xValues.add(mMonths[i]);
            }
        }

        // Bars follow list order, so each balance lands on the x position of its index in the
        // result list.
        for (ReportItem reportItem : incomeReportItemList) {
            yValList.add(reportItem.getBalance());
        }
        yValues1 = getYAxisBarEntries(yValList);
        yValList = new ArrayList<>();
        for (ReportItem reportItem : expenseReportItemList) {
            yValList.add(reportItem.getBalance());
        }
        yValues2 = getYAxisBarEntries(yValList);
        BarData barData = configBarData(yValues1, yValues2, xValues);
        barChart.setData(barData);

        // Flips each data set's value-drawing flag from whatever state it holds after setData.
        for (IBarDataSet set : barChart.getData().getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }
    }

    private void configYAxis() {
        YAxis leftAxis = barChart.getAxisLeft();
        // One decimal place on the labels, a zero floor, 10 percent headroom above the tallest
        // bar, and exactly five evenly spaced labels. The right axis is hidden, so only the left
        // scale shows.
        leftAxis.setValueFormatter(new DefaultYAxisValueFormatter(1));
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(10f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setLabelCount(5, true);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void configXAxis() {
        XAxis xl = barChart.getXAxis();
        // At 270 degrees the month labels run vertically, so all 12 fit under grouped bars.
        xl.setLabelRotationAngle(270f);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(1);
    }


    @NonNull
    private List<BarEntry> getYAxisBarEntries(List<Double> yValList) {
        List<BarEntry> yValues = new ArrayList<>();

        int position = 0;
        for (Double aDouble : yValList) {
            Float f = Float.valueOf(aDouble.toString());
            yValues.add(new BarEntry((float) f, position));
            position++;
        }
        return yValues;
    }

    @NonNull
    private BarData configBarData(List<BarEntry> yValue1, List<BarEntry> yValue2, List<String> xValue1) {
        String name = ThemeUtil.getString(context, R.attr.income);
        BarDataSet set1;
        set1 = new BarDataSet(yValue1, "Income");
        set1.setValueTypeface(Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf"));
        set1.setColor(colorArr[0]);

        name = ThemeUtil.getString(context, R.attr.expense);
        BarDataSet set2;
        set2 = new BarDataSet(yValue2, "Expense");
        set2.setColor(colorArr[1]);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(xValue1, dataSets);
        data.setGroupSpace(80f);
        return data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Shows a progress HUD on the UI thread, runs both queries in doInBackground, then builds the
     * chart and list back on the UI thread. Each filter change starts a new instance.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD shows a custom view whose background is a frame animation, started here
            // before the HUD appears.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imgView = (ImageView) view.findViewById(R.id.image_view);
            imgView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable anim = (AnimationDrawable) imgView.getBackground();
            anim.start();

            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {

            settingBarChart();
            configRecyclerView();

            // The HUD can be cancelled, so it is dismissed only if it is still showing.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        /**
         * Shows msg as a long Snackbar anchored to the fragment's root view.
         */
        private void showSnackBar(String msg) {
            Snackbar.make(mainLayoutView, msg, Snackbar.LENGTH_LONG).show();
        }
    }

}
