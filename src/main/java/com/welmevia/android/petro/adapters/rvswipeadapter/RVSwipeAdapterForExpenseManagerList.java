/*
 * Binds ExpenseIncome entries into swipeable rows showing the date built from year, month and day,
 * the name and the amount. Three buttons each close the row's swipe and pass the position to their
 * own listener, and a button with no listener does nothing. The swipe library's item manager keeps
 * each row's open or closed state across recycling.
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
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Swipeable income and expense entries: date, name and amount, with remark and detail buttons and
 * edit behind the swipe.
 */
public class RVSwipeAdapterForExpenseManagerList extends RecyclerSwipeAdapter<RVSwipeAdapterForExpenseManagerList.ExpenseViewHolder> {

    /**
     * Can be null, which gives no rows. It is replaced by setExpenseManagerVOList.
     */
    private List<ExpenseIncome> expenseManagerVOList;
    private ClickListener viewDetailClickListener;
    private ClickListener editClickListener;
    private ClickListener viewRemarkClickListener;

    public RVSwipeAdapterForExpenseManagerList(List<ExpenseIncome> expenseManagerVOList) {
        this.expenseManagerVOList = expenseManagerVOList;
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_manager_item_view, parent, false);
        return new ExpenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExpenseViewHolder holder, final int position) {
        ExpenseIncome expenseIncome = expenseManagerVOList.get(position);
        // The background shading comes from POSUtil by position, so it is applied on every bind.
        POSUtil.makeZebraStrip(holder.itemView, position);
        // DateUtility builds the slash-separated date from the stored year, month and day fields.
        holder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(expenseIncome.getYear(), expenseIncome.getMonth(), expenseIncome.getDay()));
        holder.nameTextView.setText(expenseIncome.getName());
        // The amount is formatted by POSUtil.NumberFormat, the same as the other money columns.
        holder.amountTextView.setText(POSUtil.NumberFormat(expenseIncome.getAmount()));

        holder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewDetailClickListener != null) {
                    // The swipe is closed only when a listener is set. With none, the row stays
                    // open and the tap has no effect.
                    holder.swipeLayout.close();
                    viewDetailClickListener.onClick(position);
                }
            }
        });
        // Works like the detail button but goes to the remark listener. The position is captured
        // when the row is bound.
        holder.viewRemarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewRemarkClickListener != null) {
                    holder.swipeLayout.close();
                    viewRemarkClickListener.onClick(position);
                }
            }
        });
        // The edit button sits behind the swipe and closes the swipe before passing on the
        // position.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    holder.swipeLayout.close();
                    editClickListener.onClick(position);
                }
            }
        });
        // Registers the row with the swipe library's item manager so the open or closed state for
        // this position survives recycling.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be attached before entries load.
        return expenseManagerVOList == null ? 0 : expenseManagerVOList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the single SwipeLayout id that the holder also looks up.
        return R.id.swipe;
    }

    /**
     * Only swaps the reference, with no notify, so the caller must refresh the adapter.
     */
    public void setExpenseManagerVOList(List<ExpenseIncome> expenseManagerVOList) {
        this.expenseManagerVOList = expenseManagerVOList;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setViewRemarkClickListener(ClickListener viewRemarkClickListener) {
        this.viewRemarkClickListener = viewRemarkClickListener;
    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView dateTextView, nameTextView, amountTextView;
        ImageButton editButton, viewRemarkButton, viewDetailButton;

        public ExpenseViewHolder(View itemView) {
            super(itemView);
            // The swipe id must match getSwipeLayoutResourceId, or the item manager cannot find
            // the row's SwipeLayout.
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            amountTextView = (TextView) itemView.findViewById(R.id.amount_text_view);
            editButton = (ImageButton) itemView.findViewById(R.id.edit);
            viewRemarkButton = (ImageButton) itemView.findViewById(R.id.view_remark);
            viewDetailButton = (ImageButton) itemView.findViewById(R.id.view_detail);
        }
    }
}
