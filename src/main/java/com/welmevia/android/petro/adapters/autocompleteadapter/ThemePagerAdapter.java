/*
 * Feeds a ViewPager with one page per ThemeObj, each page an inflated theme_image_view whose
 * ImageView shows that theme's image resource. instantiateItem adds the page view to the container
 * and returns the view itself as the page key. That is why isViewFromObject compares by identity
 * and destroyItem removes that same object.
 */
package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.ThemeObj;

import java.util.List;

public class ThemePagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<ThemeObj> themeObjList;

    public ThemePagerAdapter(Context context, @NonNull List<ThemeObj> themeObjList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.themeObjList = themeObjList;
    }

    @Override
    public int getCount() {
        return themeObjList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the view can be added explicitly below and returned as the
        // key.
        View itemView = mLayoutInflater.inflate(R.layout.theme_image_view, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageResource(themeObjList.get(position).getImageResource());

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of theme_image_view to be a LinearLayout.
        container.removeView((LinearLayout)object);
    }

}
