/*
 * Lists saved sales in a ListView, fetching them from SalesManager a page at a time as the user
 * scrolls to the bottom, or replacing them with up to 100 matches when a search is submitted.
 * salesHistoryList holds the rows on screen. The click handlers index into it by position, and
 * refreshList passes it to saleListAdapter, so both always work from the same list. allLoaded
 * stops further paging once a short page arrives or a search has run. onResume reloads from offset
 * 0 each time, which drops any appended pages and any search result. loadUI must run before the
 * listeners are attached, because it finds the views they are set on.
 */
package com.welmevia.android.petro.fragments.salefragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.SaleHistorySearchAdapter;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.List;

/**
 * The sale drawer screen and default screen: saved sales newest first, a page of 20 at a time,
 * search by "#voucher" or customer. A row opens SALE_DETAIL, a long press edits the sale and the
 * button starts a new one.
 */
public class SaleHistoryListFragment extends Fragment {

    /**
     * Rows per fetch, and also the end test: a fetch that returns fewer than 20 rows means no
     * older sales remain.
     */
    private static final int PAGE = 20;

    private View mainLayout;
    private Context context;
    private SalesManager salesManager;
    /**
     * Stays null until onResume loads the first page. A list position maps to the same index here
     * because refreshList gives this very list to saleListAdapter.
     */
    private List<SalesHistory> salesHistoryList;
    private SaleHistorySearchAdapter saleListAdapter;
    /**
     * Kept apart from saleListAdapter so that search suggestions never replace the rows in the
     * main list.
     */
    private SaleHistorySearchAdapter saleHistorySearchAdapter;
    /**
     * When true, scrolling to the bottom fetches nothing more.
     */
    private boolean allLoaded;
    private ListView saleListView;
    private TextView noTransactionTextView;
    private FloatingActionButton addNewSaleFab;
    private MaterialSearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.sale_history_list, null);
        context = getContext();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.sale_history));
        MainActivity.setCurrentFragment(this);
        setHasOptionsMenu(true);

        salesManager = new SalesManager(context);
        // Finds saleListView, searchView and addNewSaleFab, which the lines below use.
        loadUI();

        saleListAdapter = new SaleHistorySearchAdapter(context, R.layout.sale_history_search_suggest_view, salesManager);
        saleListView.setAdapter(saleListAdapter);
        saleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(salesHistoryList.get(position));
            }
        });
        saleListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras EditNewSaleFormFragment reads for an edit.
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                intent.putExtra("saleheader", salesHistoryList.get(position));
                // The user name is read from the sale's header view, looked up by the sale's id.
                intent.putExtra("userName", salesManager.getSalesHeaderView(salesHistoryList.get(position).getId()).getCurrentUserName());
                startActivity(intent);
                return true;
            }
        });
        saleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows, until a short page came back.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !allLoaded) {
                    // The offset is the number of rows already held, so each page is appended. For
                    // example, after two full pages the offset is 40 and rows 40 to 59 are asked
                    // for. A page of 7 rows sets allLoaded, and no further fetch follows.
                    List<SalesHistory> page = salesManager.getAllSaleTransactions(salesHistoryList.size(), PAGE, null, null, null);
                    allLoaded = page.size() < PAGE;
                    salesHistoryList.addAll(page);
                    refreshList();
                }
            }
        });

        addNewSaleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                startActivity(intent);
            }
        });

        saleHistorySearchAdapter = new SaleHistorySearchAdapter(context, R.layout.sale_history_search_suggest_view, salesManager);
        searchView.setAdapter(saleHistorySearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchView.closeSearch();
                // Indexes the search adapter's suggestion list, not salesHistoryList, because the
                // position comes from the suggestion dropdown.
                openDetail(saleHistorySearchAdapter.getSuggestion().get(position));
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A leading "#" marks a voucher number, as in the suggestions.
                String search = query.startsWith("#") ? query.substring(1) : query;
                // Set so that scrolling to the end of the results does not append history pages,
                // which would use the result count as their offset.
                allLoaded = true;
                // Replaces the list with at most 100 matches, starting at offset 0.
                salesHistoryList = salesManager.getSalesOnSearchWithVoucherNoOrCustomer(0, 100, search);
                refreshList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return mainLayout;
    }

    /**
     * Reloads the first page each time the screen shows, so a sale saved or edited in
     * DetailActivity is listed on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts again from offset 0, so a sale added or edited elsewhere shows up in order.
        salesHistoryList = salesManager.getAllSaleTransactions(0, PAGE, null, null, null);
        allLoaded = salesHistoryList.size() < PAGE;
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        // Ties the search view to the toolbar's search item. searchView was found in loadUI.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * An empty list hides the ListView and shows the no-transaction text; otherwise the reverse.
     * Either way, the adapter is given the current list and redrawn.
     */
    private void refreshList() {
        if (salesHistoryList.size() > 0) {
            saleListView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        } else {
            saleListView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
        saleListAdapter.setSuggestion(salesHistoryList);
        saleListAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by list rows and search suggestions. The sale id goes under SaleDetailFragment.KEY
     * and the header's current user name under "userRoleName", a different key from the one the
     * long-press edit uses.
     */
    private void openDetail(SalesHistory salesHistory) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
        intent.putExtra(SaleDetailFragment.KEY, salesHistory.getId());
        intent.putExtra("userRoleName", salesManager.getSalesHeaderView(salesHistory.getId()).getCurrentUserName());
        startActivity(intent);
    }

    private void loadUI() {
        // The search view belongs to the activity's layout, not this fragment's, so it is found
        // through getActivity().
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        // Reads the theme's cursor attribute; 0 is used if the theme does not set it. The array is
        // recycled once it has been read.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        searchView.setCursorDrawable(typedArray.getResourceId(0, 0));
        typedArray.recycle();

        saleListView = (ListView) mainLayout.findViewById(R.id.sale_list_view);
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        addNewSaleFab = (FloatingActionButton) mainLayout.findViewById(R.id.add_new_sale);
    }
}
