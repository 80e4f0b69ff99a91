/*
 * Binds AdjustStockDetail lines into swipeable rows and changes them in place. The plus and minus
 * buttons go through changeQty, which updates the line, refreshes the rows and then tells the
 * matching listener. The other actions only close the swipe where needed and pass on the position.
 * Whether a line is in liters is decided by comparing its unit name with the theme's liter label,
 * which is read once in the constructor. The swipe library's item manager keeps each row's open or
 * closed state.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable stock adjustment lines: old quantity and unit, new quantity and unit, with plus and
 * minus buttons that change the new quantity in place, and delete behind the swipe.
 */
public class RVSwipeAdapterForAdjustStockList extends RecyclerSwipeAdapter<RVSwipeAdapterForAdjustStockList.AdjustStockViewHolder> {

    /**
     * Used only in the constructor to read the liter label from the theme.
     */
    private Context context;
    private List<AdjustStockDetail> adjustStockDetailList;
    /**
     * Each listener receives only the row position and must read the line from its own copy of the
     * list.
     */
    private ClickListener deleteClickListener;
    private ClickListener editQtyClickListener;
    private ClickListener qtyMinusClickListener;
    private ClickListener qtyPlusClickListener;
    /**
     * Index 0 is the theme's liter label; any other unit is handled as gallons.
     */
    private TypedArray literTxt;
    /**
     * Read once from the theme and compared, ignoring case, with each line's unit name. If the
     * theme supplies no string this stays null, no unit name matches it, and every line is treated
     * as not liters.
     */
    private String literLabel;

    public RVSwipeAdapterForAdjustStockList(List<AdjustStockDetail> adjustStockDetailList, Context context) {
        this.adjustStockDetailList = adjustStockDetailList;
        this.context = context;
        // Reads the single literTxt attribute from the current theme.
        this.literTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        this.literLabel = literTxt.getString(0);
        // The label is copied out before recycling, because a recycled TypedArray must not be read
        // again.
        literTxt.recycle();
    }

    @Override
    public AdjustStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adjust_stock_item_view, parent, false);
        return new AdjustStockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdjustStockViewHolder holder, final int position) {
        AdjustStockDetail adjustStockDetail = adjustStockDetailList.get(position);
        // The row background comes from POSUtil and depends on the position, so it is set again on
        // every bind.
        POSUtil.makeZebraStrip(holder.itemView, position);
        // Row numbers start at 1, so position 0 shows "1".
        holder.noTextView.setText(Integer.toString(position + 1));
        holder.stockNameTextView.setText(adjustStockDetail.getStockName());
        // Both quantities go through POSUtil.doubleToDecFormat, so they look the same as elsewhere
        // in the app.
        holder.oldQtyTextView.setText(POSUtil.doubleToDecFormat(adjustStockDetail.getOldInventoryQty()));
        holder.oldUnitTextView.setText(adjustStockDetail.getOldUnitName());
        holder.newQtyTextView.setText(POSUtil.doubleToDecFormat(adjustStockDetail.getNewInventoryQty()));
        holder.newUnitTextView.setText(adjustStockDetail.getUnitName());

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    // The swipe is closed before deleting, and only when a listener is set. With
                    // no listener, the button does nothing and the row stays open.
                    holder.swipeLayout.close();
                    deleteClickListener.onClick(position);
                }
            }
        });
        // Tapping the quantity text only passes the position on. Any editing is done by the
        // listener.
        holder.newQtyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editQtyClickListener != null) {
                    editQtyClickListener.onClick(position);
                }
            }
        });
        // The item is changed before the listener hears of it.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQty(position, 1);
                if (qtyPlusClickListener != null) {
                    qtyPlusClickListener.onClick(position);
                }
            }
        });
        // The same as plus with a step of -1. The listener is called even when the quantity was
        // already 0 and did not change.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQty(position, -1);
                if (qtyMinusClickListener != null) {
                    qtyMinusClickListener.onClick(position);
                }
            }
        });
        // Hands the row to the swipe library's item manager, which restores the open or closed
        // state for this position when the holder is recycled.
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * Adds step to the new quantity, never going below 0. As the quantity dialog does, a line
     * whose unit is not liters also gets the liter value in newQtyByGal.
     */
    private void changeQty(int position, int step) {
        AdjustStockDetail adjustStockDetail = adjustStockDetailList.get(position);
        // A null quantity counts as 0, so plus on a new line gives 1.
        double qty = adjustStockDetail.getNewInventoryQty() == null ? 0 : adjustStockDetail.getNewInventoryQty();
        // Clamped at 0: 0.4 minus 1 gives max(0, -0.6), which is 0, and 0 minus 1 stays 0.
        qty = Math.max(0, qty + step);
        adjustStockDetail.setNewInventoryQty(qty);
        // A null unit name counts as not liters, and the comparison ignores case.
        if (adjustStockDetail.getUnitName() == null || !adjustStockDetail.getUnitName().equalsIgnoreCase(literLabel)) {
            adjustStockDetail.setNewQtyByGal(POSUtil.convertGalToLiters(qty));
        }
        // Rebinds every row so the new quantity shows. This runs before the plus or minus listener
        // is called.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must not be null. clearData always leaves an empty
        // list, never null.
        return adjustStockDetailList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, the one the holder looks up.
        return R.id.swipe;
    }

    /**
     * Swaps the list reference without notifying, so the caller must refresh.
     */
    public void setSaleItemViewInSaleList(List<AdjustStockDetail> adjustStockDetailList) {
        this.adjustStockDetailList = adjustStockDetailList;
    }

    public void clearData() {
        // A new list is assigned instead of clearing the old one, so the caller's list keeps its
        // items.
        adjustStockDetailList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setEditQtyClickListener(ClickListener editQtyClickListener) {
        this.editQtyClickListener = editQtyClickListener;
    }

    public void setQtyMinusClickListener(ClickListener qtyMinusClickListener) {
        this.qtyMinusClickListener = qtyMinusClickListener;
    }

    public void setQtyPlusClickListener(ClickListener qtyPlusClickListener) {
        this.qtyPlusClickListener = qtyPlusClickListener;
    }

    public class AdjustStockViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView noTextView, stockNameTextView, oldQtyTextView, oldUnitTextView, newQtyTextView, newUnitTextView;
        /**
         * The delete button sits behind the swipe. Minus and plus change the new quantity
         * directly.
         */
        ImageButton deleteButton, minusButton, plusButton;

        public AdjustStockViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            noTextView = (TextView) itemView.findViewById(R.id.no_text_view);
            stockNameTextView = (TextView) itemView.findViewById(R.id.stock_name_text_view);
            oldQtyTextView = (TextView) itemView.findViewById(R.id.old_qty_text_view);
            oldUnitTextView = (TextView) itemView.findViewById(R.id.old_unit_text_view);
            newQtyTextView = (TextView) itemView.findViewById(R.id.new_qty_text_view);
            newUnitTextView = (TextView) itemView.findViewById(R.id.new_unit_text_view);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
            minusButton = (ImageButton) itemView.findViewById(R.id.minus_qty);
            plusButton = (ImageButton) itemView.findViewById(R.id.plus_qty);
        }
    }
}
