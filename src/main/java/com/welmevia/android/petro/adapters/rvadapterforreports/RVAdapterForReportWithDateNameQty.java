/*
 * Lists ReportItem rows with name, quantity and date in a RecyclerView, under one header row and
 * above one trailing loader row. getItemViewType maps position 0 to the header, the last position
 * to the loader, and every position in between to an item. onBindViewHolder reads list index
 * position - 1 for items. The header switches between its column layout and a no-data message
 * depending on whether the list is empty. The loader row's progress bar follows showLoader. The
 * list is held by reference and can be read or replaced through the getter and setter.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;

import java.util.List;

public class RVAdapterForReportWithDateNameQty extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;


    final private static int VIEWTYPE_ITEM = 2;
    final private static int VIEWTYPE_LOADER = 3;
    /**
     * Distinct codes let onCreateViewHolder choose the header, loader or item layout; any unknown
     * code falls through to the item layout.
     */
    final private int HEADER_TYPE = 10000;

    public RVAdapterForReportWithDateNameQty(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            //type header, inflate header view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_date_name_qty_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            /*inflate your layout and pass it to view holder*/
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else { // let the view holder to be initialized as in a list view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_date_name_qty, parent, false);
            return new ReportItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader row only shows or removes its progress bar according to showLoader when it is
        // bound.
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReportItemViewHolder) {

            // Index position - 1 skips the header, so position 1 shows the first list item.
            ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
            viewHolder.nameTextView.setText((reportItemList.get(position - 1).getName()));
            // The quantity is an int turned into text, so 7 shows as "7".
            viewHolder.qtyTextView.setText((Integer.toString(reportItemList.get(position - 1).getQty())));
            viewHolder.dateTextView.setText(reportItemList.get(position - 1).getDate());


        } else {
            // Any holder that is neither loader nor item is the header, since only position 0 maps
            // to HEADER_TYPE.
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // All three views are set in both cases so a recycled header never keeps the previous
            // state. An empty list shows only the no-data text.
            if (!reportItemList.isEmpty()) {
                viewHolder.noDataTextView.setVisibility(View.GONE);
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.VISIBLE);

            } else {
                viewHolder.noDataTextView.setVisibility(View.VISIBLE);
                viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_TYPE;
        else {
            // With 2 items the count is 4: position 0 is the header, 1 and 2 are items, and 3 is
            // the loader.
            if (position == getItemCount() - 1) {
                if (reportItemList != null) {
                    return VIEWTYPE_LOADER;
                } else {
                    return VIEWTYPE_ITEM;
                }
            } else {
                return VIEWTYPE_ITEM;
            }
        }
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView, qtyTextView, dateTextView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout headerLayout;
        TextView noDataTextView;
        View line, view;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            headerLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);
            noDataTextView= (TextView) itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
        }
    }


    /**
     * Returns the same list object this adapter binds from, so later binds see changes made
     * through it.
     */
    public List<ReportItem> getReportItemList() {
        return reportItemList;

    }


    /**
     * Only replaces the reference; rows change on screen once the caller notifies the adapter.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;

    }

    @Override
    public int getItemCount() {
        // Header plus loader add two positions, so an empty list still yields 2.
        return reportItemList.size() + 2;
    }

}
