/*
 * Robolectric tests that take the app from its launcher intent to the main screen and through each
 * drawer item, plus static helpers the other screen tests reuse. freshInstall resets the cached
 * singletons and seeds the licence before each test. uninstall stops the local API server and
 * shuts the database helper afterwards. start walks the splash and passcode screens. click finds
 * buttons, texts gathers visible text and render saves the window as a PNG. Most assertions
 * compare text gathered from visible views.
 */
package com.welmevia.android.petro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import apiserver.ApiServer;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.activities.PasscodeActivity;
import com.welmevia.android.petro.network.NetworkSchedulerService;
import com.welmevia.android.petro.database.ApiDatabaseHelper;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.dao.ReportDAO;
import com.welmevia.android.petro.database.dao.sales.SalesDAO;
import com.welmevia.android.petro.database.business.ApiManager;
import com.welmevia.android.petro.database.business.ExpenseManager;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import android.support.v4.app.Fragment;
import java.util.Calendar;
import java.util.Collections;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.POSUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, as the README runs it: the launcher on a fresh install, the log-in of the seeded
 * owner, and the main screen with its drawer. The licence is stored as the licence server's
 * approval would store it (the stand-in server refuses every licence request), so the run begins
 * behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * The local API server started by freshInstall for the current test and stopped in tearDown.
     */
    private ApiServer server;
    private Application app;

    /**
     * Runs before each test, so every test starts from a newly reset install.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = freshInstall(app);
    }

    /**
     * Pairs with setUp: the server and database helper set up by freshInstall are stopped here.
     */
    @After
    public void tearDown() {
        uninstall(server, app);
    }

    /**
     * A fresh install with the licence stored, the server stand-in running and the permissions
     * granted: what the other screen tests start from too.
     */
    static ApiServer freshInstall(Application app) throws Exception {
        // a fresh install: no screen kept from an earlier run, both databases new
        MainActivity.setCurrentFragment(null);
        // Private static singletons survive from one test to the next in the same JVM, so they are
        // nulled by reflection.
        ReflectionHelpers.setStaticField(ApiDatabaseHelper.class, "helperInstance", null);
        ReflectionHelpers.setStaticField(ApiDAO.class, "apiDAOInstance", null);
        ReflectionHelpers.setStaticField(com.welmevia.android.petro.database.dao.AccessLogDAO.class, "instance", null);
        // the DAOs that ATTACH the API database keep its file's path from the install that made them
        ReflectionHelpers.setStaticField(ReportDAO.class, "reportDaoInstance", null);
        ReflectionHelpers.setStaticField(SalesDAO.class, "salesDaoInstance", null);
        // Created only for the side effects of its constructor; the instance itself is discarded.
        new ParentDAO(app);
        ApiServer server = new ApiServer(0).start();
        // The property is set after start(), so it carries the url of the server that is actually
        // running.
        System.setProperty("petro.api.url", server.url());
        // Set before any activity is built, so screens that read the automatic time-zone setting
        // see it switched on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // Granted on the shadow application, so start() proceeds without any runtime permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // 24L makes the product a long: 30 * day is 2,592,000,000 ms, more than an int's
        // 2,147,483,647.
        long day = 24L * 60 * 60 * 1000;
        // The licence window runs from one day ago to 30 days ahead, so the current time lies
        // strictly inside it.
        Date start = new Date(System.currentTimeMillis() - day);
        Date end = new Date(System.currentTimeMillis() + 30 * day);
        // The same start and end go to the API database here and to the licence preferences below,
        // so both places agree.
        ApiDAO.getApiDAOInstance(app).updateLicense("30", start, end);
        new ApiManager(app).updateLicenseType("PREMIUM");
        // commit() writes synchronously, so these values are stored before any activity reads
        // them.
        POSUtil.getLicencePreferences(app).edit().putBoolean(AppConstant.ISACTIVATED, true)
                .putLong(AppConstant.REGDATE, start.getTime()).putLong(AppConstant.ENDDATE, end.getTime()).commit();
        return server;
    }

    static void uninstall(ApiServer server, Application app) {
        server.stop();
        DatabaseHelper.getHelperInstance(app).shutDownHelper();
    }

    /**
     * Advances the paused main looper by the given time, running every posted or delayed task that
     * falls due within it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launcher, splash, passcode log-in; returns the main screen with its drawer. */
    static MainActivity start() {
        // The package manager's launcher intent, so MainActivity starts as a home-screen tap would
        // start it.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Two seconds of main-looper time pass before the splash's started activity is checked.
        idle(2000);
        // getNextStartedActivity consumes the recorded intent, so each call yields the next one.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash leads on", next);
        assertEquals(PasscodeActivity.class.getName(), next.getComponent().getClassName());
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, next).setup().get();
        for (int i = 0; i < 2; i++) {          // the owner has no passcode yet: set it, entered twice
            for (char digit : "1234".toCharArray()) {
                // click matches by visible label, so each digit button is found by its text.
                click(passcode.getWindow().getDecorView(), String.valueOf(digit));
            }
        }
        Intent main = shadowOf(passcode).getNextStartedActivity();
        assertNotNull("the log-in opens the main screen", main);
        // false as the default makes a missing "navi" extra fail the assertion.
        assertTrue(main.getBooleanExtra("navi", false));
        // visible() attaches the window, so its views can be laid out and drawn by render.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        idle(500);
        return activity;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks the first Button whose whole text equals the label, and throws AssertionError if none
     * does. findViewsWithText matches by case-insensitive containment, so looking for "1" could
     * also return "12"; the exact comparison filters that out.
     */
    static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        // The double cast passes the list as the ArrayList the API needs; it holds because found
        // is built as an ArrayList.
        root.findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Depth-first walk that appends non-empty TextView text, button labels included, in child
     * order. A view that isn't VISIBLE is skipped along with its whole subtree, so hidden parts
     * never reach the output.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Lays the decor view out at a fixed 480 by 800 pixels, draws it into an ARGB bitmap and
     * writes a PNG to target/screenshots under the given name. The file is returned so callers can
     * check its size. A second call with the same name overwrites the first picture.
     */
    static File render(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        // EXACTLY forces both dimensions, so every picture has the same size whatever the views
        // ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; the result of mkdirs is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** The README's start: prints what the main screen shows and saves a picture of it. */
    @Test
    public void startsLogsInAndShowsTheMainScreen() throws Exception {
        // start() returns after the passcode log-in, with the main screen laid out.
        MainActivity activity = start();
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println("Main screen shows: " + shown);
        // result is MainActivity's static drawer; one second of looper time lets the queued open
        // run before the picture is taken.
        MainActivity.result.openDrawer();
        idle(1000);
        File picture = render(activity, "main");
        List<String> drawer = new ArrayList<>();
        // Only the slider's own texts are gathered, so "Owner" has to appear inside the drawer
        // itself.
        texts(MainActivity.result.getSlider(), drawer);
        System.out.println("Its drawer shows: " + drawer);
        assertTrue(drawer.contains("Owner"));
        // the job that re-checks the licence when a connection comes up is scheduled
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The pending job is looked up by id 0; its service has to be the network scheduler class.
        assertEquals(NetworkSchedulerService.class.getName(), jobs.getPendingJob(0).getService().getClassName());
        System.out.println("Picture: " + picture.getAbsolutePath());
        // More than 1,000 bytes shows that the PNG was actually drawn and written, not left near
        // empty.
        assertTrue(picture.length() > 1000);
    }

    /** Diesel (code D1, stock 1 on a fresh install), 5000 L tank, reordered at 100 L, bought at 900, sold at 1000. */
    public static Long addDiesel(Context context, double qty) {
        StockManager stocks = new StockManager(context);
        // The call has to report success; the new stock's id is then looked up again by its code.
        assertTrue(stocks.addNewStock("D1", null, "Diesel", 1L, 1L, qty, 5000.0, 100.0, 900.0, 1000.0,
                1000.0, 1000.0, new ArrayList<>(), ""));
        return stocks.getStockIDByStockCode("D1");
    }

    /** One line of stock 1 (the Diesel that addDiesel adds). */
    public static List<SalesAndPurchaseItem> items(double qty, double price) {
        // Total is qty * price, e.g. 100 x 900 = 90,000, the figure seedToday repeats in the
        // purchase's amounts.
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(1L);
        item.setQty(qty);
        item.setPrice(price);
        item.setTotalPrice(qty * price);
        return Collections.singletonList(item);
    }

    /** A fuel, a purchase of it, a sale and an expense, today, in the screens' argument order. */
    static void seedToday(Application app) {
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1 below: the first month gives "1".
        String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        String year = String.valueOf(now.get(Calendar.YEAR));
        // The same day is passed both as one string and as separate parts, since the managers'
        // signatures take both.
        String today = com.welmevia.android.petro.util.DateUtility.makeDate(year, month, day);
        addDiesel(app, 1000);
        PurchaseManager purchases = new PurchaseManager(app);
        // Purchase of 100 at 900, so 90,000 appears as sub-total, total and paid; the stock goes
        // from 1,000 to 1,100.
        assertTrue(purchases.addNewPurchase(purchases.getPurchaseInvoiceNo(), today, "Shwe Oil", "0912345", "", "", "CAR-9",
                90000.0, "", null, 90000.0, 0.0, "", 90000.0, 0.0, 0.0, day, month, year, 0.0,
                items(100, 900), "Exclusive", null, 1L));
        // Sale of 20 at 1,000 = 20,000, repeated in each amount argument; the result must not be
        // null.
        assertNotNull(new SalesManager(app).addNewSales("YGN-1234", "", "", 20000.0, "", null, 20000.0, "Sales", 0.0,
                "", 20000.0, 0.0, 0.0, 0.0, day, month, year, items(20, 1000), null, null, "Exclusive", null,
                1L, "0", "Pump 1"));
        assertTrue(new ExpenseManager(app).addNewIncomeOrExpense("Electricity", "Expense", 15000.0, "", day, month, year, today));
    }

    /** Each drawer item opens its screen, and the screen shows the day's data. */
    @Test
    public void eachDrawerItemOpensItsScreenWithItsData() throws Exception {
        // Data is seeded before start(), so every screen reads it on its first load.
        seedToday(app);
        MainActivity activity = start();
        // Each row holds a drawer item id, the simple class name of the fragment expected in
        // frame_replace, and a text that screen has to show.
        Object[][] items = {
                {8L, "DashBoardWithFilter", "Diesel"},
                {1L, "SaleHistoryListFragment", "S000001"},
                {2L, "PurchaseHistoryListFragment", "Shwe Oil"},
                {3L, "StockContainerTabFragment", "Diesel"},
                {5L, "ExpenseManager", "Electricity"},
                {6L, "ReportTitleListFragment", "Purchase summary"},
                {7L, "SettingFragment", "Business setting"},
        };
        for (Object[] item : items) {
            // Passing true fires the item's click handling as a tap would, so the fragment in
            // frame_replace is replaced.
            MainActivity.result.setSelection((Long) item[0], true);
            idle(1500);
            // Each screen is saved under its own name, e.g. drawer-SettingFragment.png.
            render(activity, "drawer-" + item[1]);
            Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
            assertEquals(item[1], screen.getClass().getSimpleName());
            List<String> shown = new ArrayList<>();
            texts(screen.getView(), shown);
            System.out.println(item[1] + " shows: " + shown);
            boolean found = false;
            for (String text : shown) {
                // |= keeps found true once any text contains the expected string; a substring is
                // enough, so a longer label also passes.
                found |= text.contains((String) item[2]);
            }
            assertTrue(item[1] + " shows " + item[2], found);
        }
    }
}
