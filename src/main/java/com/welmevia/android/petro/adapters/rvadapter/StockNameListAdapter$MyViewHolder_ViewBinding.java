/*
 * Binds a StockNameListAdapter.MyViewHolder's button and layout fields to the views found by id in
 * its row, and clears those fields again on unbind.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;

public class StockNameListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private StockNameListAdapter.MyViewHolder target;

  @UiThread
  public StockNameListAdapter$MyViewHolder_ViewBinding(StockNameListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class, so a mismatched row layout fails when the holder is created.
    target.stockNameTextView = Utils.findRequiredViewAsType(source, R.id.stock_item_btn, "field 'stockNameTextView'", Button.class);
    target.stockNameLayout = Utils.findRequiredViewAsType(source, R.id.stock_name_layout, "field 'stockNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockNameListAdapter.MyViewHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockNameTextView = null;
    target.stockNameLayout = null;
  }
}
