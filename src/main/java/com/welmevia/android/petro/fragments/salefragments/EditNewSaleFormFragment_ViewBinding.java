/*
 * Binds the views of an already inflated sale form layout into the view fields of
 * EditNewSaleFormFragment, and later releases them through ButterKnife's Unbinder contract. The
 * constructor looks up each view by resource id, checks its type and stores it straight into the
 * fragment's field. unbind() clears the same nineteen fields and forgets the fragment. The
 * constructor must run once after the layout exists, and unbind() may run only once after that.
 */
package com.welmevia.android.petro.fragments.salefragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.views.IgnoableAutoCompleteTextView;
import com.zenrelia.font.FontEditText;

public class EditNewSaleFormFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null marks that the bindings have already been
   * cleared.
   */
  private EditNewSaleFormFragment target;

  @UiThread
  public EditNewSaleFormFragment_ViewBinding(EditNewSaleFormFragment target, View source) {
    // The target is stored first so that unbind() can find the fragment later.
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from the layout or the view has a different type, so every id here must exist in the
    // inflated layout.
    target.stockNameListRV = Utils.findRequiredViewAsType(source, R.id.stock_name_list_rv, "field 'stockNameListRV'", RecyclerView.class);
    target.saleDateLayout = Utils.findRequiredViewAsType(source, R.id.sale_date_in_new_sale, "field 'saleDateLayout'", LinearLayout.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.sale_date_in_new_sale_tv, "field 'dateTextView'", TextView.class);
    target.discountInNewSaleBtn = Utils.findRequiredViewAsType(source, R.id.discount_in_new_sale_tv_btn, "field 'discountInNewSaleBtn'", ImageButton.class);
    target.taxRateTextView = Utils.findRequiredViewAsType(source, R.id.tax_rate_in_new_sale_tv, "field 'taxRateTextView'", TextView.class);
    target.taxAmtTextView = Utils.findRequiredViewAsType(source, R.id.tax_amt_in_new_sale_tv, "field 'taxAmtTextView'", TextView.class);
    target.taxTextViewBtn = Utils.findRequiredViewAsType(source, R.id.tax_in_new_sale_tv_btn, "field 'taxTextViewBtn'", ImageButton.class);
    target.discountAmtTextView = Utils.findRequiredViewAsType(source, R.id.discount_in_new_sale_tv, "field 'discountAmtTextView'", TextView.class);
    // Total amount, liters and car number are bound as FontEditText, so the layout must declare
    // those views with that class or its subclasses.
    target.totalAmountEdt = Utils.findRequiredViewAsType(source, R.id.total_amount_in_new_sale, "field 'totalAmountEdt'", FontEditText.class);
    target.litersTextView = Utils.findRequiredViewAsType(source, R.id.liter_in_new_sale, "field 'litersTextView'", FontEditText.class);
    target.carNoTextView = Utils.findRequiredViewAsType(source, R.id.car_no_in_new_sale, "field 'carNoTextView'", FontEditText.class);
    // The pump number field must be an IgnoableAutoCompleteTextView in the layout for the type
    // check to pass.
    target.pumpNoTextView = Utils.findRequiredViewAsType(source, R.id.pump_no_in_new_sale, "field 'pumpNoTextView'", IgnoableAutoCompleteTextView.class);
    target.subTotalTextView = Utils.findRequiredViewAsType(source, R.id.subtotal_in_new_sale_tv, "field 'subTotalTextView'", TextView.class);
    target.totalAmountTextView = Utils.findRequiredViewAsType(source, R.id.total_in_new_sale_tv, "field 'totalAmountTextView'", TextView.class);
    target.saleStaffTextView = Utils.findRequiredViewAsType(source, R.id.sale_staff_in_new_sale_tv, "field 'saleStaffTextView'", TextView.class);
    target.unitTypeLayout = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitTypeLayout'", LinearLayout.class);
    target.filterTypeTextView = Utils.findRequiredViewAsType(source, R.id.filter_type, "field 'filterTypeTextView'", TextView.class);
    target.payTextView = Utils.findRequiredViewAsType(source, R.id.pay_in_new_sale, "field 'payTextView'", TextView.class);
    target.pumpImageView = Utils.findRequiredViewAsType(source, R.id.pump_icon, "field 'pumpImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNewSaleFormFragment target = this.target;
    // A second call fails fast here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind() call hits the
    // check above.
    this.target = null;

    // Nulling each field keeps the fragment from holding views of a destroyed layout; any field
    // added to the constructor needs a matching line here.
    target.stockNameListRV = null;
    target.saleDateLayout = null;
    target.dateTextView = null;
    target.discountInNewSaleBtn = null;
    target.taxRateTextView = null;
    target.taxAmtTextView = null;
    target.taxTextViewBtn = null;
    target.discountAmtTextView = null;
    target.totalAmountEdt = null;
    target.litersTextView = null;
    target.carNoTextView = null;
    target.pumpNoTextView = null;
    target.subTotalTextView = null;
    target.totalAmountTextView = null;
    target.saleStaffTextView = null;
    target.unitTypeLayout = null;
    target.filterTypeTextView = null;
    target.payTextView = null;
    target.pumpImageView = null;
  }
}
