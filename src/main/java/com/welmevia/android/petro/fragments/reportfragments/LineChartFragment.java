/*
 * Shows a monthly report, chosen by the reportType fragment argument, as a line chart above a list
 * of the same rows. After the view is inflated and its widgets found, onViewCreated sets the
 * toolbar title, settles the language mode, seeds the current calendar year as the date range and
 * starts LoadProgressDialog. That task queries ReportManager off the main thread, then on the main
 * thread it configures the chart, rebuilds the points and labels, and hands reportItemList to an
 * adapter chosen by report type. Picking an entry in the date filter dialog rewrites startDate,
 * endDate, dateFilterArr, orderby and isTwelve and runs the task again. Those fields are the
 * shared state that every query and chart rebuild reads.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForMonthAmtReport;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForTwoColumnsReports;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Report state lives in fields so that the async task, the filter listener and the chart builders
 * can all reach it. The fragment must be given a reportType argument before its view is created.
 */
public class LineChartFragment extends Fragment implements Serializable {
    private ReportManager reportManager;

    private LineChart lineChart;
    /**
     * Expected to be Income, Expense, monthly sales transactions or monthly purchase transactions;
     * it picks the title, the query, the point value and the adapter, and any other value makes
     * those switches do nothing.
     */
    private String reportType;

    private RecyclerView recyclerView;
    private View mainLayoutView;
    private ParentRVAdapterForReports rvAdapterForReport;
    /**
     * Reassigned by each query rather than filled in, which is why configRecyclerView builds a new
     * adapter each time it runs.
     */
    private List<ReportItem> reportItemList;
    /**
     * Chart points, one per report row, with the row's position in the list as its x index.
     */
    private ArrayList<Entry> e1;

    private String startDate;
    private String endDate;
    /**
     * Sort direction passed to every report query; each branch here sets it to asc.
     */
    private String orderby;
    /**
     * True only for the last-12-months filter; it makes the x-axis labels start eleven months back
     * instead of at the first month of the year.
     */
    private boolean isTwelve;
    /**
     * Twelve strings of the form (month,year), with month from 1 to 12, naming the months that the
     * report query covers.
     */
    private String[] dateFilterArr;
    /**
     * Always twelve month labels for the x-axis, however many rows the query returns.
     */
    private ArrayList<String> xVals;
    private List<String> filterList;

    private MaterialDialog dateFilterDialog;
    private TextView dateFilterTextView;
    private RVAdapterForFilter rvAdapterForDateFilter;

    private Context context;

    private String thisYear;
    private String lastYear;
    private String last12Month;
    /**
     * After onViewCreated this holds exactly one of the literals Zawgyi or Unicode, and it decides
     * whether the filter labels pass through Rabbit.zg2uni.
     */
    private String myan = "";

    /**
     * The widgets are looked up right after inflating so that every later step can use them. The
     * context is cached here because later callbacks read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_line_chart, container, false);
        context = getContext();
        loadIngUI();

        return mainLayoutView;
    }

    /**
     * Reads reportType from the arguments, which must contain it: a switch on a null String throws
     * NullPointerException.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }
        switch (reportType) {
            case "Income": {
                // Each title is read from an attribute of the current theme, so its wording
                // follows whichever theme is applied.
                String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_income}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            }
            case "Expense": {
                String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_expense}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            }
            case "monthly sales transactions": {
                String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_sales_transaction}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            }
            case "monthly purchase transactions": {
                String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_purchase_transaction}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            }

            default:
                break;
        }
        // A null setting falls back to Zawgyi, any value equal to Zawgyi ignoring case becomes the
        // exact literal, and everything else becomes Unicode. This lets configFilter's reference
        // comparison match one of the two literals.
        myan =  new SettingManager(context).getBusinessSettingLanguage();
        if(myan==null){
            myan = "Zawgyi";
        }else if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }

        // Order matters here. initializeVariables allocates dateFilterArr before setDatesAndLimits
        // fills it. configFilter must create the labels and the filter adapter before
        // buildDateFilterDialog and setDateFilterTextView use them, and clickListeners needs both
        // the dialog and the adapter.
        initializeVariables();
        setDatesAndLimits();

        // The first load runs with the current-year range set just above.
        new LoadProgressDialog().execute("");
        configFilter();
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
    }

    private void configFilter() {
        // Builds the three filter labels in the order this year, last year, last 12 months; the
        // rows of the dialog follow this order.
        if (myan == "Zawgyi") {
            thisYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year}).getString(0);
            lastYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year}).getString(0);
            last12Month = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month}).getString(0);
        } else {
            thisYear = Rabbit.zg2uni(context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year}).getString(0));
            lastYear = Rabbit.zg2uni(context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year}).getString(0));
            last12Month = Rabbit.zg2uni(context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month}).getString(0));
        }
        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList);
    }

    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        // The tapped row is matched by its text against the three labels, not by its position.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // For this year each month gets its own number, (1,Y) through (12,Y), and the
                    // values are written into the array that already exists.
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    // A fresh twelve-slot array replaces the old one before it is filled.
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

                    // walk back month by month from the current one, wrapping into the previous year
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // For example, with current month 3 of year Y the loop yields (3,Y), (2,Y) and
                    // (1,Y). Then month reaches 0 and wraps to (12,Y-1), and the loop ends with
                    // (4,Y-1), so the newest month comes first.
                    for (int i = 0; i < 12; i++) {
                        if (month < 1) {
                            month = 12;
                            year = year - 1;
                        }
                        dateFilterArr[i] = "(" + month + "," + year + ")";
                        month--;
                    }
                }
                // Reloads with the new range, then shows the chosen label on the filter text view.
                new LoadProgressDialog().execute("");
                setDateFilterTextView(filterList.get(position));
            }
        });
    }


    private void setDateFilterTextView(String s) {
        dateFilterTextView.setText(s);
    }


    private void buildDateFilterDialog() {
        String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);
        // The dialog shows the filter adapter directly, so its rows are the three labels from
        // configFilter; the title and the content both use the Zawgyi-One font file named here.
        dateFilterDialog = new MaterialDialog.Builder(context).title(title).typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context)).build();
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        dateFilterTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.line_chart_recycler_view);
        lineChart = (LineChart) mainLayoutView.findViewById(R.id.line_chart);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        // The defaults match the this-year filter: ascending order and calendar-month labels.
        reportManager = new ReportManager(context);

        isTwelve = false;
        dateFilterArr = new String[12];
        orderby = "asc";
    }

    /**
     * Builds a new adapter around the current reportItemList. Transaction reports get a two-column
     * month layout, and Income and Expense get a month-amount layout. For any other type the
     * previous adapter, null at first, is set again.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        switch (reportType) {
            case "monthly sales transactions":
            case "monthly purchase transactions":
                rvAdapterForReport = new RVAdapterForTwoColumnsReports(reportItemList, RVAdapterForTwoColumnsReports.Type.MONTH_TRANSACTION, context);
                break;
            case "Income":
            case "Expense":
                rvAdapterForReport = new RVAdapterForMonthAmtReport(reportItemList);
                break;
            default:
                break;
        }
        recyclerView.setAdapter(rvAdapterForReport);
    }

    /**
     * Writes nothing into outState, so the chosen date filter and its dates are not carried over
     * if the fragment is recreated; reportType is read again from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /*** inner class*/
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute of the same task run.
         */
        private KProgressHUD hud;

        /**
         * Runs the report query on a background thread; the result string is always null and is
         * not read.
         */
        @Override
        protected String doInBackground(String... params) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the custom HUD view: a frame animation on the image view's background,
            // started before the HUD is shown.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
            // Shows a semi-transparent black window; it is cancellable, so the user can dismiss it
            // before loading ends.
            this.hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();

        }


        @Override
        protected void onPostExecute(String result) {

            // The chart step calls initializeList again through initializingDataForLineChart, so
            // the list given to the adapter comes from that second query, made on the main thread.
            setLineChartConfiguration();
            configRecyclerView();

            // Checked because the user may already have cancelled the HUD.
            if (hud.isShowing())
                hud.dismiss();
        }

        private void showSnackBar(String msg) {
            Snackbar.make(mainLayoutView, msg, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Each branch replaces reportItemList with the query result for the current date fields; any
     * other report type leaves the list as it is.
     */
    private void initializeList() {
        switch (reportType) {
            case "Income":
            case "Expense":
                reportItemList = reportManager.monthlyIncomeExpenseTransactions(reportType, startDate, endDate, dateFilterArr, orderby);
                break;
            case "monthly purchase transactions":
                reportItemList = reportManager.monthlyPurchaseTransactions(startDate, endDate, dateFilterArr, orderby);
                break;
            case "monthly sales transactions":
                reportItemList = reportManager.monthlySalesTransactions(startDate, endDate, dateFilterArr, orderby);
                break;

            default:
                break;
        }
    }

    /*** set start date and end date for this year query*/
    private void setDatesAndLimits() {
        // Dates are the year followed by month and day, so year Y gives Y0101 as the start and
        // Y1231 as the end.
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "" + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "" + "1231";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
        }
    }

    public void setLineChartConfiguration() {
        lineChart.setDrawGridBackground(false);
        // Draws the line from left to right over 1400 ms.
        lineChart.animateX(1400, Easing.EasingOption.EaseInOutQuart);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are turned 270 degrees so that twelve month names fit vertically under the chart.
        xAxis.setLabelRotationAngle(270.0f);
        xAxis.setYOffset(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis starts at zero, and its dashed grid lines use 10-unit dashes with 10-unit
        // gaps.
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.setDescription("");

        // The no-data text comes from the theme, and the TypedArray is recycled once it has been
        // read.
        TypedArray noDataArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.u_need_to_provide_data_for_chart});
        String noDataText = noDataArray.getString(0);
        noDataArray.recycle();
        lineChart.setNoDataTextDescription(noDataText);

        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // disable scaling and dragging
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);

        lineChart.setDrawBorders(false);
        lineChart.getLegend().setEnabled(false);
        // Axis text turns white when POSUtil reports white labels for this context.
        if (POSUtil.isLabelWhite(context)) {
            lineChart.getAxisLeft().setTextColor(Color.WHITE);
            lineChart.getXAxis().setTextColor(Color.WHITE);
        }
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);


        YAxis y = lineChart.getAxisRight();
        y.setLabelCount(5, false);
        y.setDrawGridLines(false);
        y.setAxisMinValue(0);
        // Points and labels are built last, and invalidate then redraws the chart with them.
        setLineDataToChart();

        lineChart.invalidate();
    }


    private void setLineDataToChart() {
        initializingDataForLineChart();
        // Uses one filled data set with its values hidden, drawn over the fade_blue drawable.
        LineDataSet set = new LineDataSet(e1, "");
        set.setLineWidth(2.5f);
        set.setCircleRadius(4.5f);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setDrawValues(false);
        set.setColor(Color.parseColor("#4dd0e1"));
        set.setCircleColor(Color.parseColor("#4dd0e1"));
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_blue));
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // LineData pairs the twelve labels with the points by their x index.
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);


    }

    public void initializingDataForLineChart() {
        // Clears the list and reloads it, so each call issues a fresh report query.
        reportItemList = new ArrayList<>();
        e1 = new ArrayList<>();
        initializeList();
        int i = 0;
        switch (reportType) {
            case "monthly sales transactions":
            case "monthly purchase transactions":
                for (ReportItem item : reportItemList) {
                    // Quantity becomes the point value through its string form; for example, qty 7
                    // on the first row gives 7.0f at x index 0.
                    e1.add(new Entry(Float.parseFloat(Integer.toString(item.getQty())), i++));
                }
                break;
            case "Income":
            case "Expense":
                for (ReportItem item : reportItemList) {
                    // Balance is taken as a double and then parsed to a float, and the x index
                    // follows the row order.
                    e1.add(new Entry(Float.parseFloat(Double.toString(item.getBalance().doubleValue())), i++));
                }
                break;
            default:
                break;
        }

        xVals = new ArrayList<>();
        if (isTwelve) {
            // labels start eleven months back and wrap around the year end
            Calendar x = Calendar.getInstance();
            x.add(Calendar.MONTH, -11);
            // Calendar.MONTH is zero-based, like the MONTHS index. For example, with current index
            // 2, moving back 11 months gives index 3 of the previous year, so the labels use
            // indexes 3 to 11 and then 0 to 2.
            int monthCount = x.get(Calendar.MONTH);
            for (int i1 = 0; i1 < 12; i1++) {
                xVals.add(AppConstant.MONTHS[monthCount]);
                if (++monthCount > 11) {
                    monthCount = 0;
                }
            }
        } else {
            // Other filters label indexes 0 to 11 in order, so AppConstant.MONTHS must hold at
            // least twelve entries.
            for (int j = 0; j < 12; j++) {
                xVals.add(AppConstant.MONTHS[j]);
            }

        }
    }
}
