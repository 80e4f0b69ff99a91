/*
 * Shows one dashboard row per fuel sales record, with no header row. Each row gives the stock
 * name, the total amount followed by " MMK", and the quantity in litres and in gallons, both to
 * three decimals. Rows come straight from the list given to the constructor or to
 * setStockNamelistData.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.SalesStock;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FuelListDashboardAdapter extends RecyclerView.Adapter<FuelListDashboardAdapter.MyViewHolder> {

    private List<SalesStock> stockNamelistData;
    private LayoutInflater layoutInflater;
    private ClickListener clickListener;
    private Context context;

    public FuelListDashboardAdapter(List<SalesStock> stockNamelistData) {

        this.stockNamelistData = stockNamelistData;
        context = context;
    }

    public List<SalesStock> getStockNamelistData() {
        return stockNamelistData;
    }

    public void setStockNamelistData(List<SalesStock> stockNamelistData) {
        // Replaces the list without notifying the adapter; a refresh must be triggered separately.
        this.stockNamelistData = stockNamelistData;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }




    @Override
    public FuelListDashboardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fuel_itemview_dashboard, parent, false);
        return new FuelListDashboardAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Position maps directly to list index, since this adapter has no header.
        SalesStock item = stockNamelistData.get(position);
        holder.itemNameTextView.setText(item.getStockName());
        holder.totalAmtTextView.setText(POSUtil.doubleToString(item.getTotalAmount())+" MMK");
        // litres per imperial gallon
        double gallon = item.getStockQty()/POSUtil.LITERS_PER_GALLON;

        // Pattern #0.000 keeps at least one integer digit and exactly three decimals, e.g. 1234.5
        // prints as 1234.500 and 0.25 as 0.250.
        DecimalFormat df = new DecimalFormat("#0.000");
        // Litres print as the stored quantity; gallons are that quantity divided by
        // POSUtil.LITERS_PER_GALLON.
        holder.litersTextView.setText(df.format(item.getStockQty())+"L");
        holder.galTextView.setText(df.format(gallon)+"Gal");
    }

    @Override
    public int getItemCount() {
        return stockNamelistData.size();
    }

    /**
     * Row holder whose four TextViews are filled through its view binding when it is constructed.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_name_in_stock_item_view)
        TextView itemNameTextView;
        @BindView(R.id.total_amount_in_stock_item_view)
        TextView totalAmtTextView;
        @BindView(R.id.liters_in_stock_item_view)
        TextView litersTextView;
        @BindView(R.id.gal_in_stock_item_view)
        TextView galTextView;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(MyViewHolder.this, itemView);
        }

    }

}
