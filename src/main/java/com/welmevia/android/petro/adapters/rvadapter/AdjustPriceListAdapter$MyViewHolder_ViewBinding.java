/*
 * Binds the three views of an adjust-price row holder to the views in its inflated layout, and
 * clears them again. The constructor looks each view up by id in the source view and casts it to
 * the expected type, failing if the view is absent. unbind nulls the holder's fields and the
 * stored target.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;
import com.zenrelia.font.FontEditText;

public class AdjustPriceListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AdjustPriceListAdapter.MyViewHolder target;

  @UiThread
  public AdjustPriceListAdapter$MyViewHolder_ViewBinding(AdjustPriceListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.petroNameTextView = Utils.findRequiredViewAsType(source, R.id.petro_name_in_adjust_price, "field 'petroNameTextView'", TextView.class);
    target.oldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_in_adjust_price, "field 'oldPriceTextView'", TextView.class);
    target.newPriceEditText = Utils.findRequiredViewAsType(source, R.id.new_price_in_adjust_price, "field 'newPriceEditText'", FontEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustPriceListAdapter.MyViewHolder target = this.target;
    // The target reference is the only guard: after the first unbind it is null, so a second call
    // throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petroNameTextView = null;
    target.oldPriceTextView = null;
    target.newPriceEditText = null;
  }
}
