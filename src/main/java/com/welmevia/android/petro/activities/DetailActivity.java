/*
 * Hosts one screen chosen by the DETAILS_TYPE value the launching Intent carries under TYPE_KEY.
 * onCreate maps that value to a fragment, gives it the Intent's extras as arguments and puts it in
 * the frame_replace container through replaceFragment. Static fields share state with other code:
 * instance points to the live activity so the static replacingTabFragment can swap fragments into
 * tab_frame_replace, and currentFragment and oldFragment hold the last two fragments recorded.
 * Back and Up close the activity, except on the theme setting screen, which restarts MainActivity
 * on a settings fragment and calls finishAffinity.
 */
package com.welmevia.android.petro.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.fragments.AddEditCustomerFragment;
import com.welmevia.android.petro.fragments.AddEditSupplierFragment;
import com.welmevia.android.petro.fragments.CustomerDetailView;
import com.welmevia.android.petro.fragments.ExpenseDetailView;
import com.welmevia.android.petro.fragments.SupplierDetailView;
import com.welmevia.android.petro.fragments.inventoryfragments.AdjustInventoryFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.AdjustPetroPriceFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.AdjustPriceDetailFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.AdjustStockDetailFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.DamagedDetailNewFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.LostDetailNewFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.StockDetailViewFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.StockFormFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.UnitFragment;
import com.welmevia.android.petro.fragments.purchasefragments.EditNewPurchaseFormFragment;
import com.welmevia.android.petro.fragments.purchasefragments.PurchaseDetailFragment;
import com.welmevia.android.petro.fragments.purchasefragments.PurchasePaymentFragment;
import com.welmevia.android.petro.fragments.reportfragments.PurchaseDetailReportFragment;
import com.welmevia.android.petro.fragments.reportfragments.PurchaseSummaryReportFragment;
import com.welmevia.android.petro.fragments.reportfragments.PurchaseTransactionReportFragment;
import com.welmevia.android.petro.fragments.reportfragments.SaleDetailByPumpFragment;
import com.welmevia.android.petro.fragments.reportfragments.SaleDetailByStaffFragment;
import com.welmevia.android.petro.fragments.reportfragments.SaleDetailByTypeFragment;
import com.welmevia.android.petro.fragments.reportfragments.SaleHistoryListReportFragment;
import com.welmevia.android.petro.fragments.reportfragments.SaleSummaryReportFragment;
import com.welmevia.android.petro.fragments.reportfragments.SaleTransactionReportFragment;
import com.welmevia.android.petro.fragments.salefragments.EditNewSaleFormFragment;
import com.welmevia.android.petro.fragments.salefragments.SaleDetailFragment;
import com.welmevia.android.petro.fragments.settingfragment.AddEdiDiscountFragment;
import com.welmevia.android.petro.fragments.settingfragment.AddEditTaxFragment;
import com.welmevia.android.petro.fragments.settingfragment.AddEditUserFragment;
import com.welmevia.android.petro.fragments.settingfragment.BussinessSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.CurrencyFragment;
import com.welmevia.android.petro.fragments.settingfragment.DataManagementFragment;
import com.welmevia.android.petro.fragments.settingfragment.DiscountSetupFragment;
import com.welmevia.android.petro.fragments.settingfragment.DocumentSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.EmailSettingTabFragment;
import com.welmevia.android.petro.fragments.settingfragment.MyanmarFontSetting;
import com.welmevia.android.petro.fragments.settingfragment.PreviewPdfFragment;
import com.welmevia.android.petro.fragments.settingfragment.PrintVoucherSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.PumpSetupFragment;
import com.welmevia.android.petro.fragments.settingfragment.SearchMethodSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.SettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.StockListPreviewFragment;
import com.welmevia.android.petro.fragments.settingfragment.TaxSetupFragment;
import com.welmevia.android.petro.fragments.settingfragment.ThemeSettingListViewFragment;
import com.welmevia.android.petro.fragments.settingfragment.UserRoleSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.controlserver.ControlServerFragment;
import com.welmevia.android.petro.util.POSUtil;

public class DetailActivity extends ParentActivity {
    /**
     * Static fields, so they are shared by every instance and readable from other classes.
     * oldFragment takes the value currentFragment had before each setCurrentFragment or
     * replacingTabFragment call. onBackPressed sets currentFragment to null on a normal exit, and
     * the theme path sets it to a new SettingFragment.
     */
    public static Fragment currentFragment, oldFragment;
    /**
     * This is set in onCreate and cleared in onDestroy. replacingTabFragment dereferences it, so
     * calling that while no DetailActivity is alive throws NullPointerException.
     */
    public static DetailActivity instance;
    /**
     * Callers put a DETAILS_TYPE constant under this key. onCreate reads it back with
     * getSerializableExtra and casts it, so the value must be the enum itself and not its name as
     * a String.
     */
    public static final String TYPE_KEY = "DETAIL_TYPE";
    private Toolbar toolbar;
    /**
     * Read once in onCreate and tested again in onOptionsItemSelected and onBackPressed. It is
     * null when the Intent has no TYPE_KEY extra. In that case every equality test fails, and only
     * the "frag" fallback can place a fragment.
     */
    private DETAILS_TYPE detailsType;
    /**
     * Only some constants have a branch in onCreate. Others, such as PRINT_PREVIEW_SAIL or
     * CATEGORY_SETTING, reach the "frag" fallback and leave the container empty if that extra is
     * absent.
     */
    public enum DETAILS_TYPE {
        PRINT_PREVIEW_SAIL,
        STOCK_DETAIL,
        SALE_DETAIL,
        PURCHASE_DETAIL,
        RECEIVABLE_PAYMENT_DETAIL,
        PAYABLE_PAYMENT_DETAIL,
        MYANMAR_FONT_SETTING,
        CUSTOMER_DETAIL,
        SUPPLIER_DETAIL,
        EXPENSE_DETAIL,
        INCOME_DETAIL,
        BUSSINESS_SETTING,
        CURRENCY_SETTING,
        DOCUMENT_SETTING,
        PRINT_VOUCHER_SETTING,
        SEARCH_METHOD_SETTING,
        USER_SETTING,
        TAX_SETUP,
        UNIT_SETTING,
        CATEGORY_SETTING,
        DATA_MANAGEMENT_SETTING,
        THEME_SETTING,
        DAMAGED_DETAIL,
        LOST_DETAIL,
        PURCHASE_SUMMARY,
        PURCHASE_DETAIL_REPORT,
        RECEIVABLE_DETAIL_VOUCHER,
        PAYABLE_DETIL_VOUCHER,
        ADD_EDIT_CURRENCY,
        ADD_EDIT_CATEGORY,
        SALE_REPORT,
        SALE_HISTORY,
        SALE_TRANS,
        SALE_SUMMARY,
        SALE_BY_TYPE,
        SALE_BY_PUMP,
        PURCHASE_TRANS,
        SALE_BT_STAFF,
        PURCHASE_REPORT,
        INVENTORY_REPORT,
        OUTSTANDING_REPORT,
        FINANCAIL_REPORT,
        ADD_EDIT_TAX,
        ADD_EDIT_USER,
        ADD_EDIT_SALE,
        ADD_EDIT_PURCHASE,
        ADD_EDIT_STOCK,
        ADD_EDIT_CUSTOMER,
        ADD_EDIT_SUPPLIER,
        ADD_EDIT_UNIT,
        STOCK_LIST_PREVIEW,
        ADD_EDIT_DISCOUNT,
        DISCOUNT_SETUP,
        CHANGE_PASSWORD,
        CONTROL_SERVER,
        EMAIL_SETTING,
        SALE_PAYMENT,
        PURCHASE_PAYMENT,
        SEND_EMAIL,
        ADJUST_ADD_STOCK,
        ADJUST_STOCK_DETAIL,
        PREVIEW_PDF,
        PUMP_SETTING,
        ADJUST_STOCK_PRICE,
        ADJUST_PRICE_DETAIL,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any fragment transaction is started, so replacingTabFragment can be used as
        // soon as this activity is being built.
        instance = this;
        // Called after super.onCreate but before setContentView so the inflated layout uses the
        // stored theme. The theme has no action bar because the toolbar set below takes that role,
        // and setSupportActionBar throws if the window already has one.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_stock_detail);
        // The boolean comes from resources, so it can differ per resource qualifier: some
        // configurations are locked to portrait and others may rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just called.
        // Presses on the Up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        detailsType = (DETAILS_TYPE) getIntent().getSerializableExtra(TYPE_KEY);
        // Every extra, TYPE_KEY included, becomes the chosen fragment's arguments, so each
        // fragment reads its own keys from this one bundle. args is null when the Intent has no
        // extras, and fragments given null simply get no arguments.
        Bundle args = getIntent().getExtras();
        // Branches are tested top to bottom and the first match wins. Settings screens such as
        // BUSSINESS_SETTING or TAX_SETUP get a fragment without arguments. Detail, form and report
        // screens get args.
        if (detailsType == DETAILS_TYPE.STOCK_DETAIL) {
            StockDetailViewFragment stockDetailViewFragment = new StockDetailViewFragment();
            stockDetailViewFragment.setArguments(args);
            replaceFragment(stockDetailViewFragment);
        } else if (detailsType == DETAILS_TYPE.SALE_DETAIL) {
            SaleDetailFragment saleDetailFragment = new SaleDetailFragment();
            saleDetailFragment.setArguments(args);
            replaceFragment(saleDetailFragment);
        } else if (detailsType == DETAILS_TYPE.PURCHASE_DETAIL) {
            PurchaseDetailFragment purchaseDetailFragment = new PurchaseDetailFragment();
            purchaseDetailFragment.setArguments(args);
            replaceFragment(purchaseDetailFragment);
        }else if(detailsType== DETAILS_TYPE.CUSTOMER_DETAIL){
            CustomerDetailView customerDetailView= new CustomerDetailView();
            customerDetailView.setArguments(args);
            replaceFragment(customerDetailView);
        }else if(detailsType== DETAILS_TYPE.SUPPLIER_DETAIL){
            SupplierDetailView supplierDetailView= new SupplierDetailView();
            supplierDetailView.setArguments(args);
            replaceFragment(supplierDetailView);
        }
        else if(detailsType == DETAILS_TYPE.EXPENSE_DETAIL || detailsType== DETAILS_TYPE.INCOME_DETAIL){
            ExpenseDetailView expenseDetailView= new ExpenseDetailView();
            expenseDetailView.setArguments(args);
            replaceFragment(expenseDetailView);

        }else if(detailsType== DETAILS_TYPE.BUSSINESS_SETTING){
            // No setArguments call, so any extras beyond TYPE_KEY are ignored for this screen.
            replaceFragment(new BussinessSettingFragment());
        }
       else if(detailsType== DETAILS_TYPE.CURRENCY_SETTING){
            replaceFragment(new CurrencyFragment());
        }
        else if(detailsType== DETAILS_TYPE.MYANMAR_FONT_SETTING){
            replaceFragment(new MyanmarFontSetting());
        }
       else  if(detailsType== DETAILS_TYPE.DOCUMENT_SETTING){
            replaceFragment(new DocumentSettingFragment());
        }
        else if(detailsType== DETAILS_TYPE.PRINT_VOUCHER_SETTING){
            replaceFragment(new PrintVoucherSettingFragment());
        }
        else if(detailsType== DETAILS_TYPE.SEARCH_METHOD_SETTING){
            replaceFragment(new SearchMethodSettingFragment());
        }
        else if(detailsType== DETAILS_TYPE.USER_SETTING){
            replaceFragment(new UserRoleSettingFragment());
        } else if (detailsType == DETAILS_TYPE.THEME_SETTING) {
            replaceFragment(new ThemeSettingListViewFragment());
        }else if(detailsType== DETAILS_TYPE.TAX_SETUP){
            replaceFragment(new TaxSetupFragment());
        }
        else if(detailsType== DETAILS_TYPE.UNIT_SETTING){
            replaceFragment(new UnitFragment());
        }else if(detailsType== DETAILS_TYPE.DATA_MANAGEMENT_SETTING){
            replaceFragment(new DataManagementFragment());
        }
        else if( detailsType==DETAILS_TYPE.DAMAGED_DETAIL){
            DamagedDetailNewFragment stockDetailViewFragment = new DamagedDetailNewFragment();
            stockDetailViewFragment.setArguments(args);
            replaceFragment(stockDetailViewFragment);
        } else if(detailsType==DETAILS_TYPE.LOST_DETAIL){
            LostDetailNewFragment stockDetailViewFragment = new LostDetailNewFragment();
            stockDetailViewFragment.setArguments(args);
            replaceFragment(stockDetailViewFragment);
        }
        else if(detailsType==DETAILS_TYPE.PURCHASE_SUMMARY){
            PurchaseSummaryReportFragment purchaseSummaryReportFragment= new PurchaseSummaryReportFragment();
            purchaseSummaryReportFragment.setArguments(args);
            replaceFragment(purchaseSummaryReportFragment);
        }
        else if(detailsType==DETAILS_TYPE.PURCHASE_DETAIL_REPORT){
            PurchaseDetailReportFragment purchaseDetailReportFragment= new PurchaseDetailReportFragment();
            purchaseDetailReportFragment.setArguments(args);
            replaceFragment(purchaseDetailReportFragment);
        }
        else if(detailsType== DETAILS_TYPE.ADD_EDIT_TAX){
            AddEditTaxFragment addEditTaxFragment= new AddEditTaxFragment();
            addEditTaxFragment.setArguments(args);
            replaceFragment(addEditTaxFragment);
        }
        else if(detailsType== DETAILS_TYPE.ADD_EDIT_USER){
            AddEditUserFragment addEditUserFragment= new AddEditUserFragment();
            addEditUserFragment.setArguments(args);
            replaceFragment(addEditUserFragment);
        }
        else if(detailsType== DETAILS_TYPE.ADD_EDIT_SALE){
            // The sale form is opened through this activity for both adding and editing. Which one
            // happens depends only on the keys in args.
            EditNewSaleFormFragment saleFormFragment= new EditNewSaleFormFragment();
            saleFormFragment.setArguments(args);
            replaceFragment(saleFormFragment);
        }
        else if(detailsType==DETAILS_TYPE.ADD_EDIT_PURCHASE){
            // onActivityResult reuses this container to put in a fresh purchase form without
            // arguments.
            EditNewPurchaseFormFragment purchaseFormFragment= new EditNewPurchaseFormFragment();
            purchaseFormFragment.setArguments(args);
            replaceFragment(purchaseFormFragment);
        }
        else if(detailsType==DETAILS_TYPE.ADD_EDIT_STOCK){
            StockFormFragment addEditStockFragment= new StockFormFragment();
            addEditStockFragment.setArguments(args);
            replaceFragment(addEditStockFragment);
        }else if(detailsType== DETAILS_TYPE.ADD_EDIT_CUSTOMER){
            AddEditCustomerFragment addEditCustomerFragment= new AddEditCustomerFragment();
            addEditCustomerFragment.setArguments(args);
            replaceFragment(addEditCustomerFragment);
        }else if(detailsType== DETAILS_TYPE.ADD_EDIT_SUPPLIER){
            AddEditSupplierFragment addEditSupplierFragment= new AddEditSupplierFragment();
            addEditSupplierFragment.setArguments(args);
            replaceFragment(addEditSupplierFragment);
        }
        else if(detailsType== DETAILS_TYPE.STOCK_LIST_PREVIEW){
            StockListPreviewFragment stockListPreviewFragment= new StockListPreviewFragment();
            stockListPreviewFragment.setArguments(args);
            replaceFragment(stockListPreviewFragment);
        } else if (detailsType == DETAILS_TYPE.DISCOUNT_SETUP) {
            replaceFragment(new DiscountSetupFragment());
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_DISCOUNT) {
            AddEdiDiscountFragment discountFragment = new AddEdiDiscountFragment();
            discountFragment.setArguments(args);
            replaceFragment(discountFragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_DISCOUNT) {
            AddEdiDiscountFragment discountFragment = new AddEdiDiscountFragment();
            discountFragment.setArguments(args);
            replaceFragment(discountFragment);
        } else if (detailsType == DETAILS_TYPE.CONTROL_SERVER) {
            // Created without arguments, like the settings screens above.
            replaceFragment(new ControlServerFragment());
        }  else if (detailsType == DETAILS_TYPE.PURCHASE_PAYMENT) {
            PurchasePaymentFragment purchasePaymentFragment = new PurchasePaymentFragment();
            purchasePaymentFragment.setArguments(args);
            replaceFragment(purchasePaymentFragment);
        } else if (detailsType == DETAILS_TYPE.PREVIEW_PDF) {
            PreviewPdfFragment previewPdfFragment = new PreviewPdfFragment();
            previewPdfFragment.setArguments(args);
            replaceFragment(previewPdfFragment);
        } else if (detailsType == DETAILS_TYPE.EMAIL_SETTING) {
            EmailSettingTabFragment emailSetting = new EmailSettingTabFragment();
            emailSetting.setArguments(args);
            replaceFragment(emailSetting);
        } else if (detailsType == DETAILS_TYPE.ADJUST_ADD_STOCK) {
            AdjustInventoryFragment emailSetting = new AdjustInventoryFragment();
            emailSetting.setArguments(args);
            replaceFragment(emailSetting);
        } else if (detailsType == DETAILS_TYPE.ADJUST_STOCK_DETAIL) {
            AdjustStockDetailFragment adjustStockDetailFragment = new AdjustStockDetailFragment();
            adjustStockDetailFragment.setArguments(args);
            replaceFragment(adjustStockDetailFragment);
        } else if (detailsType == DETAILS_TYPE.ADJUST_PRICE_DETAIL) {
            AdjustPriceDetailFragment adjustPriceDetailFragment = new AdjustPriceDetailFragment();
            adjustPriceDetailFragment.setArguments(args);
            replaceFragment(adjustPriceDetailFragment);
        } else if (detailsType == DETAILS_TYPE.SALE_HISTORY) {
            SaleHistoryListReportFragment saleHistoryListReportFragment = new SaleHistoryListReportFragment();
            saleHistoryListReportFragment.setArguments(args);
            replaceFragment(saleHistoryListReportFragment);
        } else if (detailsType == DETAILS_TYPE.SALE_TRANS) {
            SaleTransactionReportFragment saleTransactionReportFragment = new SaleTransactionReportFragment();
            saleTransactionReportFragment.setArguments(args);
            replaceFragment(saleTransactionReportFragment);
        } else if (detailsType == DETAILS_TYPE.SALE_SUMMARY) {
            SaleSummaryReportFragment saleSummaryReportFragment = new SaleSummaryReportFragment();
            saleSummaryReportFragment.setArguments(args);
            replaceFragment(saleSummaryReportFragment);
        } else if (detailsType == DETAILS_TYPE.SALE_BY_TYPE) {
            SaleDetailByTypeFragment saleDetailByTypeFragment = new SaleDetailByTypeFragment();
            saleDetailByTypeFragment.setArguments(args);
            replaceFragment(saleDetailByTypeFragment);
        } else if (detailsType == DETAILS_TYPE.SALE_BY_PUMP) {
            SaleDetailByPumpFragment fragment = new SaleDetailByPumpFragment();
            fragment.setArguments(args);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.PURCHASE_TRANS) {
            PurchaseTransactionReportFragment fragment = new PurchaseTransactionReportFragment();
            fragment.setArguments(args);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.SALE_BT_STAFF) {
            SaleDetailByStaffFragment fragment = new SaleDetailByStaffFragment();
            fragment.setArguments(args);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.PUMP_SETTING) {
            PumpSetupFragment fragment = new PumpSetupFragment();
            fragment.setArguments(args);
            replaceFragment(fragment);
        }
        else if (detailsType == DETAILS_TYPE.ADJUST_STOCK_PRICE) {
            AdjustPetroPriceFragment fragment = new AdjustPetroPriceFragment();
            fragment.setArguments(args);
            replaceFragment(fragment);
        }
        else if (args != null && args.getSerializable("frag") != null) {
            Fragment fragment = (Fragment) args.getSerializable("frag");
            fragment.setArguments(args);
            replaceFragment(fragment);
        }
    }

    // Instance state is deliberately not saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // When an older DetailActivity is destroyed after a newer one has started, this check
        // keeps the newer one's reference. Only the activity that instance still points to sets it
        // to null.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Only updates the static pair. For example, after calls with A and then B, oldFragment is A
     * and currentFragment is B. It does not touch the fragment manager, so callers that need the
     * screen changed also call replaceFragment or replacingTabFragment.
     */
    public static void setCurrentFragment(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
    }

    /**
     * Replaces whatever is in frame_replace, using the open transition. The transaction is not
     * added to the back stack, so Back never returns to the earlier fragment and goes straight to
     * onBackPressed. commit only schedules the change, so the fragment is not attached yet when
     * this method returns.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        transaction.commit();
    }

    /**
     * Static, so callers need no activity reference. It records fragment the same way
     * setCurrentFragment does, then replaces the contents of tab_frame_replace through the live
     * instance's fragment manager. That id must exist in the instance's view hierarchy when the
     * transaction runs. Like replaceFragment, nothing is added to the back stack.
     */
    public static void replacingTabFragment(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
        FragmentManager fragmentManager = instance.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.tab_frame_replace, fragment);
        transaction.commit();
    }

    /**
     * The annotation marks API 16 because finishAffinity first appeared at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled the same way as Back. The method returns false even after handling Up, so
        // the item is reported as not consumed.
        if (item.getItemId() == android.R.id.home) {
            // Leaving the theme screen restarts MainActivity instead of returning to it. A new
            // SettingFragment is stored both here and through MainActivity.setCurrentFragment,
            // "navi" is set to true, and then finishAffinity finishes this activity and the
            // activities below it in the task that share its affinity.
            if (detailsType == DETAILS_TYPE.THEME_SETTING) {
                currentFragment = new SettingFragment();
                MainActivity.setCurrentFragment(currentFragment);
                Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                intent.putExtra("navi", true);
                startActivity(intent);
                this.finishAffinity();
            } else {
                onBackPressed();
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // The same theme-screen exit as for Up, except that the Intent is built from the
        // application context.
        if (detailsType == DETAILS_TYPE.THEME_SETTING) {
            currentFragment = new SettingFragment();
            MainActivity.setCurrentFragment(currentFragment);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("navi", true);
            startActivity(intent);
            this.finishAffinity();
        } else {
            // finish runs before super.onBackPressed, so the superclass call acts on an activity
            // that is already finishing. currentFragment is set to null so the shared static field
            // does not keep this screen's fragment after it closes.
            finish();
            currentFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must stay first: the support FragmentActivity uses it to send results back to a fragment
        // that started an activity through its own startActivityForResult.
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK acts. It swaps in a fresh EditNewPurchaseFormFragment
        // with no arguments, and every other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    replaceFragment(new EditNewPurchaseFormFragment());
                    break;
            }
        }
    }
}
