/*
 * Displays a read-only list of sale or purchase line items in a RecyclerView, one row per
 * SalesAndPurchaseItem, using a single row layout. onCreateViewHolder inflates the row, and
 * SaleItemViewInSale looks up its views once. onBindViewHolder then fills those views from the
 * list entry at the same position. The list is held by reference and can be swapped through its
 * setter, after which the caller has to notify the adapter itself.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVAdapterForStockItemInSaleAndPurchaseDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, indexed directly by adapter position, so it must be non-null and each row maps
     * one-to-one onto an entry.
     */
    private List<SalesAndPurchaseItem> saleItemViewInSaleList;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;

    public RVAdapterForStockItemInSaleAndPurchaseDetail(List<SalesAndPurchaseItem> saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row; the parent is
        // passed only so the row gets proper layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_view_in_sale_and_purchase_detail, parent, false);
        return new SaleItemViewInSale(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SaleItemViewInSale) {
            SaleItemViewInSale holder = (SaleItemViewInSale) viewHolder;
            // The background depends on position and is set on every bind, so a recycled holder
            // takes the stripe for its new position.
            POSUtil.makeZebraStrip(holder.view, position);

            // Row numbers are 1-based: position 0 shows "1", position 4 shows "5".
            holder.noTextView.setText(Integer.toString(position + 1));
            holder.itemNameTextView.setText(saleItemViewInSaleList.get(position).getItemName());
            // Quantity is printed as is and price goes through POSUtil.NumberFormat; for example,
            // quantity 3 gives "3 x " followed by the formatted price.
            holder.qtyPerPriceTextView.setText(saleItemViewInSaleList.get(position).getQty() + " x " + POSUtil.NumberFormat(saleItemViewInSaleList.get(position).getPrice()));
            holder.totalTexView.setText(POSUtil.NumberFormat(saleItemViewInSaleList.get(position).getTotalPrice()));
            // The discount row is hidden on every bind, whatever the item holds.
            holder.disLinearLayout.setVisibility(View.GONE);
        }
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return saleItemViewInSaleList.size();
    }

    /**
     * Caches the row's views so binding does not repeat findViewById for every recycled row.
     */
    public class SaleItemViewInSale extends RecyclerView.ViewHolder {

        TextView noTextView;
        TextView itemNameTextView;
        TextView itemDiscountTextView;
        TextView totalTexView;
        TextView qtyPerPriceTextView;
        LinearLayout disLinearLayout;
        View view;

        public SaleItemViewInSale(View itemView ) {
            super(itemView);
             view = itemView;
            disLinearLayout = (LinearLayout) itemView.findViewById(R.id.dis_layout);
            noTextView = (TextView) itemView.findViewById(R.id.no_in_sale_item_view_tv);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_sale_item_view_tv);
            totalTexView = (TextView) itemView.findViewById(R.id.total_amount_in_sale_item_view_tv);
            itemDiscountTextView = (TextView) itemView.findViewById(R.id.item_discount_in_sale_item_view_tv);
            qtyPerPriceTextView = (TextView) itemView.findViewById(R.id.qty_per_price);
        }
    }

    public List<SalesAndPurchaseItem> getSaleItemViewInSaleList() {
        return saleItemViewInSaleList;
    }

    /**
     * Replaces only the reference and makes no notify call, so the caller must refresh the adapter
     * after swapping lists.
     */
    public void setSaleItemViewInSaleList(List<SalesAndPurchaseItem> saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }
}
