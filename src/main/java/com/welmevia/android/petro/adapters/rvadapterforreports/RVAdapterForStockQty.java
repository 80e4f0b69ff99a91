/*
 * Displays a stock-quantity report as a RecyclerView list. Position 0 is a header, the ReportItem
 * rows follow, and the last position is a loader. getItemCount and getItemViewType fix that
 * layout, onCreateViewHolder inflates the matching layout for each type, and onBindViewHolder
 * fills item rows by shifting the position one place to skip the header. The header shows either
 * its column row or a no-data message, depending on whether the list is empty. The loader's
 * progress bar follows showLoader each time that row is bound.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.util.POSUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RVAdapterForStockQty extends ParentRVAdapterForReports {

    /**
     * Null when the one-argument constructor is used. Binding the header for a non-empty list
     * calls context.getTheme(), so that path needs the two-argument constructor.
     */
    private Context context;

    private final int HEADER_TYPE = 1;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    private List<ReportItem> reportItemList;
    /**
     * Holds the loader holder bound most recently; it is assigned during binding.
     */
    private LoaderViewHolder loaderViewHolder;



    public RVAdapterForStockQty(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }
    public RVAdapterForStockQty(List<ReportItem> reportItemList, Context context){
        this.reportItemList = reportItemList;
        this.context = context;
    }

    /**
     * setShowLoader only stores the value. The progress bar picks it up the next time the loader
     * row is bound.
     */
    protected boolean showLoader = false;
    public void setShowLoader(boolean value){
        showLoader = value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEADER_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_balance_header_view, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_qty_item_view, parent, false);
            return new StockBalanceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loadingViewHolder = (LoaderViewHolder) holder;
            loaderViewHolder = loadingViewHolder;
            if(showLoader){
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            }else{
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if(holder instanceof StockBalanceViewHolder && !reportItemList.isEmpty()){
            // Position 0 is the header, so position p shows list element p-1.
            ReportItem _ReportItem = reportItemList.get(position - 1);
            StockBalanceViewHolder itemHolder = (StockBalanceViewHolder) holder;
            itemHolder.petro_type.setText(_ReportItem.getName());
            // The amount goes through POSUtil.NumberFormat, while both quantities use the
            // three-decimal format of roundDecimals.
            itemHolder.amt.setText(POSUtil.NumberFormat(_ReportItem.getTotalAmt()));
            itemHolder.gal_qty.setText(roundDecimals(_ReportItem.getGallons()));
            itemHolder.lit_qty.setText(roundDecimals(_ReportItem.getTotalQty()));
        } else if (holder instanceof HeaderViewHolder && reportItemList.isEmpty()){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.itemViewLayout.setVisibility(View.GONE);
            headerViewHolder.line.setVisibility(View.GONE);
            headerViewHolder.noDataTextView.setVisibility(View.VISIBLE);
        } else {
            TypedArray a_qty = context.getTheme().obtainStyledAttributes(new int[]{R.attr.qty});
            String qty = a_qty.getString(0);
            a_qty.recycle();
            TypedArray a_amount = context.getTheme().obtainStyledAttributes(new int[]{R.attr.amount});
            String amount = a_amount.getString(0);
            a_amount.recycle();
            // All three visibilities are set again here, so a header that showed the no-data
            // message is restored when it is bound after items arrive.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.noDataTextView.setVisibility(View.GONE);
            headerViewHolder.itemViewLayout.setVisibility(View.VISIBLE);
            headerViewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header and one for the loader. For example, 3 items give 5
        // positions: 0 is the header, 1 to 3 are items and 4 is the loader.
        return reportItemList.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the loader. Since the count is at least 2, the last position is
        // never 0, which stays the header.
        if(position!=0 && position==getItemCount()-1){
            if(reportItemList!=null){
                return VIEWTYPE_LOADER;
            }
        }

        if(position == 0){
            return HEADER_TYPE;
        }
        return VIEWTYPE_ITEM;

    }

    /**
     * Swaps the list reference only. The RecyclerView is not notified here, so the caller has to
     * refresh it.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's context for the
     * typeface applied to each of the four columns.
     */
    public class StockBalanceViewHolder extends RecyclerView.ViewHolder {
        TextView petro_type, amt,gal_qty,lit_qty;


        public StockBalanceViewHolder(View itemView) {
            super(itemView);
            petro_type =(TextView) itemView.findViewById(R.id.petro_type_tv);
            petro_type.setTypeface(POSUtil.getTypeFace(context));
            amt = (TextView) itemView.findViewById(R.id.amount_view);
            amt.setTypeface(POSUtil.getTypeFace(context));
            lit_qty = (TextView) itemView.findViewById(R.id.lit_qty);
            lit_qty.setTypeface(POSUtil.getTypeFace(context));
            gal_qty = (TextView) itemView.findViewById(R.id.gal_qty);
            gal_qty.setTypeface(POSUtil.getTypeFace(context));
        }
    }

    /**
     * Finds the column row, the no-data text and the divider, whose visibility onBindViewHolder
     * toggles. Only the no-data text gets the app typeface.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView qtyTextView, qtyTotalAmtTextView;
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = (LinearLayout) itemView.findViewById(R.id.item_view_layout);
            noDataTextView = (TextView) itemView.findViewById(R.id.no_data_text_view);
            noDataTextView.setTypeface(POSUtil.getTypeFace(context));
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * The pattern "#0.000" keeps at least one integer digit, exactly three decimals and no
     * grouping. So 2.5 gives "2.500" and 1234.5 gives "1234.500"; the decimal separator follows
     * the default locale.
     */
    String roundDecimals(double value) {
        return new DecimalFormat("#0.000").format(value);
    }
}
