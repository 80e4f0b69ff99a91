/*
 * Shows four themes as pages of a ViewPager and opens on the one in use. A label shows the name of
 * the page currently shown. Apply writes that page's style entry name, and a night-mode flag, into
 * the THEME shared preferences and then recreates the activity. Page indices equal positions in
 * themeObjList, so the pager's current item picks the ThemeObj for both the label and Apply.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.ThemePagerAdapter;
import com.welmevia.android.petro.database.ThemeObj;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The themes the app can apply, one page each. Apply stores the shown theme where
 * POSUtil.getDefaultThemeNoActionBar reads it (the dark one also turns night mode on) and
 * recreates the screen in it; leaving this screen restarts MainActivity (DetailActivity).
 */
public class ThemeSettingListViewFragment extends Fragment {
    private Context context;
    private ViewPager viewPager;
    private TextView themeNameTextView;
    /**
     * A fixed list of four whose order is the page order: blue, red, green, dark.
     */
    private List<ThemeObj> themeObjList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.theme_setting, container, false);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.theme_setting));
        // MainActivity reopens this screen when it is recreated while the theme is changing.
        MainActivity.setCurrentFragment(this);

        themeObjList = Arrays.asList(
                new ThemeObj(ThemeUtil.getString(context, R.attr.theme_blue), R.style.AppTheme_NoActionBar, R.drawable.theme_blue),
                new ThemeObj(ThemeUtil.getString(context, R.attr.theme_red), R.style.AppTheme_Red_NoActionBar, R.drawable.theme_red),
                new ThemeObj(ThemeUtil.getString(context, R.attr.theme_green), R.style.AppTheme_Green_NoActionBar, R.drawable.theme_green),
                new ThemeObj(ThemeUtil.getString(context, R.attr.theme_dark), R.style.AppTheme_Dark_NoActionBar, R.drawable.theme_dark));

        viewPager = (ViewPager) mainLayoutView.findViewById(R.id.theme_pager);
        themeNameTextView = (TextView) mainLayoutView.findViewById(R.id.theme_name);
        Button applyButton = (Button) mainLayoutView.findViewById(R.id.apply);
        viewPager.setAdapter(new ThemePagerAdapter(context, themeObjList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                themeNameTextView.setText(themeObjList.get(position).getName());
            }
        });
        // the theme in use, in English or in Myanmar (its Myanmar variant, Myanmar.AppTheme...)
        String current = getResources().getResourceEntryName(POSUtil.getDefaultThemeNoActionBar(context));
        // Each match moves the pager, so a later match wins. With no match, the pager stays on its
        // first page, blue.
        for (int i = 0; i < themeObjList.size(); i++) {
            if (current.endsWith(getResources().getResourceEntryName(themeObjList.get(i).getTheme()))) {
                viewPager.setCurrentItem(i);
            }
        }
        // setCurrentItem(0) on a pager already at 0 reports no page change, so the label is set
        // here rather than left to the listener.
        themeNameTextView.setText(themeObjList.get(viewPager.getCurrentItem()).getName());

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeObj themeObj = themeObjList.get(viewPager.getCurrentItem());
                // commit writes the values synchronously, so they are stored before the activity
                // is recreated. NIGHT_MODE is true only for the dark style.
                context.getSharedPreferences(AppConstant.THEME, Context.MODE_PRIVATE).edit()
                        .putString(AppConstant.THEME_NAME, getResources().getResourceEntryName(themeObj.getTheme()))
                        .putBoolean(AppConstant.NIGHT_MODE, themeObj.getTheme() == R.style.AppTheme_Dark_NoActionBar)
                        .commit();
                // Recreating makes the activity apply its theme again.
                getActivity().recreate();
            }
        });
        return mainLayoutView;
    }
}
