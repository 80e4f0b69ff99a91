/*
 * Shows sale summaries as recycler rows with car number, fuel type, amount, and both a litre and a
 * gallon quantity, whatever unit the sale used. The holder finds the text views and sets the app
 * typeface. onBindViewHolder copies the summary at each position into them. The date shows the
 * theme's today or yesterday label when the stored integer date matches the day the adapter was
 * created or the day before, and otherwise a slash-separated date built from the year, month and
 * day fields.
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

public class RVAdapterForSaleDetailByType extends RecyclerView.Adapter<RVAdapterForSaleDetailByType.SaleDetailByTypeViewHolder> {

    /**
     * Fixed at construction, so today and yesterday are measured from the adapter's creation, not
     * from each bind.
     */
    Calendar now = Calendar.getInstance();
    public int currentDate;

    public boolean isShowLoader() {
        return showLoader;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    public boolean showLoader = false;

    String today,yesterday;

    private Context context;
    private List<SaleSummary> saleDetailList;

    public RVAdapterForSaleDetailByType(Context context,List<SaleSummary> saleDetailList){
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
     * Only replaces the reference, so the caller must notify the RecyclerView for the new list to
     * appear.
     */
    public void setSaleDetailList(List<SaleSummary> saleDetailList) {
        this.saleDetailList = saleDetailList;
    }

    @NonNull
    @Override
    public SaleDetailByTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's own layout width and height are dropped in
        // favour of RecyclerView defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.sale_detail_bytype_list,null);
        return new SaleDetailByTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RVAdapterForSaleDetailByType.SaleDetailByTypeViewHolder holder, int position) {

        SaleSummary saleSummary = saleDetailList.get(position);
        today = ThemeUtil.getString(context, R.attr.today);
        yesterday = ThemeUtil.getString(context, R.attr.yesterday);

        holder.car_no.setText(saleSummary.getCarNo());
        // Both quantities are always shown, each formatted to three decimals.
        holder.liters.setText(roundDecimals(saleSummary.getLiteters()));
        holder.petro.setText(saleSummary.getPetro_type());
        holder.amt.setText(POSUtil.NumberFormat(Double.valueOf(saleSummary.getAmount())));
        holder.gallons.setText(roundDecimals(saleSummary.getGallons()));

        // The stored date must be an integer of the same shape as makeDate's output. Non-numeric
        // text throws NumberFormatException.
        int saleDate =Integer.parseInt(saleDetailList.get(position).getDate());
        // Month gets +1 because Calendar counts months from zero.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),Integer.toString((now.get(Calendar.MONTH)+1)),Integer.toString(now.get(Calendar.DAY_OF_MONTH))));
        int yesterdayDate = DateUtility.yesterdayDate(now);
        // Yesterday is the calendar day before today, built the same way. Older dates are formatted
        // from the separate year, month and day fields.
        if (saleDate == currentDate)
            holder.date.setText(today);
        else if(saleDate== yesterdayDate)
            holder.date.setText(yesterday);
        else
            holder.date.setText(DateUtility.makeDateFormatWithSlash(saleDetailList.get(position).getYear(),saleDetailList.get(position).getMonth(),saleDetailList.get(position).getDay()));

    }

    @Override
    public int getItemCount() {
        return saleDetailList.size();
    }

    /**
     * "#0.000" forces three decimals and at least one integer digit with HALF_EVEN rounding. For
     * example, 0.0625 gives "0.062" and 2.5 gives "2.500". Separators follow the default locale.
     */
    String roundDecimals(double v) {
        DecimalFormat twoForm = new DecimalFormat("#0.000");
        return twoForm.format(v);
    }

    public class SaleDetailByTypeViewHolder extends RecyclerView.ViewHolder {

        TextView car_no,date,liters,petro,amt,gallons;
        /**
         * Reads the outer adapter's context for the typeface, which is applied to every view
         * except the date.
         */
        public SaleDetailByTypeViewHolder(View itemView) {
            super(itemView);
            car_no = itemView.findViewById(R.id.carNo_view);
            car_no.setTypeface(POSUtil.getTypeFace(context));
            date = itemView.findViewById(R.id.date_view);
            liters = itemView.findViewById(R.id.liter_view);
            liters.setTypeface(POSUtil.getTypeFace(context));
            petro = itemView.findViewById(R.id.petro_type_view);
            petro.setTypeface(POSUtil.getTypeFace(context));
            amt = itemView.findViewById(R.id.amt_view);
            amt.setTypeface(POSUtil.getTypeFace(context));
            gallons = itemView.findViewById(R.id.gallons_view);
            gallons.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
