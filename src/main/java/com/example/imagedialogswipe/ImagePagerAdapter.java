/*
 * Supplies one page per byte array for a ViewPager. Each page is inflated, decoded through Util,
 * scaled to a square 90% of the screen width and added to the container. The same view is removed
 * when the pager destroys that page.
 */
package com.example.imagedialogswipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<byte[]> imageList;

    public ImagePagerAdapter(Context context, List<byte[]> imageList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.image_item_view, null, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // Uses the same square side as the dialog, e.g. 972 px on a 1080 px wide screen.
        int minimumWidth = (int) (itemView.getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(minimumWidth, minimumWidth));
        Bitmap image = Util.getBitmapFromByteArray(imageList.get(position));
        // The decoded bitmap is scaled to exactly that square without filtering, so its aspect
        // ratio is not kept.
        imageView.setImageBitmap(Bitmap.createScaledBitmap(image, minimumWidth, minimumWidth, false));
        Log.w("here in", "library");
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
