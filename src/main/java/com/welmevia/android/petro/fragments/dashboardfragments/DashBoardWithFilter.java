/*
 * Shows, for one date range at a time, each fuel's sales from SalesManager in a list, along with
 * the range's total sale amount. A dialog of three filter names picks the range. Its click index
 * goes to load, which turns the index into start and end dates, refills the list and the total,
 * and toggles the no-transaction text. The screen opens on index 0.
 */
package com.welmevia.android.petro.fragments.dashboardfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.FuelListDashboardAdapter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.model.SalesStock;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Dashboard drawer item: fuel sold (litres, gallons and amount per fuel) and the sales total,
 * today, this month or this year.
 */
public class DashBoardWithFilter extends Fragment {
    private Context context;
    private SalesManager salesManager;
    private FuelListDashboardAdapter fuelListDashboardAdapter;
    private List<SalesStock> salesStockList;
    private TextView filterTextView;
    private TextView totalAmountTextView;
    private TextView noTransactionTextView;
    /**
     * Display names in the order load expects: index 0 is today, 1 is this month, 2 is this year.
     */
    private List<String> filterList;
    private MaterialDialog filterDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.dashboard_with_filter, container, false);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.dashboard));
        salesManager = new SalesManager(context);

        filterTextView = (TextView) mainLayout.findViewById(R.id.filter_one);
        totalAmountTextView = (TextView) mainLayout.findViewById(R.id.totalAmt_view);
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        RecyclerView fuelListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.fuel_list_rv);
        // Starts empty so the adapter has a list before load(0) supplies the real one.
        salesStockList = new ArrayList<>();
        fuelListDashboardAdapter = new FuelListDashboardAdapter(salesStockList);
        fuelListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        fuelListRecyclerView.setAdapter(fuelListDashboardAdapter);

        filterList = Arrays.asList(ThemeUtil.getString(context, R.attr.today), ThemeUtil.getString(context, R.attr.this_month),
                ThemeUtil.getString(context, R.attr.this_year));
        RVAdapterForFilter rvAdapterForFilter = new RVAdapterForFilter(filterList);
        filterDialog = new MaterialDialog.Builder(context)
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
        // The tapped row index is passed straight to load, so the row order in filterList must
        // match the branches there.
        rvAdapterForFilter.setmItemClickListener((view, position) -> {
            load(position);
            filterDialog.dismiss();
        });
        filterTextView.setOnClickListener(view -> filterDialog.show());
        // Opens on today's figures.
        load(0);
        return mainLayout;
    }

    private void load(int position) {
        String startDate;
        String endDate;
        // Today uses the same date for both ends, while month and year use their own start and end
        // dates. Any index other than 0 or 1 falls through to the year range.
        if (position == 0) {
            startDate = DateUtility.getTodayDate();
            endDate = startDate;
        } else if (position == 1) {
            startDate = DateUtility.getThisMonthStartDate();
            endDate = DateUtility.getThisMonthEndDate();
        } else {
            startDate = DateUtility.getThisYearStartDate();
            endDate = DateUtility.getThisYearEndDate();
        }
        filterTextView.setText(filterList.get(position));
        // load assigns a new list each time, so the adapter is given it before
        // notifyDataSetChanged.
        salesStockList = salesManager.getAllSaleFuelList(startDate, endDate);
        fuelListDashboardAdapter.setStockNamelistData(salesStockList);
        fuelListDashboardAdapter.notifyDataSetChanged();
        // The total is a second query over the same range, not a sum over the listed rows, and is
        // shown through POSUtil.NumberFormat.
        totalAmountTextView.setText(POSUtil.NumberFormat(salesManager.getTotalSaleAmount(startDate, endDate)));
        // Only the text toggles; the recycler view stays visible and simply shows no rows.
        noTransactionTextView.setVisibility(salesStockList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
