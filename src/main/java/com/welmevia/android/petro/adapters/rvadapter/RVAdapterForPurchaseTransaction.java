/*
 * Binds each SaleSummary to a sale_detail_by_staff_item_view row. The date cell reads today or
 * yesterday when the row's date number equals the one built from now, and shows a slash-separated
 * date otherwise. getPersonName fills the person column, and RVAdapterForPurchaseDetailReport
 * overrides it to show the supplier.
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
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * One row per purchase: car number, date, quantity in the purchase's unit (gallons when the unit
 * is "gallons", otherwise liters), fuel type, amount and the staff who bought it.
 */
public class RVAdapterForPurchaseTransaction extends RecyclerView.Adapter<RVAdapterForPurchaseTransaction.PurchaseViewHolder> {

    /**
     * Read once, when the adapter is created, so rows are compared with that day rather than the
     * day they are bound.
     */
    private Calendar now = Calendar.getInstance();
    private boolean showLoader = false;
    /**
     * Protected so that subclasses can reach resources and theme strings.
     */
    protected Context context;
    private List<SaleSummary> saleSummaryList;

    public RVAdapterForPurchaseTransaction(Context context, List<SaleSummary> saleSummaryList) {
        this.context = context;
        this.saleSummaryList = saleSummaryList;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sale_detail_by_staff_item_view, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        SaleSummary saleSummary = saleSummaryList.get(position);
        holder.carNo.setText(saleSummary.getCarNo());
        // The literal comes first, so a null unit falls to the liter branch instead of throwing.
        if ("gallons".equalsIgnoreCase(saleSummary.getPetro_unit())) {
            // The pattern always shows three decimals and at least one integer digit: 12.5 gives
            // 12.500 and 0.25 gives 0.250.
            holder.qty.setText(new DecimalFormat("#0.000").format(saleSummary.getGallons()));
            holder.unit.setText("Gal");
        } else {
            holder.qty.setText(new DecimalFormat("#0.000").format(saleSummary.getLiteters()));
            holder.unit.setText("L");
        }
        holder.petro.setText(saleSummary.getPetro_type());
        holder.amt.setText(POSUtil.NumberFormat(saleSummary.getAmount()));
        holder.person.setText(getPersonName(saleSummary));

        // Dates are yyyyMMdd numbers, as DateUtility.makeDate builds them.
        int date = Integer.parseInt(saleSummary.getDate());
        // Calendar.MONTH counts from 0, hence the +1. getDate must parse as an int, or the bind
        // throws.
        int today = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.DAY_OF_MONTH))));
        // Built by DateUtility from the same now, so it stays the same for the adapter's whole
        // life.
        int yesterday = DateUtility.yesterdayDate(now);
        if (date == today) {
            holder.date.setText(ThemeUtil.getString(context, R.attr.today));
        } else if (date == yesterday) {
            holder.date.setText(ThemeUtil.getString(context, R.attr.yesterday));
        } else {
            // Older dates are formatted from the row's separate year, month and day fields, not
            // from its date string.
            holder.date.setText(DateUtility.makeDateFormatWithSlash(saleSummary.getYear(), saleSummary.getMonth(), saleSummary.getDay()));
        }
    }

    /**
     * Fills the person column. This base class shows the staff role name, and subclasses may
     * return another name.
     */
    protected String getPersonName(SaleSummary saleSummary) {
        return saleSummary.getUserRoleName();
    }

    @Override
    public int getItemCount() {
        return saleSummaryList == null ? 0 : saleSummaryList.size();
    }

    /**
     * Finds the seven cells once per inflated row, so binding only sets their text.
     */
    public class PurchaseViewHolder extends RecyclerView.ViewHolder {
        TextView carNo, date, qty, unit, petro, amt, person;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            carNo = (TextView) itemView.findViewById(R.id.carNo_view);
            date = (TextView) itemView.findViewById(R.id.date_view);
            qty = (TextView) itemView.findViewById(R.id.qty_tv);
            unit = (TextView) itemView.findViewById(R.id.l_g_unit);
            petro = (TextView) itemView.findViewById(R.id.petro_type_view);
            amt = (TextView) itemView.findViewById(R.id.amt_view);
            person = (TextView) itemView.findViewById(R.id.staff_tv);
        }
    }
}
