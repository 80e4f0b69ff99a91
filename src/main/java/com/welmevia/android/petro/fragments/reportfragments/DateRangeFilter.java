package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The date filter of the sale by pump, sale history, profit and loss and fuel adjustment reports:
 * its text view opens a dialog of this month, last month, this year and last year, and shows the
 * pick. The range starts at this month.
 */
final class DateRangeFilter {

    interface Listener {
        void onRange(String startDate, String endDate);
    }

    private DateRangeFilter() {
    }

    /**
     * Hands the listener this month's range now and each picked range later.
     */
    static void attach(Context context, final TextView dateFilterTv, final Listener listener) {
        final List<String> dateFilterList = new ArrayList<>();
        dateFilterList.add(ThemeUtil.getString(context, R.attr.this_month));
        dateFilterList.add(ThemeUtil.getString(context, R.attr.last_month));
        dateFilterList.add(ThemeUtil.getString(context, R.attr.this_year));
        dateFilterList.add(ThemeUtil.getString(context, R.attr.last_year));
        RVAdapterForFilter rvAdapterForDateFilter = new RVAdapterForFilter(dateFilterList);
        final MaterialDialog dateFilterDialog = new MaterialDialog.Builder(context).title(ThemeUtil.getString(context, R.attr.filter_by_date))
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context)).build();
        rvAdapterForDateFilter.setmItemClickListener((view, position) -> {
            dateFilterDialog.dismiss();
            pick(dateFilterList, position, dateFilterTv, listener);
        });
        dateFilterTv.setOnClickListener(v -> dateFilterDialog.show());
        pick(dateFilterList, 0, dateFilterTv, listener);
    }

    /**
     * Position follows dateFilterList: this month, last month, this year, last year.
     */
    private static void pick(List<String> dateFilterList, int position, TextView dateFilterTv, Listener listener) {
        dateFilterTv.setText(dateFilterList.get(position));
        if (position == 0) {
            listener.onRange(DateUtility.getThisMonthStartDate(), DateUtility.getThisMonthEndDate());
        } else if (position == 1) {
            listener.onRange(DateUtility.getLastMonthStartDate(), DateUtility.getLastMonthEndDate());
        } else if (position == 2) {
            listener.onRange(DateUtility.getThisYearStartDate(), DateUtility.getThisYearEndDate());
        } else {
            listener.onRange(DateUtility.getLastYearStartDate(), DateUtility.getLastYearEndDate());
        }
    }
}
