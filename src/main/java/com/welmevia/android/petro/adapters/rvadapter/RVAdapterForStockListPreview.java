/*
 * Binds the StockItems read for an import preview into rows showing code, name and category. The
 * adapter only displays the list: it has no click handling and no setter, so the list given to the
 * constructor is the one shown. A StockItem's conflict flag decides the colour of its code.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockItem;

import java.util.List;

/**
 * Preview of the stocks read from an import file: code, name and category. The code of a stock
 * that conflicts with a stored one is shown in red.
 */
public class RVAdapterForStockListPreview extends RecyclerView.Adapter<RVAdapterForStockListPreview.PreviewViewHolder> {

    /**
     * Held by reference. Changes the caller makes to this list appear after the caller notifies
     * the adapter.
     */
    private List<StockItem> stockItemList;

    public RVAdapterForStockListPreview(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_search_item_view, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        StockItem stockItem = stockItemList.get(position);
        // Code, name and category are set straight from the StockItem, with no formatting.
        holder.codeTextView.setText(stockItem.getCodeNo());
        holder.nameTextView.setText(stockItem.getName());
        holder.categoryTextView.setText(stockItem.getCategoryName());
        // The colour is set in both cases because holders are recycled, and otherwise a red code
        // from a conflicting row would stay on a reused row. The non-conflict colour is copied
        // from the name view, whose colour this adapter never changes, so it stays the layout's
        // own colour.
        holder.codeTextView.setTextColor(stockItem.isConflict() ? Color.RED : holder.nameTextView.getCurrentTextColor());
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of an exception.
        return stockItemList == null ? 0 : stockItemList.size();
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        TextView codeTextView, nameTextView, categoryTextView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            // The three ids belong to the stock search report row layout, which this adapter
            // reuses.
            codeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view);
            nameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view);
            categoryTextView = (TextView) itemView.findViewById(R.id.category_in_stock_item_view);
        }
    }
}
