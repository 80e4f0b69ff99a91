/*
 * Binds each filter name to a shared name row and remembers one selected position in currentPos. A
 * tap sets it and redraws, and setCurrentPos lets the host set it directly. The value -1 selects
 * nothing.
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

import java.util.List;

/**
 * Filter names for the chooser dialogs. The row at currentPos, the last one picked, is shown in
 * the accent colour.
 */
public class RVAdapterForFilter extends RecyclerView.Adapter<RVAdapterForFilter.FilterViewHolder> {

    private List<String> filterNameList;
    /**
     * Holds -1, or any index past the list, to leave every row in its default colour.
     */
    private int currentPos = -1;
    private OnItemClickListener mItemClickListener;

    public RVAdapterForFilter(List<String> filterNameList) {
        this.filterNameList = filterNameList;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_supplier_name_item_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        holder.nameTextView.setText(filterNameList.get(position));
        // The else branch is needed because holders are recycled. Without it, a holder last bound
        // to the selected row would keep the accent colour.
        if (position == currentPos) {
            holder.nameTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.accent));
        } else {
            holder.nameTextView.setTextColor(holder.defaultColor);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, so the old selection loses its colour
                // and the new one gains it before the listener runs.
                currentPos = position;
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterNameList == null ? 0 : filterNameList.size();
    }

    /**
     * Does not notify and keeps currentPos, so the same index is highlighted in the new list once
     * it is redrawn.
     */
    public void setFilterNameList(List<String> filterNameList) {
        this.filterNameList = filterNameList;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        notifyDataSetChanged();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView nameTextView;
        /**
         * Read from the layout before any colour is set, so it is the colour to restore on rows
         * that are not selected.
         */
        ColorStateList defaultColor;

        public FilterViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            defaultColor = nameTextView.getTextColors();
        }
    }
}
