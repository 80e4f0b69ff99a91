/*
 * Displays one stock item's fields and its first image. onCreateView keeps the item passed in the
 * arguments, and onResume asks StockManager for the stored row by id and uses it when one is
 * found. updateViewData then writes every field through setText. The text and number helpers turn
 * nulls into empty strings, so a missing field shows blank.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.StockImage;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.List;

/**
 * Shows one stock item (argument "stock"), read again from the database on every resume so an
 * edit made from its menu shows up.
 */
public class StockDetailViewFragment extends Fragment {

    private Context context;
    private View mainLayoutView;
    /**
     * Starts as the argument copy and is replaced by the database copy on resume; the edit menu
     * sends whichever copy is current.
     */
    private StockItem stockItem;
    private StockManager stockManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.stock_detail_view, null);
        context = getContext();
        stockManager = new StockManager(context);
        // The arguments must carry a StockItem under "stock": with no arguments at all,
        // getArguments returns null and this line throws.
        stockItem = (StockItem) getArguments().getSerializable("stock");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.detail));
        setHasOptionsMenu(true);
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StockItem stored = stockManager.getStocksByID(stockItem.getId());
        // When the lookup returns null or a row without an id, the earlier copy stays, so the
        // screen still has data to show.
        if (stored != null && stored.getId() != null) {
            stockItem = stored;
        }
        updateViewData();
    }

    private void updateViewData() {
        setText(R.id.stock_code_tv, stockItem.getCodeNo());
        setText(R.id.stock_name_tv, stockItem.getName());
        setText(R.id.stock_category_tv, stockItem.getCategoryName());
        // Joins the formatted quantity and the unit with a space: a quantity of 12.5 with unit "L"
        // shows the formatted 12.5 followed by " L", and a null quantity shows only " L".
        setText(R.id.stock_qty_tv, number(stockItem.getInventoryQty()) + " " + text(stockItem.getUnitName()));
        setText(R.id.stock_capacity_tv, number(stockItem.getFuelCapacity()));
        setText(R.id.stock_reorder_tv, number(stockItem.getReorderLevel()));
        setText(R.id.stock_purchase_price_tv, number(stockItem.getPurchasePrice()));
        setText(R.id.stock_wholesale_price_tv, number(stockItem.getWholesalePrice()));
        setText(R.id.stock_retail_price_tv, number(stockItem.getRetailPrice()));
        setText(R.id.stock_description_tv, stockItem.getDescription());

        // Only the first image is used; with no images or null bytes, the ImageView keeps whatever
        // it already shows.
        List<StockImage> images = stockManager.getImagesByStockID(stockItem.getId());
        if (images != null && !images.isEmpty() && images.get(0).getImage() != null) {
            ((ImageView) mainLayoutView.findViewById(R.id.img)).setImageBitmap(POSUtil.getBitmapFromByteArray(images.get(0).getImage()));
        }
    }

    /**
     * Every field goes through here, so each one gets the app typeface from POSUtil and null-safe
     * text.
     */
    private void setText(int id, String value) {
        TextView textView = (TextView) mainLayoutView.findViewById(id);
        textView.setTypeface(POSUtil.getTypeFace(context));
        textView.setText(text(value));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * A null value becomes an empty string and is never passed to POSUtil.NumberFormat.
     */
    private static String number(Double value) {
        return value == null ? "" : POSUtil.NumberFormat(value);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stock_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            // Same extras as StockListViewFragment's edit listener.
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("stock", stockItem);
            intent.putExtra("stockedit", "stockedit");
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
