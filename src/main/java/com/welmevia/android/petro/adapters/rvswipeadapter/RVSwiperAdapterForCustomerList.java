/*
 * Binds Customer rows plus one trailing loader position into a RecyclerView. getItemCount adds one
 * to a non-empty list, getItemViewType gives the last position the loader type, and the last bound
 * LoaderViewHolder is kept so setShowLoader can flip its progress bar directly. Each customer row
 * carries view-detail, edit, call and delete buttons; a click closes the swipe and sends the
 * bind-time position to that button's own optional ClickListener. An edit click also stores its
 * position in editPos, which updateItem later uses to replace that entry and refresh only that
 * row.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapterforreports.LoaderViewHolder;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Swipeable customer list (name, address, first phone number) with one extra loader row after the
 * last customer while the list is non-empty. Edit and delete sit behind the swipe.
 */
public class RVSwiperAdapterForCustomerList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Read on every loader bind, and pushed by setShowLoader to the kept loader holder.
     */
    protected boolean showLoader = false;
    private List<Customer> customerList;
    /**
     * Position of the last edit click. It starts at 0, so an updateItem before any edit click
     * replaces the first customer.
     */
    private int editPos;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private ClickListener callClickListener;
    private ClickListener viewDetailClickListener;
    /**
     * Null until the loader row is first bound; until then setShowLoader only stores the flag.
     */
    private LoaderViewHolder loaderViewHolder;

    public RVSwiperAdapterForCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_ITEM) {
            // Rows reuse supplier_item_view, whose ids CustomerViewHolder looks up; the address
            // goes into the view with id business_name.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_item_view, parent, false);
            return new CustomerViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
        return new LoaderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomerViewHolder) {
            final CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
            // Customer positions run from 0 to size minus 1, below the loader position.
            Customer customer = customerList.get(position);
            POSUtil.makeZebraStrip(customerViewHolder.itemView, position);
            customerViewHolder.nameTextView.setText(customer.getName());
            customerViewHolder.addressTextView.setText(customer.getAddress());

            // Only the first comma-separated number is shown, underlined.
            if (customer.getPhoneNo() != null && !customer.getPhoneNo().equalsIgnoreCase("")) {
                // The string is split on commas and the first part is taken: "111,222" shows 111,
                // and a number with no comma shows whole. The call button appears only when some
                // number is stored.
                String[] ph = customer.getPhoneNo().split(",");
                SpannableString content = new SpannableString(ph[0]);
                content.setSpan(new UnderlineSpan(), 0, ph[0].length(), 0);
                customerViewHolder.phoneNoTextView.setText(content);
                customerViewHolder.callButton.setVisibility(View.VISIBLE);
            } else {
                // Text and visibility are reset here because a recycled holder may still show a
                // previous customer's number and call button.
                customerViewHolder.phoneNoTextView.setText(null);
                customerViewHolder.callButton.setVisibility(View.GONE);
            }

            customerViewHolder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailClickListener != null) {
                        customerViewHolder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });
            customerViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept so updateItem replaces the row that was last asked to be edited.
                    editPos = position;
                    if (editClickListener != null) {
                        customerViewHolder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });
            customerViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callClickListener != null) {
                        customerViewHolder.swipeLayout.close();
                        callClickListener.onClick(position);
                    }
                }
            });
            customerViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        customerViewHolder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });
            // Lets the inherited item manager keep this row's swipe state tied to its position.
            mItemManger.bindView(customerViewHolder.itemView, position);
        } else {
            loaderViewHolder = (LoaderViewHolder) holder;
            loaderViewHolder.mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // 10 customers give 11 positions, with position 10 as the loader; a null or empty list
        // gives 0 and no loader.
        return customerList == null || customerList.size() == 0 ? 0 : customerList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a customer row; with 10 customers, only position 10 is the loader.
        if (position != 0 && position == getItemCount() - 1) {
            return VIEWTYPE_LOADER;
        }
        return VIEWTYPE_ITEM;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            loaderViewHolder.mProgressBar.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the reference is swapped; the caller must notify the adapter, and editPos keeps
     * pointing at an index in whichever list is current.
     */
    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public void updateItem(Customer customer) {
        // Relies on editPos still naming the edited row, so the list must not shift between the
        // edit click and this call; set throws if editPos is past the end.
        customerList.set(editPos, customer);
        // The two-argument onBindViewHolder override ignores the payload, so the row is fully
        // rebound with the new customer.
        notifyItemChanged(editPos, customer);
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setCallClickListener(ClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the SwipeLayout in supplier_item_view, matching the id CustomerViewHolder reads.
        return R.id.swipe;
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView nameTextView;
        TextView addressTextView;
        TextView phoneNoTextView;
        ImageButton editButton;
        ImageButton callButton;
        ImageButton deleteButton;
        ImageButton viewDetailButton;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            nameTextView = (TextView) itemView.findViewById(R.id.suppl_name_in_supplier_item_view);
            addressTextView = (TextView) itemView.findViewById(R.id.business_name);
            phoneNoTextView = (TextView) itemView.findViewById(R.id.phone_no);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_supplier);
            callButton = (ImageButton) itemView.findViewById(R.id.call_action);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
            viewDetailButton = (ImageButton) itemView.findViewById(R.id.view_detail);
        }
    }
}
