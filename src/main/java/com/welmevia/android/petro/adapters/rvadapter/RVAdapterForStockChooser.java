/*
 * Shows the name of each StockItem as a clickable row and reports each click to a listener as a
 * position. The constructor creates an empty list, and nothing in this class replaces or fills
 * that private list. A row click with no listener set does nothing.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock names for the stock chooser dialog. No caller hands it a list, so it starts empty.
 */
public class RVAdapterForStockChooser extends RecyclerView.Adapter<RVAdapterForStockChooser.NameViewHolder> {

    /**
     * Created empty by the constructor, so getItemCount returns 0 until this list gets items.
     */
    private List<StockItem> stockItemList;
    private OnItemClickListener mItemClickListener;

    /**
     * No list parameter, so getItemCount returns 0 from the start, not an exception.
     */
    public RVAdapterForStockChooser() {
        stockItemList = new ArrayList<>();
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_supplier_name_item_view, parent, false);
        return new NameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, final int position) {
        // The position is captured when the row is bound. If rows are inserted or removed without
        // a rebind, a click reports the index the row had at that bind.
        holder.nameTextView.setText(stockItemList.get(position).getName());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only goes further when a listener has been set through
                // setmItemClickListener.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stockItemList == null ? 0 : stockItemList.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * The position passed in is the adapter position of the clicked row at bind time. The receiver
     * resolves the stock item from its own list by that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView nameTextView;

        public NameViewHolder(View itemView) {
            super(itemView);
            // The ids come from the customer and supplier name row layout, which the tax and unit
            // choosers also use.
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
        }
    }
}
