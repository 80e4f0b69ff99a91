/*
 * Shows each ReportTitleItem as a clickable row made of its drawable icon and its name, and passes
 * the clicked position to a listener. The list is fixed at construction, since there is no setter.
 * Unlike the other adapters here, getItemCount has no null check, so the list must not be null.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportTitleItem;

import java.util.List;

/**
 * The report titles, each with its icon.
 */
public class RVAdapterForReportTitleList extends RecyclerView.Adapter<RVAdapterForReportTitleList.ReportTitleViewHolder> {

    /**
     * Held by reference. Each entry supplies the icon drawable and the name for one row.
     */
    private List<ReportTitleItem> reportTitleItemList;
    private OnItemClickListener mItemClickListener;

    /**
     * The list must not be null, because getItemCount calls size() on it without a check.
     */
    public RVAdapterForReportTitleList(List<ReportTitleItem> reportTitleItemList) {
        this.reportTitleItemList = reportTitleItemList;
    }

    @Override
    public ReportTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item_view, parent, false);
        return new ReportTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportTitleViewHolder holder, final int position) {
        // The drawable is set as given. If one drawable object is used in several rows, its state
        // is shared.
        holder.iconImageView.setImageDrawable(reportTitleItemList.get(position).getDrawable());
        holder.nameTextView.setText(reportTitleItemList.get(position).getName());
        // The click is set on the row's LinearLayout, so it covers both the icon and the name. The
        // position is captured when the row is bound.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here as soon as RecyclerView asks for the count.
        return reportTitleItemList.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * The position identifies which report title was chosen, as an index into the constructor's
     * list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ReportTitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView iconImageView;
        TextView nameTextView;

        public ReportTitleViewHolder(View itemView) {
            super(itemView);
            // The LinearLayout id must wrap the whole row for the click to cover the full row.
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
        }
    }
}
