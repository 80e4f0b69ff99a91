/*
 * Binds Recipient rows into swipeable RecyclerView rows showing name and e-mail address, with a
 * delete button behind the swipe. A delete click closes the row's SwipeLayout and hands the
 * bind-time position to the listener set through setDeleteClickLister. The adapter itself never
 * changes the list, so removing the entry and notifying the adapter fall to the listener's owner.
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
import com.welmevia.android.petro.database.model.Recipient;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Swipeable e-mail recipients (name and address) with delete behind the swipe.
 */
public class RVSwipeAdapterForRecipientList extends RecyclerSwipeAdapter<RVSwipeAdapterForRecipientList.RecipientViewHolder> {

    /**
     * A null list counts as zero rows.
     */
    private List<Recipient> recipientList;
    private ClickListener deleteClickLister;

    public RVSwipeAdapterForRecipientList(List<Recipient> recipientList) {
        this.recipientList = recipientList;
    }

    @Override
    public RecipientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_item_view, parent, false);
        return new RecipientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecipientViewHolder holder, final int position) {
        POSUtil.makeZebraStrip(holder.itemView, position);
        holder.nameTextView.setText(recipientList.get(position).getName());
        holder.emailTextView.setText(recipientList.get(position).getRecipientEmailAddress());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored and the row stays swiped open.
                if (deleteClickLister != null) {
                    holder.swipeLayout.close();
                    deleteClickLister.onClick(position);
                }
            }
        });
        // Registers the row with the inherited item manager, so its swipe state follows this
        // position when views are recycled.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return recipientList == null ? 0 : recipientList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the SwipeLayout in recipient_item_view, the same view RecipientViewHolder stores.
        return R.id.swipe;
    }

    /**
     * Only the reference is swapped; rows on screen keep their old text and captured positions
     * until the caller notifies the adapter.
     */
    public void setRecipientList(List<Recipient> recipientList) {
        this.recipientList = recipientList;
    }

    public void setDeleteClickLister(ClickListener deleteClickLister) {
        this.deleteClickLister = deleteClickLister;
    }

    public class RecipientViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView nameTextView, emailTextView;
        ImageButton deleteButton;

        public RecipientViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            emailTextView = (TextView) itemView.findViewById(R.id.email_text_view);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
        }
    }
}
