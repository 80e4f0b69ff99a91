/*
 * Shows stock items as cards with the item's name, its inventory in liters and in gallons to three
 * decimals, and a wave gauge filled to the percentage of capacity. The gauge is colored by which
 * of three bands that percentage falls in. When the list has items, one extra row after them holds
 * a progress bar. setShowLoader toggles that bar, either right away through the last bound loader
 * holder or at its next bind. A tap on a card reports its position to the view-detail listener,
 * and a long press reports it to the delete listener.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.text.DecimalFormat;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class RVSwipeAdapterForStockList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private List<StockItem> stockItemList;

    private int editPos; //default pos

    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    private ClickListener viewDetailClickListener;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Whether the loader row's progress bar is visible; it is read at bind time and by
     * setShowLoader.
     */
    protected boolean showLoader = false;
    /**
     * Holder of the most recently bound loader row, kept so setShowLoader can change the progress
     * bar without a rebind.
     */
    private LoaderViewHolder loaderViewHolder;
    /**
     * Rewritten on each item bind and only read within that bind.
     */
    private Double gallonQty;
    private Double displayQty;

    /**
     * Keeps the caller's list by reference, so updateItem writes into it and outside changes
     * appear after a notify call.
     */
    public RVSwipeAdapterForStockList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item row, and any other last position is the loader row. With
        // three items the count is 4: positions 0 to 2 are items and 3 is the loader. With one
        // item, position 1 is the loader.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        } else if (position == getItemCount() - 1) {
            if (stockItemList == null || stockItemList.size() == 0) {
                return VIEWTYPE_ITEM;
            }
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Item rows inflate the fuel card layout, and any other type gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.fuel_item_cardview, viewGroup, false);
            return new StockItemViewHolder(contactView);
        } else {
            View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.loader_item_layout, viewGroup, false);
            return new LoaderViewHolder(contactView);
        }
    }


    public ClickListener getViewDetailClickListener() {
        return viewDetailClickListener;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    public List<StockItem> getStockItemList() {
        return stockItemList;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh.
     */
    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            // Remembered so setShowLoader can reach this progress bar later.
            this.loaderViewHolder = loaderViewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }

        if (holder instanceof StockItemViewHolder) {
            final StockItemViewHolder stockItemViewHolder = (StockItemViewHolder) holder;

            final StockItem stockItem = stockItemList.get(position);
            stockItemViewHolder.fuelNameTextView.setText(stockItem.getName());
            // Liters and gallons both show exactly three decimals, for example 1234.5 shows as
            // 1234.500.
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            stockItemViewHolder.litersTextView
                    .setText(decimalFormat.format(stockItem.getInventoryQty()));

            // Gallons are the liter quantity divided by POSUtil.LITERS_PER_GALLON.
            gallonQty = stockItem.getInventoryQty()/ POSUtil.LITERS_PER_GALLON;
            stockItemViewHolder.gallonTextView
                    .setText(decimalFormat.format(gallonQty));
            // The fill ratio is inventory over capacity. Multiplying by 100 and truncating with
            // intValue gives the percentage: 7590 of 10000 gives 75.9, shown as 75.
            displayQty = (stockItem.getInventoryQty()/stockItem.getFuelCapacity());
            int progress = Double.valueOf((displayQty * 100)).intValue();
            // The 76 to 100 band uses the first wave color and 26 to 75 the second. Everything
            // else, including values over 100 or below 26, uses the third. A zero capacity gives
            // an infinite or NaN ratio whose intValue lies outside 26 to 100, so it also falls in
            // the last band.
            if (progress >= 76 && progress<=100) {
                stockItemViewHolder.waveLoadingView.setProgressValue(progress);
                // Titles are cleared so only the centered percentage, such as 80%, appears on a
                // recycled card.
                stockItemViewHolder.waveLoadingView.setTopTitle("");
                stockItemViewHolder.waveLoadingView.setCenterTitle("");
                stockItemViewHolder.waveLoadingView.setCenterTitle(String.format("%d%%", progress));
                stockItemViewHolder.waveLoadingView.setWaveColor(Color.parseColor("#64dd17"));
            } else if (progress >= 26 && progress<=75) {
                stockItemViewHolder.waveLoadingView.setProgressValue(progress);
                stockItemViewHolder.waveLoadingView.setBottomTitle("");
                stockItemViewHolder.waveLoadingView.setCenterTitle(String.format("%d%%", progress));
                stockItemViewHolder.waveLoadingView.setTopTitle("");
                stockItemViewHolder.waveLoadingView.setWaveColor(Color.parseColor("#ffd600"));
            } else {
                stockItemViewHolder.waveLoadingView.setProgressValue(progress);
                stockItemViewHolder.waveLoadingView.setCenterTitle(String.format("%d%%", progress));
                stockItemViewHolder.waveLoadingView.setBottomTitle("");
                stockItemViewHolder.waveLoadingView.setTopTitle("");
                stockItemViewHolder.waveLoadingView.setWaveColor(Color.parseColor("#d50000"));
            }
            stockItemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time; viewDetailClickListener must be
                    // set before a card is tapped.
                    viewDetailClickListener.onClick(position);
                }
            });
            stockItemViewHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    deleteClickListener.onClick(position);
                    // Returning true consumes the long press, so the ordinary click does not also
                    // fire.
                    return true;
                }
            });

        } else {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }


    }



    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }


    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }


    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public int getItemCount() {
        // No loader row is added when there are no items, so an empty or null list shows nothing
        // at all.
        if (stockItemList == null || stockItemList.size() == 0) {
            return 0;
        }
        // One extra row for the loader after the items.
        return stockItemList.size() + 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe2;
    }

    /**
     * replaces the item at the edit position
     *
     * @param stockItem the new item
     */
    public void updateItem(StockItem stockItem) {
        // The item is passed as payload, but only the two-argument onBindViewHolder is defined
        // here, so the row is fully rebound.
        stockItemList.set(editPos, stockItem);
        notifyItemChanged(editPos, stockItem);
    }


    public class StockItemViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView fuelNameTextView;
        TextView litersTextView;
        TextView gallonTextView;
        WaveLoadingView waveLoadingView;
        CardView cardView;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            waveLoadingView = (WaveLoadingView) itemView.findViewById(R.id.waveLoadingView);
            fuelNameTextView = (TextView) itemView.findViewById(R.id.fuel_type_textView);
            // The POSUtil typeface is set once when the holder is created, not on each bind.
            fuelNameTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            litersTextView = (TextView) itemView.findViewById(R.id.liter_textView);
            litersTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            gallonTextView = (TextView) itemView.findViewById(R.id.gallon_textView);
            gallonTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            cardView=(CardView) itemView.findViewById(R.id.fuel_item_cardview);

        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

    /**
     * If no loader row has been bound yet, only the flag is stored, and it takes effect when the
     * loader row is next bound.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }


}
