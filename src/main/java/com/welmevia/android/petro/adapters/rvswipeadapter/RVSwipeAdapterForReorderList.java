/*
 * Lays out stock items and one trailing loader position as two view types. getItemCount adds one
 * to a non-empty list, getItemViewType gives the last position the loader type, and
 * onCreateViewHolder inflates the matching layout. Item rows show quantities to three decimals,
 * and a reorder click closes the swipe and passes the row position to the listener from
 * setReoderClickListener. The most recently bound LoaderViewHolder is kept so setShowLoader can
 * flip its progress bar at once, while binding applies the stored flag to any loader bound later.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapterforreports.LoaderViewHolder;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Swipeable stocks at or below their reorder level: code, name, quantity in stock and reorder
 * level, with the reorder button behind the swipe. A loader row follows the last stock while the
 * list is non-empty.
 */
public class RVSwipeAdapterForReorderList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Every position below the list size gets the item type; only the appended last position gets
     * the loader type.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private List<StockItem> stockItemList;
    private boolean showLoader = false;
    /**
     * Null until a loader row has been bound; until then setShowLoader only stores the flag for
     * that first bind.
     */
    private LoaderViewHolder loaderViewHolder;
    private ClickListener reoderClickListener;

    public RVSwipeAdapterForReorderList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reorder_item_view, parent, false);
            return new ReorderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
        return new LoaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReorderViewHolder) {
            final ReorderViewHolder reorderViewHolder = (ReorderViewHolder) holder;
            // Item positions run from 0 to size minus 1, so they index inside stockItemList.
            StockItem stockItem = stockItemList.get(position);
            // Three fixed decimals: 12.5 shows as 12.500 and 0 as 0.000. A null quantity or level
            // sets null text, which leaves the field empty.
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            POSUtil.makeZebraStrip(reorderViewHolder.itemView, position);
            reorderViewHolder.codeTextView.setText(stockItem.getCodeNo());
            reorderViewHolder.nameTextView.setText(stockItem.getName());
            reorderViewHolder.qtyTextView.setText(stockItem.getInventoryQty() == null ? null : decimalFormat.format(stockItem.getInventoryQty()));
            reorderViewHolder.reorderLevelTextView.setText(stockItem.getReorderLevel() == null ? null : decimalFormat.format(stockItem.getReorderLevel()));
            reorderViewHolder.reorderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reoderClickListener != null) {
                        reorderViewHolder.swipeLayout.close();
                        // The position passed is the one captured at this bind.
                        reoderClickListener.onClick(position);
                    }
                }
            });
            mItemManger.bindView(reorderViewHolder.itemView, position);
        } else {
            // Keeping this holder lets setShowLoader update the visible loader without a rebind.
            loaderViewHolder = (LoaderViewHolder) holder;
            loaderViewHolder.mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The size plus one for the loader: 3 stocks give 4 positions, 0 to 2 for stocks and 3 for
        // the loader. A null or empty list gives 0, so no lone loader row appears.
        return stockItemList == null || stockItemList.size() == 0 ? 0 : stockItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 stocks, getItemCount() - 1 is 3, so only position 3 is the loader; position 0 is
        // always an item.
        if (position != 0 && position == getItemCount() - 1) {
            return VIEWTYPE_LOADER;
        }
        return VIEWTYPE_ITEM;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        // The flag is also applied on bind, so a loader that appears later still gets the current
        // value.
        if (loaderViewHolder != null) {
            loaderViewHolder.mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the reference is swapped; the caller must notify the adapter, which also moves the
     * loader to the new last position.
     */
    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    public void setReoderClickListener(ClickListener reoderClickListener) {
        this.reoderClickListener = reoderClickListener;
    }

    public class ReorderViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView codeTextView, nameTextView, qtyTextView, reorderLevelTextView;
        ImageButton reorderButton;

        public ReorderViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            codeTextView = (TextView) itemView.findViewById(R.id.stock_code_text_view);
            nameTextView = (TextView) itemView.findViewById(R.id.stock_name_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.inventory_qty_text_view);
            reorderLevelTextView = (TextView) itemView.findViewById(R.id.reorder_level_text_view);
            reorderButton = (ImageButton) itemView.findViewById(R.id.reorder);
        }
    }
}
