/*
 * Shows Supplier records in a RecyclerView whose rows swipe open to reveal edit, call, delete and
 * detail buttons, followed by one extra row holding a progress bar. onBindViewHolder fills each
 * supplier row and wires its buttons to caller-supplied ClickListener fields, passing the bound
 * position. An edit tap records that position in editPos, so a later call to updateItem with the
 * edited supplier replaces and refreshes that same row. The loader row's holder is kept so
 * setShowLoader can show or hide the bar without a rebind.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVSwiperAdapterForSupplierList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * View type for a supplier row; VIEWTYPE_LOADER marks the trailing progress-bar row.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Read whenever the loader row is bound; setShowLoader also applies it at once to the
     * remembered holder.
     */
    protected boolean showLoader = false;
    private List<Supplier> supplierList;
    /**
     * Position of the last row whose edit button was tapped; stays 0 until the first edit tap, and
     * updateItem writes to it.
     */
    private int editPos;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private ClickListener callClickListener;
    private ClickListener detailClickListener;
    /**
     * Last loader holder bound, kept so setShowLoader can reach its progress bar directly.
     */
    private LoaderViewHolder loaderViewHolder;

    public RVSwiperAdapterForSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any view type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_item_view, parent, false);
            return new SupplierViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SupplierViewHolder) {


            final SupplierViewHolder supplierViewHolder = (SupplierViewHolder) holder;
            POSUtil.makeZebraStrip(supplierViewHolder.itemView, position);
            // Names of length 0 or 1 are cleared and replaced with the hint, so "A" shows the hint
            // while "Ab" is displayed.
            if (supplierList.get(position).getName().toString().length() > 1) {
                supplierViewHolder.supplierNameTextView.setText(supplierList.get(position).getName());
            } else {
                supplierViewHolder.supplierNameTextView.setText(null);
                supplierViewHolder.supplierNameTextView.setHint("No Business Name");

            }

            // A null or empty phone number takes the else branch, which hides the call button.
            if (supplierList.get(position).getPhoneNo() != null && !supplierList.get(position).getPhoneNo().equalsIgnoreCase("")) {
                supplierViewHolder.callBtn.setVisibility(View.VISIBLE);
                supplierViewHolder.supplierPhoneNo.setActivated(true);
                String phoneNo = supplierList.get(position).getPhoneNo();

                // Only the part before the first comma is shown, underlined to look tappable; for
                // "0911,0922" the row shows "0911".
                String[] ph = phoneNo.split(",");
                SpannableString content = new SpannableString(ph[0]);

                content.setSpan(new UnderlineSpan(), 0, ph[0].length(), 0);

                supplierViewHolder.supplierPhoneNo.setText(content);

                supplierViewHolder.callBtn.setVisibility(View.VISIBLE);
                supplierViewHolder.supplierPhoneNo.setActivated(true);
                // Tapping the number text closes the swipe and hands the bound position to the
                // call listener, the same as the call button does.
                supplierViewHolder.supplierPhoneNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        supplierViewHolder.swipeLayout.close();
                        callClickListener.onClick(position);
                    }
                });
            } else {
                // Rows are recycled, so the text, activated state and click listener are reset
                // here to keep a previous supplier's number from showing or being tappable.
                supplierViewHolder.callBtn.setVisibility(View.GONE);
                supplierViewHolder.supplierPhoneNo.setText(null);
                supplierViewHolder.supplierPhoneNo.setActivated(false);
                supplierViewHolder.supplierPhoneNo.setOnClickListener(null);
                supplierViewHolder.supplierPhoneNo.setHint("No Phone");

            }

            // The button handlers below capture the position given to this bind call and close the
            // swipe before calling out; a listener left null makes that button do nothing.
            supplierViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (detailClickListener != null) {
                        supplierViewHolder.swipeLayout.close();
                        detailClickListener.onClick(position);
                    }
                }
            });

            supplierViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded even when no edit listener is set, so a later updateItem targets
                    // this row.
                    editPos = position;
                    if (editClickListener != null) {
                        supplierViewHolder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });
            supplierViewHolder.callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callClickListener != null) {
                        supplierViewHolder.swipeLayout.close();
                        callClickListener.onClick(position);
                    }
                }
            });

            supplierViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (deleteClickListener != null) {
                        supplierViewHolder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            // Registers the row with the swipe library's item manager so the open or closed swipe
            // state follows the position as views are recycled.
            mItemManger.bindView(supplierViewHolder.view, position);
        } else {
            LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
            // Remembered so later setShowLoader calls update this bar.
            loaderViewHolder = loaderHolder;
            if (showLoader) {
                loaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public ClickListener getDetailClickListener() {
        return detailClickListener;
    }

    public void setDetailClickListener(ClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    @Override
    public int getItemCount() {
        // A non-empty list gets one extra position for the loader row: 3 suppliers give 4 rows,
        // positions 0 to 2 for suppliers and 3 for the loader. A null or empty list gives 0, so no
        // loader row appears either.
        return supplierList == null || supplierList.size() == 0 ? 0 : supplierList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a supplier row, and the last position is the loader when the list
        // has entries; with one supplier, position 0 is the supplier and position 1 the loader.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        } else if (position == getItemCount() - 1) {
            if (supplierList == null || supplierList.size() == 0) {
                return VIEWTYPE_ITEM;
            }
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        // Before any loader row has been bound only the flag is stored, and onBindViewHolder
        // applies it later.
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    /**
     * Swaps the backing list only; no change notification is sent here.
     */
    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }

    /**
     * Replaces the supplier at the position of the last edit tap and passes the new supplier as
     * the change payload, so it must follow an edit click to reach the intended row.
     */
    public void updateItem(Supplier supplier) {
        supplierList.set(editPos, supplier);
        notifyItemChanged(editPos, supplier);
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getCallClickListener() {
        return callClickListener;
    }

    public void setCallClickListener(ClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library uses this id to find the SwipeLayout inside each row; every position
        // uses the same one.
        return R.id.swipe;
    }

    /**
     * Holder for the trailing loader row, exposing its progress bar.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgressBar;
        public View mView;
        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);


        }
    }

    /**
     * Holder caching a supplier row's views; the swipe layout, phone text and four action buttons
     * are the ones the bind code wires up.
     */
    public class SupplierViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        TextView supplierNameTextView;
        TextView supplierBusinessName;
        TextView supplierPhoneNo;
        TextView businessNameTextView;
        ImageButton editButton;
        ImageButton callBtn;
        ImageButton deleteBtn;
        ImageButton detailButton;
        View view;


        public SupplierViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            detailButton = (ImageButton) itemView.findViewById(R.id.view_detail);
            // businessNameTextView and supplierBusinessName are both looked up from the same view
            // id.
            businessNameTextView = (TextView) itemView.findViewById(R.id.business_name);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            supplierNameTextView = (TextView) itemView.findViewById(R.id.suppl_name_in_supplier_item_view);
            supplierBusinessName = (TextView) itemView.findViewById(R.id.business_name);
            supplierPhoneNo = (TextView) itemView.findViewById(R.id.phone_no);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_supplier);
            callBtn = (ImageButton) itemView.findViewById(R.id.call_action);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.delete);
        }
    }
}
