/*
 * Hosts a two-tab screen that switches between a recipient list and the email settings fragment.
 * onCreateView inflates a layout holding a TabLayout, sets the action bar title from a theme
 * attribute, hides the activity's search view and builds the tabs. setupTabLayout creates both
 * child fragments, adds two tabs with themed labels, finds the logged-in user for this device and
 * shows the recipient list. After that, each tab selection swaps in the matching fragment. The
 * user's role decides whether MainActivity or DetailActivity performs the swap.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.TabUtil;
import com.example.searchview.MaterialSearchView;

import java.io.Serializable;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmailSettingTabFragment extends Fragment implements Serializable{

    private Context context;
    private TabLayout tabLayout;
    private View mainLayoutView;
    private Customer customer;
    /**
     * Both child fragments are created once in setupTabLayout and reused on every tab switch, so
     * returning to a tab shows the same instance.
     */
    private RecipientListFragment recipientListFragment;
    private EmailSettingFragment emailSettingFragment;
    private MaterialSearchView searchView;
    /**
     * Set in setupTabLayout before the first replaceFragement call, which reads its role and needs
     * it non-null.
     */
    User currentUser;
    public EmailSettingTabFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.outstanding_tab_fragments, null);

        context = getContext();
        // A single theme attribute is read at index 0, and the TypedArray is recycled once the
        // string has been taken.
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.email_setting_text});
        String title_name = arr.getString(0);
        arr.recycle();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title_name);
        tabLayout = (TabLayout) mainLayoutView.findViewById(R.id.tab);

        // The search view belongs to the activity's layout, not this fragment's, so it is looked
        // up through getActivity() and hidden on this screen.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);

        MainActivity.setCurrentFragment(this);
        // With the menu disabled, onCreateOptionsMenu below is not called unless
        // setHasOptionsMenu(true) is called later.
        setHasOptionsMenu(false);
        setupTabLayout();
        return mainLayoutView;
    }

    private void setupTabLayout() {

        recipientListFragment = new RecipientListFragment();
        emailSettingFragment = new EmailSettingFragment();

        // The first label comes from the recipient_list attribute and the second from
        // email_setting_text. This order fixes tab positions 0 and 1 used in
        // setCurrentTabFragment.
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.recipient_list});
        String title_outstanding = arr.getString(0);
        arr.recycle();
        arr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.email_setting_text});
        String title_overdue = arr.getString(0);
        arr.recycle();

        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), title_outstanding)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(mainLayoutView.getContext(), title_overdue)));

        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The device id is looked up from the device serial and then used to find the user
        // currently logged in on this device.
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial());
        this.currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);

        // The recipient list is shown explicitly because the first tab is selected automatically
        // when it is added, before the listener exists, so no selection event arrives for it.
        replaceFragement(recipientListFragment);

        // The listener is added after the tabs, so only later user selections reach
        // setCurrentTabFragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does nothing, so the current fragment is
            // not replaced again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void replaceFragement(Fragment fragment){
        // The role is compared without regard to case. SaleManager or PurchaseManager users swap
        // through MainActivity and every other role through DetailActivity. The non-short-circuit
        // | evaluates both comparisons.
        if (currentUser.getRole().equalsIgnoreCase(User.ROLE.SaleManager.toString()) | currentUser.getRole().equalsIgnoreCase(User.ROLE.PurchaseManager.toString()))
            MainActivity.replacingTabFragment(fragment);
        else
            DetailActivity.replacingTabFragment(fragment);
    }
    private void setCurrentTabFragment(int tabPosition) {
        // Only positions 0 and 1 exist; any other position is ignored.
        switch (tabPosition) {
            case 0:
                replaceFragement(recipientListFragment);
                break;
            case 1:
                replaceFragement(emailSettingFragment);
                break;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // inflate menu
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        // The search item from the main menu is attached to the activity's search view; this runs
        // only if the options menu is enabled.
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar actions click

        switch (item.getItemId()) {
        }

        // No item ids are handled here, so every selection is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
