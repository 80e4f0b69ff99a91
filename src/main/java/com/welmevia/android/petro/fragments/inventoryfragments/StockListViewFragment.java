/*
 * Shows active stock items in a two-column grid, loads them from StockManager ten at a time, and
 * lets the user filter by category, search, open an item's detail or edit screen in
 * DetailActivity, add a new item, or delete one after confirming. onCreateView finds the views,
 * builds both dialogs and the adapters, wires the listeners, and starts LoadProgressDialog. That
 * task loads the first page in the background, then updates the grid and the item total on the
 * main thread. All of this shares stockItemList, the paging fields startLimit and endLimit,
 * choseCategoryId, and the isAll, isFilter and isSearch flags, which pick the query each load
 * runs. onResume reloads the category names and, after an edit or an add, refreshes the edited
 * item or the whole first page.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.ActiveStockSearchAdapter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForStockList;
import com.welmevia.android.petro.database.business.CategoryManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.Category;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.example.searchview.MaterialSearchView;
import com.github.clans.fab.FloatingActionMenu;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class StockListViewFragment extends Fragment {

    private RecyclerView recyclerView;
    private View mainLayoutView;
    private TextView noTransactionTextView,searchedResultTxt,totalStockItemsTextView,stockCountTextView,stockValueTextView,filterTextView;
    /**
     * The list the grid shows; it is replaced on a first-page load and appended to by loadMore,
     * and the adapter only sees it through setStockItemList.
     */
    private List<StockItem> stockItemList;
    private RVSwipeAdapterForStockList rvSwipeAdapterForStockList;
    /**
     * Filter dialog labels: the theme's "all" text at index 0, then each category name in
     * categoryList order, so filter position n maps to categoryList index n-1.
     */
    private List<String> filterList;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private MaterialDialog deleteAlertDialog,filterDialog;
    private FloatingActionButton addNewStockFab,adjustStockFab;
    private FloatingActionMenu floatingActionMenu;
    /**
     * The item last opened for editing; onResume reloads it by id to pick up changes and then
     * clears it, so each edit refreshes at most once.
     */
    private StockItem stockItem ;
    private StockManager stockManager;
    private CategoryManager categoryManager;
    private List<Category> categoryList;
    private TextView search;
    GestureDetector simpleOnGestureListener;
    private ActiveStockSearchAdapter stockSearchAdapter;
    private MaterialSearchView searchView;
    private Button yesSaleDeleteMdButton;
    /**
     * Position set by the adapter's delete click and read by the dialog's confirm button, so it
     * always names the row the dialog was opened for.
     */
    private int  deletepos;
    private SeekBar seekBar;
    private RVAdapterForFilter rvAdapterForFilter;
    private Integer totalStockItems;
    private int stockCount;
    private WaveLoadingView waveLoadingView;
    /**
     * Set only by picking a filter; refreshStockList and the category branches of loadMore and
     * setTotalStockItems act only while it is true.
     */
    private boolean isFilter = false;
    /**
     * Category id used by category-mode queries; it only has meaning while isAll is false.
     */
    private Long choseCategoryId = 0L;
    private boolean isAll = true;
    private GrantPermission grantPermission;
    private boolean isSearch =true;
    /**
     * Set when the add button opens DetailActivity, so the next onResume reloads the first page to
     * include the new item.
     */
    private boolean isAdd;
    /**
     * Kept so a filter pick can remove the current scroll listener before adding its replacement,
     * which leaves one load-more listener attached.
     */
    private RecyclerViewScrollListener scrollListener;
    /**
     * Paging arguments handed to StockManager; first-page loads reset them to 0 and 10, and
     * loadMore sets them to the current count and 10.
     */
    int startLimit,endLimit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.stock_list_fragment, null);
        context = getContext();
        stockValueTextView = (TextView)(mainLayoutView.findViewById(R.id.stock_value));
        stockManager = new StockManager(context);
        categoryManager= new CategoryManager(context);
        linearLayoutManager = new LinearLayoutManager(context);
        categoryList = categoryManager.getAllCategories();
        filterList = new ArrayList<>();
        buildDeleteAlertDialog();
        // Must run before any listener is set below, because it assigns recyclerView,
        // addNewStockFab, filterTextView and searchView.
        loadIngUI();
        addNewStockFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdd = true;
                Intent detailAddEdit = new Intent(context, DetailActivity.class);
                detailAddEdit.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK);
                startActivity(detailAddEdit);
            }
        });
        // Reads the localized "all" label from the current theme, so it follows the app's language
        // theme and not a fixed string.
        TypedArray typedArrayForAll = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        String allText = typedArrayForAll.getString(0);

        filterList.add(allText);
        for (Category category :categoryList){
            filterList.add(category.getName());
        }

        rvAdapterForFilter  = new RVAdapterForFilter(filterList);

        // Needs rvAdapterForFilter to exist already, because the dialog is built around that
        // adapter.
        buildDateFilterDialog();

        // The list may still be unset here; the adapter gets the loaded items later, when
        // refreshRecyclerView calls setStockItemList.
        rvSwipeAdapterForStockList = new RVSwipeAdapterForStockList(this.stockItemList);

        handleOnClick();

        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        recyclerView.setAdapter(rvSwipeAdapterForStockList);
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A fast downward fling (vertical velocity over 100) hides the add button, and a
                // fast upward one shows it again. Returning false lets RecyclerView still run its
                // normal fling.
                if (velocityY > 100) {
                    addNewStockFab.hide();
                } else if (velocityY < -100) {
                    addNewStockFab.show();
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(scrollListener = new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                rvSwipeAdapterForStockList.setShowLoader(true);
                // The number of items already loaded is the start offset, so with 20 items shown
                // the next request is loadMore(20, 10).
                loadMore(stockItemList.size(),10);
            }


            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
        new LoadProgressDialog().execute();

        mainLayoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        new LoadProgressDialog().execute();
            rvSwipeAdapterForStockList.setDeleteClickListener(new ClickListener() {
                @Override
                public void onClick(int pos) {
                    deletepos = pos;
                   // Only opens the confirm dialog; the row is deleted later by the dialog's yes
                   // button, using deletepos.
                   deleteAlertDialog.show();
                }
            });

            yesSaleDeleteMdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from storage first, then from the in-memory list, so the grid
                    // mirrors the stored data.
                    stockManager.deleteStock(stockItemList.get(deletepos).getId());
                    // When the last row goes, the whole adapter is reset. Otherwise only the
                    // removed row is animated out, and the rows after it are rebound so their
                    // positions match the shortened list.
                    if (stockItemList.size() == 1) {
                        stockItemList.remove(deletepos);
                        rvSwipeAdapterForStockList.setStockItemList(stockItemList);
                        rvSwipeAdapterForStockList.notifyDataSetChanged();
                    } else {
                        stockItemList.remove(deletepos);
                        rvSwipeAdapterForStockList.notifyItemRemoved(deletepos);
                        rvSwipeAdapterForStockList.notifyItemRangeChanged(deletepos, stockItemList.size());
                    }
                    deleteAlertDialog.dismiss();
                }

            });



        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        categoryList = categoryManager.getAllCategories();
        filterList = new ArrayList<>();
        // Rebuilds the filter labels on every resume so categories added or renamed on another
        // screen show up. Index 0 stays the "all" label, to keep the position-to-category mapping.
        TypedArray typedArrayForAllOnResume = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        filterList.add(typedArrayForAllOnResume.getString(0));
        typedArrayForAllOnResume.recycle();
        for (Category category :categoryList){
            filterList.add(category.getName());
        }
        rvAdapterForFilter.setFilterNameList(filterList);
        rvAdapterForFilter.notifyDataSetChanged();



        // Set by the edit click before DetailActivity opens; the item is fetched again by id so
        // the grid shows the saved changes.
        if(stockItem!=null){
            stockItem = stockManager.getStocksByID(stockItem.getId());
            rvSwipeAdapterForStockList.updateItem(stockItem);
            stockItem = null;
        }

        // Cleared before reloading, so a later resume without an add does not reload again.
        if(isAdd){
            isAdd = false;
            new LoadProgressDialog().execute();
        }
    }

    private  void handleOnClick(){
        rvSwipeAdapterForStockList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("stock",stockItemList.get(pos));
                bundle.putString("stockedit","stockedit");
                // Remembered so onResume can refresh this one item after editing, instead of
                // reloading the whole list.
                stockItem = stockItemList.get(pos);
                Intent detailAddEdit = new Intent(context, DetailActivity.class);
                detailAddEdit.putExtras(bundle);
                detailAddEdit.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK);
                startActivity(detailAddEdit);
            }
        });
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                filterTextView.setText(filterList.get(position));
                // Choosing a filter leaves search mode and enters filter mode, which turns on
                // refreshStockList and the category branch of loadMore.
                isSearch=  false;
                isFilter = true;
                // The old listener is removed and a fresh one attached, so one load-more listener
                // stays active and its paging starts over with the new list.
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener = new RecyclerViewScrollListener() {
                    @Override
                    public void onLoadMore() {
                        rvSwipeAdapterForStockList.setShowLoader(true);
                        loadMore(stockItemList.size(),10);
                    }


                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }
                });
                // position 0 stands for all categories
                if(position != 0){
                    isAll=false;
                    choseCategoryId = categoryList.get(position - 1).getId();
                    startLimit=0;
                    endLimit=10;
                    refreshStockList();
                }else {
                    isAll=true;
                    startLimit=0;
                    endLimit=10;
                    refreshStockList();
                }
                // The total is recounted after the dialog closes, using the isAll and
                // choseCategoryId values just set.
                filterDialog.dismiss();
                setTotalStockItems();
            }

        });
        stockSearchAdapter = new ActiveStockSearchAdapter(context, stockManager);
        searchView.setAdapter(stockSearchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a search pick, isAll and isFilter are both false. Until a filter is chosen
                // again, loadMore appends nothing and setTotalStockItems leaves the total
                // unchanged.
                isSearch =true;
                isAll=false;
                isFilter = false;
                Bundle bundle=new Bundle();
                Fragment fragment = new StockDetailViewFragment();
                // Sends the suggestion at the clicked position, taken from the adapter's current
                // suggestion list, as the "stock" extra for the detail screen.
                bundle.putSerializable("stock",stockSearchAdapter.getSuggestion().get(position));
                fragment.setArguments(bundle);
                Intent detailAddEdit = new Intent(context, DetailActivity.class);
                detailAddEdit.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.STOCK_DETAIL);
                detailAddEdit.putExtras(bundle);
                startActivity(detailAddEdit);
                searchView.closeSearch();

            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        rvSwipeAdapterForStockList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                Bundle b=new Bundle();
                b.putSerializable("stock",stockItemList.get(pos));
                Fragment fragment = new StockDetailViewFragment();
                fragment.setArguments(b);
                Intent detailAddEdit = new Intent(context, DetailActivity.class);
                detailAddEdit.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.STOCK_DETAIL);
                detailAddEdit.putExtras(b);
                startActivity(detailAddEdit);

            }
        });

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog built by buildDateFilterDialog; picking a row there runs the
                // filter item listener above.
                filterDialog.show();

            }
        });
    }

    private void setTotalStockItems(){
        // Passing null asks StockManager for the count over all categories. In search mode, where
        // both flags are false, the label is left as it was.
        if(isAll){
            totalStockItems = stockManager.getTotalStockItems(null);
            totalStockItemsTextView.setText(totalStockItems.toString());
        }else if(!isAll&&isFilter){
            totalStockItems = stockManager.getTotalStockItems(choseCategoryId);
            totalStockItemsTextView.setText(totalStockItems.toString());
        }
    }

    /**
     * Call only after rvAdapterForFilter is created. The title comes from the theme, and the
     * Zawgyi-One font is applied to both the title and the content.
     */
    private  void buildDateFilterDialog(){
        TypedArray typedArrayForFilter = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_category});
        String titleFilterBy = typedArrayForFilter.getString(0);
        filterDialog = new MaterialDialog.Builder(context)
                .title(titleFilterBy)
                .adapter(rvAdapterForFilter,new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }
    /**
     * Builds the confirm dialog once and keeps its yes button, so onCreateView can attach the
     * delete action to it. The cancel button only closes the dialog.
     */
    private void buildDeleteAlertDialog() {
        deleteAlertDialog=new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog,true)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .build();
        TypedArray typedArrayForSale = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        String title = typedArrayForSale.getString(0);
        TextView textView  = (TextView) deleteAlertDialog.findViewById(R.id.title);
        textView.setText(title);
        yesSaleDeleteMdButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        (deleteAlertDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
    }
    /**
     * Called from LoadProgressDialog.doInBackground, off the main thread. It always resets paging
     * to the first page; in "all" mode it replaces the list with the first page of all stocks, and
     * in category mode with the first page of that category.
     */
    public void initializingStockViewList(){
        // Resets paging so a later loadMore continues from the new first page rather than from an
        // old offset.
        startLimit=0;endLimit=10;
        if(isAll){
            stockItemList = stockManager.getAllActiveStocks(startLimit,endLimit);
        }else
            stockItemList = stockManager.getStockListByCategory(startLimit,endLimit,choseCategoryId);
    }
    /**
     * Appends to the current list rather than replacing it. In all mode it adds the next page of
     * all stocks; in filter mode it adds the chosen category's page; in search mode nothing is
     * added. The redraw and hiding the loader row are posted 500 ms later through a Handler bound
     * to the calling thread, the main thread for scroll callbacks.
     */
    public void loadMore(int start,int end){
        startLimit = start;
        endLimit = end;
        if(isAll){
            stockItemList.addAll(stockManager.getAllActiveStocks(startLimit,endLimit));
        }else if(!isSearch&&isFilter){
            stockItemList.addAll(stockManager.getStockListByCategory(startLimit,endLimit,choseCategoryId));
        }
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvSwipeAdapterForStockList.setShowLoader(false);
            }
        }, 500);
    }

    /**
     * Runs only while isFilter is true, and it replaces the list using whatever startLimit and
     * endLimit the caller set, which is 0 and 10 from the filter pick. Outside filter mode it only
     * redraws the current list after 500 ms.
     */
    public void refreshStockList(){
        if(isAll&&isFilter){
            stockItemList = stockManager.getAllActiveStocks(startLimit,endLimit);
        }else if(!isAll&&isFilter){
            stockItemList = stockManager.getStockListByCategory(startLimit,endLimit,choseCategoryId);
        }
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvSwipeAdapterForStockList.setShowLoader(false);
            }
        }, 500);
    }

    /**
     * Update recyclerView data on view
     */
    private void refreshRecyclerView(){
        // With an empty list the grid is hidden and the empty-state text shown; the adapter keeps
        // its previous items, but they are not visible.
        if (stockItemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            rvSwipeAdapterForStockList.setStockItemList(stockItemList);
            rvSwipeAdapterForStockList.notifyDataSetChanged();
        }else {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search view belongs to the host activity's toolbar, not to this fragment's layout, so
     * this needs the fragment to be attached. The cursor drawable comes from the theme, with 0 if
     * the attribute is missing.
     */
    private void loadUIFromToolbar(){
        searchView = (MaterialSearchView)getActivity().findViewById(R.id.search_view);
        search = (TextView)searchView.findViewById(R.id.searchTextView);
        search.setTypeface(POSUtil.getTypeFace(context));
        TypedArray typedArrayForCursor = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int textCursorDrawable = typedArrayForCursor.getResourceId(0,0);
        searchView.setCursorDrawable(textCursorDrawable);
    }
    /**
     * Finds every view from the inflated layout, then the toolbar search view; it must run after
     * mainLayoutView is inflated.
     */
    public void loadIngUI() {
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        filterTextView = (TextView)mainLayoutView.findViewById(R.id.filter_one);
        searchedResultTxt=(TextView)mainLayoutView.findViewById(R.id.searched_result_txt);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.stock_list_rv);
        addNewStockFab=(FloatingActionButton)mainLayoutView.findViewById(R.id.add_new_stock);
        totalStockItemsTextView = (TextView)mainLayoutView.findViewById(R.id.total_items);
        waveLoadingView = (WaveLoadingView)mainLayoutView.findViewById(R.id.waveLoadingView);
        seekBar =(SeekBar)mainLayoutView.findViewById(R.id.seekBar);
        loadUIFromToolbar();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch the UI; doInBackground only
     * swaps the list through initializingStockViewList, and the grid is redrawn afterwards in
     * onPostExecute.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... f_url) {
            initializingStockViewList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinning custom view replaces the HUD's default spinner. The HUD is cancellable,
            // so the user can close it before loading ends.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
            this.hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);

            this.hud.show();
        }

        @Override
        protected void onPostExecute(String ss) {
            refreshRecyclerView();
            setTotalStockItems();
            // The HUD may already be gone if the user cancelled it, so it is dismissed only while
            // still showing.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String message) {
            Snackbar snackbar = Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also treats an empty result array as denied, which happens when the request is
        // interrupted.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // If the system says a rationale should be shown, the dialog explains and asks again
            // for write and read storage access. Otherwise, as after a permanent denial, the
            // dialog sends the user to this app's system settings page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The HTML font tags give the title, message and button text the same dark grey as
                // the positive button's colour set below.
                new AlertDialog.Builder(getContext()).setTitle(Html.fromHtml("<font color='#424242'>Inform and request</font>")).setMessage(Html.fromHtml("<font color='#424242'>Please enable storage requestPermissions to perform backup and restore functions!</font>")).setPositiveButton(Html.fromHtml("<font color='#424242'>Ok</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);

                    }
                }).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));

            } else {
                new AlertDialog.Builder(getContext()).setTitle(Html.fromHtml("<font color='#424242'>Inform and request</font>")).setMessage(Html.fromHtml("<font color='#424242'>Please enable storage requestPermissions from settings to get access to the storage!</font>")).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks once more before opening settings, then opens the app details
                        // screen identified by this package name so the user can turn storage
                        // access on by hand.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                }).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));
            }
        }
    }


}
