/*
 * Records a supplier payment against one purchase. onCreateView binds the views with ButterKnife,
 * loads the purchase header and computes payableAmt the same way PurchaseDetailFragment does. The
 * supplier fields and the total are filled and locked, and the paid field starts at the full
 * amount owed. Save checks the input through getPaidAmount, records an outstanding payment dated
 * today, and finishes the activity on success, returning to the screen that started it.
 */
package com.welmevia.android.petro.fragments.purchasefragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SupplierManager;
import com.welmevia.android.petro.database.business.SupplierOutstandingManager;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.Calendar;

/**
 * Pays what is still owed on one purchase (extra "purchaseId") to its supplier. The payment is
 * numbered by SupplierOutstandingManager and dated today.
 */
public class PurchasePaymentFragment extends Fragment {

    /**
     * ButterKnife injects these in onCreateView; it needs them non-private.
     */
    @BindView(R.id.supplier_pay)
    AutoCompleteTextView supplierNameTV;
    @BindView(R.id.phone_no_pay)
    EditText supplierPhNo;
    @BindView(R.id.address_in_purchase_change)
    EditText edtsupplierAddress;
    @BindView(R.id.total_amount_in_purcahse_change)
    EditText totalAmountInput;
    @BindView(R.id.paid_amount_in_purchase_change)
    EditText paidAmountInput;
    @BindView(R.id.save)
    Button saveBtn;
    @BindView(R.id.cancel)
    Button cancelBtn;

    private Context context;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    private Long purchaseId;
    private PurchaseHeader purchaseHeader;
    /**
     * For example, a total of 1000, a header paid amount of 300 and recorded payments of 200 leave
     * 500 owed.
     */
    private Double payableAmt;
    private SupplierOutstandingManager supplierOutstandingManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.purchase_payment, null);
        context = getContext();
        unbinder = ButterKnife.bind(this, mainLayout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.payable));

        // Reads the id under the same key that PurchaseDetailFragment put.
        purchaseId = getArguments().getLong(PurchaseDetailFragment.KEY);
        supplierOutstandingManager = new SupplierOutstandingManager(context);
        purchaseHeader = new PurchaseManager(context).getPurchaseHeaderByPurchaseID(purchaseId, new InsertedBooleanHolder());
        payableAmt = purchaseHeader.getTotal() - purchaseHeader.getPaidAmt()
                - supplierOutstandingManager.getPaidAmtByPurchaseID(purchaseId);

        supplierNameTV.setText(purchaseHeader.getSupplierName());
        supplierPhNo.setText(purchaseHeader.getSupplierPhone());
        Supplier supplier = new SupplierManager(context).getSupplierById(purchaseHeader.getSupplierID());
        if (supplier != null) {
            edtsupplierAddress.setText(supplier.getAddress());
        }
        // The supplier is the purchase's own; only the amount paid is entered here.
        supplierNameTV.setEnabled(false);
        supplierPhNo.setEnabled(false);
        edtsupplierAddress.setEnabled(false);
        totalAmountInput.setEnabled(false);
        totalAmountInput.setText(POSUtil.doubleToString(payableAmt));
        // Prefilled with the full amount owed, so saving at once settles the whole balance.
        paidAmountInput.setText(POSUtil.doubleToString(payableAmt));

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double paidAmt = getPaidAmount();
                if (paidAmt == null) {
                    paidAmountInput.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                    return;
                }
                // Calendar.MONTH is zero-based, hence the +1; day, month and year are passed as
                // strings.
                Calendar now = Calendar.getInstance();
                // The payment invoice number is requested at save time, just before the payment is
                // added.
                boolean isPaid = supplierOutstandingManager.addSupplierOutstandingPayment(
                        supplierOutstandingManager.getSupplierOutstandingPaymentInvoiceNo(), purchaseId,
                        purchaseHeader.getSupplierID(), paidAmt, Integer.toString(now.get(Calendar.DAY_OF_MONTH)),
                        Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.YEAR)), "");
                if (isPaid) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    getActivity().finish();
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return mainLayout;
    }

    /**
     * The amount entered, or null when it is not a number above 0 and up to what is owed.
     */
    private Double getPaidAmount() {
        try {
            Double paidAmt = Double.parseDouble(paidAmountInput.getText().toString().trim());
            // With 500 owed, "500" and "120.5" are accepted, "0" and "600" give null, and "abc" or
            // an empty field throws NumberFormatException and also gives null.
            return paidAmt > 0 && paidAmt <= payableAmt ? paidAmt : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings once the view is destroyed.
        unbinder.unbind();
    }
}
