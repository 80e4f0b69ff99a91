/*
 * Lets the user choose between two search methods with radio buttons and saves the choice through
 * POSUtil when the menu's save item is tapped. Two flags start from the stored setting, and the
 * radio group's listener sets one true and the other false as buttons are checked.
 * onOptionsItemSelected writes "ahead" or "keyword" according to those flags, so nothing is stored
 * until save is pressed.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FusionToast;

public class SearchMethodSettingFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private RadioGroup rdRadioGroup;
    private RadioButton s_ahead, s_keyword;
    private boolean isAhead;
    private boolean isKeyWord;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.search_method_setting, null);
        context = getContext();
        // Required for onCreateOptionsMenu to be called, which supplies the save item.
        setHasOptionsMenu(true);

        isAhead = POSUtil.isAheadMethod(getContext());
        isKeyWord = POSUtil.isKeyWordMethod(getContext());

        rdRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group);
        s_ahead = (RadioButton) mainLayoutView.findViewById(R.id.ahead_rd);
        s_keyword = (RadioButton) mainLayoutView.findViewById(R.id.keyword_rd);


        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.search_method_setting});
        String settingTitle = title.getString(0);
        title.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(settingTitle);


        // The listener is attached before the initial setChecked calls below, so checking a button
        // there also runs it and keeps the flags in line with the buttons.
        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any other id leaves both flags unchanged.
                if (s_ahead.getId() == checkedId) {
                    isAhead = true;
                    isKeyWord = false;
                } else if (s_keyword.getId() == checkedId) {
                    isKeyWord = true;
                    isAhead = false;

                }
            }
        });


        // Restores the stored choice on the buttons. Within the RadioGroup, checking one button
        // unchecks the other.
        if (POSUtil.isAheadMethod(context)) {
            s_ahead.setChecked(true);
        } else {
            s_ahead.setChecked(false);
        }

        if (POSUtil.isKeyWordMethod(context)) {
            s_keyword.setChecked(true);
        } else {
            s_keyword.setChecked(false);
        }

        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {

            // Each flag that is true writes its string in turn, and the success toast follows
            // regardless.
            if (isAhead) {
                POSUtil.setSearchMethod(getContext(), "ahead");
            }

            if (isKeyWord) {
                POSUtil.setSearchMethod(getContext(), "keyword");
            }
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the stock_from menu, which provides the R.id.save item handled above.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
