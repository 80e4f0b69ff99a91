/*
 * Lists stock search results as RecyclerView rows showing code, name and category, with one loader
 * row after the last item while the list is non-empty. getItemCount reserves that slot and
 * getItemViewType marks it. onBindViewHolder fills item rows and sets the loader's progress bar
 * from showLoader. setShowLoader stores the flag and also updates the loader already bound, using
 * the holder remembered during binding. Row taps reach the ClickListener as the position captured
 * at bind time.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;

import java.util.List;

public class StockSearchAdapter extends ParentRVAdapterForReports {


    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private List<StockItem> stockItemList;
    /**
     * The loader holder bound last. setShowLoader uses it to change the progress bar without a
     * rebind; it stays null until the loader row is first bound.
     */
    private LoaderViewHolder loaderViewHolder;
    /**
     * Read on every loader bind. setShowLoader also pushes a change straight to the bound loader.
     */
    protected boolean showLoader = false;

    private ClickListener clickListener;

    public StockSearchAdapter(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the loader whenever the list is non-null. For example, a list of 3
        // gives positions 0 to 2 as items and 3 as the loader.
        if(position!=0 && position==getItemCount()-1){
            if(stockItemList==null)
                return VIEWTYPE_ITEM;
            else
                return VIEWTYPE_LOADER;

        }

        return VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 is VIEWTYPE_ITEM; anything else inflates the loader layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_search_item_view, parent, false);
            return new StockItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    public List<StockItem> getStockItemList() {
        return stockItemList;
    }

    /**
     * Only replaces the reference; the caller must notify the RecyclerView.
     */
    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loadingViewHolder = (LoaderViewHolder) holder;
            loaderViewHolder = loadingViewHolder;
            if(showLoader){
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            }else{
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }

        if (holder instanceof StockItemViewHolder) {
            StockItemViewHolder _holder = (StockItemViewHolder) holder;

            // Items start at position 0, with no header offset.
            _holder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            _holder.itemNameTextView.setText(stockItemList.get(position).getName());
            _holder.categoryTextView.setText(stockItemList.get(position).getCategoryName());

            // clickListener must be set before a tap. The handler passes the position captured
            // when this row was bound.
            _holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);
                }
            });
        }else {
            // Only item and loader holders are ever created, so this cast holds.
            LoaderViewHolder loadingViewHolder = (LoaderViewHolder) holder;
            if(showLoader){
                loadingViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            }else{
                loadingViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public int getItemCount() {

        // Null and empty lists both give 0, so neither item rows nor the loader appear.
        if (stockItemList == null || stockItemList.size() == 0)
            return 0;
        else
            return stockItemList.size() + 1;
    }

    @Override
    public void setShowLoader(boolean value) {
        showLoader = value;
        if (loaderViewHolder != null) {
            if (value) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        LinearLayout linearLayout;


        public StockItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view);
            categoryTextView = (TextView) itemView.findViewById(R.id.category_in_stock_item_view);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

    /**
     * Wraps the loader layout and finds the progress bar whose visibility follows showLoader.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

}
