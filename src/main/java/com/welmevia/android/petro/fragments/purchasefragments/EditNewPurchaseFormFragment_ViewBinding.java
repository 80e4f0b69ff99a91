/*
 * Binds the fragment's view fields to the widgets in its inflated layout, and later clears them.
 * The constructor looks up each widget by resource id under the given root view and assigns it
 * straight into the matching field of the fragment. The fragment reference is kept until unbind
 * runs. unbind nulls every field it set, so the fragment stops holding views it no longer shows.
 */
package com.welmevia.android.petro.fragments.purchasefragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;
import com.zenrelia.font.FontEditText;

public class EditNewPurchaseFormFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in and later cleared; it is null once unbind has run, which
     * is how a second unbind is caught.
     */
    private EditNewPurchaseFormFragment target;

    /**
     * Must run on the UI thread with source as the root of the already inflated layout, since
     * every lookup searches only beneath it.
     */
    @UiThread
    public EditNewPurchaseFormFragment_ViewBinding(EditNewPurchaseFormFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing under source or the view
        // is not of the given class, and the quoted field name goes into that message; a failure
        // part way through leaves the earlier fields already assigned.
        target.stockNameListRV = Utils.findRequiredViewAsType(source, R.id.stock_name_list_rv, "field 'stockNameListRV'", RecyclerView.class);
        target.saleDateLayout = Utils.findRequiredViewAsType(source, R.id.sale_date_in_new_sale, "field 'saleDateLayout'", LinearLayout.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.sale_date_in_new_sale_tv, "field 'dateTextView'", TextView.class);
        target.discountInNewSaleBtn = Utils.findRequiredViewAsType(source, R.id.discount_in_new_sale_tv_btn, "field 'discountInNewSaleBtn'", ImageButton.class);
        target.taxRateTextView = Utils.findRequiredViewAsType(source, R.id.tax_rate_in_new_sale_tv, "field 'taxRateTextView'", TextView.class);
        target.taxAmtTextView = Utils.findRequiredViewAsType(source, R.id.tax_amt_in_new_sale_tv, "field 'taxAmtTextView'", TextView.class);
        target.taxTextViewBtn = Utils.findRequiredViewAsType(source, R.id.tax_in_new_sale_tv_btn, "field 'taxTextViewBtn'", ImageButton.class);
        target.discountAmtTextView = Utils.findRequiredViewAsType(source, R.id.discount_in_new_sale_tv, "field 'discountAmtTextView'", TextView.class);
        // These five fields require the layout to use FontEditText at their ids; a plain EditText
        // there fails the type check even though it looks the same on screen.
        target.subTotalAmountEdt = Utils.findRequiredViewAsType(source, R.id.sub_total_in_new_purchase, "field 'subTotalAmountEdt'", FontEditText.class);
        target.litersEditText = Utils.findRequiredViewAsType(source, R.id.liter_in_new_purchase, "field 'litersEditText'", FontEditText.class);
        target.carNoTextView = Utils.findRequiredViewAsType(source, R.id.car_no_in_new_purchase, "field 'carNoTextView'", FontEditText.class);
        target.supplierNameEditText = Utils.findRequiredViewAsType(source, R.id.supplier_in_new_purchase, "field 'supplierNameEditText'", FontEditText.class);
        target.supplierPhNoEditText = Utils.findRequiredViewAsType(source, R.id.ph_no_in_new_purchase, "field 'supplierPhNoEditText'", FontEditText.class);
        target.subTotalTextView = Utils.findRequiredViewAsType(source, R.id.subtotal_in_new_sale_tv, "field 'subTotalTextView'", TextView.class);
        target.totalAmtTextView = Utils.findRequiredViewAsType(source, R.id.total_in_new_sale_tv, "field 'totalAmtTextView'", TextView.class);
        target.saleStaffInTextView = Utils.findRequiredViewAsType(source, R.id.sale_staff_in_new_sale_tv, "field 'saleStaffInTextView'", TextView.class);
        target.unitTypeLayout = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitTypeLayout'", LinearLayout.class);
        target.filterTypeTextView = Utils.findRequiredViewAsType(source, R.id.filter_type, "field 'filterTypeTextView'", TextView.class);
        target.payTextView = Utils.findRequiredViewAsType(source, R.id.pay_in_new_sale, "field 'payTextView'", TextView.class);
    }

    /**
     * Subclasses that override this must call super, because the fields are cleared only here.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditNewPurchaseFormFragment target = this.target;
        // Calling unbind twice throws instead of failing silently, because the stored target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a later unbind call hits the
        // check above.
        this.target = null;

        // Each field set in the constructor is nulled here so no view outlives the fragment's
        // view; a field added above also needs a line here.
        target.stockNameListRV = null;
        target.saleDateLayout = null;
        target.dateTextView = null;
        target.discountInNewSaleBtn = null;
        target.taxRateTextView = null;
        target.taxAmtTextView = null;
        target.taxTextViewBtn = null;
        target.discountAmtTextView = null;
        target.subTotalAmountEdt = null;
        target.litersEditText = null;
        target.carNoTextView = null;
        target.supplierNameEditText = null;
        target.supplierPhNoEditText = null;
        target.subTotalTextView = null;
        target.totalAmtTextView = null;
        target.saleStaffInTextView = null;
        target.unitTypeLayout = null;
        target.filterTypeTextView = null;
        target.payTextView = null;
    }
}
