/*
 * Lists customer or supplier names, with one extra row after the names that holds a progress bar.
 * getItemCount adds that row only when the list has entries, and getItemViewType marks the last
 * position as the loader. onBindViewHolder fills in the names and routes taps to the ClickListener
 * by position. It also keeps the loader holder, so setShowLoader can show or hide the bar at once
 * without a rebind.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.interfaces.ClickListener;

import java.util.List;

public class RVAdapterForCustomerSupplier extends ParentRVAdapterForReports {

    public class CustomerSupplierViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        LinearLayout linearLayout;
        TextView nameTextView;

        public CustomerSupplierViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

    private List<CustomerSupplier> customerSupplierList;
    /**
     * The two view-type ids differ so onCreateViewHolder can tell the name layout from the loader
     * layout.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Read on every bind of the loader row and in setShowLoader; the default of false keeps the
     * bar hidden.
     */
    protected boolean showLoader = false;
    /**
     * The last loader holder bound; it stays null until the loader row has been bound once.
     */
    private LoaderViewHolder loaderViewHolder;
    private ClickListener clickListener;

    public RVAdapterForCustomerSupplier(List<CustomerSupplier> customerSupplierList) {

        this.customerSupplierList = customerSupplierList;

    }

    public RVAdapterForCustomerSupplier() {
    }

    public void setCustomerSupplierList(List<CustomerSupplier> customerSupplierList) {
        this.customerSupplierList = customerSupplierList;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // The extra last row shows the loader
        if (position != 0 && position == getItemCount() - 1) {

            // Example: with 4 names the count is 5, so position 4 is the loader and positions 0 to
            // 3 are names; position 0 is never the loader.
            if (customerSupplierList != null && customerSupplierList.size() != 0) {

                return VIEWTYPE_LOADER;
            } else {
                return VIEWTYPE_ITEM;
            }
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than VIEWTYPE_ITEM falls through to the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_supplier_name_item_view, parent, false);
            return new CustomerSupplierViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loader_item_layout, parent, false);
        return new LoaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            // Kept so setShowLoader can update the bar without waiting for the next bind.
            loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        }
        // Name rows index customerSupplierList directly by position, because the loader row comes
        // after all of them.
        if (holder instanceof CustomerSupplierViewHolder) {
            ((CustomerSupplierViewHolder) holder).nameTextView.setText(customerSupplierList.get(position).getName());
            ((CustomerSupplierViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; clickListener must be set before
                    // any tap.
                    clickListener.onClick(position);
                }
            });
        } else {
            // This branch is reached only by the loader holder, since onCreateViewHolder makes no
            // third type.
            if (showLoader) {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, so a lone loader row is never shown.
        if (customerSupplierList != null && customerSupplierList.size() != 0) {
            return customerSupplierList.size() + 1;
        }
        return 0;
    }

    @Override
    public void setShowLoader(boolean flag) {
        showLoader = flag;
        // If the loader row has been bound, its bar is updated at once; otherwise the flag takes
        // effect when that row is next bound.
        if (loaderViewHolder != null) {
            Log.w("hele", "loader full not null");
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
