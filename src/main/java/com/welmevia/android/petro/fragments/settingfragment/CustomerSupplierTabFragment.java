/*
 * Shows the contacts screen as two tabs, customer and supplier, that swap their list fragments
 * into MainActivity's tab area. Both list fragments are made once per view creation and kept in
 * fields. Switching tabs therefore swaps the same two instances rather than new ones. The fragment
 * registers itself with MainActivity as the current fragment. It also adds a search item, which it
 * hands to the activity's search view.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.fragments.CustomerListFragment;
import com.welmevia.android.petro.fragments.SupplierListFragment;
import com.welmevia.android.petro.util.TabUtil;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * The contacts screen: a customer tab and a supplier tab, each list shown in tab_frame_replace.
 */
public class CustomerSupplierTabFragment extends Fragment {

    /**
     * Made in onCreateView and reused each time tab 0 is selected. The supplier list below serves
     * tab 1 in the same way.
     */
    private CustomerListFragment customerListFragment;
    private SupplierListFragment supplierListFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View mainLayout = inflater.inflate(R.layout.customer_supplier_tab, null);
        Context context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.contacts));
        // Registered with MainActivity as the fragment now shown.
        MainActivity.setCurrentFragment(this);
        setHasOptionsMenu(true);

        customerListFragment = new CustomerListFragment();
        supplierListFragment = new SupplierListFragment();

        TabLayout tabLayout = (TabLayout) mainLayout.findViewById(R.id.tab);
        // The order of these two addTab calls fixes the positions: customer is 0 and supplier is
        // 1. The listener below maps positions on that basis.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.customer))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.supplier))));

        // Adding tabs does not go through the listener, so the first list is shown here.
        MainActivity.replacingTabFragment(customerListFragment);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than 0 picks the supplier list. With two tabs, that is only
                // position 1.
                MainActivity.replacingTabFragment(tab.getPosition() == 0 ? customerListFragment : supplierListFragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the tab already shown does nothing, so its list is not replaced again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return mainLayout;
    }

    /**
     * The search of the list shown: each list hands its own adapter and listeners to the search
     * view when it is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's layout must hold the view search_view. It takes this menu's action_search
        // item.
        inflater.inflate(R.menu.search, menu);
        ((MaterialSearchView) getActivity().findViewById(R.id.search_view)).setMenuItem(menu.findItem(R.id.action_search));
        super.onCreateOptionsMenu(menu, inflater);
    }
}
