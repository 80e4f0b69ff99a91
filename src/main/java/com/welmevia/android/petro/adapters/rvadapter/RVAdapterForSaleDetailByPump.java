/*
 * Shows sale summaries as recycler rows with car number, fuel type, amount, pump number, a
 * quantity in the sale's own unit, and a date. onCreateViewHolder inflates a row, its holder finds
 * the text views and sets the app typeface, and onBindViewHolder fills them from the summary at
 * that position. Dates are compared with one calendar instant taken when the adapter is built, so
 * a sale on that day or the day before shows the theme's today or yesterday label.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class RVAdapterForSaleDetailByPump extends RecyclerView.Adapter<RVAdapterForSaleDetailByPump.SaleDetailByPumpViewHolder> {

    /**
     * Captured once when the adapter is created and never refreshed, so an adapter kept alive past
     * midnight still treats the earlier day as today.
     */
    Calendar now = Calendar.getInstance();
    public int currentDate;
    String today, yesterday;


    public boolean isShowLoader() {
        return showLoader;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    public boolean showLoader = false;
    private Context context;
    private List<SaleSummary> saleDetailList;

    public RVAdapterForSaleDetailByPump(Context context, List<SaleSummary> saleDetailList) {
        this.context = context;
        this.saleDetailList = saleDetailList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<SaleSummary> getSaleDetailList() {
        return saleDetailList;
    }

    /**
     * Only swaps the reference. The RecyclerView is not told, so the caller must call a notify
     * method afterwards for rows to be rebound.
     */
    public void setSaleDetailList(List<SaleSummary> saleDetailList) {
        this.saleDetailList = saleDetailList;
    }

    @NonNull
    @Override
    public SaleDetailByPumpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout width and height set on the row root are not applied, and
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.sale_detail_bypump_list, null);
        return new SaleDetailByPumpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RVAdapterForSaleDetailByPump.SaleDetailByPumpViewHolder holder, int position) {

        SaleSummary saleSummary = saleDetailList.get(position);
        today = ThemeUtil.getString(context, R.attr.today);
        yesterday = ThemeUtil.getString(context, R.attr.yesterday);

        holder.car_no.setText(saleSummary.getCarNo());
        // The match ignores case, so "LITERS" also picks litres. A unit that is neither sets
        // neither the quantity view nor the unit view.
        if (saleSummary.getPetro_unit().equalsIgnoreCase("liters")) {
            holder.qtyTextView.setText(roundDecimals(saleSummary.getLiteters()));
            holder.qtyUnit.setText("L");
        }else if(saleSummary.getPetro_unit().equalsIgnoreCase("gallons")){
            holder.qtyTextView.setText(roundDecimals(saleSummary.getGallons()));
            holder.qtyUnit.setText("Gal");
        }
        holder.petro.setText(saleSummary.getPetro_type());
        holder.amt.setText(POSUtil.NumberFormat(Double.valueOf(saleSummary.getAmount())));
        holder.pump.setText(saleSummary.getPumpNo());

        // The stored date must be a plain integer of the same form makeDate builds, or the
        // equality checks never match. A non-numeric date throws NumberFormatException.
        int saleDate = Integer.parseInt(saleDetailList.get(position).getDate());
        // Calendar months are zero-based, hence the +1 before the parts go to makeDate.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString((now.get(Calendar.MONTH) + 1)), Integer.toString(now.get(Calendar.DAY_OF_MONTH))));
        int yesterdayDate = DateUtility.yesterdayDate(now);
        // Yesterday is the calendar day before today, built the same way. Older dates are formatted
        // from the separate year, month and day fields.
        if (saleDate == currentDate)
            holder.date.setText(today);
        else if (saleDate == yesterdayDate)
            holder.date.setText(yesterday);
        else
            holder.date.setText(DateUtility.makeDateFormatWithSlash(saleDetailList.get(position).getYear(), saleDetailList.get(position).getMonth(), saleDetailList.get(position).getDay()));
    }

    @Override
    public int getItemCount() {
        return saleDetailList.size();
    }

    /**
     * Keeps at least one integer digit and exactly three decimals with the default HALF_EVEN
     * rounding. For example, 12.3456 gives "12.346" and 0.5 gives "0.500". Separators follow the
     * default locale.
     */
    String roundDecimals(double values) {
        DecimalFormat twoForm = new DecimalFormat("#0.000");
        return twoForm.format(values);
    }

    /**
     * Inner rather than static, so it can read the adapter's context for the typeface. Every view
     * except the date gets the app typeface.
     */
    public class SaleDetailByPumpViewHolder extends RecyclerView.ViewHolder {

        TextView car_no, date, petro, amt, pump, qtyTextView, qtyUnit;

        public SaleDetailByPumpViewHolder(View itemView) {
            super(itemView);
            car_no = itemView.findViewById(R.id.car_no);
            car_no.setTypeface(POSUtil.getTypeFace(context));
            date = itemView.findViewById(R.id.date_view);
            qtyTextView = (TextView)itemView.findViewById(R.id.qty_textView);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyUnit = itemView.findViewById(R.id.lg_unit);
            qtyUnit.setTypeface(POSUtil.getTypeFace(context));
            petro = itemView.findViewById(R.id.petro_type_view);
            petro.setTypeface(POSUtil.getTypeFace(context));
            amt = itemView.findViewById(R.id.amt_view);
            amt.setTypeface(POSUtil.getTypeFace(context));
            pump = itemView.findViewById(R.id.pump_name_view);
            pump.setTypeface(POSUtil.getTypeFace(context));
        }


    }
}
