/*
 * Shows stock items as a list of buttons and highlights one chosen row. onBindViewHolder picks the
 * highlight from selectedPosition. On a sale edit, it instead picks the first item whose name
 * matches editStockName, ignoring case. A click stores its row in selectedPosition and rebinds
 * every row through notifyDataSetChanged, which clears the old highlight. It then passes the
 * position to the ClickListener, which must be set before any click.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class StockNameListAdapter extends RecyclerView.Adapter<StockNameListAdapter.MyViewHolder> {
    private List<StockItem> stockNamelistData;
    private ClickListener clickListener;
    private Context context;
    private LayoutInflater layoutInflater;
    private Boolean shouldLoad = true;
    private String editStockName;
    /**
     * -1 matches no adapter position, so every row starts unselected until a click or a sale-edit
     * match sets it.
     */
    private int selectedPosition = -1;
    /**
     * Cleared after the first matching bind, so later binds follow selectedPosition rather than
     * the name.
     */
    private boolean isSaleEdit =false;

    public StockNameListAdapter(List<StockItem> stockNamelistData, String editStockName, Context context, boolean isSaleEdit) {
        this.stockNamelistData = stockNamelistData;
        this.context = context;
        this.editStockName = editStockName;
        this.isSaleEdit = isSaleEdit;

    }

    public List<StockItem> getStockNamelistData() {
        return stockNamelistData;
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller has to trigger a refresh
     * for the new data to appear.
     */
    public void setStockNamelistData(List<StockItem> stockNamelistData) {
        this.stockNamelistData = stockNamelistData;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockNameListAdapter.MyViewHolder holder, final int position) {
        StockItem stock = stockNamelistData.get(position);
        // Typeface and text are set on each bind because a holder is reused across different rows.
        holder.stockNameTextView.setTypeface(POSUtil.getTypeFace(context));
        holder.stockNameTextView.setText(stock.getName());
          // When editing a sale, highlight the previously chosen stock only on the first bind
          if(isSaleEdit && editStockName.equalsIgnoreCase(stock.getName())){
              holder.stockNameTextView.setBackgroundResource(R.drawable.selected_background_primary_color_red);
              holder.stockNameTextView.setTextColor(Color.parseColor("#FFFFFF"));
              selectedPosition = position;
              isSaleEdit =false;
          }else {
              // Each branch sets both colour and background, so a reused holder never keeps the
              // look of the row it showed before.
              if (selectedPosition == position) {
                  holder.stockNameTextView.setBackgroundResource(R.drawable.selected_background_primary_color_red);
                  holder.stockNameTextView.setTextColor(Color.parseColor("#FFFFFF"));

              } else {
                  holder.stockNameTextView.setTextColor(Color.parseColor("#000000"));
                  holder.stockNameTextView.setBackgroundResource(R.drawable.unselected_background_primary_color_red);
              }
          }

        holder.stockNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping row 3 while row 1 is highlighted sets selectedPosition to 3;
                // the full rebind then paints row 1 unselected and row 3 selected.
                selectedPosition = position;
                notifyDataSetChanged();
                // clickListener is used without a null check, so setClickListener must have been
                // called before the first tap.
                clickListener.onClick(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return stockNamelistData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.stock_item_btn)
        Button stockNameTextView;
        @BindView(R.id.stock_name_layout)
        LinearLayout stockNameLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
