/*
 * Displays the items of a sale being entered as swipeable rows. Each row shows a 1-based row
 * number, the item name, quantity, discounted unit price and total, along with editable quantity
 * and price fields and plus/minus buttons. The adapter keeps its own list of SalesAndPurchaseItem
 * objects, which addItem and clearData change before notifying the RecyclerView. The plus and
 * minus buttons change the tapped item's quantity and total in place and then refresh every row.
 * Taps on the edit, delete, quantity, price, plus and minus controls are passed to ClickListener
 * callbacks as the row position, so the owning screen can act on the same list through
 * getSaleItemViewInSaleList.
 */
package com.welmevia.android.petro.adapters.rvswipeadapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.IgnobleEditText;

import java.util.ArrayList;
import java.util.List;

public class RVSwipeAdapterForSaleItemViewInSale extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    private ClickListener qtyPlusClickListener;
    private ClickListener qtyMinusClickListener;
    private ClickListener editQtyClickListener;
    private ClickListener editPriceClickListener;
    private boolean mLongClicked = false;

    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    private long REPEAT_DELAY = 50;
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Row index of the last plus or minus tap. The button handler sets it just before increaseQty
     * or deceaseQty reads it, so those methods act on whichever row was tapped last.
     */
    private int currentPosition;
    private StockManager stockManager;

    /***
     * note
     * this list uses saleandpurchaseitem model
     */
    private List<SalesAndPurchaseItem> saleItemViewInSaleList;

    private GestureDetector mGestureDetector;

    public RVSwipeAdapterForSaleItemViewInSale() {
        saleItemViewInSaleList = new ArrayList<>();
    }

    /**
     * Copies the given items into a new ArrayList, so later addItem or clearData calls leave the
     * caller's list unchanged. The item objects themselves are shared, and the quantity buttons
     * change them in place.
     */
    public RVSwipeAdapterForSaleItemViewInSale(List<SalesAndPurchaseItem>salesAndPurchaseItemList,
        Context context) {
        this.context = context;
        saleItemViewInSaleList = new ArrayList<>();
        stockManager = new StockManager(context);
        for(SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItemList) {
            saleItemViewInSaleList.add(salesAndPurchaseItem);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View contactView = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.sale_item_view, viewGroup, false);
        return new SaleItemViewInSale(contactView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read before the type check, and every holder made by onCreateViewHolder is a
        // SaleItemViewInSale.
        final SalesAndPurchaseItem salesAndPurchaseItem = saleItemViewInSaleList.get(position);
        if (holder instanceof SaleItemViewInSale) {
            final SaleItemViewInSale saleItemViewInSale
                = (SaleItemViewInSale) holder;

            POSUtil.makeZebraStrip(saleItemViewInSale.itemView,
                position);
            // Row numbers are 1-based, so position 0 shows 1. addItem rebinds all rows, which
            // keeps the numbers in sequence.
            saleItemViewInSale.noTextView.setText(Integer.toString(position + 1));
            saleItemViewInSale.itemNameTextView.setText(salesAndPurchaseItem.getItemName());
            saleItemViewInSale.qtyTextView.setText(Double.toString(salesAndPurchaseItem.getQty()));
            saleItemViewInSale.totalAmountTextView
                .setText(POSUtil.NumberFormat(salesAndPurchaseItem.getTotalPrice()));
            // The shown sale price is the unit price less the per-item discount: price 1000 with
            // discount 100 shows 900, while the price field below shows the undiscounted 1000.
            saleItemViewInSale.salePriceTextView.setText(POSUtil.NumberFormat(
                (salesAndPurchaseItem.getPrice()
                    - salesAndPurchaseItem.getDiscountAmount())));
            // The discount row is hidden on every bind, so a recycled view never shows it.
            saleItemViewInSale.disLinearLayout.setVisibility(View.GONE);


            saleItemViewInSale.qtyInputEditText
                .setText(String.valueOf(salesAndPurchaseItem.getQty()));
            saleItemViewInSale.priceInputEditText
                .setText(POSUtil.NumberFormat(salesAndPurchaseItem.getPrice()));

            saleItemViewInSale.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe layout is closed before the callback so the row is back at rest
                    // when editing starts. Nothing happens if no listener is set.
                    if(editClickListener!=null){
                        saleItemViewInSale.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });

            saleItemViewInSale.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same order as edit: close the row, then report the position.
                    if(deleteClickListener!=null){
                        saleItemViewInSale.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            //initialize inputEditText
            //QTY
            saleItemViewInSale.qtyInputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the tapped position. setEditQtyClickListener has to be called before
                    // the field is tapped, because the listener is used here without a null check.
                    editQtyClickListener.onClick(position);
                }
            });

            //price
            saleItemViewInSale.priceInputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same rule as the quantity field: setEditPriceClickListener must be called
                    // before this field is tapped.
                    editPriceClickListener.onClick(position);
                }
            });

            //qty plus and minus btn
            saleItemViewInSale.qtyPlusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // currentPosition is set first because increaseQty reads it. The quantity and
                    // total are updated before the listener runs, so the listener sees the new
                    // values.
                    currentPosition = position;
                    increaseQty();
                    qtyPlusClickListener.onClick(position);
                }
            });

            saleItemViewInSale.qtyMinusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPosition = position;
                    // deceaseQty leaves a quantity of 1 unchanged, but qtyMinusClickListener is
                    // still told about the tap.
                    deceaseQty();
                    qtyMinusClickListener.onClick(position);
                }
            });

            // Both edges get a drag target, so the row can be swiped either way to reveal the left
            // or right action panel.
            saleItemViewInSale.swipeLayout.addDrag(SwipeLayout.DragEdge.Left,
                    saleItemViewInSale.leftView);
            saleItemViewInSale.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
                saleItemViewInSale.rightView);


            // Registers this row with the swipe library's item manager, which uses
            // getSwipeLayoutResourceId to find the row's SwipeLayout and track its open or closed
            // state by position.
            mItemManger.bindView(saleItemViewInSale.view, position);
        }
    }

    public ClickListener getDeleteClickListener(){
        return this.deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener){
        this.deleteClickListener=deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return saleItemViewInSaleList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same id, matching the SwipeLayout looked up in SaleItemViewInSale.
        return  R.id.swipe;
    }

    /**
     * Returns the live list, not a copy, and changes made to it show only after the adapter is
     * notified.
     */
    public List<SalesAndPurchaseItem> getSaleItemViewInSaleList() {
        return saleItemViewInSaleList;
    }

    /**
     * Stores the given list itself without copying or notifying. The caller must call a notify
     * method, and later addItem calls will add to that same list.
     */
    public void setSaleItemViewInSaleList(List<SalesAndPurchaseItem>saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    public void setInventoryQty(String tag) {


    }

    public class SaleItemViewInSale extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        LinearLayout leftView;
        LinearLayout rightView;
        View view;

        /**
         * bulk of xml object
         */
        TextView noTextView;
        TextView itemNameTextView;
        TextView qtyTextView;
        TextView totalAmountTextView;
        TextView salePriceTextView;
        TextView itemDiscountTextView;
        ImageButton deleteBtn;
        ImageButton editBtn;
        LinearLayout disLinearLayout;

        IgnobleEditText qtyInputEditText;
        IgnobleEditText priceInputEditText;
        AppCompatImageButton qtyPlusButton;
        AppCompatImageButton qtyMinusButton;


        public SaleItemViewInSale(View view) {
            super(view);
            // leftView and rightView are looked up inside the SwipeLayout; they are the drag
            // targets passed to addDrag in onBindViewHolder.
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            leftView = (LinearLayout) swipeLayout.findViewById(R.id.left_view);
            rightView = (LinearLayout) swipeLayout.findViewById(R.id.right_view);
            this.view = view;

            noTextView = (TextView) view.findViewById(R.id.no_in_sale_item_view_tv);
            editBtn = (ImageButton) view.findViewById(R.id.edit_sale_item);
            deleteBtn = (ImageButton) view.findViewById(R.id.delete_sale_item);

            disLinearLayout = (LinearLayout) view.findViewById(R.id.dis_layout);

            itemNameTextView =
                (TextView) view.findViewById(R.id.item_name_in_sale_item_view_tv);
            totalAmountTextView =
                (TextView) view.findViewById(R.id.total_amount_in_sale_item_view_tv);
            qtyTextView = (TextView) view.findViewById(R.id.qty_in_sale_item_view_tv);
            salePriceTextView =
                (TextView) view.findViewById(R.id.item_sale_price_in_sale_item_view_tv);
            itemDiscountTextView =
                (TextView) view.findViewById(R.id.item_discount_in_sale_item_view_tv);

            priceInputEditText =
                (IgnobleEditText) view.findViewById(R.id.sale_price_in_sale_purchase_TIET);
            qtyMinusButton =
                (AppCompatImageButton) view.findViewById(R.id.minus_qty_in_sale_purchase_ImgBtn);
            qtyPlusButton =
                (AppCompatImageButton) view.findViewById(R.id.plus_qty_in_sale_purchase_ImgBtn);
            qtyInputEditText = (IgnobleEditText) view.findViewById(R.id.qty_in_sale_purchase_TIET);
        }
    }

    public void addItem(SalesAndPurchaseItem salesAndPurchaseItem) {
        saleItemViewInSaleList.add(salesAndPurchaseItem);
        // The new item goes at the end. The range change that follows rebinds every row, so row
        // numbers, zebra stripes and the positions captured by the click handlers match the list
        // again.
        notifyItemInserted(saleItemViewInSaleList.size() - 1);
        notifyItemRangeChanged(0, saleItemViewInSaleList.size());

    }

    /**
     * clearData replaces the list with an empty one
     */

    public void clearData()
    {
        // A new list is created rather than clearing the old one, so a list obtained earlier from
        // getSaleItemViewInSaleList or passed to setSaleItemViewInSaleList keeps its items.
        saleItemViewInSaleList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Adds one to the quantity of the row at currentPosition and recomputes its total from the
     * discounted unit price. A negative currentPosition does nothing.
     */
    void increaseQty() {
        if (currentPosition >= 0) {
            SalesAndPurchaseItem item = saleItemViewInSaleList.get(currentPosition);
            // The quantity goes up by one and the total is set to the discounted price times the
            // new quantity. For example, qty 2.0 at price 500 becomes qty 3.0 with total 1500.
            double count = Double.parseDouble(String.valueOf(item.getQty()))+1;
            item.setQty(count);
            item.setTotalPrice((item.getPrice() - item.getDiscountAmount())*count);
            notifyDataSetChanged();
        }
    }

    /**
     * Subtracts one from the quantity of the row at currentPosition only while it is above 1,
     * recomputing the total as increaseQty does. For example, qty 3 at price 500 with discount 50
     * becomes qty 2 with total 900. Qty 1 stays 1 and no refresh is made.
     */
    void deceaseQty() {
        SalesAndPurchaseItem item = saleItemViewInSaleList.get(currentPosition);
        double count = Double.parseDouble(String.valueOf(item.getQty()));
        if (count > 1) {
            item.setQty(count-1);
            item.setTotalPrice((item.getPrice() - item.getDiscountAmount())*(count-1));
            notifyDataSetChanged();
        }
    }


    public ClickListener getEditClickListener() {
        return editClickListener;
    }


    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setEditQtyClickListener(ClickListener clickListener) {
        this.editQtyClickListener = clickListener;
    }

    public void setEditPriceClickListener(ClickListener clickListener) {
        this.editPriceClickListener = clickListener;
    }

    public void setQtyMinusClickListener(ClickListener clickListener) {
        this.qtyMinusClickListener = clickListener;
    }

    public void setQtyPlusClickListener(ClickListener clickListener) {
        this.qtyPlusClickListener = clickListener;
    }
}
