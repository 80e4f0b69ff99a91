/*
 * Binds SaleSummary rows into a RecyclerView, one row per summary, showing the fuel type, the
 * liter and gallon quantities and the total amount. The list is held by reference and read at bind
 * time, so changes to it show only after the adapter is notified.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.util.POSUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One row per fuel type of a sale or purchase summary: liters, gallons and total amount. A null
 * list gives no rows.
 */
public class RVAdapterForSaleTransactions extends RecyclerView.Adapter<RVAdapterForSaleTransactions.SummaryViewHolder> {

    /**
     * Used only to get the LayoutInflater when rows are created; it is not read during binding.
     */
    private Context context;
    private List<SaleSummary> saleSummaryList;

    public RVAdapterForSaleTransactions(Context context, List<SaleSummary> saleSummaryList) {
        this.context = context;
        this.saleSummaryList = saleSummaryList;
    }

    /**
     * Swaps the list reference without calling any notify method, so the caller must call
     * notifyDataSetChanged afterwards or the rows keep showing the old data.
     */
    public void setSaleSummaryList(List<SaleSummary> saleSummaryList) {
        this.saleSummaryList = saleSummaryList;
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's Context rather than the parent's, and with attachToRoot
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.report_stock_qty_item_view, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        SaleSummary saleSummary = saleSummaryList.get(position);
        // The pattern keeps at least one integer digit and exactly three decimals, so 12.5 shows
        // as "12.500" and 0.25 as "0.250". A new formatter is built on every bind.
        DecimalFormat decimalFormat = new DecimalFormat("#0.000");
        holder.petroType.setText(saleSummary.getPetro_type());
        holder.litQty.setText(decimalFormat.format(saleSummary.getLiteters()));
        holder.galQty.setText(decimalFormat.format(saleSummary.getGallons()));
        // The amount uses POSUtil's formatting, not the three-decimal pattern used for the
        // quantities.
        holder.amount.setText(POSUtil.NumberFormat(saleSummary.getTotal_amt()));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be attached before any data has been set.
        return saleSummaryList == null ? 0 : saleSummaryList.size();
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        TextView petroType, litQty, galQty, amount;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            petroType = (TextView) itemView.findViewById(R.id.petro_type_tv);
            litQty = (TextView) itemView.findViewById(R.id.lit_qty);
            galQty = (TextView) itemView.findViewById(R.id.gal_qty);
            amount = (TextView) itemView.findViewById(R.id.amount_view);
        }
    }
}
