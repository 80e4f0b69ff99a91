/*
 * Shows suppliers in a RecyclerView that grows by twenty rows as the user nears its end, and wires
 * the row actions, the floating add button and the activity's search view to it. supplierList is
 * the one list every path reads and replaces. Paging appends to it, a search submit swaps it for
 * up to 100 name matches, onResume swaps it back to the first page, and a confirmed delete removes
 * one row. Each change ends in refreshRecyclerView, which hands the current list to the adapter.
 * The shouldLoad flag gates paging, and deletePos carries the tapped row from the swipe delete to
 * the confirm dialog.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.searchview.MaterialSearchView;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.SupplierSearchAdapter;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwiperAdapterForSupplierList;
import com.welmevia.android.petro.database.business.SupplierManager;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.List;

/**
 * Lists the active suppliers a page at a time, with search, dialing, deleting (only when nothing
 * is owed to them) and add, edit and detail through DetailActivity (extra "supplier").
 */
public class SupplierListFragment extends Fragment {

    /**
     * Page size for getAllSuppliers. It also decides when paging stops, since a page shorter than
     * this means no more rows remain.
     */
    private static final int PAGE = 20;

    private View mainLayout;
    private Context context;
    private SupplierManager supplierManager;
    private List<Supplier> supplierList;
    private RVSwiperAdapterForSupplierList rvSwiperAdapterForSupplierList;
    private RecyclerView supplierListRecyclerView;
    private TextView noTransactionTextView;
    private FloatingActionButton addNewSupplierFab;
    private MaterialSearchView searchView;
    private SupplierSearchAdapter supplierSearchAdapter;
    private MaterialDialog deleteAlertDialog;
    /**
     * Row index saved by the delete listener and read by the dialog's confirm button; it indexes
     * supplierList as it stood when the row was tapped.
     */
    private int deletePos;
    /**
     * Turns false once a short page comes back or after a search submit, so scrolling neither asks
     * again nor appends plain pages onto search results; onResume sets it back to true.
     */
    private boolean shouldLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.supplier_list, null);
        context = getContext();
        MainActivity.setCurrentFragment(this);
        supplierManager = new SupplierManager(context);

        // loadUI must run first: the recycler view, empty text, add button and search view it
        // looks up are used by every step below.
        loadUI();
        buildDeleteAlertDialog();

        // First page, from offset 0 with 20 rows. The adapter is built on this same list and is
        // later handed each replacement list by refreshRecyclerView.
        supplierList = supplierManager.getAllSuppliers(0, PAGE);
        rvSwiperAdapterForSupplierList = new RVSwiperAdapterForSupplierList(supplierList);
        supplierListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        supplierListRecyclerView.setAdapter(rvSwiperAdapterForSupplierList);

        addNewSupplierFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SUPPLIER);
                startActivity(intent);
            }
        });

        // Positions from the adapter index supplierList directly, so the adapter must hold the
        // same list; refreshRecyclerView keeps the two in step.
        rvSwiperAdapterForSupplierList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                openSupplier(DetailActivity.DETAILS_TYPE.ADD_EDIT_SUPPLIER, supplierList.get(position));
            }
        });

        rvSwiperAdapterForSupplierList.setDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                openSupplier(DetailActivity.DETAILS_TYPE.SUPPLIER_DETAIL, supplierList.get(position));
            }
        });

        rvSwiperAdapterForSupplierList.setCallClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Only the first of several comma-separated numbers is dialed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + supplierList.get(position).getPhoneNo().split(",")[0]));
                startActivity(intent);
            }
        });

        rvSwiperAdapterForSupplierList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // The dialog is built once in buildDeleteAlertDialog and reused, so the row to
                // delete travels through this field rather than through the listener.
                deletePos = position;
                deleteAlertDialog.show();
            }
        });

        supplierListRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    // The next page starts where the loaded rows end. With 20 rows loaded, this
                    // asks for offset 20 and count 20; if only 7 come back, shouldLoad turns false
                    // and those 7 are still appended.
                    List<Supplier> more = supplierManager.getAllSuppliers(supplierList.size(), PAGE);
                    // A short page means the end of the list is reached.
                    shouldLoad = more.size() == PAGE;
                    supplierList.addAll(more);
                    refreshRecyclerView();
                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

        supplierSearchAdapter = new SupplierSearchAdapter(context, supplierManager);
        searchView.setAdapter(supplierSearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchView.closeSearch();
                // Closes the search first, then opens the detail of the suggestion at the tapped
                // position, taken from the search adapter's own list and not from supplierList.
                openSupplier(DetailActivity.DETAILS_TYPE.SUPPLIER_DETAIL, supplierSearchAdapter.getSuggestion().get(position));
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Replaces the shown list with at most 100 matches from offset 0 and turns paging
                // off, so a later scroll cannot append unfiltered pages to the results.
                shouldLoad = false;
                supplierList = supplierManager.getAllActiveSuppliersByNameOnSearch(0, 100, query);
                refreshRecyclerView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Sets the list-or-empty-text visibility for the first page before the view is returned.
        refreshRecyclerView();
        return mainLayout;
    }

    /**
     * Reloads the first page when DetailActivity returns, so added and edited suppliers show.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on the first show, right after onCreateView, so the first page is
        // fetched again there. Resetting shouldLoad here lets paging restart after a search or a
        // short page.
        shouldLoad = true;
        supplierList = supplierManager.getAllSuppliers(0, PAGE);
        refreshRecyclerView();
    }

    private void openSupplier(DetailActivity.DETAILS_TYPE type, Supplier supplier) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DETAIL_TYPE", type);
        intent.putExtra("supplier", supplier);
        startActivity(intent);
    }

    private void refreshRecyclerView() {
        // An empty list hides the recycler view and shows the no-transaction text instead; any row
        // shows the list again.
        if (supplierList.size() > 0) {
            supplierListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        } else {
            supplierListRecyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
        // The adapter is given the list reference each time because onResume and search assign a
        // new list object rather than filling the old one.
        rvSwiperAdapterForSupplierList.setSupplierList(supplierList);
        rvSwiperAdapterForSupplierList.notifyDataSetChanged();
    }

    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        TextView title = (TextView) deleteAlertDialog.findViewById(R.id.title);
        title.setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
        deleteAlertDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
                // Reads the id of the tapped row before any removal from the list.
                Long supplierId = supplierList.get(deletePos).getId();
                // A supplier who is still owed money stays.
                if (supplierManager.checkSupplierBalance(supplierId) && supplierManager.deleteSupplier(supplierId)) {
                    // Removes just the local row and redraws, without querying the database again.
                    supplierList.remove(deletePos);
                    refreshRecyclerView();
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });
    }

    private void loadUI() {
        // The search view belongs to the activity's layout, not this fragment's, so it is looked
        // up through getActivity().
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        // The cursor drawable comes from the theme's cursor attribute, and getResourceId falls
        // back to 0 when the theme lacks it. The TypedArray is recycled right after because it
        // must not be read once returned.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        searchView.setCursorDrawable(typedArray.getResourceId(0, 0));
        typedArray.recycle();

        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        supplierListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.supplier_list_rv);
        addNewSupplierFab = (FloatingActionButton) mainLayout.findViewById(R.id.add_new_supplier);
    }
}
