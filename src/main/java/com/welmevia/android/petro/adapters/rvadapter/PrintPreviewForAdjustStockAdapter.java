/*
 * Renders the rows of an adjust-stock print preview, one per AdjustStockDetail, numbered from 1.
 * The adjustType string given at construction selects the mode. "AdjustStock" (any case) shows old
 * and new inventory quantities with their unit names, converting to gallons unless the unit equals
 * the theme's litre label. Any other value shows old and new inventory prices labelled MMK. The
 * litre label is read from the theme once in the constructor and reused for every bind.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class PrintPreviewForAdjustStockAdapter extends RecyclerView.Adapter<PrintPreviewForAdjustStockAdapter.ThisViewHolder> {
    private List<AdjustStockDetail> stockItemList;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private Context context;
    private String adjustType;
    /**
     * Used only in the constructor to read the literTxt attribute, and recycled there.
     */
    private TypedArray literTxt;
    /**
     * Litre label from the theme's literTxt attribute; each row's unit name is compared against
     * it, ignoring case.
     */
    private String literLabel;

    public PrintPreviewForAdjustStockAdapter(List<AdjustStockDetail> stockItemList, String adjustType, Context context) {
        this.stockItemList = stockItemList;
        this.adjustType = adjustType;
        this.context = context;
        // Reads the attribute once; recycle has to follow getString, because a TypedArray may not
        // be read after it is released.
        this.literTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        this.literLabel = literTxt.getString(0);
        literTxt.recycle();
    }

    @Override
    public ThisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.print_adjust_stock_item_view, parent, false);
        return new ThisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThisViewHolder holder, int position) {
        final AdjustStockDetail saleItemView = stockItemList.get(position);
        // Row numbers are 1-based: position 0 shows 1.
        holder.noTextView.setText(Integer.toString(position + 1));
        holder.stockNameTextView.setText(stockItemList.get(position).getStockName());

        // adjustType must be non-null; the match ignores case, so "adjuststock" also selects
        // quantity mode.
        if (adjustType.equalsIgnoreCase("AdjustStock")) {
            // unitName must be non-null, since equalsIgnoreCase is called on it below.
            String unitName = stockItemList.get(position).getUnitName();
            String oldUnitName = stockItemList.get(position).getOldUnitName();
            // A unit stored as the text "null" (any case) blanks both unit labels; the quantities
            // below are still printed.
            if (unitName.equalsIgnoreCase("null")) {
                holder.oldUnitTextView.setText("");
                holder.newUnitTextView.setText("");
            } else {
                holder.oldUnitTextView.setText(oldUnitName);
                holder.newUnitTextView.setText(unitName);
            }

            // quantities are stored in litres; convert when the unit is not litres
            if (unitName.equalsIgnoreCase(literLabel)) {
                // Unit matches the litre label, so quantities print as stored.
                holder.oldStockQuantity.setText(POSUtil.doubleToDecFormat(stockItemList.get(position).getOldInventoryQty()));
                holder.newStockQuantity.setText(POSUtil.doubleToDecFormat(stockItemList.get(position).getNewInventoryQty()));
            } else {
                // Any other unit name, including "null", sends both quantities through
                // POSUtil.convertLiterToGal before formatting.
                Double convertedOldQty = POSUtil.convertLiterToGal(stockItemList.get(position).getOldInventoryQty());
                Double convertedNewQty = POSUtil.convertLiterToGal(stockItemList.get(position).getNewInventoryQty());

                holder.oldStockQuantity.setText(POSUtil.doubleToDecFormat(convertedOldQty));
                holder.newStockQuantity.setText(POSUtil.doubleToDecFormat(convertedNewQty));
            }


        } else {
            // Price mode prints plain Double.toString output, e.g. 1500.0, without the decimal
            // formatting used for quantities.
            holder.oldStockQuantity.setText(Double.toString(stockItemList.get(position).getOldInventoryPrice()));
            holder.newStockQuantity.setText(Double.toString(stockItemList.get(position).getNewInventoryPrice()));
            holder.oldUnitTextView.setText("MMK");
            holder.newUnitTextView.setText("MMK");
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
        return stockItemList.size();
    }

    public List<AdjustStockDetail> getSaleItemViewInSaleList() {
        return stockItemList;
    }

    public void setSaleItemViewInSaleList(List<AdjustStockDetail> stockItemList) {
        this.stockItemList = stockItemList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Holder finds the row views by id once and applies the typeface from the adapter's context to
     * the text views; onBindViewHolder only sets text on them.
     */
    public class ThisViewHolder extends RecyclerView.ViewHolder {
        LinearLayout disLinearLayout;
        TextView noTextView;
        TextView stockNameTextView;
        TextView oldStockQuantity;
        TextView newStockQuantity;
        TextView oldUnitTextView;
        TextView newUnitTextView;
        ImageButton deleteBtn;
        LinearLayout leftView;
        View view;
        TextView oldPriceTitleTextView;
        TextView newPriceTitleTextView;

        public ThisViewHolder(View view) {
            super(view);
            this.view = view;
            noTextView = (TextView) view.findViewById(R.id.no_in_sale_item_view_tv);
            deleteBtn = (ImageButton) view.findViewById(R.id.delete_sale_item);
            disLinearLayout = (LinearLayout) view.findViewById(R.id.dis_layout);
            stockNameTextView = (TextView) view.findViewById(R.id.item_name_textView);
            stockNameTextView.setTypeface(POSUtil.getTypeFace(context));
            oldStockQuantity = (TextView) view.findViewById(R.id.old_inventory_qty);
            oldStockQuantity.setTypeface(POSUtil.getTypeFace(context));
            newStockQuantity = (TextView) view.findViewById(R.id.new_inventory_qty);
            newStockQuantity.setTypeface(POSUtil.getTypeFace(context));
            oldUnitTextView = (TextView) view.findViewById(R.id.stock_unit_textview);
            oldUnitTextView.setTypeface(POSUtil.getTypeFace(context));
            newUnitTextView = (TextView) view.findViewById(R.id.stock_unit_textview2);
            newUnitTextView.setTypeface(POSUtil.getTypeFace(context));
            oldPriceTitleTextView = (TextView) view.findViewById(R.id.qty_in_old_stock_tv);
            oldPriceTitleTextView.setTypeface(POSUtil.getTypeFace(context));
            newPriceTitleTextView = (TextView) view.findViewById(R.id.new_title_tv);
            newPriceTitleTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
