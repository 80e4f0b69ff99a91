/*
 * Shows the low-stock (reorder) items in a paged list, lets the user narrow it by category or pick
 * one item through the toolbar search, and exports, prints or emails the list from the options
 * menu. Two lists are kept side by side: stockItemList holds the rows on screen and grows ten at a
 * time as the user scrolls, while printItemList is loaded separately with a limit of 0 and feeds
 * export, email and printing. onCreateView must run its setup in order, because views are looked
 * up before the first page loads and the swipe adapter is built from that page before any listener
 * uses it. Category picks reload both lists through refreshStockList, scroll-to-end appends
 * through loadMore, and both redraw through refreshRecyclerView after half a second. Printing
 * either renders the list into a bitmap for an internal or Bluetooth printer, or only opens a
 * Bluetooth connection when neither is ready.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.ReorderHistorySearchAdapter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForReorderList;
import com.welmevia.android.petro.database.business.CategoryManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.Category;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.fragments.purchasefragments.EditNewPurchaseFormFragment;
import com.welmevia.android.petro.fragments.reportfragments.SendEmailFragment;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintImage;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.FusionToast;
import com.welmevia.android.petro.views.Spinner;
import com.example.searchview.MaterialSearchView;
import com.veltenix.printapi.PrintCanvas;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose fields are shared state for the filter, search, print and export paths; most are
 * assigned in onCreateView or by the methods it calls.
 */
public class ReorderListFragment extends Fragment implements Serializable {

    private TextView noTransactionTextView, searchedResultTxt, filterTextView;
    private RecyclerView recyclerView;

    private MaterialSearchView searchView;
    private ReorderHistorySearchAdapter reorderHistorySearchAdapter;

    private Context context;

    private Double totalAmt;

    private View mainLayoutView;

    //for filter
    private RVAdapterForFilter rvAdapterForFilter;
    private RVSwipeAdapterForReorderList rvSwipeAdapterForReorderList;

    private List<Category> categoryList;
    private CategoryManager categoryManager;
    private List<String> filterList;
    private MaterialDialog filterDialog;

    //for filter
    private boolean isFilter = false;
    /**
     * Category used by the filtered queries, read only while isAll is false; it is taken from
     * categoryList at pos - 1 because row 0 of the filter list is the "all" entry.
     */
    private Long choseCategoryId = 0l;
    /**
     * True while the "all" row is chosen; loadMore and refreshStockList use it to pick the
     * unfiltered query, and refreshStockList also requires isFilter to be true before it reloads
     * anything.
     */
    private boolean isAll = true;
    private Integer itemReportSize;

    private Integer printDefaultLimit = 50;
    private Integer printStartLimit;
    private Integer printendLimit;
    private Integer printSizeLimit;

    /**
     * Command bytes written to the Bluetooth output stream right after the image data of each
     * external print job.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};

    /**
     * Header texts for the printout, filled by preparePrint from theme attributes and the current
     * filter label.
     */
    private String type, pageTitle, category;
    private List<StockItem> printItemList;//incoming item list for printing
    private BluetoothUtil bluetoothUtil;

    //for export
    private String filepath;
    /**
     * Set in ExportAttachExcelFile's background step and read again in its post-execute step, so
     * the shared file name matches the file that was written.
     */
    private String date;

    //export
    private String reportType;
    private String startDate;
    private String endDate;
    private Integer startStock;
    private Integer endStock;

    private StockManager stockManager;
    /**
     * Rows on screen; loadMore appends to it, while a filter change or a search pick replaces it
     * with a new list, which refreshRecyclerView then hands to the adapter again.
     */
    private List<StockItem> stockItemList;
    private Uri URI = null;
    /**
     * Normalised in onCreateView to exactly "Zawgyi" or "Unicode"; buildDateFilterDialog picks the
     * dialog font from it, so it must be set before that call.
     */
    private String myan = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; every later findViewById in loadIngUI searches this view.
        mainLayoutView = layoutInflater.inflate(R.layout.reorder_list_view_fragment, null);
        context = getContext();
        setHasOptionsMenu(true);
        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.low_stock_product});
        String myTitle = title.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(myTitle);

        stockManager = new StockManager(context);

        //category for filter
        categoryManager = new CategoryManager(context);
        // filterList mirrors categoryList shifted by one: position 0 holds the "all" label and
        // position i holds categoryList.get(i - 1), so tapping row 2 selects categoryList[1].
        categoryList = categoryManager.getAllCategories();
        TypedArray all = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        //fill in filter list with categories
        filterList = new ArrayList<>();
        filterList.add(all.getString(0));
        for (Category category : categoryList) {
            filterList.add(category.getName());
        }
        rvAdapterForFilter = new RVAdapterForFilter(filterList);

        myan = new SettingManager(context).getBusinessSettingLanguage();
        // A missing setting counts as "Zawgyi"; any other value becomes "Unicode", so "zawgyi"
        // gives "Zawgyi" and "English" gives "Unicode".
        if (myan == null) {
            myan = "Zawgyi";
        }
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }

        //build filter dialog
        buildDateFilterDialog();

        // Order matters: loadIngUI finds recyclerView and the search view,
        // initializingStockViewList fills stockItemList, and configRecyclerView builds the adapter
        // from that list, which the listeners below rely on.
        loadIngUI();
        initializingStockViewList();
        configRecyclerView();

        //recyclerview adapter for filter list
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The label shown here is also what preparePrint prints as the category heading.
                filterTextView.setText(filterList.get(pos));
                isFilter = true;
                recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }

                    @Override
                    public void onLoadMore() {
                        rvSwipeAdapterForReorderList.setShowLoader(true);
                        // The offset is the number of rows already shown, so the next page starts
                        // right after the last row; with 13 rows loaded by a filter pick, the
                        // query uses offset 13 and limit 10.
                        loadMore(stockItemList.size(), 10);
                    }
                });
                // Row 0 reloads without a category; other rows map back to categoryList. Both
                // reload the first 13 rows and also reload printItemList for the same filter.
                if (pos != 0) {
                    isAll = false;
                    choseCategoryId = categoryList.get(pos - 1).getId();
                    refreshStockList(0, 13);
                } else {
                    isAll = true;
                    refreshStockList(0, 13);
                }
                filterDialog.dismiss();
            }
        });

        // position indexes stockItemList, which matches the adapter because refreshRecyclerView
        // always passes this same list to it; the chosen item goes to the purchase form under the
        // "reorderstock" key.
        rvSwipeAdapterForReorderList.setReoderClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {

                Bundle bundle = new Bundle();
                //pass custom object to fragment
                bundle.putSerializable("reorderstock", stockItemList.get(position));
                EditNewPurchaseFormFragment addStockFragment = new EditNewPurchaseFormFragment();
                addStockFragment.setArguments(bundle);
                MainActivity.replacingFragment(addStockFragment);
            }
        });

        //for show history search
        reorderHistorySearchAdapter = new ReorderHistorySearchAdapter(context, stockManager);
        searchView.setAdapter(reorderHistorySearchAdapter);


        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A search pick replaces the shown rows with just that one suggestion and sets the
                // filter label to "-"; printItemList is left as it was.
                stockItemList = new ArrayList<>();
                stockItemList.add(reorderHistorySearchAdapter.getSuggestion().get(position));
                refreshRecyclerView();

                searchView.closeSearch();
                filterTextView.setText("-");
                //show search result text view
                searchedResultTxt.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterDialog.show();
            }
        });
        // Marks the "all" row as current in the filter dialog, matching the initial isAll value of
        // true.
        rvAdapterForFilter.setCurrentPos(0);

        // Load-more listener for the starting, unfiltered list; it appends ten rows each time the
        // end is reached.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                rvSwipeAdapterForReorderList.setShowLoader(true);
                loadMore(stockItemList.size(), 10);
            }
        });
        // First draw of the initial page; an empty page shows the no-transaction text instead of
        // the list.
        refreshRecyclerView();
        return mainLayoutView;
    }

    //create category filter dialog
    private void buildDateFilterDialog() {

        // The reference comparison matches because onCreateView assigns this same "Zawgyi"
        // literal. Both branches wrap rvAdapterForFilter, so that adapter must exist before this
        // method runs.
        if (myan == "Zawgyi") {
            TypedArray filter_by_category = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_category});
            filterDialog = new MaterialDialog.Builder(context)
                    .title(filter_by_category.getString(0))
                    .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                    .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                    .build();
        } else {

            TypedArray filter_by_category = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_category});
            filterDialog = new MaterialDialog.Builder(context)
                    .title(filter_by_category.getString(0))
                    .typeface("  Pyidaungsu-2.5.3_Regular.ttf", "  Pyidaungsu-2.5.3_Regular.ttf")
                    .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                    .build();

        }
    }

    private void loadUIFromToolbar() {
        // The search view belongs to the activity's toolbar layout, not this fragment's view, so
        // the fragment must already be attached to its activity.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);


        TypedArray cursor = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        // A theme without the cursor attribute yields resource id 0.
        int cursorResourceId = cursor.getResourceId(0, 0);
        searchView.setCursorDrawable(cursorResourceId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All three actions read printItemList, so they cover the whole list loaded for the
        // current filter rather than only the rows paged in so far; every item returns true.
        switch (item.getItemId()) {
            case R.id.action_export:
                //choose export folder
                FolderChooserDialog dialog = new FolderChooserDialog();
                dialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        // Export runs off the main thread, writing into the chosen folder's
                        // absolute path.
                        new ExportTask().execute(folder.getAbsolutePath());
                    }
                });
                GrantPermission grantPermission = new GrantPermission(this);
                // The folder chooser opens only when requestPermissions returns true; otherwise
                // nothing happens on this tap.
                if (grantPermission.requestPermissions()) {
                    dialog.show(getActivity());
                }
                break;
            case R.id.action_print:
                //print report
                preparePrint();
                break;
            case R.id.action_send_email:
                // In the main-intent case the email is built in SendEmailFragment inside
                // DetailActivity; otherwise the report file is written and offered through the
                // system share chooser.
                if (POSUtil.isMainIntentActivity(context)) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportType);
                    emailFormat.setReorderItemList(printItemList);
                    Bundle bundle = new Bundle();
                    SendEmailFragment sendEmailFragment = new SendEmailFragment();
                    sendEmailFragment.setArguments(bundle);
                    // These entries are added after setArguments, but it is the same Bundle
                    // object, so the fragment and the intent both carry them.
                    bundle.putSerializable("frag", sendEmailFragment);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", "reorderItemExcel");
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    sendExcelWithMainIntent();
                }
                break;
        }
        return true;
    }

    private void sendExcelWithMainIntent() {
        // The attachment is always written to the root of external storage, the same directory
        // onPostExecute rebuilds the path from.
        final String filepath = Environment.getExternalStorageDirectory().getPath();
        ExportAttachExcelFile exportAttachExcelFile = new ExportAttachExcelFile();
        exportAttachExcelFile.execute(filepath);
    }

    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void, Void> {
        /**
         * Created along with the task, so it uses the fragment's context as it stands when the
         * task is constructed.
         */
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... filepath) {
            // The three column headings come from the number, name and qty theme attributes, in
            // that order.
            String title = ThemeUtil.getString(context, R.attr.number);
            String number = ThemeUtil.getString(context, R.attr.name);
            String qty = ThemeUtil.getString(context, R.attr.qty);
            // Stored in the field so onPostExecute can rebuild the same file name.
            date = DateUtility.getTodayDate().toString();

            ExportImportUtil.exportReorderItemReport("ReorderItemReport", new String[]{title, number, qty}, printItemList, date, filepath[0]);
            POSUtil.scanMedia(filepath[0],context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            spinner.dismiss();
            try {
                filepath = Environment.getExternalStorageDirectory().getPath();
                // The file that doInBackground wrote.
                String filename = "ReorderItemReport" + date + ".xls";
                String path = filepath + "/" + filename;
                URI = Uri.parse("file://" + path);
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("application/vnd.ms-excel");
                Email.putExtra(android.content.Intent.EXTRA_STREAM, URI);
                getActivity().startActivity(Intent.createChooser(Email, "Sending email..."));
            } catch (Throwable t) {
                Toast.makeText(context.getApplicationContext(),
                        "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<String, Void, Void> {

        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }


        @Override
        protected Void doInBackground(String... filepath) {
            String title = ThemeUtil.getString(context, R.attr.number);
            String number = ThemeUtil.getString(context, R.attr.name);
            String qty = ThemeUtil.getString(context, R.attr.qty);
            String date = DateUtility.getTodayDate().toString();

            String filename = "Reorder_Item_Report" + date;
            String path = filepath[0];
            ExportImportUtil.exportReorderItemReport(filename, new String[]{title, number, qty}, printItemList, date, path);
            POSUtil.scanMedia(path, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            spinner.dismiss();
        }
    }

    /**
     * Renders printItemList as a receipt-style table and prints it. If there is no Bluetooth
     * connection and no internal printer, it only starts a connection, and the user has to choose
     * print again once connected.
     */
    private void preparePrint() {

        String title = ThemeUtil.getString(context, R.attr.number);
        String number = ThemeUtil.getString(context, R.attr.name);
        String qty = ThemeUtil.getString(context, R.attr.qty);
        pageTitle = context.getTheme().obtainStyledAttributes(new int[]{R.attr.low_stock_product}).getString(0);
        type = context.getTheme().obtainStyledAttributes(new int[]{R.attr.type}).getString(0);
        // The printed category is whatever the filter label currently shows.
        category = filterTextView.getText().toString();

        bluetoothUtil = BluetoothUtil.getInstance(this);

        final Spinner spinner = new Spinner(context);

        //check for bluetooth connection
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            // call for connection before start printing
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            // These callbacks only report the connection result through toasts and the spinner;
            // none of them starts the print.
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {

                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String message = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, message);
                    } else {
                        String message = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                }

                @Override
                public void onDisconnected() {
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, message);
                }
            });
            bluetoothUtil.createConnection(false);
        } else {
            // Row numbers on the printout start at 1.
            int startCount = 1;
            // The print font is always Zawgyi-One, whatever the language setting is.
            Typeface typeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            PrintCanvas printCanvas;
            // An 80 mm printer gets text size 25 and a 58 mm printer gets 20.
            if (POSUtil.is80MMPrinter(getContext()))
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);
            else
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);

            PrintCanvas.Row row = printCanvas.new Row();
            // Column widths add up to 100 in the title and type rows and to 95 in the header and
            // item rows.
            row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
            printCanvas.nextLine();

            PrintCanvas.Row row1 = printCanvas.new Row();
            row1.addColumn(printCanvas.new Column(60, type, PrintCanvas.ALIGN.RIGHT));
            row1.addColumn(printCanvas.new Column(40, category, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row1);
            printCanvas.nextLine();
            //For table header
            printCanvas.writeLine();
            PrintCanvas.Row row2 = printCanvas.new Row();
            row2.addColumn(printCanvas.new Column(20, title, PrintCanvas.ALIGN.LEFT));
            row2.addColumn(printCanvas.new Column(40, number, PrintCanvas.ALIGN.CENTER));
            row2.addColumn(printCanvas.new Column(35, qty, PrintCanvas.ALIGN.CENTER));

            printCanvas.writeRow(row2);
            printCanvas.writeLine();

            //For table body or list
            for (StockItem stockItem : printItemList) {
                PrintCanvas.Row row3 = printCanvas.new Row();
                row3.addColumn(printCanvas.new Column(20, String.valueOf(startCount), PrintCanvas.ALIGN.LEFT));
                row3.addColumn(printCanvas.new Column(40, stockItem.getName(), PrintCanvas.ALIGN.CENTER));
                // The formatted quantity is followed directly by the unit name with no space, so
                // "12" and "pcs" print as "12pcs".
                row3.addColumn(printCanvas.new Column(35, (POSUtil.NumberFormat(stockItem.getInventoryQty()) + stockItem.getUnitName()), PrintCanvas.ALIGN.CENTER));

                printCanvas.writeRow(row3);
                startCount++;
            }

            printCanvas.nextLine();
            printCanvas.writeLine();

            // The rendered bitmap is drawn over a white-filled ARGB_8888 copy, so any transparent
            // pixels come out white before PrintImage converts the image; the internal printer
            // gets the original bitmap instead.
            Bitmap theBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas qrCanvas = new Canvas(theBitmap);
            Paint paint = new Paint();
            qrCanvas.drawColor(Color.WHITE);
            qrCanvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

            PrintImage printImage = new PrintImage(theBitmap);

            try {
                // The internal printer is checked first, so it is used even when a Bluetooth
                // printer is also connected.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "Printing failed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Must run after mainLayoutView is inflated, and through loadUIFromToolbar it also needs the
     * activity's views.
     */
    public void loadIngUI() {
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        filterTextView = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        searchedResultTxt = (TextView) mainLayoutView.findViewById(R.id.searched_result_txt);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.stock_list_rv);
        loadUIFromToolbar();

    }

    public void initializingStockViewList() {
        // The first page is offset 0, limit 10; printItemList is fetched separately with limit 0
        // for the print, export and email paths.
        stockItemList = stockManager.getAllReorderStocks(0, 10);
        printItemList = stockManager.getAllReorderStocks(0, 0);
    }

    /**
     * Appends the next page right away, using the category query only when a specific category is
     * chosen, then redraws after a delay.
     */
    public void loadMore(int offSet, int limit) {
        if (isAll) {
            stockItemList.addAll(stockManager.getAllReorderStocks(offSet, limit));
        } else {
            stockItemList.addAll(stockManager.getAllReorderStocks(offSet, limit, choseCategoryId));
        }

        // The redraw and hiding of the loader row happen 500 ms later on the thread that created
        // the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvSwipeAdapterForReorderList.setShowLoader(false);
            }
        }, 500);
    }

    /**
     * For an empty list the adapter is left untouched and only the empty-state text is shown, so
     * any old rows stay in the hidden adapter.
     */
    private void refreshRecyclerView() {
        if (stockItemList.size() > 0) {
            noTransactionTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            rvSwipeAdapterForReorderList.setStockItemList(stockItemList);
            rvSwipeAdapterForReorderList.notifyDataSetChanged();
        } else {
            noTransactionTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    //for filter adapter
    public void refreshStockList(int offSet, int limit) {
        // Reloads only when isFilter is true, which the filter dialog sets before calling here; in
        // any other case the current lists are just redrawn after the delay.
        if (isAll && isFilter) {

            stockItemList = stockManager.getAllReorderStocks(offSet, limit);
            printItemList = stockManager.getAllReorderStocks(0, 0);

        } else if (!isAll && isFilter) {
            stockItemList = stockManager.getAllReorderStocks(offSet, limit, choseCategoryId);
            // printItemList follows the chosen category too, so print, export and email show only
            // that category's items.
            printItemList = stockManager.getAllReorderStocks(0, 0, choseCategoryId);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView();
                rvSwipeAdapterForReorderList.setShowLoader(false);
            }
        }, 500);
    }

    public void configRecyclerView() {
        //Items for swipe onclick recyclerView
        rvSwipeAdapterForReorderList = new RVSwipeAdapterForReorderList(stockItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForReorderList);

    }

}
