/*
 * Runs the app's main screen: a toolbar, a splash frame and a content frame, plus a navigation
 * drawer whose entries depend on the logged-in user's role and the stored license type. onCreate
 * applies theme and typeface, registers the connectivity receiver and publishes the activity in
 * static fields. It then rebuilds a screen chosen from the static currentFragment, or shows the
 * splash. onResume builds the drawer, header and account-setting dialog only when the launching
 * intent carries "navi" set to true. Other screens switch content through the static replacing*
 * methods, which depend on instance, splView, view and searchView being assigned first. Back
 * either pops a form or detail screen, or needs a second press within two seconds to exit the app.
 */
package com.welmevia.android.petro.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.InternetReceiver;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.ApiManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.business.UserManager;
import com.welmevia.android.petro.database.model.AccessLog;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.Device;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.fragments.CustomerListFragment;
import com.welmevia.android.petro.fragments.ExpenseManager;
import com.welmevia.android.petro.fragments.SplashScreenFragment;
import com.welmevia.android.petro.fragments.SupplierListFragment;
import com.welmevia.android.petro.fragments.dashboardfragments.DashBoardWithFilter;
import com.welmevia.android.petro.fragments.inventoryfragments.DamageListFragmentWithAddDailog;
import com.welmevia.android.petro.fragments.inventoryfragments.LostListFragmentWithAddDialog;
import com.welmevia.android.petro.fragments.inventoryfragments.ReorderListFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.StockContainerTabFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.StockFormFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.StockListViewFragment;
import com.welmevia.android.petro.fragments.inventoryfragments.UnitFragment;
import com.welmevia.android.petro.fragments.purchasefragments.EditNewPurchaseFormFragment;
import com.welmevia.android.petro.fragments.purchasefragments.PurchaseDetailFragment;
import com.welmevia.android.petro.fragments.purchasefragments.PurchaseHistoryListFragment;
import com.welmevia.android.petro.fragments.reportfragments.LineChartFragment;
import com.welmevia.android.petro.fragments.reportfragments.PieChartFragment;
import com.welmevia.android.petro.fragments.reportfragments.ReportTitleListFragment;
import com.welmevia.android.petro.fragments.salefragments.EditNewSaleFormFragment;
import com.welmevia.android.petro.fragments.salefragments.SaleDetailFragment;
import com.welmevia.android.petro.fragments.salefragments.SaleHistoryListFragment;
import com.welmevia.android.petro.fragments.settingfragment.BussinessSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.CustomerSupplierTabFragment;
import com.welmevia.android.petro.fragments.settingfragment.DataManagementFragment;
import com.welmevia.android.petro.fragments.settingfragment.DocumentSettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.EmailSettingTabFragment;
import com.welmevia.android.petro.fragments.settingfragment.SettingFragment;
import com.welmevia.android.petro.fragments.settingfragment.TaxSetupFragment;
import com.welmevia.android.petro.fragments.settingfragment.ThemeSettingListViewFragment;
import com.welmevia.android.petro.fragments.settingfragment.UserRoleSettingFragment;
import com.welmevia.android.petro.information.Subscription;
import com.welmevia.android.petro.information.wrapper.SubscriptionsRequest;
import com.welmevia.android.petro.network.ApiRetrofit;
import com.welmevia.android.petro.network.NetworkClient;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.BlurNavigationDrawer.BlurActionBarDrawerToggle;
import com.welmevia.android.petro.views.FusionToast;
import com.example.searchview.MaterialSearchView;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DrawerListener so drawer slides can close the search box, and RemainingDayListener so
 * InternetReceiver can refresh the days-remaining label in the drawer header.
 */
public class MainActivity extends ParentActivity implements DrawerLayout.DrawerListener, InternetReceiver.RemainingDayListener {


    /**
     * Static, so it outlives a single activity instance in the same process; onCreate reads it to
     * decide which screen to rebuild, and onBackPressed reads it to decide between popping and
     * exiting.
     */
    public static Fragment currentFragment;
    /**
     * Receives the previous currentFragment each time currentFragment changes through the methods
     * in this class.
     */
    public static Fragment oldFragment;
    /**
     * Assigned in onCreate to frame_splash and frame_replace; replacingFragment hides the first
     * and shows the second, so both must be set before any screen switch.
     */
    public static View splView, view;
    /**
     * Last drawer entry the user clicked; when the drawer is rebuilt, its identifier is
     * preselected, otherwise the sale entry is preselected.
     */
    public static IDrawerItem selectedDrawerItem;
    /**
     * Set to this activity in onCreate and used by callbacks for managers and toasts.
     */
    public static Context context;
    /**
     * The navigation drawer built in buildingMaterialDrawer; it stays null until onResume runs
     * with navi true, so onBackPressed checks it before use.
     */
    public static Drawer result;
    /**
     * Taken from result after the drawer is built; onResume adds this activity to it as a drawer
     * listener.
     */
    public static DrawerLayout drawerLayout;
    /**
     * When true during onCreate, the activity finishes and the process exits with status 1 before
     * any screen is restored.
     */
    public static boolean close;
    public Bundle savedInstanceState;
    /**
     * Copied from the "navi" intent extra, defaulting to false; onResume builds the drawer and
     * dialog only when it is true.
     */
    public boolean navi = false;
    public View rootView;
    /**
     * Identifier of the account-setting header entry; onProfileChanged compares against it. Drawer
     * items use identifiers 1 to 10 and the other header entries 100 to 400, so these never
     * collide.
     */
    private final static int ACCOUNT_SETTING = 200000000;
    /**
     * Static and found only in onResume's navi branch; the replacing methods and onBackPressed
     * null-check it before closing the search box.
     */
    private static MaterialSearchView searchView;
    private PrimaryDrawerItem dashBoardMenu, saleMenu, purchaseMenu, stockMenu, outstanding, contactsMenu, expenseManagerMenu, settingMenu, reprotMenu, deliveryMenu, Email;
    private ProfileSettingDrawerItem accountSetting, complainSetting, premiumSetting, txt_premiumEdition, subscribeSetting;
    private ProfileDrawerItem drawerHeader;
    private Toolbar toolbar;
    private AppCompatImageButton changeUserButton;
    static View appBarlayout;
    static View frameSplash;
    static View frameReplace;
    private TextView userNameView, userRoleView, remainDayTextView;
    private SettingManager settingManager;
    private BusinessSetting businessSetting;
    private View v;
    private InternetReceiver internetReceiver;
    boolean doubleBackToExitPressedOnce = false;
    private MaterialDialog editAccountSetting;
    private Button saveAccountSetting;
    private Button cancelAccountSetting;
    private EditText usernameAccountSetting;
    private EditText passwordAccountSetting;
    private EditText oldPasswordAccountSetting;
    private EditText confirmPasswordAccountSetting;
    private ImageButton showPasswordAccountSetting;
    private ImageButton showOldPasswordAccountSetting;
    private ImageButton showConfirmPasswordAccountSetting;
    /**
     * Remaining days captured when the drawer header is built; stays null until then, and
     * remainDayListener skips any label update while it is null.
     */
    private Integer day = null;
    private Integer remainDay;
    private String dashboardStr, saleStr, purchaseStr, inventoryStr, outstandingStr, contactsStr, expenseManagerStr, reportsStr, settingStr, accountSettingStr, subscribeStr, logOutStr, feedbackStr, premiumStr,
            premiumEditionStr, email;
    private String licenseType;
    private static final int LOG_OUT = 9000001;

    /**
     * The drawer entries shown for the current role, chosen in buildingMaterialDrawer.
     */
    private IDrawerItem[] drawerItems;
    private User user;
    private UserManager userManager;

    private int theme;
    /**
     * Single-attribute arrays for the selected text color, selected background color and header
     * text color, read at index 0 in onResume and buildingMaterialDrawer.
     */
    private TypedArray allTrans, allTrans2, allTrans3;

    /**
     * Returns the instance assigned in onCreate; it is null before the first onCreate runs.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Assigned in onCreate before any fragment transaction, because the static replacing methods
     * take the fragment manager from it.
     */
    public static MainActivity instance;

    /**
     * Sets the badge on the drawer item with identifier 3, the inventory entry, to the given
     * count; for example, stockQty 5 shows "5". It requires result to have been built.
     */
    public static void upgradeBadgeInventory(int stockQty) {
        result.updateBadge(3, new StringHolder(Integer.toString(stockQty)));
    }


    /**
     * Switches the main content: it hides the splash frame, shows the content frame, records the
     * fragment, closes any open search and replaces frame_replace with the new fragment.
     */
    public static void replacingFragment(Fragment fragment) {
        splView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        oldFragment = currentFragment;
        currentFragment = fragment;
        if (searchView != null) {
            searchView.closeSearch();
            searchView.hideKeyboard(searchView);
        }
        // Each transaction uses the standard open animation and commits right away, so it must run
        // while the activity can still commit state.
        FragmentTransaction fragmentTransaction = instance.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.frame_replace, fragment);
        // The "back" entry lets super.onBackPressed in onBackPressed pop back to the previous
        // screen.
        fragmentTransaction.addToBackStack("back");
        fragmentTransaction.commit();

    }

    /**
     * Replaces only the inner tab_frame_replace container, which must exist in the currently shown
     * layout. There is no back-stack entry, so Back does not step through tabs, and splash
     * visibility is left unchanged.
     */
    public static void replacingTabFragment(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
        if (searchView != null) {
            searchView.closeSearch();
            searchView.hideKeyboard(searchView);
        }
        FragmentTransaction fragmentTransaction = instance.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.tab_frame_replace, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Same tab swap as replacingTabFragment, but leaves the search box as it is.
     */
    public static void replacingTabFragmentWithoutSearchView(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
        FragmentTransaction fragmentTransaction = instance.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.tab_frame_replace, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Records the fragment without any transaction, so that a new MainActivity's onCreate restores
     * that screen.
     */
    public static void setCurrentFragment(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
    }


    /**
     * Posts a notification with id 0, so each new post replaces the one shown before. Tapping it
     * opens MainActivity through a PendingIntent with request code 0, and FLAG_UPDATE_CURRENT
     * refreshes an existing matching PendingIntent instead of creating another.
     */
    public static void addNotification() {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(instance)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle("Notifications Example")
                        .setContentText("This is a test notification");

        Intent notificationIntent = new Intent(instance, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(instance, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        // Add as notification
        NotificationManager manager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
    }

    /**
     * Finishes whichever activity is stored in instance.
     */
    public static void end() {
        instance.finish();
    }

    /**
     * Shows the splash screen: it hides the app bar and content frame, shows the splash frame and
     * places a new SplashScreenFragment there. No back-stack entry is added, so Back never returns
     * to the splash.
     */
    public static void replacingSplashFragment() {
        appBarlayout.setVisibility(View.GONE);
        frameReplace.setVisibility(View.GONE);
        frameSplash.setVisibility(View.VISIBLE);

        FragmentTransaction fragmentTransaction = instance.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.frame_splash, new SplashScreenFragment());
        fragmentTransaction.commit();
    }

    /**
     * Sets up the layout, typeface and receiver, then restores a screen based on the fragment
     * recorded before the activity was recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme is read first because setTheme must run before setContentView for the inflated
        // views to pick it up.
        theme = POSUtil.getDefaultThemeNoActionBar(this);

        // Registered here and unregistered in onDestroy; the receiver gets this activity so it can
        // call remainDayListener.
        internetReceiver = new InternetReceiver(this);
        registerReceiver(internetReceiver, new IntentFilter(AppConstant.CONNECTIVITY_ACTION));

        // The portrait_only resource flag locks orientation before the layout is inflated.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTheme(theme);
        setContentView(R.layout.app_bar_main);
        appBarlayout = findViewById(R.id.app_bar_layout);
        frameReplace = findViewById(R.id.frame_replace);
        frameSplash = findViewById(R.id.frame_splash);
        rootView = findViewById(R.id.root);
        splView = findViewById(R.id.frame_splash);
        view = findViewById(R.id.frame_replace);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;


        long currentTimeMillis = System.currentTimeMillis();
        SettingManager settingManager = new SettingManager(getApplicationContext());
        String businessSettingLanguage = settingManager.getBusinessSettingLanguage();
        // A missing language setting falls back to Zawgyi.
        if (businessSettingLanguage == null)
            businessSettingLanguage = "Zawgyi";

        // A case-insensitive "Zawgyi" match selects the Zawgyi-One font; any other language value
        // selects the Pyidaungsu font.
        if (businessSettingLanguage == "Zawgyi" || businessSettingLanguage.equalsIgnoreCase("Zawgyi")) {
            Log.d("Here", "Zawgyimain");
            POSUtil.setTypeFace(getApplicationContext(), "Zawgyi-One.ttf");

        } else {
            Log.d("Here", "Unimain");
            POSUtil.setTypeFace(getApplicationContext(), "Pyidaungsu-2.5.3_Regular.ttf");
        }
        // Must be assigned before the restore chain below, because replacingFragment and
        // replacingSplashFragment use instance.
        instance = this;


        if (close) {
            finish();
            System.exit(1);
        }

        // Maps the last recorded screen to a fresh instance. The four inventory screens (stock
        // list, lost, reorder and damage) all reopen the inventory tab container, and the theme
        // list opens DetailActivity. Anything else, including null on a first launch, shows the
        // splash.
        if (currentFragment instanceof ThemeSettingListViewFragment) {
            Intent theme = new Intent(this, DetailActivity.class);
            theme.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.THEME_SETTING);
            startActivity(theme);
        } else if (currentFragment instanceof SettingFragment) {
            replacingFragment(new SettingFragment());
        } else if (currentFragment instanceof PurchaseHistoryListFragment) {
            replacingFragment(new PurchaseHistoryListFragment());
        } else if (currentFragment instanceof StockContainerTabFragment) {
            replacingFragment(new StockContainerTabFragment());
        } else if (currentFragment instanceof StockListViewFragment) {
            replacingFragment(new StockContainerTabFragment());
        } else if (currentFragment instanceof LostListFragmentWithAddDialog) {
            replacingFragment(new StockContainerTabFragment());
        } else if (currentFragment instanceof ReorderListFragment) {
            replacingFragment(new StockContainerTabFragment());
        } else if (currentFragment instanceof DamageListFragmentWithAddDailog) {
            replacingFragment(new StockContainerTabFragment());
        } else if (currentFragment instanceof ExpenseManager) {
            replacingFragment(new ExpenseManager());
        } else if (currentFragment instanceof CustomerSupplierTabFragment) {
            replacingFragment(new CustomerSupplierTabFragment());
        } else if (currentFragment instanceof ReportTitleListFragment) {
            replacingFragment(new ReportTitleListFragment());
        } else if (currentFragment instanceof SaleHistoryListFragment) {
            replacingFragment(new SaleHistoryListFragment());
        } else {
            replacingSplashFragment();
        }


        // Read after the restore, so the screen choice above does not depend on it; onResume
        // relies on this value.
        navi = getIntent().getBooleanExtra("navi", false);
    }


    /**
     * Checks permissions on Android M and later; the device record is inserted only once
     * permissions are granted, and otherwise they are requested. Then it builds the drawer UI when
     * navi is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GrantPermission grantPermission = new GrantPermission(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantPermission.hasPermissions(getApplicationContext())) {
                insertAuthorizedDevice();
            } else {
                grantPermission.requestPermissionsActivity(this.getApplicationContext());
            }
        } else {
            insertAuthorizedDevice();
        }
        if (navi) {

            StockManager stockManager = new StockManager(this);
            // The reorder count becomes the inventory badge further down.
            int stockQty = stockManager.getReorderCount();

            userManager = new UserManager(this);
            AuthorizationManager authorizationManager = new AuthorizationManager(context);
            Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial());
            AccessLogManager accessLogManager = new AccessLogManager(this);
            user = accessLogManager.getCurrentlyLoggedInUser(deviceId);
            if (user == null) {
                POSUtil.noUserIsLoggedIn(this);
                finish();
            }

            // Each theme attribute is fetched as its own one-element TypedArray, so every color,
            // drawable and string below is read at index 0.
            allTrans = getTheme().obtainStyledAttributes(new int[]{R.attr.materialDrawerItemselectedText});
            allTrans2 = getTheme().obtainStyledAttributes(new int[]{R.attr.materialDrawerItemselectedBackground});
            allTrans3 = getTheme().obtainStyledAttributes(new int[]{R.attr.materialDrawerHeaderTxt});
            TypedArray ic_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_dashboard});
            TypedArray ic_feedback = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_feedback});
            TypedArray ic_premium = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_premium});
            TypedArray ic_outstanding = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_outstanding});
            TypedArray ic_expense = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_expense});
            TypedArray ic_report = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_report});
            TypedArray ic_contact = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_contact});
            TypedArray ic_settings = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_settings});
            TypedArray ic_logout = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_logout});
            TypedArray ic_account_settings = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_account_settings});
            TypedArray ic_sale = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_sale});
            TypedArray ic_purchase = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_purchase});
            TypedArray ic_inventory = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_inventory});
            TypedArray ic_subscribe = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_subscribe});
            TypedArray ic_email_icon = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_email_icon});


            dashboardStr = getTheme().obtainStyledAttributes(new int[]{R.attr.dashboard}).getString(0);
            saleStr = getTheme().obtainStyledAttributes(new int[]{R.attr.sale}).getString(0);
            purchaseStr = getTheme().obtainStyledAttributes(new int[]{R.attr.purchase}).getString(0);
            inventoryStr = getTheme().obtainStyledAttributes(new int[]{R.attr.inventory}).getString(0);
            outstandingStr = getTheme().obtainStyledAttributes(new int[]{R.attr.outstanding}).getString(0);
            contactsStr = getTheme().obtainStyledAttributes(new int[]{R.attr.contacts}).getString(0);
            expenseManagerStr = getTheme().obtainStyledAttributes(new int[]{R.attr.expense_manager}).getString(0);
            reportsStr = getTheme().obtainStyledAttributes(new int[]{R.attr.reports}).getString(0);
            settingStr = getTheme().obtainStyledAttributes(new int[]{R.attr.setting}).getString(0);
            accountSettingStr = getTheme().obtainStyledAttributes(new int[]{R.attr.account_setting}).getString(0);
            subscribeStr = getTheme().obtainStyledAttributes(new int[]{R.attr.lincense}).getString(0);
            logOutStr = getTheme().obtainStyledAttributes(new int[]{R.attr.log_out}).getString(0);

            feedbackStr = getTheme().obtainStyledAttributes(new int[]{R.attr.feedback}).getString(0);
            premiumStr = getTheme().obtainStyledAttributes(new int[]{R.attr.premium}).getString(0);
            premiumEditionStr = getTheme().obtainStyledAttributes(new int[]{R.attr.premium_txt}).getString(0);

            email = getTheme().obtainStyledAttributes(new int[]{R.attr.email_setting}).getString(0);


            // Identifiers 1 to 10 are what the click handler and upgradeBadgeInventory match on,
            // so they must stay unique and the inventory entry must stay at 3.
            saleMenu = new PrimaryDrawerItem().withIdentifier(1).withName(saleStr).withIcon(ic_sale.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            purchaseMenu = new PrimaryDrawerItem().withIdentifier(2).withName(purchaseStr).withIcon(ic_purchase.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));

            // A badge is shown only for a positive count; for example, 0 items to reorder gives a
            // plain inventory entry.
            if (stockQty > 0) {
                stockMenu = new PrimaryDrawerItem().withIdentifier(3).withName(inventoryStr).withBadge(new StringHolder(Integer.toString(stockQty))).withIcon(ic_inventory.getDrawable(0))
                        .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            } else {
                stockMenu = new PrimaryDrawerItem().withIdentifier(3).withName(inventoryStr).withIcon(ic_inventory.getDrawable(0))
                        .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            }
            outstanding = new PrimaryDrawerItem().withIdentifier(4).withName(outstandingStr).withIcon(ic_outstanding.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            expenseManagerMenu = new PrimaryDrawerItem().withIdentifier(5).withName(expenseManagerStr).withIcon(ic_expense.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            reprotMenu = new PrimaryDrawerItem().withIdentifier(6).withName(reportsStr).withIcon(ic_report.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            settingMenu = new PrimaryDrawerItem().withIdentifier(7).withName(settingStr).withIcon(ic_settings.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            dashBoardMenu = new PrimaryDrawerItem().withIdentifier(8).withName(dashboardStr).withIcon(ic_dashboard.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            contactsMenu = new PrimaryDrawerItem().withIdentifier(9).withName(contactsStr).withIcon(ic_contact.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            Email = new PrimaryDrawerItem().withIdentifier(10).withName(email).withIcon(ic_email_icon.getDrawable(0))
                    .withSelectedTextColor(allTrans.getColor(0, 0)).withSelectedColor(allTrans2.getColor(0, 0));
            TypedArray ic_ui_logo = getTheme().obtainStyledAttributes(new int[]{R.attr.logo});

            drawerHeader = new ProfileDrawerItem().withEmail("Inventory").withName("Veltenix").withIcon(ic_ui_logo.getDrawable(0));

            // Header entries act as menu actions; onProfileChanged tells them apart by the
            // identifiers 200000000, 100, 200 and 300.
            accountSetting = new ProfileSettingDrawerItem().withName(accountSettingStr).withIcon(ic_account_settings.getDrawable(0)).withIdentifier(ACCOUNT_SETTING);
            subscribeSetting = new ProfileSettingDrawerItem().withName(subscribeStr).withIcon(ic_subscribe.getDrawable(0)).withIdentifier(100);
            complainSetting = new ProfileSettingDrawerItem().withName(feedbackStr).withIcon(ic_feedback.getDrawable(0)).withIdentifier(200);
            premiumSetting = new ProfileSettingDrawerItem().withName(premiumStr).withIcon(ic_premium.getDrawable(0)).withIdentifier(300);
            txt_premiumEdition = new ProfileSettingDrawerItem().withName(premiumEditionStr).withTextColor(Color.parseColor("#DC9202")).withIcon(ic_premium.getDrawable(0)).withIdentifier(400);




            // Copies the business currency sign into the global AppConstant.CURRENCY, which other
            // screens read.
            settingManager = new SettingManager(this);
            businessSetting = settingManager.getBusinessSetting();
            AppConstant.CURRENCY = businessSetting.getSign();
            // A transparent title color keeps the toolbar title from being seen.
            toolbar.setTitleTextColor(Color.TRANSPARENT);

            // The search view must be found before buildingMaterialDrawer runs, because
            // onDrawerSlide uses it once the drawer exists.
            searchView = (MaterialSearchView) findViewById(R.id.search_view);
            this.savedInstanceState = savedInstanceState;
            // Requires all menu and header items above to exist. It may finish the activity when
            // no user is logged in.
            buildingMaterialDrawer();

            // Stops here after a finish, because drawerLayout would not have been assigned and the
            // lines below would fail.
            if (isFinishing()) {
                return;
            }
            drawerLayout.addDrawerListener(this);

            // The dialog must be built before loadUI, which looks up its fields inside that
            // dialog.
            loadEditAccountSettingDialog();
            loadUI();

            /* Show password on account setting*/
            passwordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showPasswordAccountSetting.isSelected()) {
                        passwordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showPasswordAccountSetting.setSelected(false);
                    } else {
                        passwordAccountSetting.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showPasswordAccountSetting.setSelected(true);
                    }
                    passwordAccountSetting.setSelection(passwordAccountSetting.getText().length());
                }
            });

            oldPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showOldPasswordAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showOldPasswordAccountSetting.isSelected()) {
                        oldPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showOldPasswordAccountSetting.setSelected(false);
                    } else {
                        oldPasswordAccountSetting.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showOldPasswordAccountSetting.setSelected(true);
                    }
                    oldPasswordAccountSetting.setSelection(oldPasswordAccountSetting.getText().length());
                }
            });

            confirmPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showConfirmPasswordAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showConfirmPasswordAccountSetting.isSelected()) {
                        confirmPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showConfirmPasswordAccountSetting.setSelected(false);
                    } else {
                        confirmPasswordAccountSetting.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showConfirmPasswordAccountSetting.setSelected(true);
                    }
                    confirmPasswordAccountSetting.setSelection(confirmPasswordAccountSetting.getText().length());
                }
            });

            // Only when checkVaildation passes does the handler show a success toast and close the
            // dialog; otherwise the dialog stays open with the field errors shown.
            saveAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkVaildation()) {
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                        editAccountSetting.dismiss();
                    }
                }
            });

            cancelAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editAccountSetting.dismiss();
                }
            });
        }
    }

    /**
     * Runs once per install data: the "firstrun" preference defaults to true and is set to false
     * before the device record is written. The record stores Build.DEVICE, the serial from
     * POSUtil, permission "Allowed" and type "Server".
     */
    private void insertAuthorizedDevice() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isFirstTime = preferences.getBoolean("firstrun", true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = preferences.edit();
            // apply writes the flag asynchronously, and the insert below does not wait for it.
            editor.putBoolean("firstrun", false).apply();

            Device device = new Device();
            device.setDeviceName(Build.DEVICE);
            device.setSerialNo(POSUtil.getSerial());
            device.setPermission("Allowed");
            device.setType("Server");

            AuthorizationManager manager = new AuthorizationManager(this);
            manager.insertDevice(device);
        }
    }

    /**
     * Closes an open search box and an open drawer first. Form, detail, sub-setting and chart
     * screens then pop one back-stack step; every other screen uses the double-press exit.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        if (searchView != null) {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
                searchView.hideKeyboard(searchView);
            }
        }
        if (result != null) {
            if (result.isDrawerOpen()) {
                result.closeDrawer();
            }
        }
        if (currentFragment instanceof EditNewSaleFormFragment || currentFragment instanceof EditNewPurchaseFormFragment
                || currentFragment instanceof StockFormFragment || currentFragment instanceof BussinessSettingFragment
                || currentFragment instanceof BussinessSettingFragment || currentFragment instanceof DocumentSettingFragment
                || currentFragment instanceof UserRoleSettingFragment || currentFragment instanceof TaxSetupFragment
                || currentFragment instanceof UnitFragment || currentFragment instanceof CustomerListFragment
                || currentFragment instanceof SupplierListFragment || currentFragment instanceof DataManagementFragment
                || currentFragment instanceof SaleDetailFragment || currentFragment instanceof PurchaseDetailFragment
                || currentFragment instanceof LineChartFragment || currentFragment instanceof PieChartFragment) {
            // Pops the entry that replacingFragment added, then clears currentFragment so a later
            // onCreate shows the splash.
            super.onBackPressed();
            currentFragment = null;
        } else {

            // A second press while the flag is still set closes every activity in the task and
            // exits the process.
            if (doubleBackToExitPressedOnce) {
                oldFragment = currentFragment;
                currentFragment = null;
                finishAffinity();
                System.exit(1);
            }
            // The first press sets the flag and shows a hint, and a Handler clears the flag after
            // 2000 ms. For example, presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only
            // show the hint again.
            this.doubleBackToExitPressedOnce = true;
            POSUtil.showSnackBar(rootView,"Please click BACK again to exit");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Passes results straight to the superclass, so fragments still receive them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the drawer. It resolves the license type, loads the logged-in user for this device,
     * picks the entries by role, then assembles the account header, the logout footer and the
     * blurred drawer toggle. It returns early, after finishing, when no user is logged in.
     */
    public void buildingMaterialDrawer() {
        ApiManager apiManager = new ApiManager(this);
        licenseType = apiManager.findLicenseType();
        AccessLogManager accessLogManager = new AccessLogManager(this);
        Long deviceId = new AuthorizationManager(context).getDeviceId(POSUtil.getSerial());
        User mUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);
        if (mUser == null) {
            POSUtil.noUserIsLoggedIn(this);
            finish();
            return;
        }

        // With no stored license type, the type is derived from the license length in days: more
        // than 37 days stores PROFESSIONAL, 37 or fewer stores TRIAL. For example, a 30-day span
        // gives TRIAL and a 365-day span gives PROFESSIONAL. The value is then read back from
        // storage.
        if (licenseType == null) {
            Calendar endTimeCalendar = Calendar.getInstance();
            endTimeCalendar.setTime(apiManager.getLicense().getEndDate());

            Calendar startTimeCalendar = Calendar.getInstance();
            startTimeCalendar.setTime(apiManager.getLicense().getStartDate());

            int remainingDay = daysBetween(startTimeCalendar.getTime(), endTimeCalendar.getTime());

            if (remainingDay > 37) {
                apiManager.updateLicenseType("PROFESSIONAL");
                licenseType = apiManager.findLicenseType();
            } else if (remainingDay <= 37) {
                apiManager.updateLicenseType("TRIAL");
                licenseType = apiManager.findLicenseType();
            }

        }

        // Roles other than Admin and the final else branch keep only the profile header and
        // account setting.
        IProfile[] headers = {drawerHeader, accountSetting};
        // Roles are compared case-insensitively against the ROLE enum names. Admin and any
        // unrecognized role see all eight main entries, Sale sees only sale, and Purchase sees
        // only purchase. The two manager roles also get expense, reports and email.
        if (mUser.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())) {
            drawerItems = new IDrawerItem[]{dashBoardMenu, saleMenu, purchaseMenu, stockMenu, contactsMenu, expenseManagerMenu, reprotMenu, settingMenu};
            if (licenseType.equalsIgnoreCase("TRIAL") && licenseType.equalsIgnoreCase("PROFESSIONAL")) {
                headers = new IProfile[]{drawerHeader, accountSetting, subscribeSetting, premiumSetting};
            } else {
                headers = new IProfile[]{drawerHeader, accountSetting, subscribeSetting, complainSetting, txt_premiumEdition};
            }
        } else if (mUser.getRole().equalsIgnoreCase(User.ROLE.Manager.toString())) {
            drawerItems = new IDrawerItem[]{saleMenu, purchaseMenu, stockMenu, expenseManagerMenu, reprotMenu, settingMenu};
        } else if (mUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
            drawerItems = new IDrawerItem[]{saleMenu};
        } else if (mUser.getRole().equalsIgnoreCase(User.ROLE.SaleManager.toString())) {
            drawerItems = new IDrawerItem[]{saleMenu, expenseManagerMenu, reprotMenu, Email};
        } else if (mUser.getRole().equalsIgnoreCase(User.ROLE.Purchase.toString())) {
            drawerItems = new IDrawerItem[]{purchaseMenu};
        } else if (mUser.getRole().equalsIgnoreCase(User.ROLE.PurchaseManager.toString())) {
            drawerItems = new IDrawerItem[]{purchaseMenu, expenseManagerMenu, reprotMenu, Email};
        } else {
            drawerItems = new IDrawerItem[]{dashBoardMenu, saleMenu, purchaseMenu, stockMenu, contactsMenu, expenseManagerMenu, reprotMenu, settingMenu};
            if (licenseType.equalsIgnoreCase("PROFESSIONAL") || licenseType.equalsIgnoreCase("TRIAL")) {
                headers = new IProfile[]{drawerHeader, accountSetting, subscribeSetting, complainSetting};
            } else {
                headers = new IProfile[]{drawerHeader, accountSetting, subscribeSetting, complainSetting};
            }
        }


        // The custom header layout carries the days-remaining label that remainDayListener later
        // updates.
        v = LayoutInflater.from(this).inflate(R.layout.material_drawer_header, null, false);
        remainDayTextView = (TextView) v.findViewById(R.id.remain_day);
        // Stored in day so remainDayListener can compare new values against it.
        day = POSUtil.getRemainDay(this);
        remainDayTextView.setText(day + " days remaining");


        // Configures the account header as an action list. It is shown even for a single profile,
        // the current profile is hidden from the list, and switching by tapping the alternative
        // header is disabled.
        AccountHeader header = new AccountHeaderBuilder()
                .withActivity(this)
                .withSelectionListEnabledForSingleProfile(true)
                .withCurrentProfileHiddenInList(true)
                .withOnlyMainProfileImageVisible(true)
                .withAlternativeProfileHeaderSwitching(false)
                .withAccountHeader(v)
                .addProfiles(
                        headers
                )
                .withTextColor(allTrans3.getColor(0, 0))
                .withTranslucentStatusBar(false)
                .withSavedInstance(savedInstanceState)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {

                        // The clicked header entry is dispatched by identifier: account setting,
                        // feedback form, subscription history, or a premium check against the
                        // server.
                        if (profile.getIdentifier() == ACCOUNT_SETTING) {
                            startActivity(new Intent(MainActivity.this, ChangePassCodeActivity.class));

                        } else if (profile.getIdentifier() == complainSetting.getIdentifier()) {
                            startActivity(new Intent(MainActivity.this, ComplainFormActivity.class));

                        } else if (profile.getIdentifier() == subscribeSetting.getIdentifier()) {
                            startActivity(new Intent(MainActivity.this, SubscriptionHistoryActivity.class));

                        } else if (profile.getIdentifier() == premiumSetting.getIdentifier()) {

                            // The premium check sends the registered user id to checkLicenseType
                            // asynchronously, and the callback runs after the server replies.
                            ApiRetrofit retrofit = NetworkClient.createService(ApiRetrofit.class, "YOUR_API_USERNAME", "YOUR_API_PASSWORD");

                            SubscriptionsRequest subscriptionsRequest = new SubscriptionsRequest();
                            subscriptionsRequest.setUserId(apiManager.getRegistration().getUserId());

                            String req = subscriptionsRequest.getUserId();
                            Call<Subscription> result = retrofit.checkLicenseType(req);
                            result.enqueue(new Callback<Subscription>() {
                                @Override
                                public void onResponse(Call<Subscription> call, final Response<Subscription> response) {
                                    // Only HTTP 200 is handled. The returned license type is
                                    // stored, and a PROFESSIONAL or TRIAL result shows a
                                    // not-premium error while PREMIUM shows a success toast. Both
                                    // cases record the sale history screen and start MainActivity
                                    // with navi true, so the new instance restores that screen and
                                    // rebuilds the drawer.
                                    if (response.code() == 200) {
                                        Subscription subscription = new Subscription();

                                        subscription = response.body();
                                        apiManager.updateLicenseType(subscription.getLicenseInfo().getLicenceType());


                                        if (apiManager.findLicenseType().equalsIgnoreCase("PROFESSIONAL") || apiManager.findLicenseType().equalsIgnoreCase("TRIAL")) {
                                            FusionToast.toast(MainActivity.context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(MainActivity.context, R.attr.not_premium));
                                            MainActivity.setCurrentFragment(new SaleHistoryListFragment());
                                            Intent sale = new Intent(getApplicationContext(), MainActivity.class);
                                            sale.putExtra("navi", true);
                                            startActivity(sale);

                                        } else if (apiManager.findLicenseType().equalsIgnoreCase("PREMIUM")) {

                                            FusionToast.toast(MainActivity.context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(MainActivity.context, R.attr.updated_premium));

                                            MainActivity.setCurrentFragment(new SaleHistoryListFragment());

                                            Intent sale = new Intent(getApplicationContext(), MainActivity.class);
                                            sale.putExtra("navi", true);
                                            startActivity(sale);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Subscription> call, Throwable t) {
                                    // A network failure only prints the stack trace, and the
                                    // stored license type is left as it was.
                                    t.printStackTrace();
                                }
                            });


                        }
                        // Returns false so the header event is not reported as consumed.
                        return false;
                    }
                })
                .build();

        // The sticky footer shows the username. Its logout button records an "out" access-log
        // event for the current user and device, opens PasscodeActivity and finishes this
        // activity.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.drawer_footer, null);

        TextView userNameTextView = (TextView) viewGroup.findViewById(R.id.user_name_text_view);
        TextView usernameTextView = (TextView) viewGroup.findViewById(R.id.username_text_view);
        usernameTextView.setText(mUser.getUserName());
        viewGroup.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long userId = accessLogManager.getCurrentlyLoggedInUserId(deviceId);
                AccessLog accessLog = new AccessLog();
                accessLog.setUserId(userId);
                accessLog.setDeviceId(deviceId);
                accessLog.setEvent("out");
                accessLog.setDatetime(DateUtility.getCurrentDateTime());
                accessLogManager.insertAccessLog(accessLog);
                startActivity(new Intent(MainActivity.this, PasscodeActivity.class));
                finish();
            }
        });

        // Preselects the last clicked entry, falling back to sale, so a rebuilt drawer keeps the
        // highlight.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(header)
                .withSelectedItem(selectedDrawerItem != null ? selectedDrawerItem.getIdentifier() : saleMenu.getIdentifier())
                .withStickyFooter(viewGroup)
                .addDrawerItems(
                        drawerItems
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Each click is matched by identifier to its screen. The entry is stored
                        // in selectedDrawerItem before the switch, so the next rebuild highlights
                        // it.
                        if (drawerItem.getIdentifier() == saleMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new SaleHistoryListFragment());
                        } else if (drawerItem.getIdentifier() == purchaseMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new PurchaseHistoryListFragment());
                        } else if (drawerItem.getIdentifier() == stockMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new StockContainerTabFragment());

                        } else if (drawerItem.getIdentifier() == expenseManagerMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new ExpenseManager());
                        } else if (drawerItem.getIdentifier() == reprotMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new ReportTitleListFragment());
                        } else if (drawerItem.getIdentifier() == Email.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new EmailSettingTabFragment());
                        } else if (drawerItem.getIdentifier() == settingMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new SettingFragment());
                        } else if (drawerItem.getIdentifier() == contactsMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new CustomerSupplierTabFragment());
                        } else if (drawerItem.getIdentifier() == dashBoardMenu.getIdentifier()) {
                            selectedDrawerItem = drawerItem;
                            replacingFragment(new DashBoardWithFilter());
                        }
                        // Returns false so the click is not reported as consumed.
                        return false;
                    }
                })
                .build();

        drawerLayout = result.getDrawerLayout();

        // The blur toggle uses radius 15 and downscale factor 3.0 for the blurred background
        // behind the open drawer.
        BlurActionBarDrawerToggle actionBarDrawerToggle = new BlurActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.setRadius(15);
        actionBarDrawerToggle.setDownScaleFactor(3.0f);


        // A transparent scrim leaves the blur as the only effect on the content behind the drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // Registered here; onResume then adds this activity as a further drawer listener through
        // addDrawerListener.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
    }

    /**
     * Divides the millisecond difference by 86,400,000 and truncates toward zero. For example,
     * 36.9 days gives 36, and a d2 earlier than d1 gives a negative count.
     */
    private int daysBetween(Date d1, Date d2) {
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Drawer state, close and open events need no handling here; only slides matter.
     */
    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerOpened(View view) {
    }


    /**
     * Unregisters the receiver registered in onCreate, keeping the two calls paired across the
     * activity's life.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(internetReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Closes the search box and keyboard whenever the drawer moves. It is safe to call only
     * because this listener is added in onResume after searchView is found.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        searchView.closeSearch();
        searchView.hideKeyboard(searchView);
    }

    /**
     * Runs all three checks without stopping early, so every failing field shows its error at
     * once. The username must be non-blank after trimming and the password at least four
     * characters after trimming; for example, " abc " trims to 3 and fails. The confirmation is
     * compared case-insensitively without trimming.
     */
    private boolean checkVaildation() {
        boolean valid = true;
        if (usernameAccountSetting.getText().toString().trim().length() < 1) {
            usernameAccountSetting.setError(getTheme().obtainStyledAttributes(new int[]{R.attr.enter_user_name}).getString(0));
            valid = false;
        }
        if (passwordAccountSetting.getText().toString().trim().length() < 4) {
            passwordAccountSetting.setError(getTheme().obtainStyledAttributes(new int[]{R.attr.password_must_be_more_than_4_characters}).getString(0));
            valid = false;
        }
        if (!passwordAccountSetting.getText().toString().equalsIgnoreCase(confirmPasswordAccountSetting.getText().toString())) {
            confirmPasswordAccountSetting.setError(getTheme().obtainStyledAttributes(new int[]{R.attr.password_and_confirm_password_are_not_match}).getString(0));
            valid = false;
        }
        return valid;
    }

    /**
     * Must run after loadEditAccountSettingDialog, since every view is looked up inside
     * editAccountSetting's custom view.
     */
    private void loadUI() {
        usernameAccountSetting = (EditText) editAccountSetting.findViewById(R.id.username_in_accountsetting_et);
        passwordAccountSetting = (EditText) editAccountSetting.findViewById(R.id.password_in_accountsetting_et);
        oldPasswordAccountSetting = (EditText) editAccountSetting.findViewById(R.id.old_password_in_accountsetting_et);
        confirmPasswordAccountSetting = (EditText) editAccountSetting.findViewById(R.id.confirm_password_in_account_setting_et);
        showPasswordAccountSetting = (ImageButton) editAccountSetting.findViewById(R.id.showpassword_in_accountsetting_et);
        showOldPasswordAccountSetting = (ImageButton) editAccountSetting.findViewById(R.id.show_old_password_in_accountsetting_et);
        showConfirmPasswordAccountSetting = (ImageButton) editAccountSetting.findViewById(R.id.show_confirm_password_in_accountsetting_et);
        saveAccountSetting = (Button) editAccountSetting.findViewById(R.id.save);
        cancelAccountSetting = (Button) editAccountSetting.findViewById(R.id.cancel);
    }

    /**
     * Builds the dialog without showing it; the true argument wraps the account_setting layout in
     * a scroll view.
     */
    public void loadEditAccountSettingDialog() {
        editAccountSetting =
                new MaterialDialog.Builder(this)
                        .customView(R.layout.account_setting, true)
                        .title("Edit Account Setting")
                        .build();
    }

    /**
     * Called by InternetReceiver. It recomputes the remaining days and rewrites the label only
     * when the value differs from day. Because day keeps the value from drawer creation, every
     * later differing value rewrites it.
     */
    @Override
    public void remainDayListener() {
        remainDay = POSUtil.getRemainDay(this);

        if (day != null){
            if (remainDay > day){
                remainDayTextView.setText(remainDay + " days remaining");
            }
            else if (remainDay < day){
                remainDayTextView.setText(remainDay + " days remaining");
            }
        }
    }

    /**
     * Posts a screen choice to the UI thread from the background method. The theme list opens
     * DetailActivity, settings reopens SettingFragment, and anything else shows the dashboard. It
     * returns null, and onPostExecute does nothing with it.
     */
    class Loading extends AsyncTask<OutputStream, String, String> {


        @Override
        protected String doInBackground(OutputStream... strings) {


            // Fragment transactions and activity starts must happen on the UI thread, so the
            // background method hands the work back to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (currentFragment instanceof ThemeSettingListViewFragment) {
                        Intent theme = new Intent(MainActivity.this, DetailActivity.class);
                        theme.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.THEME_SETTING);
                        startActivity(theme);
                    } else if (currentFragment instanceof SettingFragment) {
                        replacingFragment(new SettingFragment());
                    } else {
                        replacingFragment(new DashBoardWithFilter());
                    }

                }
            });
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {


        }
    }
}
