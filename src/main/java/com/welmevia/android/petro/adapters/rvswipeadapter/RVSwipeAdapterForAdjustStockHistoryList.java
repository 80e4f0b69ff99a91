/*
 * Shows stock-adjustment history rows in a swipeable RecyclerView and appends one extra loader row
 * at the end while the list is non-empty. Each item row shows the transaction number, user, remark
 * and a date rendered as today, yesterday or a slash date. Its swipe menu offers edit, delete and
 * view-detail buttons, which close the swipe and pass the bound position to listeners set from
 * outside. An edit click also records the position, so that updateItem can later replace that
 * entry. Row holders hide the edit or delete buttons according to the logged-in user's role, and
 * setShowLoader toggles the loader row's progress bar.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForAdjustStockHistoryList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * The most recently bound loader holder, kept so setShowLoader can change its progress bar at
     * once without a rebind.
     */
    private LoaderViewHolder loaderViewHolder;
    /**
     * Read on every loader bind, so a value set before the loader row appears still takes effect
     * when it is bound.
     */
    protected boolean showLoader = false;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    List<AdjustmentStock> adjustStockHistoryList;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    private ClickListener viewDetailClickListener;
    public String swipeType;
    /**
     * Position of the last row whose edit button was clicked; updateItem writes to this index. It
     * starts at 0.
     */
    private int editPos;
    /**
     * Today's date as an int, built by DateUtility.makeDate from the year, the 1-based month and
     * the day, and compared with each entry's parsed adjust date.
     */
    public int currentDate;
    private int yesterdayDate;


    /**
     * Today and yesterday are fixed when the adapter is built, so the date labels follow the
     * construction day rather than the bind time.
     */
    public RVSwipeAdapterForAdjustStockHistoryList(List<AdjustmentStock> adjustStockHistoryList) {
        this.adjustStockHistoryList = adjustStockHistoryList;
        Calendar calendar = Calendar.getInstance();
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = DateUtility.yesterdayDate(calendar);
    }

    /**
     * Uses the same date setup as the single-argument constructor and also sets swipeType.
     */
    public RVSwipeAdapterForAdjustStockHistoryList(List<AdjustmentStock> adjustStockHistoryList, String reportTypeFragment) {
        this.adjustStockHistoryList = adjustStockHistoryList;
        this.swipeType = "reportTypeFragment";
        Calendar calendar = Calendar.getInstance();
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = DateUtility.yesterdayDate(calendar);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEWTYPE_ITEM inflates the loader row.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adjust_stock_list_details_swipe, parent, false);
            return new AdjustStockViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof AdjustStockViewHolder) {
            final AdjustStockViewHolder holder = (AdjustStockViewHolder) viewHolder;
            POSUtil.makeZebraStrip(holder.itemView, position);

            holder.transitionNoTextView.setText(adjustStockHistoryList.get(position).getTransitionNo());
            holder.remarkTextView.setText(adjustStockHistoryList.get(position).getRemark());
            holder.userNameTextView.setText(adjustStockHistoryList.get(position).getUserName());

            // The listener captures the position from this bind; editPos is stored even when no
            // edit listener is set.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editPos = position;
                    if (editClickListener != null) {
                        holder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });

            // The adjust date must parse as an int in the same form as currentDate; non-numeric
            // text makes Integer.parseInt throw NumberFormatException.
            int ddate = Integer.parseInt(adjustStockHistoryList.get(position).getAdjustDate());
            if (ddate == currentDate) {
                holder.dateTextView.setText(holder.today);
            } else if (ddate == yesterdayDate) {
                holder.dateTextView.setText(holder.yesterday);
            } else {
                // Dates that are neither today nor yesterday are shown from the entry's separate
                // year, month and day fields.
                holder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(adjustStockHistoryList.get(position).getAdjustYear(), adjustStockHistoryList.get(position).getAdjustMonth()
                        , adjustStockHistoryList.get(position).getAdjustDay()));
            }

            // Null, empty and whitespace-only remarks take the else branch; for example, "  "
            // trims to length 0.
            if (adjustStockHistoryList.get(position).getRemark() != null && !adjustStockHistoryList.get(position).getRemark().equalsIgnoreCase("")
                    && adjustStockHistoryList.get(position).getRemark().trim().length() > 0) {
                holder.remarkTextView.setText(adjustStockHistoryList.get(position).getRemark().toString());
            } else {
                // Clearing the text means a recycled holder does not keep the previous row's
                // remark, and the hint shows instead.
                holder.remarkTextView.setText(null);
                holder.remarkTextView.setHint("No Remark...");
            }


            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (deleteClickListener != null) {
                        holder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            holder.viewDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailClickListener != null) {
                        holder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);

                    }
                }
            });

            // Lets the swipe adapter's item manager set the open or closed state of this row's
            // SwipeLayout for the position.
            mItemManger.bindView(holder.itemView, position);
        } else {
            // Only loader rows reach this branch; the holder is cached for setShowLoader, and its
            // progress bar follows showLoader.
            loaderViewHolder = (LoaderViewHolder) viewHolder;
            if (showLoader) {
                ((LoaderViewHolder) viewHolder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) viewHolder).mProgressBar.setVisibility(View.GONE);

            }
        }
    }

    public List<AdjustmentStock> getAdjustStockHistoryList() {
        return adjustStockHistoryList;

    }

    /**
     * Swaps the reference without notifying, so the caller must refresh the adapter.
     */
    public void setAdjustStockHistoryList(List<AdjustmentStock> adjustStockHistoryList) {
        this.adjustStockHistoryList = adjustStockHistoryList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {

        // One extra slot is added for the loader row, so 5 entries give 6 rows; a null or empty
        // list yields 0, so no loader row shows either.
        return adjustStockHistoryList != null && adjustStockHistoryList.size() != 0 ? adjustStockHistoryList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and every position before the last are items, and the last position is the
        // loader; with 3 entries the count is 4, positions 0 to 2 are items and 3 is the loader.
        if (position == 0 || position != getItemCount() - 1)
            return VIEWTYPE_ITEM;
        else if (adjustStockHistoryList != null && adjustStockHistoryList.size() != 0)
            return VIEWTYPE_LOADER;
        else
            return VIEWTYPE_ITEM;
    }

    /**
     * Stores the flag and, if a loader row has already been bound, updates its progress bar
     * directly; no notify call is made.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }


    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    /**
     * Replaces the entry at the last edited position and notifies with the new object as payload;
     * it relies on an edit click having set editPos beforehand.
     */
    public void updateItem(AdjustmentStock adjustmentStock) {
        adjustStockHistoryList.set(editPos,adjustmentStock);
        notifyItemChanged(editPos, adjustmentStock);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public class AdjustStockViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        TextView remarkTextView;
        TextView transitionNoTextView;
        TextView userNameTextView;
        ImageButton deleteButton;
        ImageButton editButton;
        ImageButton viewDetailBtn;
        SwipeLayout swipeLayout;
        String today;
        String yesterday;

        /**
         * Each new holder resolves the theme strings for today and yesterday and applies the
         * POSUtil typeface to the remark, transaction and user text views.
         */
        public AdjustStockViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            viewDetailBtn = (ImageButton) itemView.findViewById(R.id.view_detail);
            today = ThemeUtil.getString(context, R.attr.today);
            yesterday = ThemeUtil.getString(context, R.attr.yesterday);
            dateTextView = (TextView) itemView.findViewById(R.id.date_in_adjust_stock);
            remarkTextView = (TextView) itemView.findViewById(R.id.adjust_stock_remark);
            remarkTextView.setTypeface(POSUtil.getTypeFace(context));
            transitionNoTextView = (TextView) itemView.findViewById(R.id.transaction_no);
            transitionNoTextView.setTypeface(POSUtil.getTypeFace(context));
            userNameTextView = (TextView) itemView.findViewById(R.id.user_in_adjust_stock);
            userNameTextView.setTypeface(POSUtil.getTypeFace(context));

            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_lost_item);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_lost_item);
            // The logged-in user is looked up each time a holder is created: the device id comes
            // from the device serial, then the current user is fetched for that device.
            AccessLogManager accessLogManager = new AccessLogManager(context);
            AuthorizationManager authorizationManager = new AuthorizationManager(context);
            Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial());
            User currentlyLoggedInUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);
            // Hide actions the current role may not perform
            if (!currentlyLoggedInUser.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())) {
                // Admin keeps both buttons, Supervisor loses delete, and Sale loses both edit and
                // delete; any other role keeps both buttons.
                if (currentlyLoggedInUser.getRole().equalsIgnoreCase(User.ROLE.Supervisor.toString())) {
                    deleteButton.setVisibility(View.GONE);
                } else if (currentlyLoggedInUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Holds the loader row; only its progress bar is shown or hidden.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View view) {
            super(view);
            mView = view;
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        }
    }
}
