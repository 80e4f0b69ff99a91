/*
 * Lists Tax rows for a chooser and highlights the one whose id equals selectedId. A click stores
 * that tax's id as the new selection, rebinds every row so the highlight moves, and then reports
 * the position to the listener. The selection lives only in this adapter.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.Tax;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Taxes for the tax chooser dialog, shown as name and rate. The tax whose id is selectedId is
 * shown in the accent colour; a click selects it.
 */
public class RVAdapterForTaxMD extends RecyclerView.Adapter<RVAdapterForTaxMD.TaxViewHolder> {

    private List<Tax> taxList;
    /**
     * Boxed so that it can be null, meaning nothing is selected. A null value highlights no row.
     */
    private Long selectedId;
    private OnItemClickListener mItemClickListener;

    /**
     * selectedId marks the row that is highlighted first. It can be null.
     */
    public RVAdapterForTaxMD(List<Tax> taxList, Long selectedId) {
        this.taxList = taxList;
        this.selectedId = selectedId;
    }

    @Override
    public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_supplier_name_item_view, parent, false);
        return new TaxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaxViewHolder holder, final int position) {
        final Tax tax = taxList.get(position);
        // The row text is the tax name, then the rate formatted by POSUtil.NumberFormat, in
        // brackets with a percent sign.
        holder.nameTextView.setText(tax.getName() + " (" + POSUtil.NumberFormat(tax.getRate()) + "%)");
        // Long.equals compares the values, not the boxes, so ids above the small boxed-value cache
        // still match. A tax with a null id is never highlighted.
        if (tax.getId() != null && tax.getId().equals(selectedId)) {
            holder.nameTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.accent));
        } else {
            // Resets recycled rows to the colours saved when the holder was created, so an accent
            // colour does not carry over to a row that is not selected.
            holder.nameTextView.setTextColor(holder.defaultColor);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifying, so the full rebind clears the accent
                // from the old row and sets it on this one before the listener runs.
                selectedId = tax.getId();
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return taxList == null ? 0 : taxList.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class TaxViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView nameTextView;
        ColorStateList defaultColor;

        public TaxViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            // Saved once, before any bind has changed the colour, so it always holds the layout's
            // own text colours.
            defaultColor = nameTextView.getTextColors();
        }
    }
}
