/*
 * Lists fuel adjustments between two dates in pages of PAGE_SIZE rows and opens each one's detail
 * or edit screen. DateRangeFilter.attach fires its listener at once with this month, so the first
 * LoadProgressDialog runs from onCreateView, and each later date pick starts another. That task
 * fetches the first page in the background, then replaces the list and builds a new adapter with
 * its click listeners. The scroll listener appends further pages to that list, using the list's
 * size as the offset. The two share the shouldLoad flag: it is cleared while a reload runs and set
 * only when the last page came back full.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForAdjustStockHistoryList;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.fragments.inventoryfragments.AdjustStockDetailFragment;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.Spinner;

import java.io.Serializable;
import java.util.List;

/**
 * Fuel adjustments of a date range, newest first, loaded ten at a time as the list scrolls. A row
 * swipes open to the adjustment's detail and to its edit in the adjustment form.
 */
public class AdjustStockReportFragment extends Fragment implements Serializable {
    /**
     * Rows per query. Both the first load and each later page ask for this many, and only a page
     * of exactly this size keeps paging on.
     */
    private static final int PAGE_SIZE = 10;
    private Context context;
    private StockManager stockManager;
    private List<AdjustmentStock> adjustStockList;
    private String startDate;
    private String endDate;
    /**
     * True while another page may exist. It starts false, so scrolling triggers no paging before
     * the first load finishes.
     */
    private boolean shouldLoad;
    private RVSwipeAdapterForAdjustStockHistoryList adjustStockAdapter;
    private RecyclerView adjustStockRecyclerView;
    private TextView noTransactionTextView, dateFilterTv;

    public AdjustStockReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_adjust_stock_report, container, false);
        context = getContext();
        stockManager = new StockManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.fuel_adjustment));

        adjustStockRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.adjust_stock_list);
        adjustStockRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        dateFilterTv = (TextView) mainLayout.findViewById(R.id.filter_date);

        adjustStockRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows already held. After a first page of 10, the
                // next query starts at offset 10. If that query returns 4 rows, shouldLoad turns
                // false and the list stays at 14.
                if (shouldLoad) {
                    adjustStockAdapter.setShowLoader(true);
                    List<AdjustmentStock> nextPage = stockManager.getAdjustStockListByDateRange(startDate, endDate,
                            adjustStockList.size(), PAGE_SIZE, null);
                    // A short page is the last one.
                    shouldLoad = nextPage.size() == PAGE_SIZE;
                    adjustStockList.addAll(nextPage);
                    adjustStockAdapter.setShowLoader(false);
                    adjustStockAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

        // context must already be set here. attach calls the listener before it returns, and the
        // task it starts builds its Spinner from context.
        DateRangeFilter.attach(context, dateFilterTv, (start, end) -> {
            startDate = start;
            endDate = end;
            new LoadProgressDialog().execute();
        });
        return mainLayout;
    }

    /**
     * Full reload for the current startDate and endDate, replacing whatever paging had appended.
     */
    class LoadProgressDialog extends AsyncTask<Void, Void, Void> {
        Spinner spinner = new Spinner(context);
        List<AdjustmentStock> loadedList;

        @Override
        protected void onPreExecute() {
            // Stops scroll paging from appending to the old list with old offsets while the new
            // range is loading.
            shouldLoad = false;
            spinner.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null user lists every user's adjustments.
            loadedList = stockManager.getAdjustStockListByDateRange(startDate, endDate, 0, PAGE_SIZE, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The loaded list becomes the one that paging appends to and that the click listeners
            // read, so a position indexes the rows of the current range.
            adjustStockList = loadedList;
            shouldLoad = adjustStockList.size() == PAGE_SIZE;
            noTransactionTextView.setVisibility(adjustStockList.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter is built on each load, so the click listeners below are wired again
            // whenever the range changes.
            adjustStockAdapter = new RVSwipeAdapterForAdjustStockHistoryList(adjustStockList, "reportTypeFragment");
            // The detail screen gets only the adjustment id. The edit action below passes the
            // whole AdjustmentStock under "editStockList" instead.
            adjustStockAdapter.setViewDetailClickListener(position -> {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_STOCK_DETAIL);
                intent.putExtra(AdjustStockDetailFragment.KEY, adjustStockList.get(position).getAdjustmentStockId());
                startActivity(intent);
            });
            adjustStockAdapter.setEditClickListener(position -> {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK);
                intent.putExtra("editStockList", adjustStockList.get(position));
                startActivity(intent);
            });
            adjustStockRecyclerView.setAdapter(adjustStockAdapter);
            spinner.dismiss();
        }
    }
}
