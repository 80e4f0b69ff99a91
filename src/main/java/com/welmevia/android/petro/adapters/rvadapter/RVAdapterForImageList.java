/*
 * Decodes each StockImage's bytes into a row image and reports taps on the image and on its delete
 * button, by position, through two listeners. editMode decides for every row whether the delete
 * button shows. Only a long click turns it on, and only while longClickEditModeOn is set. Only
 * onTouch turns it off, so the host must register this adapter as a touch listener on some view
 * for edit mode to end.
 */
package com.welmevia.android.petro.adapters.rvadapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockImage;

import java.util.List;

/**
 * Stock images in a row. When long-click edit mode is on, a long click shows the delete button on
 * every image; a touch on the view this adapter listens to hides them again.
 */
public class RVAdapterForImageList extends RecyclerView.Adapter<RVAdapterForImageList.ImageViewHolder> implements View.OnTouchListener {

    private List<StockImage> stockImageList;
    private OnItemClickListener deletClickListener;
    private OnItemClickListener mClickListener;
    /**
     * Off by default, so long clicks do nothing until the host enables them.
     */
    private boolean longClickEditModeOn = false;
    /**
     * Shared by all rows. Each change calls notifyDataSetChanged so every delete button follows
     * it.
     */
    private boolean editMode = false;

    public RVAdapterForImageList(List<StockImage> stockImageList) {
        this.stockImageList = stockImageList;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item_view, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        byte[] image = stockImageList.get(position).getImage();
        if (image != null) {
            // The bytes are decoded again on every bind, on the calling thread.
            holder.imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            // Clears any picture a recycled holder may still show from another stock image.
            holder.imageView.setImageDrawable(null);
        }
        holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickEditModeOn) {
                    editMode = true;
                    notifyDataSetChanged();
                    // Returning true consumes the long click. When the mode is off, returning
                    // false leaves it unhandled.
                    return true;
                }
                return false;
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletClickListener != null) {
                    // Passes the position from bind time. This adapter does not remove the image
                    // itself.
                    deletClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stockImageList == null ? 0 : stockImageList.size();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN ends the mode, so one touch hides the buttons. Returning false lets the
        // touched view handle the event as well.
        if (editMode && event.getAction() == MotionEvent.ACTION_DOWN) {
            editMode = false;
            notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Does not notify, so callers must refresh the adapter themselves.
     */
    public void setStockImageList(List<StockImage> stockImageList) {
        this.stockImageList = stockImageList;
    }

    public void setDeletClickListener(OnItemClickListener deletClickListener) {
        this.deletClickListener = deletClickListener;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setLongClickEditModeOn(boolean longClickEditModeOn) {
        this.longClickEditModeOn = longClickEditModeOn;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.stock_image);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_image);
        }
    }
}
