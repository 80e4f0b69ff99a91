/*
 * Builds the settings screen: a list of setting entries, each an icon and a label resolved from
 * the current theme, shown in a RecyclerView. Tapping an entry opens DetailActivity for that
 * setting, and a language switch rewrites a stored flag and restarts MainActivity. onCreateView
 * reads the license type first, then calls configRecyclerView, which creates the entry fields,
 * picks the premium or pro list and builds the adapter; only after that are the two listeners
 * attached to the adapter. The entry fields are shared between configRecyclerView, which creates
 * them, and the click listener, which compares the tapped row against them to choose the detail
 * screen.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.SettingListAdapter;
import com.welmevia.android.petro.database.business.ApiManager;
import com.welmevia.android.petro.database.model.SettingList;
import com.welmevia.android.petro.fragments.salefragments.SaleHistoryListFragment;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingFragment extends Fragment {
    private RecyclerView settingRecyclerView;
    private SettingListAdapter settingListAdapter;
    /**
     * The list actually shown: it refers to whichever of the premium or pro lists the license type
     * selects, and click positions index into it.
     */
    private ArrayList<SettingList> settingListViewArrayList;
    /**
     * License type string read from ApiManager in onCreateView; only a case-insensitive match of
     * PREMIUM changes which list is used.
     */
    String licenseType;
    private ArrayList<SettingList> premium_settingListViewArrayList, pro_settingListViewArrayList;
    private Context context;
    ApiManager apiManager;
    private View mainLayoutView;
    /**
     * Entries created in configRecyclerView; the click listener compares rows against these
     * instances, so they must be assigned before any click can arrive.
     */
    private SettingList companySetting, userRoleSetting,
            documentSetting, printVoucherSetting,
            searchMethodSetting, dataManagementSetting,
            taxtSetting,
            customerSetting,
            supplierSetting,
            categorySetting,
            unitSetting,
            themeSetting,
            currencySetting,
            myanmarSetting,
            discountSetting,
            controlServerSetting,
            emailSetting,
            pumpSetting, nightMode;

    /**
     * Empty public no-argument constructor, which the fragment framework needs when it recreates
     * the fragment.
     */
    public SettingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainLayoutView = inflater.inflate(R.layout.setting, null);
        context = getContext();
        apiManager = new ApiManager(context);
        // The license type must be read before configRecyclerView runs, since that method branches
        // on it to pick the entry list.
        licenseType = apiManager.findLicenseType();
        settingRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.setting_rv);

        // Resolves the title text from the theme attribute setting, so the action bar title
        // follows the active theme; the string is read before recycle releases the TypedArray, and
        // the host must be an AppCompatActivity with a support action bar for the title call that
        // follows.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.setting});
        String message = ta.getString(0);
        ta.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(message);

        // Must run before the listeners below are set, because it creates settingListAdapter;
        // calling setClickListener first would dereference a null adapter.
        configRecyclerView();
        MainActivity.setCurrentFragment(this);
        // The position is the adapter row, and the adapter was given this same list, so
        // settingListViewArrayList.get(position) is the tapped entry.
        settingListAdapter.setClickListener(new SettingListAdapter.ClickListener() {
            @Override
            public void click(int position) {
                // The entry is matched against each field in turn with equals, and the first match
                // wins; each match starts DetailActivity with DETAIL_TYPE set to that screen's
                // constant, for example tapping the company row sends BUSSINESS_SETTING. A row
                // that matches no branch does nothing.
                if (settingListViewArrayList.get(position).equals(companySetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.BUSSINESS_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(documentSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.DOCUMENT_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(printVoucherSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PRINT_VOUCHER_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(searchMethodSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SEARCH_METHOD_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(dataManagementSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.DATA_MANAGEMENT_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(userRoleSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.USER_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(taxtSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.TAX_SETUP);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(customerSetting)) {

                } else if (settingListViewArrayList.get(position).equals(supplierSetting)) {

                } else if (settingListViewArrayList.get(position).equals(categorySetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CATEGORY_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(unitSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.UNIT_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(themeSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.THEME_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(currencySetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CURRENCY_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(myanmarSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.MYANMAR_FONT_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(discountSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.DISCOUNT_SETUP);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(controlServerSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CONTROL_SERVER);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(emailSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.EMAIL_SETTING);
                    startActivity(i);
                } else if (settingListViewArrayList.get(position).equals(pumpSetting)) {
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PUMP_SETTING);
                    startActivity(i);
                }
            }
        });

        // Language switch callback, where b is the new checked state: checked stores MYANMAR_KEY
        // as false and unchecked stores it as true, in the THEME preferences; both branches then
        // restart the main screen in the same way.
        settingListAdapter.setLanguageViewOnCheckChangeListener(new SettingListAdapter.LanguageViewOnCheckChangeListener() {
            @Override
            public void onCheck(CompoundButton button, boolean b) {
                if (b) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("THEME", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("MYANMAR_KEY", false);
                    // commit writes synchronously, so the new flag is stored before the current
                    // activity is finished below.
                    editor.commit();

                    // The current fragment is set to a new SaleHistoryListFragment, MainActivity
                    // is started with navi set to true, and this activity is finished, so back
                    // navigation does not return to the old settings screen.
                    MainActivity.setCurrentFragment(new SaleHistoryListFragment());
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("navi", true);
                    startActivity(intent);
                    getActivity().finish();
                } else {

                    // Same sequence as the checked branch, differing only in storing true.
                    SharedPreferences.Editor editor = context.getSharedPreferences("THEME", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("MYANMAR_KEY", true);
                    editor.commit();

                    MainActivity.setCurrentFragment(new SaleHistoryListFragment());
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("navi", true);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        return mainLayoutView;
    }

    /**
     * Builds the entries and the adapter, and depends on context, licenseType and
     * settingRecyclerView already being set by onCreateView. Icons come from theme attributes
     * through ThemeUtil, so they match the theme in effect when the view is created.
     */
    private void configRecyclerView() {
        Drawable companyIcon = ThemeUtil.getDrawable(context, R.attr.ic_business);
        Drawable documentIcon = ThemeUtil.getDrawable(context, R.attr.ic_document);
        Drawable printVoucherIcon = ThemeUtil.getDrawable(context, R.attr.ic_print_voucher);
        Drawable searchMethodIcon = ThemeUtil.getDrawable(context, R.attr.ic_search_method);
        Drawable currencyIcon = ThemeUtil.getDrawable(context, R.attr.ic_currency);

        Drawable taxIcon = ThemeUtil.getDrawable(context, R.attr.ic_tax);
        Drawable userIcon = ThemeUtil.getDrawable(context, R.attr.ic_user);
        Drawable customerIcon = ThemeUtil.getDrawable(context, R.attr.ic_user);
        Drawable supplierIcon = ThemeUtil.getDrawable(context, R.attr.ic_user);
        Drawable unitIcon = ThemeUtil.getDrawable(context, R.attr.ic_unit);
        Drawable categoryIcon = ThemeUtil.getDrawable(context, R.attr.ic_category);
        Drawable dataIcon = ThemeUtil.getDrawable(context, R.attr.ic_data);
        Drawable themeIcon = ThemeUtil.getDrawable(context, R.attr.ic_theme);
        Drawable myanmar_fontIcon = ThemeUtil.getDrawable(context, R.attr.ic_myanmar_font_setting);
        Drawable drawable = ThemeUtil.getDrawable(context, R.attr.disc);
        Drawable controlServerIcon = ThemeUtil.getDrawable(context, R.attr.ic_control_server);
        Drawable emailIcon = ThemeUtil.getDrawable(context, R.attr.ic_email_icon);
        Drawable pumpIcon = ThemeUtil.getDrawable(context, R.attr.ic_sale);

        // Labels are resolved from theme attributes as well, so each theme can supply its own text
        // for each entry.
        String companyText = ThemeUtil.getString(context, R.attr.business_setting);
        String documentText = ThemeUtil.getString(context, R.attr.document_setting);
        String printVoucherText = ThemeUtil.getString(context, R.attr.print_voucher_setting);
        String searchMethodText = ThemeUtil.getString(context, R.attr.search_method_setting);
        String currencyText = ThemeUtil.getString(context, R.attr.currency);
        String taxText = ThemeUtil.getString(context, R.attr.tax_setup);
        String userRoleText = ThemeUtil.getString(context, R.attr.user_role);
        String unitTitle = ThemeUtil.getString(context, R.attr.unit);
        String categoryTitle = ThemeUtil.getString(context, R.attr.category);
        String dataMgrText = ThemeUtil.getString(context, R.attr.data_management);
        String themeText = ThemeUtil.getString(context, R.attr.theme_setting);
        String myanmar_text = ThemeUtil.getString(context, R.attr.myanmar_font_setting);
        String new_discount = ThemeUtil.getString(context, R.attr.new_discount);
        String controlServer = ThemeUtil.getString(context, R.attr.str_control_server);
        String emailSettingText = ThemeUtil.getString(context, R.attr.email_setting);
        String pumpSettingText = ThemeUtil.getString(context, R.attr.pump_setting);

        // Each entry pairs one icon with one label; these instances are what the click listener
        // compares against, so replacing one here without updating the listener breaks that row's
        // navigation.
        companySetting = new SettingList(companyIcon, companyText);
        documentSetting = new SettingList(documentIcon, documentText);
        printVoucherSetting = new SettingList(printVoucherIcon, printVoucherText);
        searchMethodSetting = new SettingList(searchMethodIcon, searchMethodText);
        currencySetting = new SettingList(currencyIcon, currencyText);
        taxtSetting = new SettingList(taxIcon, taxText);
        userRoleSetting = new SettingList(userIcon, userRoleText);
        myanmarSetting = new SettingList(myanmar_fontIcon, myanmar_text);
        unitSetting = new SettingList(unitIcon, unitTitle);
        categorySetting = new SettingList(categoryIcon, categoryTitle);
        dataManagementSetting = new SettingList(dataIcon, dataMgrText);
        themeSetting = new SettingList(themeIcon, themeText);
        discountSetting = new SettingList(drawable, new_discount);
        controlServerSetting = new SettingList(controlServerIcon, controlServer);
        emailSetting = new SettingList(emailIcon, emailSettingText);
        pumpSetting = new SettingList(pumpIcon, pumpSettingText);

        // The category entry is built above but placed in neither list: DetailActivity has no
        // screen for CATEGORY_SETTING, so its row would open an empty one.
        premium_settingListViewArrayList = new ArrayList<>(Arrays.asList(companySetting,
                userRoleSetting, documentSetting, printVoucherSetting, searchMethodSetting, currencySetting,
                unitSetting, emailSetting
                , myanmarSetting, themeSetting, discountSetting, taxtSetting,
                 pumpSetting, controlServerSetting, dataManagementSetting));
        // The premium and pro lists currently hold the same fifteen entries in the same order, so the
        // license type does not yet change what is shown.
        pro_settingListViewArrayList = new ArrayList<SettingList>(Arrays
                .asList(companySetting, userRoleSetting, documentSetting, printVoucherSetting,
                        searchMethodSetting, currencySetting, unitSetting,
                        emailSetting, myanmarSetting, themeSetting, discountSetting,
                        taxtSetting, pumpSetting, controlServerSetting, dataManagementSetting));
        // Only a license type equal to PREMIUM ignoring case, such as premium or Premium, selects
        // the premium list; any other value selects the pro list.
        if (licenseType.equalsIgnoreCase("PREMIUM")) {
            settingListViewArrayList = premium_settingListViewArrayList;
        } else {
            settingListViewArrayList = pro_settingListViewArrayList;
        }
        // A LinearLayoutManager with default settings lays the rows out vertically, one entry per
        // row in list order.
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the selected list, the same object the click listener indexes by
        // position.
        settingListAdapter = new SettingListAdapter(settingListViewArrayList);
        settingRecyclerView.setAdapter(settingListAdapter);


    }


}
