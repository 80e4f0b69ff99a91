/*
 * Lists saved purchases from PurchaseManager in pages and offers lookups through the activity's
 * shared search view. purchaseHistoryList holds the rows on screen, and refreshList hands it to
 * purchaseListAdapter and toggles the empty-state text. allLoaded is passed to getAllPurchases,
 * and the scroll listener appends a page only while it is not set. onResume resets the list and
 * the holder to the first page. A submitted search replaces the list and sets the holder, so
 * scrolling adds no pages to the results.
 */
package com.welmevia.android.petro.fragments.purchasefragments;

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
import com.welmevia.android.petro.adapters.autocompleteadapter.PurchaseHistorySearchAdapter;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.List;

/**
 * The purchase drawer screen: saved purchases newest first, a page of 20 at a time, search by
 * voucher or supplier, a row opens PURCHASE_DETAIL and the button a new purchase.
 */
public class PurchaseHistoryListFragment extends Fragment {

    /**
     * Page size for getAllPurchases; the offset is always the number of rows already held, so the
     * third page starts at 40.
     */
    private static final int PAGE = 20;

    private View mainLayout;
    private Context context;
    private PurchaseManager purchaseManager;
    private List<PurchaseHistory> purchaseHistoryList;
    private PurchaseHistorySearchAdapter purchaseListAdapter;
    /**
     * A second adapter for the search dropdown; its own suggestion list is read when a suggestion
     * is tapped, apart from purchaseHistoryList.
     */
    private PurchaseHistorySearchAdapter purchaseHistorySearchAdapter;
    private InsertedBooleanHolder allLoaded;
    private ListView purchaseListView;
    private TextView noTransactionTextView;
    private FloatingActionButton addNewPurchaseFab;
    private MaterialSearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.purchase_history_list, null);
        context = getContext();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.purchase));
        MainActivity.setCurrentFragment(this);
        setHasOptionsMenu(true);

        purchaseManager = new PurchaseManager(context);
        // Gives the holder an initial value; onResume replaces it with a fresh one.
        allLoaded = new InsertedBooleanHolder();
        // Must run before setAdapter below, since it assigns purchaseListView.
        loadUI();

        // The search adapter class also backs the main list, fed through setSuggestion in
        // refreshList.
        purchaseListAdapter = new PurchaseHistorySearchAdapter(context, purchaseManager);
        purchaseListView.setAdapter(purchaseListAdapter);

        purchaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes purchaseHistoryList directly, because refreshList hands the
                // adapter that same list.
                openDetail(purchaseHistoryList.get(position));
            }
        });

        purchaseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows, until a short page came back.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !allLoaded.isInserted()) {
                    // With 20 rows held, this asks for rows from offset 20 onward, 20 at most, and
                    // passes the same holder so the end of the list can be flagged.
                    purchaseHistoryList.addAll(purchaseManager.getAllPurchases(purchaseHistoryList.size(), PAGE, allLoaded, null, null, null));
                    refreshList();
                }
            }
        });

        addNewPurchaseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
                startActivity(intent);
            }
        });

        purchaseHistorySearchAdapter = new PurchaseHistorySearchAdapter(context, purchaseManager);
        searchView.setAdapter(purchaseHistorySearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchView.closeSearch();
                // Reads the tapped row from the search adapter's own suggestions, not from the
                // main list.
                openDetail(purchaseHistorySearchAdapter.getSuggestion().get(position));
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A leading "#" marks a voucher number, as in the suggestions.
                String search = query.startsWith("#") ? query.substring(1) : query;
                // Set before loading, so a scroll event caused by the refresh does not append
                // paged rows to the search results.
                allLoaded.setInserted(true);
                // One query from offset 0 with a limit of 100; these results are never paged
                // further.
                purchaseHistoryList = purchaseManager.getPurchaseWithVoucherNoOrSupplier(0, 100, search);
                refreshList();
                // Returning false leaves the default submit handling to the search view.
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
     * Reloads the first page each time the screen shows, so a purchase saved or edited in
     * DetailActivity is listed on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh holder clears any end-of-list or search flag left from before, so paging starts
        // over.
        allLoaded = new InsertedBooleanHolder();
        purchaseHistoryList = purchaseManager.getAllPurchases(0, PAGE, allLoaded, null, null, null);
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void refreshList() {
        // An empty list hides the ListView and shows the no-transaction text.
        if (purchaseHistoryList.size() > 0) {
            purchaseListView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        } else {
            purchaseListView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
        purchaseListAdapter.setSuggestion(purchaseHistoryList);
        purchaseListAdapter.notifyDataSetChanged();
    }

    private void openDetail(PurchaseHistory purchaseHistory) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL);
        // The literal key matches PurchaseDetailFragment.KEY, which reads the id on the detail
        // screen.
        intent.putExtra("purchaseId", purchaseHistory.getId());
        startActivity(intent);
    }

    private void loadUI() {
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        // Resolves the theme's cursor attribute to a drawable id, or 0 if it is unset; the
        // TypedArray must be recycled after use.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        searchView.setCursorDrawable(typedArray.getResourceId(0, 0));
        typedArray.recycle();

        purchaseListView = (ListView) mainLayout.findViewById(R.id.purchase_list_view);
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        addNewPurchaseFab = (FloatingActionButton) mainLayout.findViewById(R.id.add_new_purchase);
    }
}
