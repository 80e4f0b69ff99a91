/*
 * Binds a list of PumpNozzle rows into swipeable RecyclerView rows that show the nozzle name, with
 * edit and delete buttons behind the swipe. Each button click closes that row's SwipeLayout and
 * passes the position captured at bind time to the ClickListener the owner set; without a listener
 * the click does nothing. The inherited item manager (mItemManger) keeps each row's open or closed
 * state: every bind registers the row with it, and deletePos clears it before removing a row.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.PumpNozzle;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Swipeable pump names with edit and delete behind the swipe.
 */
public class RVSwipeAdapterForPumpNozzleList extends RecyclerSwipeAdapter<RVSwipeAdapterForPumpNozzleList.PumpViewHolder> {

    /**
     * The caller's list is held by reference, so deletePos removes from that same list; a null
     * list counts as zero rows.
     */
    private List<PumpNozzle> pumpNozzleList;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;

    public RVSwipeAdapterForPumpNozzleList(List<PumpNozzle> pumpNozzleList) {
        this.pumpNozzleList = pumpNozzleList;
    }

    @Override
    public PumpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pump_nozzle_item_view, parent, false);
        return new PumpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PumpViewHolder holder, final int position) {
        POSUtil.makeZebraStrip(holder.itemView, position);
        holder.nameTextView.setText(pumpNozzleList.get(position).getName());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    // Closing before the callback returns the row to its resting state whatever
                    // the listener then does to the list.
                    holder.swipeLayout.close();
                    // This position was fixed when the row was bound, so after a removal the later
                    // rows must be rebound, which deletePos requests.
                    editClickListener.onClick(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    holder.swipeLayout.close();
                    deleteClickListener.onClick(position);
                }
            }
        });
        // Ties this row's SwipeLayout to its position in the item manager, so a recycled view
        // takes on the swipe state of the position it now shows.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return pumpNozzleList == null ? 0 : pumpNozzleList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id in pump_nozzle_item_view, the same id PumpViewHolder looks
        // up.
        return R.id.swipe;
    }

    /**
     * Removes the row at position from the list and from the screen; later rows are rebound so
     * their click positions follow the shift.
     */
    public void deletePos(int position) {
        pumpNozzleList.remove(position);
        // All rows are closed first because open state is kept by position, and every position
        // after this one is about to shift down by one.
        mItemManger.closeAllItems();
        notifyItemRemoved(position);
        // The count is the new size, which from position onward covers every remaining later row:
        // deleting position 1 of 5 leaves 4 rows, and the rows now at 1, 2 and 3 are rebound with
        // those positions.
        notifyItemRangeChanged(position, pumpNozzleList.size());
    }

    /**
     * Only the reference is swapped; the caller must notify the adapter, or bound rows keep their
     * old names and positions.
     */
    public void setPumpNozzleList(List<PumpNozzle> pumpNozzleList) {
        this.pumpNozzleList = pumpNozzleList;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public class PumpViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView nameTextView;
        ImageButton editButton, deleteButton;

        public PumpViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            editButton = (ImageButton) itemView.findViewById(R.id.edit);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
        }
    }
}
