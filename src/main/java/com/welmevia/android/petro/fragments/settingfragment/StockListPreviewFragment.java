/*
 * Previews a list of stock items passed in the fragment arguments before they are imported, then
 * saves them on request. onCreateView checks each item against the stored categories, units and
 * stock codes, flags items that have a new category, a new unit or a code that already exists, and
 * counts them; onResume shows the list and the counts. Choosing the save menu item runs SaveTask
 * off the main thread, which creates any flagged category or unit, updates conflicting stock or
 * adds new stock, and then returns to the previous screen. SaveTask relies on the flags and IDs
 * set during the check, so the check must have run on these same items.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForStockListPreview;
import com.welmevia.android.petro.database.business.CategoryManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.business.UnitManager;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.Spinner;

import java.util.ArrayList;
import java.util.List;

public class StockListPreviewFragment extends Fragment {
    /**
     * Argument key under which the caller stores the stock list as a Serializable.
     */
    public static final String KEY = "list";
    private List<StockItem> stockItemList;
    private CategoryManager categoryManager;
    private UnitManager unitManager;
    private StockManager stockManager;
    private TextView newCategoryCountTextView, stockCountTextView, conflictCountTextView;

    /**
     * Counts filled by the check loop in onCreateView and shown in onResume.
     */
    private int newCategoryCount = 0, newUnitCount = 0, conflictCount = 0;
    private RecyclerView recyclerView;
    private RVAdapterForStockListPreview rvAdapterForStockListPreview;
    private Context context;
    private View mainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.import_stock_preview, container, false);
        recyclerView = mainLayout.findViewById(R.id.stock_list_rv);
        newCategoryCountTextView = mainLayout.findViewById(R.id.new_category_count);
        stockCountTextView = mainLayout.findViewById(R.id.stock_count);
        conflictCountTextView = mainLayout.findViewById(R.id.conflict_count);

        setHasOptionsMenu(true);
        context = getContext();
        // The arguments must hold the list under KEY; the cast is unchecked, and the loop below
        // changes the items in place.
        stockItemList = (List<StockItem>) getArguments().getSerializable(KEY);
        categoryManager = new CategoryManager(getContext());
        unitManager = new UnitManager(getContext());
        stockManager = new StockManager(getContext());

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.preview});
        String message = ta.getString(0);
        ta.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(message);

        for (StockItem item : stockItemList) {
            //check whether category exist
            if (item.getCategoryName() != null && !item.getCategoryName().trim().equalsIgnoreCase("")) {
                // checkNameExistLong returns 0 when no category has this name; any other value is
                // kept as the item's category ID. For example, a stored match with ID 5 sets
                // category ID 5, while no match flags the item so the category is created at save
                // time.
                Long previousCountBusiness = categoryManager.checkNameExistLong(item.getCategoryName());
                if (0L == previousCountBusiness) {
                    item.setNewCategory(true);
                    newCategoryCount++;
                } else {
                    item.setCategoryID(previousCountBusiness);
                }
            } else {
                // A missing or blank category name falls back to category ID 1.
                item.setCategoryID(1L);
            }

            //check whether unit exist
            if (item.getUnitName() != null && !item.getUnitName().trim().equalsIgnoreCase("")) {
                // Unlike the category lookup, a missing unit is signalled by null rather than 0.
                Long previousCountBusiness = unitManager.checkUnitExistsLong(item.getUnitName());
                if (previousCountBusiness == null) {
                    item.setNewUnit(true);
                    newUnitCount++;
                } else {
                    item.setUnitID(previousCountBusiness);
                }
            } else {
                // A missing or blank unit name leaves the item with no unit ID.
                item.setUnitID(null);
            }

            //check whether conflict with other stock
            if (stockManager.checkStockCodeExists(item.getCodeNo())) {
                item.setId(stockManager.getStockIDByStockCode(item.getCodeNo()));
                item.setConflict(true);
                conflictCount++;
            }
        }


        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on each resume from the same items already checked, and the
        // counts computed in onCreateView are shown.
        rvAdapterForStockListPreview = new RVAdapterForStockListPreview(stockItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rvAdapterForStockListPreview);
        rvAdapterForStockListPreview.notifyDataSetChanged();

        newCategoryCountTextView.setText(POSUtil.NumberFormat(newCategoryCount));
        conflictCountTextView.setText(POSUtil.NumberFormat(conflictCount));
        stockCountTextView.setText(POSUtil.NumberFormat(stockItemList.size()));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Disabling the item keeps a second tap from starting another save while the first is
            // running.
            item.setEnabled(false);
            new SaveTask().execute();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu that holds the save item handled above.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Writes the checked items to the database on a background thread while a spinner is shown.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        Spinner spinner;

        public SaveTask() {
            // The spinner is created in the constructor, which runs on the thread calling execute,
            // here the main thread from the menu handler.
            spinner = new Spinner(context);
        }

        @Override
        protected void onPreExecute() {
            spinner.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (StockItem item : stockItemList) {
                // Items that fail isVaild are skipped and not written at all.
                if (!item.isVaild()) {
                    continue;
                }
                if (item.isConflict()) {
                    // The sheet carries no tank capacity or normal price: the stored stock keeps its own.
                    StockItem stored = stockManager.getStocksByID(item.getId());
                    if (item.getFuelCapacity() == null) item.setFuelCapacity(stored.getFuelCapacity());
                    if (item.getNormalPrice() == null) item.setNormalPrice(stored.getNormalPrice());
                    // New categories and units are created before the write, so the IDs they
                    // return are on the item when the stock row is stored.
                    if (item.isNewCategory()) {
                        long catid = categoryManager.addNewCategoryFromStock(item.getCategoryName(), "", null, 0);
                        item.setCategoryID(catid);
                    }
                    if (item.isNewUnit()) {
                        long unitid = unitManager.addNewUnitFromStock(item.getUnitName(), "", new InsertedBooleanHolder());
                        item.setUnitID(unitid);
                    }
                    // The update targets the ID copied during the conflict check. The empty lists
                    // passed here mean no images are deleted or added.
                    stockManager.updateStock(item.getCodeNo(),
                            item.getBarcode(), item.getName(), item.getCategoryID(),
                            item.getUnitID(), item.getInventoryQty(), item.getFuelCapacity(), item.getReorderLevel(),
                            item.getPurchasePrice(), item.getWholesalePrice(), item.getNormalPrice(),
                            item.getRetailPrice(), new ArrayList<>(), new ArrayList<>(), item.getDescription()
                            , item.getId());
                } else {
                    // Same creation step as in the conflict branch, here for stock whose code is
                    // not yet stored.
                    if (item.isNewCategory()) {
                        long catid = categoryManager.addNewCategoryFromStock(item.getCategoryName(), "", null, 0);
                        item.setCategoryID(catid);
                    }
                    if (item.isNewUnit()) {
                        long unitid = unitManager.addNewUnitFromStock(item.getUnitName(), "", new InsertedBooleanHolder());
                        item.setUnitID(unitid);
                    }
                    // Adds the item as a new stock row with an empty image list.
                    stockManager.addNewStock(item.getCodeNo(), item.getBarcode(), item.getName(), item.getCategoryID(),
                            item.getUnitID(), item.getInventoryQty(), item.getFuelCapacity(), item.getReorderLevel(),
                            item.getPurchasePrice(), item.getWholesalePrice(), item.getNormalPrice(), item.getRetailPrice(), new ArrayList<>(), item.getDescription());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs after every valid item has been written, then returns to the previous
            // screen, unless the screen has already gone.
            if (getActivity() == null) {
                return;
            }
            spinner.dismiss();
            Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
    }
}
