/*
 * Sets up the Inventory screen inside the main activity. It shows the activity's shared search
 * view, adds four text tabs, and uses a tab listener to swap the matching list fragment into the
 * frame through MainActivity.replacingTabFragment. onCreateView only builds the tabs, and
 * onViewCreated then loads the content for the selected tab. The options menu ties the shared
 * search view to its search item and starts DetailActivity for the two adjustment screens.
 */
package com.welmevia.android.petro.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.util.ThemeUtil;
import com.example.searchview.MaterialSearchView;

/**
 * The Inventory screen: tabs for the stock list, the reorder list and the lost and damaged lists,
 * each shown in tab_frame_replace. Its menu opens the stock and price adjustments.
 */
public class StockContainerTabFragment extends Fragment {

    /**
     * Captured in onCreateView and used later as the Intent context in onOptionsItemSelected.
     */
    private Context context;
    private View mainLayoutView;
    private TabLayout tabLayout;
    /**
     * Belongs to the activity's layout, not this fragment's, so it is looked up through
     * getActivity.
     */
    private MaterialSearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against a container.
        mainLayoutView = inflater.inflate(R.layout.stock_container_tab_fragment, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.inventory));
        // The search view is shared with the activity and made visible here, and
        // onCreateOptionsMenu later attaches it to this screen's search item.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);

        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);
        // The order of these four addTab calls fixes the positions 0 to 3 that
        // setCurrentTabFragment switches on, so adding or reordering a tab means changing that
        // switch too.
        tabLayout.addTab(tabLayout.newTab().setText(ThemeUtil.getString(context, R.attr.inventory)));
        tabLayout.addTab(tabLayout.newTab().setText(ThemeUtil.getString(context, R.attr.low_stock_product)));
        tabLayout.addTab(tabLayout.newTab().setText(ThemeUtil.getString(context, R.attr.lost)));
        tabLayout.addTab(tabLayout.newTab().setText(ThemeUtil.getString(context, R.attr.damaged)));
        // Only a new selection swaps content; unselect and reselect are no-ops, so tapping the
        // current tab keeps its fragment as it is.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first tab's content is shown directly: adding tabs does not go through the listener.
        // tab_frame_replace is in the hierarchy only once this view is attached.
        setCurrentTabFragment(tabLayout.getSelectedTabPosition() < 0 ? 0 : tabLayout.getSelectedTabPosition());
    }

    /**
     * Each call builds a new fragment instance, so returning to a tab rebuilds its list from
     * scratch; a position outside 0 to 3 matches no case and leaves the frame unchanged.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                MainActivity.replacingTabFragment(new StockListViewFragment());
                break;
            case 1:
                MainActivity.replacingTabFragment(new ReorderListFragment());
                break;
            case 2:
                MainActivity.replacingTabFragment(new LostListFragmentWithAddDialog());
                break;
            case 3:
                MainActivity.replacingTabFragment(new DamageListFragmentWithAddDailog());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stock_tab, menu);
        // Links the shared search view to the inflated search item so that item opens it.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches start DetailActivity and differ only in the DETAIL_TYPE value they put.
        if (item.getItemId() == R.id.action_adjust_stock) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_adjust_price) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_STOCK_PRICE);
            startActivity(intent);
            return true;
        }
        // Any other item id falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
