/*
 * Renders print preview rows for sale or purchase items. Each row shows a 1-based number, the item
 * name, a formatted total and a quantity-times-price line. When POSUtil reports single-line
 * display together with an 80 mm printer, quantity and price share one line with the litre label.
 * Otherwise the row uses a two-line layout that shows quantity in litres plus a separate gallon
 * figure. Unit labels come from the theme's literTxt and gallonTxt attributes, read on each bind.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RVAPrintPreviewAdapter extends RecyclerView.Adapter<RVAPrintPreviewAdapter.ThisViewHolder> {
    private List<SalesAndPurchaseItem> saleItemViewInSaleList;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private Context context;

    public RVAPrintPreviewAdapter(List<SalesAndPurchaseItem> saleItemViewInSaleList, Context context) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
        this.context = context;
    }

    @Override
    public ThisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.print_preview_item_view, parent, false);
        return new ThisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThisViewHolder holder, int position) {
        // Both arrays are obtained on each bind and recycled at its end, so they must stay
        // unreleased until the last getString below.
        TypedArray gallonArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});
        TypedArray literArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});

        final SalesAndPurchaseItem saleItemView = saleItemViewInSaleList.get(position);
        holder.noTextView.setText(Integer.toString(position + 1));
        holder.itemNameTextView.setText(saleItemView.getItemName());
        holder.totalTexView.setText(POSUtil.NumberFormat(saleItemView.getTotalPrice()));
        // Quantities get three fixed decimals, e.g. 20 becomes 20.000.
        DecimalFormat format = new DecimalFormat("#0.000");


        // Both conditions must hold; a single-line setting on a printer that is not 80 mm still
        // uses the two-line layout.
        if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
            // Single-line row: e.g. qty 20 and price 2500 give 20.000, the litre label, " x ",
            // then the price as NumberFormat renders it.
            holder.qtyPerPriceSingleLineTextView.setVisibility(View.VISIBLE);
            holder.qtyPerPriceTextView.setVisibility(View.GONE);
            holder.qtyPerPriceSingleLineTextView.setText(format.format(saleItemView.getQty())
                    + literArray.getString(0) + " x " + POSUtil.NumberFormat(saleItemView.getPrice()));
            Log.d("here", "1");
        } else {
            // The two-line row wraps the litre label in parentheses and puts the gallon figure
            // from convertLiterToGal in its own view.
            holder.qtyPerPriceTextView.setText(format.format(saleItemView.getQty()) + " ("+literArray.getString(0)+") x " + POSUtil.NumberFormat(saleItemView.getPrice()));
            Double gallon = POSUtil.convertLiterToGal(saleItemView.getQty());
            holder.gallonTextView.setText(format.format(gallon) + "  "+gallonArray.getString(0));
            holder.qtyPerPriceSingleLineTextView.setVisibility(View.GONE);
            Log.d("here", "2");
        }
        gallonArray.recycle();
        literArray.recycle();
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

    public List<SalesAndPurchaseItem> getSaleItemViewInSaleList() {
        return saleItemViewInSaleList;
    }

    public void setSaleItemViewInSaleList(List<SalesAndPurchaseItem> saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Holder looks up the row views once by id and sets the adapter context's typeface on each
     * text view it assigns.
     */
    public class ThisViewHolder extends RecyclerView.ViewHolder {
        LinearLayout disLinearLayout;
        TextView noTextView;
        TextView itemNameTextView;
        TextView totalTexView;
        TextView qtyPerPriceTextView;
        TextView qty_per_price_single_line;
        TextView gallonTextView;
        TextView qtyPerPriceSingleLineTextView;


        public ThisViewHolder(View view) {
            super(view);
            disLinearLayout = (LinearLayout) view.findViewById(R.id.dis_layout);
            noTextView = (TextView) view.findViewById(R.id.no_in_sale_item_view_tv);
            noTextView.setTypeface(POSUtil.getTypeFace(context));
            itemNameTextView = (TextView) view.findViewById(R.id.item_name_in_sale_item_view_tv);
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            totalTexView = (TextView) view.findViewById(R.id.total_amount_in_sale_item_view_tv);
            totalTexView.setTypeface(POSUtil.getTypeFace(context));
            qtyPerPriceTextView = (TextView) view.findViewById(R.id.qty_per_price);
            qtyPerPriceTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyPerPriceSingleLineTextView = (TextView) view.findViewById(R.id.qty_per_price_single_line);
            qtyPerPriceSingleLineTextView.setTypeface(POSUtil.getTypeFace(context));
            gallonTextView = (TextView) view.findViewById(R.id.gallon_textView);
            gallonTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
