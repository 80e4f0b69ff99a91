/*
 * Shows one supplier: contact details, the amount payable, and its purchases. onCreateView keeps
 * only the supplier id and sets up an empty purchase list with its click handler. onResume then
 * reads the supplier, payable amount and purchases again each time, so changes made elsewhere show
 * on return. A tapped purchase opens DetailActivity with its id.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.PurchaseHistorySearchAdapter;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SupplierManager;
import com.welmevia.android.petro.database.business.SupplierOutstandingManager;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.List;

/**
 * The supplier given as extra "supplier": contact details, what is still owed and the purchases
 * from it; a purchase opens PURCHASE_DETAIL.
 */
public class SupplierDetailView extends Fragment {

    private View mainLayout;
    private Context context;
    /**
     * Only the id is kept from the arguments; every other value is read again in onResume.
     */
    private Long supplierId;
    /**
     * Replaced in each onResume. The item click reads it, so a position refers to the rows
     * currently shown.
     */
    private List<PurchaseHistory> purchaseHistoryList;
    private PurchaseHistorySearchAdapter purchaseListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        mainLayout = inflater.inflate(R.layout.supplier_detail, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.supplier));

        // The arguments must contain "supplier", or reading its id fails.
        supplierId = ((Supplier) getArguments().getSerializable("supplier")).getId();
        PurchaseManager purchaseManager = new PurchaseManager(context);
        // The adapter starts empty and gets its rows in onResume, which runs after onCreateView.
        purchaseListAdapter = new PurchaseHistorySearchAdapter(context, purchaseManager);
        ListView purchaseListView = (ListView) mainLayout.findViewById(R.id.purchase_list_view);
        purchaseListView.setAdapter(purchaseListAdapter);
        purchaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL);
                // Only the purchase id is passed, under "purchaseId", for the detail screen to
                // load.
                intent.putExtra("purchaseId", purchaseHistoryList.get(position).getId());
                startActivity(intent);
            }
        });
        return mainLayout;
    }

    /**
     * Reloaded on each resume, so an edit or a payment made from here shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        Supplier supplier = new SupplierManager(context).getSupplierById(supplierId);
        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(supplier.getName());
        ((TextView) mainLayout.findViewById(R.id.phone_no_tv)).setText(supplier.getPhoneNo());
        ((TextView) mainLayout.findViewById(R.id.address_tv)).setText(supplier.getAddress());
        // The payable total is asked for this supplier id only, with the fixed bounds written
        // here.
        Double payable = new SupplierOutstandingManager(context).getTotalPayableAmt("00000000", "99999999", supplierId);
        ((TextView) mainLayout.findViewById(R.id.payable_tv)).setText(POSUtil.NumberFormat(payable));

        // A new holder is passed and not read afterward, and the two middle arguments are null.
        purchaseHistoryList = new PurchaseManager(context).getAllPurchases(0, 100, new InsertedBooleanHolder(), null, null, supplierId);
        // The "no transaction" text is shown exactly when the reloaded list is empty.
        mainLayout.findViewById(R.id.no_transaction).setVisibility(purchaseHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter is given the new list and then told to redraw.
        purchaseListAdapter.setSuggestion(purchaseHistoryList);
        purchaseListAdapter.notifyDataSetChanged();
    }
}
