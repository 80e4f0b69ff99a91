/*
 * Pages through a list of stock images in a ViewPager. instantiateItem inflates one page per
 * position, decodes the stored bytes into a bitmap and adds the page to the container. It returns
 * the view itself as the page key. That is why isViewFromObject is an identity check and
 * destroyItem can cast the key back to a View to remove it.
 */
package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.StockImage;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class StockImagePagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Held by reference and the page count follows its size. After the list changes, PagerAdapter
     * expects notifyDataSetChanged to be called.
     */
    private List<StockImage> stockImageList;


    public StockImagePagerAdapter(Context context, @NonNull List<StockImage> stockImageList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stockImageList = stockImageList;
    }

    @Override
    public int getCount() {
        return stockImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.theme_image_view, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        imageView.setImageBitmap(POSUtil.getBitmapFromByteArray(stockImageList.get(position).getImage()));
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to fill the square set below, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        new Point();

        // square item sized to the container width
        imageView.setLayoutParams(new ViewGroup.LayoutParams(container.getWidth(),
                container.getWidth()));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
