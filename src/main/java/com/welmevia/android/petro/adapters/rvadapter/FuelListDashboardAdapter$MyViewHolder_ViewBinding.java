/*
 * Connects a fuel dashboard row holder to the four text views of its layout and releases them
 * again. The constructor finds each view by id in the source view, requires that it exists and is
 * a TextView, and stores it in the matching holder field. unbind reverses this by nulling those
 * fields and the held target.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;

public class FuelListDashboardAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FuelListDashboardAdapter.MyViewHolder target;

  @UiThread
  public FuelListDashboardAdapter$MyViewHolder_ViewBinding(FuelListDashboardAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.itemNameTextView = Utils.findRequiredViewAsType(source, R.id.item_name_in_stock_item_view, "field 'itemNameTextView'", TextView.class);
    target.totalAmtTextView = Utils.findRequiredViewAsType(source, R.id.total_amount_in_stock_item_view, "field 'totalAmtTextView'", TextView.class);
    target.litersTextView = Utils.findRequiredViewAsType(source, R.id.liters_in_stock_item_view, "field 'litersTextView'", TextView.class);
    target.galTextView = Utils.findRequiredViewAsType(source, R.id.gal_in_stock_item_view, "field 'galTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuelListDashboardAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNameTextView = null;
    target.totalAmtTextView = null;
    target.litersTextView = null;
    target.galTextView = null;
  }
}
