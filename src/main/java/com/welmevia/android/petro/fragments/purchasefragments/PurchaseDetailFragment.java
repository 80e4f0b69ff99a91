/*
 * Shows a saved purchase invoice. onCreateView reads the id, binds the header TextViews and fills
 * the RecyclerView with the line items once. onResume reloads the header and combines the header's
 * paid amount with the supplier payments recorded for this purchase to get payableAmt. It then
 * invalidates the options menu, so onCreateOptionsMenu runs again and shows or hides the pay item
 * based on that new amount.
 */
package com.welmevia.android.petro.fragments.purchasefragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVAdapterForStockItemInSaleAndPurchaseDetail;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SupplierOutstandingManager;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * A saved purchase (extra "purchaseId"): its header, its lines and what is still owed on it. The
 * menu edits it in the purchase form, or pays what is owed in PURCHASE_PAYMENT.
 */
public class PurchaseDetailFragment extends Fragment {

    /**
     * PurchasePaymentFragment reads the id with this key, and PurchaseHistoryListFragment writes
     * it under the same literal "purchaseId".
     */
    public static final String KEY = "purchaseId";

    private View mainLayout;
    private Context context;
    private Long purchaseId;
    private PurchaseManager purchaseManager;
    private SupplierOutstandingManager supplierOutstandingManager;
    private PurchaseHeader purchaseHeader;
    /**
     * Starts at 0.0, so a menu built before the first header load hides the pay item.
     */
    private Double payableAmt = 0.0;
    private RVAdapterForStockItemInSaleAndPurchaseDetail itemAdapter;
    private TextView voucherNoTextView, dateTextView, supplierTextView, phoneNoTextView, carNoTextView;
    private TextView subtotalTextView, taxTextView, discountTextView, totalTextView, paidTextView, payableTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.purchase_detail, null);
        context = getContext();
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.purchase_invoice));

        // Bundle.getLong returns 0 when the key is absent.
        purchaseId = getArguments().getLong(KEY);
        purchaseManager = new PurchaseManager(context);
        supplierOutstandingManager = new SupplierOutstandingManager(context);

        voucherNoTextView = (TextView) mainLayout.findViewById(R.id.voucher_no_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.date_tv);
        supplierTextView = (TextView) mainLayout.findViewById(R.id.supplier_tv);
        phoneNoTextView = (TextView) mainLayout.findViewById(R.id.phone_no_tv);
        carNoTextView = (TextView) mainLayout.findViewById(R.id.car_no_tv);
        subtotalTextView = (TextView) mainLayout.findViewById(R.id.subtotal_tv);
        taxTextView = (TextView) mainLayout.findViewById(R.id.tax_tv);
        discountTextView = (TextView) mainLayout.findViewById(R.id.discount_tv);
        totalTextView = (TextView) mainLayout.findViewById(R.id.total_tv);
        paidTextView = (TextView) mainLayout.findViewById(R.id.paid_tv);
        payableTextView = (TextView) mainLayout.findViewById(R.id.payable_tv);

        RecyclerView itemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.purchase_item_list_rv);
        // Line items are loaded only here; onResume refreshes just the header and the totals.
        itemAdapter = new RVAdapterForStockItemInSaleAndPurchaseDetail(purchaseManager.getPurchaseDetailsByPurchaseID(purchaseId));
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        itemRecyclerView.setAdapter(itemAdapter);

        return mainLayout;
    }

    /**
     * Reloaded on each resume, so a payment made in PURCHASE_PAYMENT shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        purchaseHeader = purchaseManager.getPurchaseHeaderByPurchaseID(purchaseId, new InsertedBooleanHolder());
        // With no header, the views keep their earlier text and the menu is not rebuilt.
        if (purchaseHeader == null) {
            return;
        }
        // For example, a header paid amount of 300 plus recorded payments of 200 gives 500 paid;
        // with a total of 1000, payableAmt is 500.
        Double paidAmt = purchaseHeader.getPaidAmt() + supplierOutstandingManager.getPaidAmtByPurchaseID(purchaseId);
        // A fully paid or overpaid purchase gives zero or less, which hides the pay item.
        payableAmt = purchaseHeader.getTotal() - paidAmt;

        // The "#" prefix matches the form that the history search strips from a query.
        voucherNoTextView.setText("#" + purchaseHeader.getPurchaseVocherNo());
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(purchaseHeader.getYear(), purchaseHeader.getMonth(), purchaseHeader.getDay()));
        supplierTextView.setText(purchaseHeader.getSupplierName());
        phoneNoTextView.setText(purchaseHeader.getSupplierPhone());
        carNoTextView.setText(purchaseHeader.getSupplierCarNo());
        subtotalTextView.setText(POSUtil.NumberFormat(purchaseHeader.getSubtotal()));
        taxTextView.setText(POSUtil.NumberFormat(purchaseHeader.getTaxAmt()));
        discountTextView.setText(POSUtil.NumberFormat(purchaseHeader.getDiscountAmt()));
        totalTextView.setText(POSUtil.NumberFormat(purchaseHeader.getTotal()));
        paidTextView.setText(POSUtil.NumberFormat(paidAmt));
        payableTextView.setText(POSUtil.NumberFormat(payableAmt));
        // Causes onCreateOptionsMenu to run again with the payableAmt just computed.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.purchase_detail, menu);
        // Only what is still owed can be paid.
        menu.findItem(R.id.pay).setVisible(payableAmt > 0);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pay) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_PAYMENT);
            // Only the id is passed; PurchasePaymentFragment reloads the header and works out the
            // owed amount itself.
            intent.putExtra(KEY, purchaseId);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.edit) {
            // The form opens this screen anew once it saves, so this one closes.
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
            // Passes the full purchase from getPurchase, not the header loaded for display.
            intent.putExtra("purchaseheader", purchaseManager.getPurchase(purchaseId));
            startActivity(intent);
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
