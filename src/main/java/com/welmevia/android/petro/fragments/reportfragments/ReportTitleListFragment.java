/*
 * Shows the reports menu. It reads each report title and icon from the current theme, picks which
 * entries to show from the logged-in user's role, and lists them in a RecyclerView. When an entry
 * is tapped, it starts DetailActivity with one of two kinds of extras: a DETAIL_TYPE value, or a
 * report fragment stored under "frag", usually with a "reportType" string. The click handler picks
 * its branch by adapter position alone, so the branch numbers in settingClickListener must stay in
 * step with the order in which getList adds items.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.rvadapterforreports.RVAdapterForReportTitleList;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ReportTitleItem;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.POSUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportTitleListFragment extends Fragment implements Serializable {
    private View mainLayout;
    private RecyclerView reporttitle_rv;
    private RVAdapterForReportTitleList rvAdapterForReportTitleList;
    /**
     * Set in onCreateView before getList and the click listener run; both read it to resolve theme
     * attributes and to build intents, so neither may be called earlier.
     */
    private Context context;

    public ReportTitleListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root returns a detached view, which the Fragment framework
        // attaches to the container itself; the layout's root layout params are not resolved
        // against the container.
        mainLayout = inflater.inflate(R.layout.report_title_list, null);
        context = getContext();
        // The screen title comes from a theme attribute rather than a plain string resource, so it
        // follows whichever theme is applied; index 0 is the only attribute requested.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.reports});
        String reports = a.getString(0);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Requires the host to be an AppCompatActivity with a support action bar; any other host
        // fails here with a cast or null-pointer exception.
        appCompatActivity.getSupportActionBar().setTitle(reports);
        reporttitle_rv = (RecyclerView) mainLayout.findViewById(R.id.report_title);

        // Builds the item list now, which needs the context field assigned above and queries the
        // logged-in user, so the list is fixed for the life of this view.
        rvAdapterForReportTitleList = new RVAdapterForReportTitleList(getList());
        reporttitle_rv.setLayoutManager(new LinearLayoutManager(context));
        reporttitle_rv.setAdapter(rvAdapterForReportTitleList);

        // Must run after the adapter is created, since the listener is registered on that adapter
        // instance.
        settingClickListener();
        return mainLayout;
    }

    private void settingClickListener() {
        rvAdapterForReportTitleList.setmItemClickListener(new RVAdapterForReportTitleList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // This bundle is only sent by the position 5 branch, so the "type" key reaches
                // DetailActivity only for that report; the other branches build their own bundle
                // or plain extras.
                Bundle bundle = new Bundle();
                bundle.putInt("type", pos);
                // Positions map to getList's order: 0 sale summary, 1 to 4 the sale lists, 5 to 7
                // the sale charts, 8 to 10 purchases, 11 and 12 stock, 13 to 15 income and
                // expense, and 16 profit or loss. A sale manager's list has one item, so only
                // position 0 can occur for that role.
                if (pos == 0) {
                    //sale summary with pie chart
                    Bundle bundle1 = new Bundle();
                    PieChartFragmentForSaleSummary pieChartFragmentForSaleSummary = new PieChartFragmentForSaleSummary();
                    bundle1.putString("reportType", "sale summary");
                    // Because the same bundle is given to the fragment as arguments and then to
                    // the intent as extras, "reportType" reaches both the fragment and
                    // DetailActivity, and the bundle also ends up holding the fragment itself
                    // under "frag".
                    pieChartFragmentForSaleSummary.setArguments(bundle1);
                    bundle1.putSerializable("frag", pieChartFragmentForSaleSummary);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else if (pos == 1) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // Branches like this one pass no fragment, only a DETAIL_TYPE enum value,
                    // leaving DetailActivity to choose what to show.
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_BT_STAFF);
                    startActivity(intent);
                } else if (pos == 2) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_BY_PUMP);
                    startActivity(intent);
                } else if (pos == 3) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_BY_TYPE);
                    startActivity(intent);
                } else if (pos == 4) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_TRANS);
                    startActivity(intent);
                } else if (pos == 5) {
                    PieChartFragment pieChartFragment = new PieChartFragment();
                    // Unlike the other chart branches, setArguments is never called here, so the
                    // report type and position reach only the intent extras and not the fragment's
                    // own arguments.
                    bundle.putString("reportType", getString(R.string.comparison_of_sales_by_sales_staff));
                    bundle.putSerializable("frag", pieChartFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (pos == 6) {
                    Bundle bundle1 = new Bundle();
                    LineChartFragment lineChartFragment = new LineChartFragment();
                    bundle1.putString("reportType", "monthly sales transactions");
                    lineChartFragment.setArguments(bundle1);
                    bundle1.putSerializable("frag", lineChartFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else if (pos == 7) {
                    Bundle bundle1 = new Bundle();
                    PieChartFragment pieChartFragment1 = new PieChartFragment();
                    bundle1.putString("reportType", "top sales by category");
                    pieChartFragment1.setArguments(bundle1);
                    bundle1.putSerializable("frag", pieChartFragment1);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                } else if (pos == 8) {
                    Bundle bundle1 = new Bundle();
                    PieChartFragmentForPurchaseSummary pieChartFragmentForPurchaseSummary = new PieChartFragmentForPurchaseSummary();
                    bundle1.putString("reportType", "sale summary");
                    pieChartFragmentForPurchaseSummary.setArguments(bundle1);
                    bundle1.putSerializable("frag", pieChartFragmentForPurchaseSummary);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else if (pos == 9) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_TRANS);
                    startActivity(intent);

                } else if (pos == 10) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL_REPORT);
                    startActivity(intent);

                } else if (pos == 11) {
                    Bundle bundle1 = new Bundle();
                    ReportFragmentWithStockQty fragmentWithStockQty = new ReportFragmentWithStockQty();
                    bundle1.putString("reportType", getString(R.string.stock_balance_eng));
                    fragmentWithStockQty.setArguments(bundle1);
                    bundle1.putSerializable("frag", fragmentWithStockQty);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                } else if (pos == 12) {
                    Bundle bundle1 = new Bundle();
                    AdjustStockReportFragment adjustStockReportFragment = new AdjustStockReportFragment();
                    bundle1.putString("reportType", "Adjust Stock");
                    adjustStockReportFragment.setArguments(bundle1);
                    bundle1.putSerializable("frag", adjustStockReportFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                } else if (pos == 13) {
                    Bundle bundle1 = new Bundle();
                    LineChartFragment lineChartFragment = new LineChartFragment();
                    // Positions 13 and 14 both open a LineChartFragment and differ only in this
                    // value, the string form of the Income or Expense enum constant.
                    bundle1.putString("reportType", ExpenseIncome.Type.Income.toString());
                    lineChartFragment.setArguments(bundle1);
                    bundle1.putSerializable("frag", lineChartFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                } else if (pos == 14) {
                    Bundle bundle1 = new Bundle();
                    LineChartFragment lineChartFragment = new LineChartFragment();
                    bundle1.putString("reportType", ExpenseIncome.Type.Expense.toString());
                    lineChartFragment.setArguments(bundle1);
                    bundle1.putSerializable("frag", lineChartFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                } else if (pos == 15) {
                    Bundle bundle1 = new Bundle();
                    BarChartWithTwoBarsFragment barChartWithTwoBarsFragment = new BarChartWithTwoBarsFragment();
                    bundle1.putString("reportType", "comparison of income and expense");
                    barChartWithTwoBarsFragment.setArguments(bundle1);
                    bundle1.putSerializable("frag", barChartWithTwoBarsFragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                } else if (pos == 16) {
                    Bundle bundle1 = new Bundle();

                    // This branch sets no "reportType" and no fragment arguments; the intent
                    // carries only the fragment under "frag".
                    ProfitAndLossFragment profitAndLossFragment=new ProfitAndLossFragment();
                    bundle1.putSerializable("frag",profitAndLossFragment);
                    Intent intent= new Intent(context,DetailActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * Builds the menu entries in display order, and that order is the contract with the position
     * branches in settingClickListener. The method resolves every title from the theme first, then
     * adds either one entry or all of them depending on the user's role.
     */
    private List<ReportTitleItem> getList() {
        List<ReportTitleItem> lst = new ArrayList<>();
        // Each title is a theme attribute read through its own TypedArray at index 0; a missing
        // attribute in the active theme yields null for that title.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_report});
        String sale_report_title = a.getString(0);
        TypedArray a1 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_report_byStaff});
        String sale_report_by_staff_title = a1.getString(0);
        TypedArray b1 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_report_byPump});
        String sale_report_by_pump_title = b1.getString(0);
        TypedArray c1 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_report_byType});
        String sale_report_by_type_title = c1.getString(0);

        TypedArray d1 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_history});
        String sale_report_by_history_title = d1.getString(0);
        TypedArray d2 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.sale_comp_bystaff
        });
        String sale_report_by_comp_bystaff_title=d2.getString(0);
        TypedArray b = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.monthly_sales_transaction});
        String monthly_sales_transaction_title = b.getString(0);
        TypedArray c = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.top_sales_by_category});
        String top_sales_by_category_title = c.getString(0);
        TypedArray jd = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.purchse_summary});
        String purchse_summary_title = jd.getString(0);
        TypedArray d = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.purchase_rep_detail});
        String purchase_rep_detail_title = d.getString(0);
        TypedArray e = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.purchase_by_supplier});
        String purchase_by_supplier_title = e.getString(0);
        TypedArray f = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.fuel_level_report});
        String fuel_level_report_title = f.getString(0);
        TypedArray g = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.fuel_adjustment});
        String fuel_adjustment_title = g.getString(0);
        TypedArray h = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.monthly_income});
        String monthly_income_title = h.getString(0);
        TypedArray i = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.monthly_expense});
        String monthly_expense_title = i.getString(0);

        TypedArray j = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.comparison_of_income_expense});
        String comparison_of_income_expense_title = j.getString(0);

        TypedArray k = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.profit_or_lost});
        String profit_or_lost_title = k.getString(0);
        // Icons are read the same way; only the sale and financial icons are used below.
        TypedArray icSaleDrawable = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.ic_sale});
        TypedArray icPurchaseDrawable = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.ic_purchase});
        TypedArray icInvetoryDrawable = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.ic_inventory});
        TypedArray icOutstandingDrawable = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.ic_outstanding});
        TypedArray icFinancialDrawable = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.ic_financial});

        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The current user is looked up through a device id derived from the hardware serial; the
        // next line dereferences the user and its role, so both must be non-null.
        User user = accessLogManager.getCurrentlyLoggedInUser(authorizationManager.getDeviceId(POSUtil.getSerial()));
        // Sale managers only see the sale summary report
        if (user.getRole().equalsIgnoreCase(User.ROLE.SaleManager.toString())) {
            lst.add(new ReportTitleItem(icSaleDrawable.getDrawable(0), sale_report_title));
        } else {
            // These 17 entries give positions 0 to 16, one per branch in onItemClick; inserting,
            // removing or reordering a line here shifts which report each tap opens.
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), sale_report_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), sale_report_by_staff_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), sale_report_by_pump_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), sale_report_by_type_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), sale_report_by_history_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), sale_report_by_comp_bystaff_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), monthly_sales_transaction_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), top_sales_by_category_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), purchse_summary_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), purchase_rep_detail_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), purchase_by_supplier_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), fuel_level_report_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), fuel_adjustment_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), monthly_income_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), monthly_expense_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), comparison_of_income_expense_title));
            lst.add(new ReportTitleItem(icFinancialDrawable.getDrawable(0), profit_or_lost_title));
        }

        return lst;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state
    }
}
