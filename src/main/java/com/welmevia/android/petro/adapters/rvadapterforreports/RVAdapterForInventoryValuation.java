/*
 * Shows an inventory valuation report as a header row, then one row per report item with its name
 * and formatted balance, then a trailing loader row. Positions are shifted by one for the header:
 * position 0 is the header, positions 1 to n show items 0 to n-1, and position n+1 is the loader.
 * The loader's visibility follows the inherited showLoader flag.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVAdapterForInventoryValuation extends ParentRVAdapterForReports {

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, totalAmtTextView;
        View itemView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            this.totalAmtTextView = (TextView) itemView.findViewById(R.id.total_amt_text_view);

        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView stockNameTextView, categoryNameTextView, totalAmtTextView, qtyTextView, unitTextView, amountTextView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.stockNameTextView = (TextView) itemView.findViewById(R.id.stock_name_text_view);
            this.categoryNameTextView = (TextView) itemView.findViewById(R.id.category_name_text_view);
            this.totalAmtTextView = (TextView) itemView.findViewById(R.id.total_amt_text_view);
            this.qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
            this.unitTextView = (TextView) itemView.findViewById(R.id.unit_text_view);
            this.amountTextView = (TextView) itemView.findViewById(R.id.amount_text_view);
        }
    }

    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List<ReportItem> reportItemList;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    /**
     * A large value kept apart from the item and loader view types.
     */
    private final int HEADER_TYPE = 10000;

    public RVAdapterForInventoryValuation(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than the header and the loader, VIEWTYPE_ITEM included, gets a
        // category row.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_inventory_valuation_header_view, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_valuation_report_item_view, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A header holder matches neither branch and keeps its layout as inflated.
        if (holder instanceof LoaderViewHolder) {
            if (showLoader) {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof CategoryViewHolder) {
            // Row 0 is the header, so items are shifted by one
            ((CategoryViewHolder) holder).nameTextView.setText(reportItemList.get(position - 1).getName());
            ((CategoryViewHolder) holder).totalAmtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getBalance()));
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows, the header and the loader. Example: 3 items give 5 rows at positions 0
        // to 4, and an empty list still gives 2 rows.
        return reportItemList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        // Example with 3 items: getItemCount is 5, so position 4 is the loader and positions 1 to
        // 3 are items.
        if (position != 0 && position == getItemCount() - 1 && reportItemList != null) {
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller has to refresh the view.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
