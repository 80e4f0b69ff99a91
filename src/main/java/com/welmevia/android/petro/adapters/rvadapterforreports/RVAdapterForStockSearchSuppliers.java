/*
 * Lists stock items for a supplier search as RecyclerView rows, each showing code, name, category
 * and inventory quantity, followed by one loader row. getItemCount adds the loader slot only when
 * the list has items, and getItemViewType marks the last position as the loader.
 * onCreateViewHolder and onBindViewHolder build and fill each type. Tapping a row's layout reports
 * its position to the ClickListener given to setClickListener. The showLoader flag read during
 * binding is not declared in this class, so it comes from the superclass.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;

import java.util.List;

public class RVAdapterForStockSearchSuppliers extends ParentRVAdapterForReports {


    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private List<StockItem> stockItemList;
    /**
     * Keeps the loader holder that was bound most recently.
     */
    private LoaderViewHolder loaderViewHolder;

    private ClickListener clickListener;

    public RVAdapterForStockSearchSuppliers(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With items present, the last position (equal to the list size) is the loader. An empty
        // list gives a count of 0, so the item fallback here is never bound.
        if(position!=0 && position==getItemCount()-1){
            if(stockItemList==null || stockItemList.size()==0)
                return VIEWTYPE_ITEM;
            else
                return VIEWTYPE_LOADER;

        }

        return VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 is VIEWTYPE_ITEM; every other type gets the loader layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_with_suppliers_item_view, parent, false);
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
     * Replaces the reference without notifying the RecyclerView, so the caller must trigger a
     * refresh.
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

            // There is no header, so position indexes the list directly. The loader position never
            // reaches this branch because it gets a LoaderViewHolder.
            _holder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            _holder.itemNameTextView.setText(stockItemList.get(position).getName());
            _holder.categoryTextView.setText(stockItemList.get(position).getCategoryName());
            // The inventory quantity is an object turned into text with toString, so a null
            // quantity throws here.
            _holder.noOfSupplierTextView.setText(stockItemList.get(position).getInventoryQty().toString());

            // The listener captures position as of this bind. clickListener must be set before a
            // row is tapped, or onClick throws.
            _holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // For example, 4 items give 5 positions: 0 to 3 are items and 4 is the loader. A null or
        // empty list gives 0, so no loader is shown either.
        if (stockItemList == null || stockItemList.size() == 0)
            return 0;
        else
            return stockItemList.size() + 1;
    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        TextView noOfSupplierTextView;

        LinearLayout linearLayout;


        public StockItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view);
            categoryTextView = (TextView) itemView.findViewById(R.id.category_in_stock_item_view);
            noOfSupplierTextView = (TextView) itemView.findViewById(R.id.supplier_qty);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }
}
