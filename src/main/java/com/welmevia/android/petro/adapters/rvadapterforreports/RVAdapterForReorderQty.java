/*
 * Shows a reorder report in a RecyclerView as one header row, one row per ReportItem, and a
 * trailing loader row, so list item i sits at adapter position i + 1. getItemCount and
 * getItemViewType set up that order. onCreateViewHolder inflates the layout matching each view
 * type, and onBindViewHolder fills item rows from reportItemList using position - 1. The header
 * swaps its column titles for a no-data message when the list is empty. The loader row's progress
 * bar follows showLoader at bind time.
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

public class RVAdapterForReorderQty extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;

    /**
     * View type codes. The three values only need to differ so onCreateViewHolder can choose a
     * layout; any code other than header or loader gets an item row.
     */
    final private static int VIEWTYPE_ITEM = 2;
    final private static int VIEWTYPE_LOADER = 3;
    final private int HEADER_TYPE = 10000;

    /**
     * The list is kept by reference, and getItemCount reads its size, so it must not be null.
     */
    public RVAdapterForReorderQty(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_name_two_qty_header, parent, false);
            return new ReorderHeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            /*inflate your layout and pass it to view holder*/
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else { // let the view holder to be initialized as in a list view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_name_two_qty, parent, false);
            return new ReorderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader row only toggles its progress bar; GONE also frees the space the bar would
        // take.
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReorderViewHolder && !reportItemList.isEmpty()) {
            // Position 0 is the header, so item rows read index position - 1; position 3 shows the
            // third item. With an empty list the count is 2, header and loader only, so no item
            // row reaches this branch.
            ReorderViewHolder viewHolder = (ReorderViewHolder) holder;
            viewHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            // Shows quantity followed by total quantity in parentheses: qty 5 and totalQty 12 give
            // "5(12)".
            viewHolder.inventoryQtyTextView.setText(Integer.toString(reportItemList.get(position - 1).getQty())
                    + "(" + reportItemList.get(position - 1).getTotalQty() + ")");
            viewHolder.reorderQtyTextView.setText(Integer.toString(reportItemList.get(position - 1).getQty1()));

        } else if (holder instanceof ReorderHeaderViewHolder && reportItemList.isEmpty()) {
            // Empty list: hide the column layout and divider line and show the no-data text
            // instead.
            ReorderHeaderViewHolder viewHolder = (ReorderHeaderViewHolder) holder;
            viewHolder.itemViewLayout.setVisibility(View.GONE);
            viewHolder.noDataTextView.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);

        } else {
            // Non-empty list: set all three views again, because a recycled header may still hold
            // the empty-list state.
            ReorderHeaderViewHolder viewHolder = (ReorderHeaderViewHolder) holder;
            viewHolder.noDataTextView.setVisibility(View.GONE);
            viewHolder.itemViewLayout.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header and one for the loader, so 3 items give 5 positions.
        return reportItemList.size() + 2;

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is the header, 1 to 3 are items and 4 (getItemCount() - 1) is
        // the loader.
        if (position == 0)
            return HEADER_TYPE;
        else {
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

    /**
     * Only swaps the reference. Rows on screen change after the caller sends a notify call, and
     * the next getItemCount uses the new size.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }


    public class ReorderViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, inventoryQtyTextView, reorderQtyTextView;

        public ReorderViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            inventoryQtyTextView = (TextView) itemView.findViewById(R.id.inventory_qty_text_view);
            reorderQtyTextView = (TextView) itemView.findViewById(R.id.reorder_qty_text_view);
        }
    }

    /**
     * Keeps the titles layout, no-data text and divider so binding can switch between the two
     * header states.
     */
    public class ReorderHeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;

        public ReorderHeaderViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = (LinearLayout) itemView.findViewById(R.id.item_view_layout);
            noDataTextView = (TextView) itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
        }
    }

}
