/*
 * Binds StockItems as name and code rows and appends one extra loader row after them, but only
 * when the list has items. getItemCount adds the extra slot, getItemViewType marks the last slot
 * as the loader, and onCreateViewHolder builds the matching holder. The loader holder is saved so
 * that setShowLoader can show or hide its progress bar at once, and the showLoader flag keeps that
 * state for later binds. Row clicks report positions to a listener, and the loader row has no
 * click handling.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapterforreports.LoaderViewHolder;
import com.welmevia.android.petro.database.model.StockItem;

import java.util.List;

/**
 * Stock names and codes for the stock list dialog, with a trailing loader row while the list is
 * not empty.
 */
public class RVAdapterforStockListMaterialDialog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view type values that getItemViewType returns and onCreateViewHolder switches on.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private List<StockItem> stockItemList;
    private boolean showLoader = false;
    /**
     * The last loader holder that was bound. It stays null until the loader row has been bound,
     * and setShowLoader then only stores the flag.
     */
    private LoaderViewHolder loaderViewHolder;
    private OnItemClickListener mItemClickListener;

    public RVAdapterforStockListMaterialDialog(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public int getItemViewType(int position) {
        // With n stocks the count is n+1, so for 3 stocks positions 0 to 2 are items and position
        // 3 is the loader. Position 0 is never the loader, so with a count of 1 the only row is an
        // item.
        if (position != 0 && position == getItemCount() - 1) {
            return VIEWTYPE_LOADER;
        }
        return VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_auto_complete_view, parent, false);
            return new StockViewHolder(view);
        }
        // Any view type other than VIEWTYPE_ITEM gets the loader layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
        return new LoaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class decides the branch. The loader branch's cast holds because
        // onCreateViewHolder only ever creates these two holder types.
        if (holder instanceof StockViewHolder) {
            StockViewHolder stockViewHolder = (StockViewHolder) holder;
            stockViewHolder.nameTextView.setText(stockItemList.get(position).getName());
            stockViewHolder.codeTextView.setText(stockItemList.get(position).getCodeNo());
            stockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click on a stock row does nothing.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            // Keeping the holder lets setShowLoader change the progress bar without a rebind. The
            // visibility is set here as well, so a rebound loader row follows the current flag.
            loaderViewHolder = (LoaderViewHolder) holder;
            loaderViewHolder.mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so no loader row appears alone. Any non-empty list
        // gets one extra slot for the loader.
        return stockItemList == null || stockItemList.size() == 0 ? 0 : stockItemList.size() + 1;
    }

    public void setStockItemList(List<StockItem> stockItemList) {
        // Only swaps the reference, with no notify, so the caller must refresh the adapter.
        this.stockItemList = stockItemList;
    }

    /**
     * Stores the flag for later binds and applies it straight away to the loader row already
     * bound, if there is one.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            loaderViewHolder.mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView codeTextView;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name);
            codeTextView = (TextView) itemView.findViewById(R.id.code);
        }
    }
}
