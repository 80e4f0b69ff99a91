/*
 * Walks the inventory, adjustment, sale, data and print screens under Robolectric on a freshly
 * installed app with a local ApiServer. setUp makes the screens' AsyncTasks run on the calling
 * thread, so their results are present as soon as a click returns. Tests seed data through
 * AppStartTest or the managers, open MainActivity on a drawer item, and follow each started intent
 * into a DetailActivity through next or open. They check the outcome in the views and through
 * StockManager or SalesManager. Several tests use fixed list positions, which assume the seeded
 * data: one Diesel stock, or one sale.
 */
package com.welmevia.android.petro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.fragments.inventoryfragments.AdjustStockDetailFragment;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.fragments.settingfragment.DataManagementFragment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The stock and sale screens, walked as the app joins them: the Inventory tabs, the adjustments and the sales. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockAndSaleScreensTest {
    private ApiServer server;
    private Application app;
    /**
     * Manager built in setUp, used to read the stored stocks after each screen action.
     */
    private StockManager stocks;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppStartTest.freshInstall(app);
        // the screens' AsyncTasks run in step with the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        stocks = new StockManager(app);
    }

    @After
    public void tearDown() {
        AppStartTest.uninstall(server, app);
    }

    /** Diesel, 5000 L tank, reordered at 100 L, sold at 1000. */
    private void addFuel(double qty) {
        // Adds the Diesel stock with the given quantity through AppStartTest.addDiesel; the
        // quantity decides whether it falls below the reorder level.
        AppStartTest.addDiesel(app, qty);
    }

    /**
     * First active stock with exactly the given name, or null when there is none, in which case
     * callers fail on their next call.
     */
    private StockItem fuel(String name) {
        for (StockItem item : stocks.getAllActiveStocks()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** The main screen on a drawer item. */
    private MainActivity drawer(long id) throws Exception {
        // Starts MainActivity, selects the drawer item by identifier, gives the looper 1500 ms for
        // its fragment and data to load, then renders the window so its lists have bound rows.
        MainActivity main = AppStartTest.start();
        MainActivity.result.setSelection(id, true);
        AppStartTest.idle(1500);
        AppStartTest.render(main, "walk");
        return main;
    }

    /** The DetailActivity (or other screen) that the given screen started last. */
    private static DetailActivity next(Activity from) throws Exception {
        // Fails with a message when nothing was started; otherwise it opens that intent as a
        // DetailActivity, even where the started screen is of another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is opened", intent);
        return open(intent);
    }

    private static DetailActivity open(Intent intent) throws Exception {
        // Set up and made visible, then given 1000 ms of looper time and rendered, so fragments
        // added during creation have views before the test looks inside them.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().visible().get();
        AppStartTest.idle(1000);
        AppStartTest.render(detail, "detail");
        return detail;
    }

    /**
     * The fragment currently held in the given container of the activity, or null when the
     * container is empty.
     */
    private static Fragment shown(FragmentActivity activity, int frame) {
        return activity.getSupportFragmentManager().findFragmentById(frame);
    }

    private static List<String> texts(View view) {
        List<String> shown = new ArrayList<>();
        AppStartTest.texts(view, shown);
        return shown;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The stock card list inside the fragment that the inventory screen shows in
     * tab_frame_replace.
     */
    private static RecyclerView cards(MainActivity main) {
        return (RecyclerView) shown(main, R.id.tab_frame_replace).getView().findViewById(R.id.stock_list_rv);
    }

    /**
     * Measures 480 wide and at most 800 high, then lays out at the measured height, so a list or
     * dialog gets rows for its content without being stretched.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Types into the toolbar's search and picks the first suggestion. */
    private static void search(MainActivity main, String query) {
        // Opens the toolbar search and types the query, then waits 500 ms for the suggestions to
        // be filtered. Position 0 is clicked with a view taken from the adapter, which gives the
        // first suggestion.
        shadowOf(main).clickMenuItem(R.id.action_search);
        ((EditText) main.findViewById(R.id.searchTextView)).setText(query);
        AppStartTest.idle(500);
        ListView suggestions = (ListView) main.findViewById(R.id.suggestion_list);
        layout(suggestions);
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    /**
     * Only the name is edited; the stock is found again by its new name, and its quantity of 1000
     * and capacity of 5000 must survive the save unchanged.
     */
    @Test
    public void aStockCardOpensItsDetailWhoseEditIsSaved() throws Exception {
        addFuel(1000);
        MainActivity main = drawer(3);
        cards(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fuel_item_cardview).performClick();
        DetailActivity detail = next(main);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Diesel"));
        shadowOf(detail).clickMenuItem(R.id.edit);
        DetailActivity form = next(detail);
        View root = shown(form, R.id.frame_replace).getView();
        type(root, R.id.item_name_et, "Diesel Premium");
        shadowOf(form).clickMenuItem(R.id.save);
        AppStartTest.idle(500);
        StockItem edited = stocks.getStocksByID(fuel("Diesel Premium").getId());
        assertEquals(1000, edited.getInventoryQty(), 0.001);
        assertEquals(5000, edited.getFuelCapacity(), 0.001);
    }

    /** A stock's picture, tapped in its edit form, opens in the picture viewer. */
    @Test
    public void aStockPictureOpensInTheViewer() throws Exception {
        // A 4 by 4 PNG is stored straight into StockImage, against the stock id that addDiesel
        // returns, so the edit form has one picture to show.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        DatabaseHelper.getHelperInstance(app).getWritableDatabase().execSQL(
                "insert into StockImage (stockID, img) values (?, ?)", new Object[]{AppStartTest.addDiesel(app, 1000), png.toByteArray()});
        MainActivity main = drawer(3);
        cards(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fuel_item_cardview).performClick();
        DetailActivity detail = next(main);
        shadowOf(detail).clickMenuItem(R.id.edit);
        DetailActivity form = next(detail);
        RecyclerView pictures = (RecyclerView) form.findViewById(R.id.img_list);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stock_image).performClick();
        AppStartTest.idle(500);
        // The viewer is a DialogFragment added under the tag "swipe"; its dialog must be showing.
        assertTrue(((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("swipe")).getDialog().isShowing());
    }

    /**
     * Fills six fields of the new stock form and saves it. The stock is checked in storage, then
     * in the card list after the drawer item is selected again to reload that list.
     */
    @Test
    public void aStockAddedFromTheButtonIsSavedAndListed() throws Exception {
        MainActivity main = drawer(3);
        shown(main, R.id.tab_frame_replace).getView().findViewById(R.id.add_new_stock).performClick();
        DetailActivity form = next(main);
        View root = shown(form, R.id.frame_replace).getView();
        type(root, R.id.item_code_et, "P95");
        type(root, R.id.item_name_et, "Octane 95");
        type(root, R.id.inventory_qty_et, "2000");
        type(root, R.id.fuel_capacity_et, "8000");
        type(root, R.id.purchase_price_et, "1100");
        type(root, R.id.retail_price_et, "1250");
        shadowOf(form).clickMenuItem(R.id.save);
        StockItem added = fuel("Octane 95");
        assertEquals(2000, added.getInventoryQty(), 0.001);
        assertEquals(1250, added.getRetailPrice(), 0.001);
        MainActivity.result.setSelection(3L, true);
        AppStartTest.idle(1500);
        AppStartTest.render(main, "walk");
        assertTrue(texts(cards(main)).contains("Octane 95"));
    }

    /**
     * A long press opens a MaterialDialog, and its save button confirms the deletion, which leaves
     * no active stock.
     */
    @Test
    public void aLongPressedStockCardIsDeletedAfterTheConfirmation() throws Exception {
        addFuel(1000);
        MainActivity main = drawer(3);
        cards(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fuel_item_cardview).performLongClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.save).performClick();
        assertEquals(0, stocks.getAllActiveStocks().size());
    }

    /**
     * Picks the filter entry at position 1 of the dialog's list and expects Diesel among the
     * cards. The search for "Die" must then open that stock's detail.
     */
    @Test
    public void theCategoryFilterAndTheSearchFindAStock() throws Exception {
        addFuel(1000);
        MainActivity main = drawer(3);
        View list = shown(main, R.id.tab_frame_replace).getView();
        list.findViewById(R.id.filter_one).performClick();
        RecyclerView filters = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layout(filters);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStartTest.idle(500);
        AppStartTest.render(main, "walk");
        assertTrue(texts(cards(main)).contains("Diesel"));
        search(main, "Die");
        DetailActivity detail = next(main);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Diesel"));
    }

    /**
     * Selects a tab of the TabLayout in the main frame's fragment, waits and renders, then returns
     * whatever fragment the tab placed in tab_frame_replace.
     */
    private static Fragment tab(MainActivity main, int position) throws Exception {
        ((TabLayout) shown(main, R.id.frame_replace).getView().findViewById(R.id.tab)).getTabAt(position).select();
        AppStartTest.idle(1000);
        AppStartTest.render(main, "walk");
        return shown(main, R.id.tab_frame_replace);
    }

    /**
     * 50 L is below the 100 L reorder level of addFuel, so Diesel shows in tab 1's list. Its
     * reorder button replaces the main frame with the purchase form on that stock.
     */
    @Test
    public void aReorderRowOpensThePurchaseFormOnItsStock() throws Exception {
        addFuel(50);
        MainActivity main = drawer(3);
        RecyclerView rows = (RecyclerView) tab(main, 1).getView().findViewById(R.id.stock_list_rv);
        assertTrue(texts(rows).contains("Diesel"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reorder).performClick();
        AppStartTest.idle(1000);
        AppStartTest.render(main, "walk");
        Fragment form = shown(main, R.id.frame_replace);
        assertEquals("EditNewPurchaseFormFragment", form.getClass().getSimpleName());
        assertTrue(texts(form.getView()).contains("Diesel"));
    }

    /**
     * The export runs in the background, so the chooser intent is polled for, up to 100 rounds of
     * 20 ms sleep and 50 ms of looper time each. The file behind the EXTRA_STREAM of the wrapped
     * intent must not be empty.
     */
    @Test
    public void theReorderListIsSharedAsTheExcelFileItWrote() throws Exception {
        addFuel(50);
        MainActivity main = drawer(3);
        tab(main, 1);
        shadowOf(main).clickMenuItem(R.id.action_send_email);
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            AppStartTest.idle(50);
            chooser = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the share opens", chooser);
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(file.getPath()).length() > 0);
    }

    /** The Lost or Damaged tab: a record added from its dialog is listed, opens its detail and is deleted there. */
    private void recordListedAndDeleted(int position) throws Exception {
        // Adds a record of 7 through the tab's dialog and expects a single row, which opens the
        // detail. Deleting there finishes the detail, and once the drawer item and tab are
        // selected again, the list is empty.
        addFuel(1000);
        MainActivity main = drawer(3);
        View list = tab(main, position).getView();
        list.findViewById(R.id.add_new_lost_damage).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        type(add.getCustomView(), R.id.qty_et, "7");
        add.findViewById(R.id.save).performClick();
        ListView rows = (ListView) list.findViewById(R.id.lost_damage_list_view);
        assertEquals(1, rows.getAdapter().getCount());
        layout(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        DetailActivity detail = next(main);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Diesel"));
        detail.findViewById(R.id.delete_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.save).performClick();
        assertTrue(detail.isFinishing());
        MainActivity.result.setSelection(3L, true);
        AppStartTest.idle(1500);
        tab(main, position);
        assertEquals(0, ((ListView) shown(main, R.id.tab_frame_replace).getView().findViewById(R.id.lost_damage_list_view)).getAdapter().getCount());
    }

    @Test
    public void aLostRecordIsAddedShownAndDeleted() throws Exception {
        recordListedAndDeleted(2);
    }

    @Test
    public void aDamageRecordIsAddedShownAndDeleted() throws Exception {
        recordListedAndDeleted(3);
    }

    /** Types into an auto-complete field and picks its first suggestion once the filter has run. */
    private static void pick(AutoCompleteTextView field, String text) throws Exception {
        // The adapter fills once the filter has run, so it is polled for up to 50 rounds. The item
        // listener is then called for position 0 directly, with null parent and view, which the
        // form's listener must accept. If the adapter stays empty, the call still happens and the
        // pick fails later.
        field.setText(text);
        for (int i = 0; i < 50 && field.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            AppStartTest.idle(50);
        }
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /**
     * After the refused save with no stock, the stock is picked and 950 is entered again. The line
     * is then saved, and the adjustment itself is saved. The stored adjustment is opened the way
     * the adjustment report opens it, by id, and its voucher must show 950.00 and ask for a
     * printer on print.
     */
    @Test
    public void aStockAdjustmentIsSavedAndShownInItsVoucher() throws Exception {
        addFuel(1000);
        MainActivity main = drawer(3);
        shadowOf(main).clickMenuItem(R.id.action_adjust_stock);
        DetailActivity form = next(main);
        // a new quantity with no stock picked is refused
        type(form.getWindow().getDecorView(), R.id.new_inventory_qty, "950");
        form.findViewById(R.id.saveStock).performClick();
        pick((AutoCompleteTextView) form.findViewById(R.id.item_name_or_code), "Die");
        type(form.getWindow().getDecorView(), R.id.new_inventory_qty, "950");
        form.findViewById(R.id.saveStock).performClick();
        form.findViewById(R.id.save_adjust_stock_btn).performClick();
        AdjustmentStock saved = stocks.getAdjustStockListByDateRange("0", "99999999", 0, 10, null).get(0);
        // as the fuel adjustment report opens it
        DetailActivity detail = open(new Intent(app, DetailActivity.class)
                .putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADJUST_STOCK_DETAIL)
                .putExtra(AdjustStockDetailFragment.KEY, saved.getAdjustmentStockId()));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("950.00"));
        printAsksForAPrinter(detail);
    }

    @Test
    public void aPriceAdjustmentChangesThePriceAndOpensItsVoucher() throws Exception {
        addFuel(1000);
        MainActivity main = drawer(3);
        shadowOf(main).clickMenuItem(R.id.action_adjust_price);
        DetailActivity form = next(main);
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.petro_price_rv);
        // Position 1 of the price list holds the Diesel row.
        View diesel = rows.findViewHolderForAdapterPosition(1).itemView;
        // a lone "." on the way to a price, and a price typed then cleared, change nothing
        type(diesel, R.id.new_price_in_adjust_price, ".");
        type(diesel, R.id.new_price_in_adjust_price, "5");
        type(diesel, R.id.new_price_in_adjust_price, "");
        // The field has been cleared by this point, so this save must leave the price at 1000;
        // only the later 1300 changes it, and the voucher started by that save shows the new
        // price.
        form.findViewById(R.id.save_adjust_price_btn).performClick();
        assertEquals(1000, fuel("Diesel").getRetailPrice(), 0.001);
        type(diesel, R.id.new_price_in_adjust_price, "1300");
        form.findViewById(R.id.save_adjust_price_btn).performClick();
        assertEquals(1300, fuel("Diesel").getRetailPrice(), 0.001);
        assertTrue(texts(next(form).getWindow().getDecorView()).contains("1300.0"));
    }

    /** A setting screen, as SettingFragment's row opens it. */
    private DetailActivity detail(DetailActivity.DETAILS_TYPE type) throws Exception {
        // Opens DetailActivity on a setting screen through its DETAIL_TYPE extra alone.
        return open(new Intent(app, DetailActivity.class).putExtra("DETAIL_TYPE", type));
    }

    /**
     * Adds Barrel, which is appended at index before, then long-presses that row and confirms the
     * deletion, so the count must go up by one and return to where it started.
     */
    @Test
    public void aUnitIsAddedAndDeleted() throws Exception {
        DetailActivity units = detail(DetailActivity.DETAILS_TYPE.UNIT_SETTING);
        ListView list = (ListView) units.findViewById(R.id.unit_list_view);
        int before = list.getAdapter().getCount();
        type(units.getWindow().getDecorView(), R.id.unit_name_et, "Barrel");
        units.findViewById(R.id.add_unit_btn).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(before), before, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.save).performClick();
        assertEquals(before, list.getAdapter().getCount());
    }

    /**
     * The Stock table is emptied by SQL after the export. Only the import, confirmed with save on
     * its preview screen, can bring back the 1000 L of Diesel.
     */
    @Test
    public void anExportedStockListIsImportedThroughItsPreview() throws Exception {
        addFuel(1000);
        DetailActivity data = detail(DetailActivity.DETAILS_TYPE.DATA_MANAGEMENT_SETTING);
        data.findViewById(R.id.export_stocks).performClick();
        DatabaseHelper.getHelperInstance(app).getWritableDatabase().delete("Stock", null, null);
        data.findViewById(R.id.import_stocks).performClick();
        DetailActivity preview = next(data);
        shadowOf(preview).clickMenuItem(R.id.save);
        AppStartTest.idle(1000);
        assertEquals(1000, fuel("Diesel").getInventoryQty(), 0.001);
    }

    /** The sale form: the first fuel's button, an amount and a car number, then pay. */
    private static DetailActivity sell(DetailActivity form, String amount) throws Exception {
        // The form is rendered first so the fuel buttons exist, and the first one is tapped. The
        // amount, with a lone "." typed ahead of it, and the car number are filled in; Pay then
        // opens the voucher, which is returned.
        RecyclerView fuels = (RecyclerView) form.findViewById(R.id.stock_name_list_rv);
        AppStartTest.render(form, "detail");
        fuels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stock_item_btn).performClick();
        View root = form.getWindow().getDecorView();
        // a lone "." on the way to an amount
        type(root, R.id.total_amount_in_new_sale, ".");
        type(root, R.id.total_amount_in_new_sale, amount);
        type(root, R.id.car_no_in_new_sale, "YGN-1234");
        form.findViewById(R.id.pay_in_new_sale).performClick();
        return next(form);
    }

    /**
     * The sale list of the main frame's fragment, laid out so that its first row exists as a child
     * view.
     */
    private static ListView sales(MainActivity main) {
        ListView list = (ListView) shown(main, R.id.frame_replace).getView().findViewById(R.id.sale_list_view);
        layout(list);
        return list;
    }

    /**
     * At the seeded price of 1000, an amount of 20000 sells 20 L, so stock falls from 1000 to 980.
     * As the first sale, it gets voucher number S000001 and is listed under its car number once
     * the drawer item is selected again.
     */
    @Test
    public void aNewSaleIsSavedListedAndLowersTheStock() throws Exception {
        addFuel(1000);
        MainActivity main = drawer(1);
        shown(main, R.id.frame_replace).getView().findViewById(R.id.add_new_sale).performClick();
        DetailActivity voucher = sell(next(main), "20000");
        assertTrue(texts(voucher.getWindow().getDecorView()).contains("S000001"));
        assertEquals(980, fuel("Diesel").getInventoryQty(), 0.001);
        MainActivity.result.setSelection(1L, true);
        AppStartTest.idle(1500);
        assertTrue(texts(sales(main)).contains("YGN-1234"));
    }

    /** A fuel and a sale of 20 L of it, as the sale form stores one. */
    private void seedSale() {
        // Stores a 20 L sale at price 1000, dated with today's day, month and year as strings, so
        // the sale list of drawer item 1 shows it.
        addFuel(1000);
        Calendar now = Calendar.getInstance();
        String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        String year = String.valueOf(now.get(Calendar.YEAR));
        assertNotNull(new SalesManager(app).addNewSales("YGN-1234", "", "", 20000.0, "", 1L, 20000.0, "Sales", 0.0,
                "", 20000.0, 0.0, 0.0, 0.0, day, month, year, AppStartTest.items(20, 1000), null, null, "Exclusive",
                null, 1L, "0", "Pump 1"));
    }

    @Test
    public void aListedSaleOpensItsVoucherWhosePrintAsksForAPrinter() throws Exception {
        seedSale();
        MainActivity main = drawer(1);
        ListView list = sales(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailActivity voucher = next(main);
        assertTrue(texts(voucher.getWindow().getDecorView()).contains("YGN-1234"));
        printAsksForAPrinter(voucher);
    }

    /** The voucher's Print, with no printer connected, lists the one paired Bluetooth printer. */
    private static void printAsksForAPrinter(DetailActivity voucher) throws Exception {
        // Makes the shadowed default adapter enabled, with exactly one bonded device, then presses
        // print. The one dialog entry must be that device.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(bluetooth.getRemoteDevice("00:11:22:33:44:55")));
        // the one BluetoothUtil of the process still holds the adapter of an earlier test's sandbox
        Field adapter = BluetoothUtil.class.getDeclaredField("bluetoothAdapter");
        adapter.setAccessible(true);
        adapter.set(BluetoothUtil.getInstance(shown(voucher, R.id.frame_replace)), bluetooth);
        shadowOf(voucher).clickMenuItem(R.id.print);
        AlertDialog printers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(printers.isShowing());
        assertEquals(1, printers.getListView().getAdapter().getCount());
    }

    /**
     * The seeded sale is opened for editing by a long press and changed to 30000 for 30 L. Stock
     * then reads 970, which is 1000 less the edited 30 L. The held 10 L sale, opened and paid,
     * takes it to 960 = 970 - 10, and its voucher carries its car number.
     */
    @Test
    public void anEditedSaleIsSavedWithItsNewAmountAndAHeldOneIsPaid() throws Exception {
        seedSale();
        MainActivity main = drawer(1);
        ListView list = sales(main);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        DetailActivity form = next(main);
        type(form.getWindow().getDecorView(), R.id.total_amount_in_new_sale, "30000");
        type(form.getWindow().getDecorView(), R.id.liter_in_new_sale, "30");
        form.findViewById(R.id.pay_in_new_sale).performClick();
        assertTrue(texts(next(form).getWindow().getDecorView()).contains("30,000"));
        assertEquals(970, fuel("Diesel").getInventoryQty(), 0.001);
        // a held sale, opened in the form and paid, becomes a sale: its fuel leaves and its voucher opens
        SalesManager sales = new SalesManager(app);
        SalesHeader held = sales.holdNewSales("MDY-5678", "", "", 10000.0, "", 1L, 0.0, "Sales", 0.0, "", 10000.0, 0.0,
                0.0, 10000.0, "1", "3", "2024", AppStartTest.items(10, 1000), null, null, "Sales", 1L, null);
        form = open(new Intent(app, DetailActivity.class).putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE)
                .putExtra("saleheader", sales.getHoldSaleHistoryViewById(held.getId())));
        form.findViewById(R.id.pay_in_new_sale).performClick();
        assertTrue(texts(next(form).getWindow().getDecorView()).contains("MDY-5678"));
        assertEquals(960, fuel("Diesel").getInventoryQty(), 0.001);
    }

    /** Taps a screen's scan button, runs the scanner it opens and hands its result back: the field's text. */
    private static String scan(DetailActivity form, int field) {
        // Taps the form's barcode button and builds the CaptureActivity it started. That scanner's
        // result code and intent are passed back to the form, and the text of the target field is
        // returned.
        form.findViewById(R.id.barcode).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        shadowOf(form).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return ((EditText) form.findViewById(field)).getText().toString();
    }

    @Test
    public void aScannedBarcodeFillsTheStockFormAndTheAdjustmentSearch() throws Exception {
        // Draws the code as a CODE_128 bitmap of 300 by 80 pixels, black where a bar is set, and
        // saves it as a PNG. Its path goes into the petro.camera.picture system property, which is
        // cleared at the end. Both the new stock form and the adjustment search must receive the
        // same digits.
        BitMatrix bars = new MultiFormatWriter().encode("8851234567892", BarcodeFormat.CODE_128, 300, 80);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(app.getCacheDir(), "barcode.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("petro.camera.picture", file.getPath());
        MainActivity main = drawer(3);
        shown(main, R.id.tab_frame_replace).getView().findViewById(R.id.add_new_stock).performClick();
        assertEquals("8851234567892", scan(next(main), R.id.bar_code_et));
        shadowOf(main).clickMenuItem(R.id.action_adjust_stock);
        assertEquals("8851234567892", scan(next(main), R.id.item_name_or_code));
        System.clearProperty("petro.camera.picture");
    }

    @Test
    public void aSaleVoucherPrintsOnePageOnTheBuiltInPrinterWithTheCurrencySign() throws Exception {
        // The page count is taken before the test because AidlUtil's instance keeps its pages
        // across tests. Printing the new sale's voucher on the built-in printer must add one page
        // exactly.
        int before = AidlUtil.getInstance().getPages().size();
        // the built-in printer chosen on the print voucher setting screen; 20 L sold, its voucher printed
        addFuel(1000);
        DetailActivity setting = detail(DetailActivity.DETAILS_TYPE.PRINT_VOUCHER_SETTING);
        setting.findViewById(R.id.internal).performClick();
        shadowOf(setting).clickMenuItem(R.id.save);
        MainActivity main = drawer(1);
        shown(main, R.id.frame_replace).getView().findViewById(R.id.add_new_sale).performClick();
        shadowOf(sell(next(main), "20000")).clickMenuItem(R.id.print);
        List<Bitmap> pages = AidlUtil.getInstance().getPages();
        assertEquals(before + 1, pages.size());
        // the 58 mm receipt, as the internal printer's voucher is laid out
        assertEquals(400, pages.get(before).getWidth());
        // Collects the messages logged under the tag "Print Canvas :" to check that the currency
        // label was drawn.
        List<String> drawn = new ArrayList<>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Print Canvas :")) {
            drawn.add(line.msg);
        }
        assertTrue(drawn.contains("Total(MK)"));
    }

    /** A sale credited to a second user in the staff dialog shows her when opened from the list. */
    @Test
    public void aListedSaleShowsItsStaffOnTheVoucherAndTheEditForm() throws Exception {
        // Adds a second user with the Sale role and picks position 1 in the staff dialog before
        // selling. The sale is then opened from the list twice, by a tap for the voucher and by a
        // long press for the edit form, and both must name her.
        addFuel(1000);
        ApiDAO.getApiDAOInstance(app).addNewUser("Ma Ma", "5678", "Sale", null);
        MainActivity main = drawer(1);
        shown(main, R.id.frame_replace).getView().findViewById(R.id.add_new_sale).performClick();
        DetailActivity form = next(main);
        form.findViewById(R.id.sale_staff_in_new_sale_tv).performClick();
        RecyclerView staff = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layout(staff);
        staff.findViewHolderForAdapterPosition(1).itemView.performClick();
        sell(form, "20000");
        MainActivity.result.setSelection(1L, true);
        AppStartTest.idle(1500);
        ListView list = sales(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Ma Ma", ((TextView) next(main).findViewById(R.id.sale_username_tv)).getText().toString());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals("Ma Ma", ((TextView) next(main).findViewById(R.id.sale_staff_in_new_sale_tv)).getText().toString());
    }

    /** The app's own export with a price changed in the sheet, imported over the stored stock. */
    @Test
    public void aReimportedStockKeepsWhatTheSheetDoesNotCarry() throws Exception {
        // Exports, sets the retail price cell to 1300 in row 1 of the first sheet, and imports the
        // file again. The stock with code D1 must take the new price while keeping the capacity of
        // 5000 and the normal price of 1000.
        addFuel(1000);
        DetailActivity data = detail(DetailActivity.DETAILS_TYPE.DATA_MANAGEMENT_SETTING);
        data.findViewById(R.id.export_stocks).performClick();
        File sheet = new File(Environment.getExternalStorageDirectory(), DataManagementFragment.STOCK_FILE);
        XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(sheet));
        book.getSheetAt(0).getRow(1).getCell(7).setCellValue(1300);       // the retail price
        try (FileOutputStream out = new FileOutputStream(sheet)) {
            book.write(out);
        }
        data.findViewById(R.id.import_stocks).performClick();
        shadowOf(next(data)).clickMenuItem(R.id.save);
        AppStartTest.idle(1000);
        StockItem diesel = stocks.getStocksByID(stocks.getStockIDByStockCode("D1"));
        assertEquals(1300, diesel.getRetailPrice(), 0.001);
        assertEquals(5000, diesel.getFuelCapacity(), 0.001);
        assertEquals(1000, diesel.getNormalPrice(), 0.001);
    }
}
