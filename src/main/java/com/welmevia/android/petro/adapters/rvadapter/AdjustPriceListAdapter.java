/*
 * Lists stock items for price adjustment in a RecyclerView. A header row sits at position 0 and
 * each item gets an editable row after it, so adapter position p maps to list index p - 1. Binding
 * a row shows the item's name and retail price, sets the item's adjusted price to that retail
 * price, and attaches a fresh TextWatcher to the new-price field. The watcher writes parsed input
 * back into the same StockItem. The list is kept by reference, so a caller holding it, or calling
 * getStockNamelistData, reads the adjusted prices that were typed in.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;
import com.zenrelia.font.FontEditText;

import java.util.ArrayList;
import java.util.List;

public class AdjustPriceListAdapter extends ParentRVAdapterForReports {

    /**
     * View type for position 0; every other position reports type 1.
     */
    private final int HEADER_TYPE = 10000;
    /**
     * Items shown after the header; adjusted prices are written directly onto these objects.
     */
    private List<StockItem> stockNamelistData;
    private LayoutInflater layoutInflater;
    private ClickListener clickListener;
    private Boolean shouldLoad = true;
    private int selectedPosition = -1;
    private Context context;
    /**
     * One value shared by all rows, holding the last price written by a bind or a watcher; each
     * write is also copied into the row's StockItem, which holds the per-item value.
     */
    private Double adjustNewPrice = 0.0;

    public AdjustPriceListAdapter(List<StockItem> stockNamelistData, Context context) {

        this.stockNamelistData = stockNamelistData;
        this.context = context;
    }

    // One extra row for the header at position 0
    @Override
    public int getItemCount() {
        return stockNamelistData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return HEADER_TYPE;
        }
        return 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public List<StockItem> getStockNamelistData() {
        return stockNamelistData;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger a refresh
     * for rows to change.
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

    /**
     * Unlike setStockNamelistData, this notifies the adapter, leaving only the header row (item
     * count 1).
     */
    public void clearData() {
        stockNamelistData = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows get a plain holder; onBindViewHolder skips them because it only handles
        // MyViewHolder.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adjust_petro_header, parent, false);
            return new HeaderItemView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adjust_price_item_view, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder mholder = (MyViewHolder) holder;
            // Position 1 shows index 0, because the header occupies position 0.
            StockItem item = stockNamelistData.get(position - 1);

            mholder.petroNameTextView.setTypeface(POSUtil.getTypeFace(context));
            mholder.petroNameTextView.setText(item.getName());


            mholder.oldPriceTextView.setTypeface(POSUtil.getTypeFace(context));
            mholder.oldPriceTextView.setText(item.getRetailPrice().toString());

            mholder.newPriceEditText.setTypeface(POSUtil.getTypeFace(context));
            // Each bind sets the item's adjusted price to its retail price, e.g. retail 1200.0
            // gives adjustNewPrice 1200.0 until the user types in the field.
            adjustNewPrice = item.getRetailPrice();
            stockNamelistData.get(mholder.getAdapterPosition() - 1).setAdjustNewPrice(adjustNewPrice);


            // A recycled holder still carries the watcher from its previous row; removing it first
            // stops edits here from also being written into that earlier item.
            if (mholder.priceWatcher != null) {
                mholder.newPriceEditText.removeTextChangedListener(mholder.priceWatcher);
            }
            mholder.priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Reads the field's current trimmed text instead of using the CharSequence
                    // argument.
                    String amount = mholder.newPriceEditText.getText().toString().trim();
                    // Empty text or the literal "null" is not parsed. In that case the item falls
                    // back to its own retail price.
                    if (!amount.equalsIgnoreCase("") && !(amount.equalsIgnoreCase("null"))) {
                        // Input such as "12a" or "." throws, and the method returns without
                        // touching the item, so the item keeps its previous adjusted price.
                        try {
                            adjustNewPrice = Double.parseDouble(amount);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // getAdapterPosition is read at edit time, so the write goes to the item
                        // the holder shows now; e.g. typing 1350 in the row at position 3 sets
                        // item index 2 to 1350.0.
                        stockNamelistData.get(mholder.getAdapterPosition() - 1).setAdjustNewPrice(adjustNewPrice);
                    } else {
                        StockItem current = stockNamelistData.get(mholder.getAdapterPosition() - 1);
                        current.setAdjustNewPrice(current.getRetailPrice());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            mholder.newPriceEditText.addTextChangedListener(mholder.priceWatcher);

        }
    }


    /**
     * Row holder whose three views are filled through its view binding on construction;
     * priceWatcher remembers the attached watcher so the next bind can detach it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.petro_name_in_adjust_price)
        TextView petroNameTextView;
        @BindView(R.id.old_price_in_adjust_price)
        TextView oldPriceTextView;
        @BindView(R.id.new_price_in_adjust_price)
        FontEditText newPriceEditText;
        TextWatcher priceWatcher;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(MyViewHolder.this, itemView);
        }

    }

    /**
     * Holder for the header layout; it only keeps the inflated view and needs no binding.
     */
    public class HeaderItemView extends RecyclerView.ViewHolder {

        View view;

        public HeaderItemView(View view) {
            super(view);
            this.view = view;
        }
    }

}
