/*
 * Binds the supplier payment form's widgets to the fragment's fields by resource id and clears
 * them again on unbind. The constructor fills every field from the given root view, and unbind
 * nulls the same seven fields, at most once per binding.
 */
package com.welmevia.android.petro.fragments.purchasefragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.petro.R;

public class PurchasePaymentFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private PurchasePaymentFragment target;

    @UiThread
    public PurchasePaymentFragment_ViewBinding(PurchasePaymentFragment target, View source) {
        this.target = target;

        // Each required lookup throws when the id is absent or the view is not of the stated type.
        // Later fields stay unassigned after such a failure.
        target.supplierNameTV = Utils.findRequiredViewAsType(source, R.id.supplier_pay, "field 'supplierNameTV'", AutoCompleteTextView.class);
        target.supplierPhNo = Utils.findRequiredViewAsType(source, R.id.phone_no_pay, "field 'supplierPhNo'", EditText.class);
        target.edtsupplierAddress = Utils.findRequiredViewAsType(source, R.id.address_in_purchase_change, "field 'edtsupplierAddress'", EditText.class);
        target.totalAmountInput = Utils.findRequiredViewAsType(source, R.id.total_amount_in_purcahse_change, "field 'totalAmountInput'", EditText.class);
        target.paidAmountInput = Utils.findRequiredViewAsType(source, R.id.paid_amount_in_purchase_change, "field 'paidAmountInput'", EditText.class);
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveBtn'", Button.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchasePaymentFragment target = this.target;
        // A repeated unbind is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields cleared here mirror the constructor assignments one for one, so the fragment
        // keeps no references to detached views.
        target.supplierNameTV = null;
        target.supplierPhNo = null;
        target.edtsupplierAddress = null;
        target.totalAmountInput = null;
        target.paidAmountInput = null;
        target.saveBtn = null;
        target.cancelBtn = null;
    }
}
