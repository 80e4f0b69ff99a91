/*
 * Drives the app's settings, account and licence screens under Robolectric against a local
 * ApiServer, with the app freshly installed for each test. setUp installs the app and starts
 * MainActivity, and tearDown uninstalls it with the same server and application, so every test
 * starts from the same stored data. Many tests reach a screen as a user would: they select the
 * Settings drawer item, find a row by its text and tap it, then build the DetailActivity from the
 * intent that tap started. The helpers then type into fields, press the save menu item, and read
 * the outcome back through the managers, POSUtil or the server.
 */
package com.welmevia.android.petro;

import static com.welmevia.android.petro.AppStartTest.click;
import static com.welmevia.android.petro.AppStartTest.idle;
import static com.welmevia.android.petro.AppStartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import apiserver.ApiServer;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.welmevia.android.petro.activities.ChangePassCodeActivity;
import com.welmevia.android.petro.activities.ComplainFormActivity;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.activities.PasscodeActivity;
import com.welmevia.android.petro.activities.SubscriptionHistoryActivity;
import com.welmevia.android.petro.activities.VerifyActivity;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.business.PumpNozzleManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.UserManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rabbitconverter.rabbit.Rabbit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The settings drawer item with each of its rows, the drawer header's account items, the log-out
 * and the licence gate, each driven through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {
    /**
     * Local server that freshInstall returns; tearDown passes it back to uninstall, and the
     * feedback test reads what it received.
     */
    private ApiServer server;
    private Application app;
    /**
     * Main screen started in setUp; the language test replaces it with each restarted
     * MainActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppStartTest.freshInstall(app);
        main = AppStartTest.start();
    }

    @After
    public void tearDown() {
        AppStartTest.uninstall(server, app);
    }

    /**
     * Measures and lays out the whole window at a fixed 480 by 800, so lists create and bind their
     * rows before the tests look them up by position or by text.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Collects the texts under view in a new list, using AppStartTest.texts to walk the tree.
     */
    private static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    /** Taps the view showing text, or the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        // findViewsWithText matches any text that contains the query, ignoring case, so only an
        // exact equals is accepted. From the match it climbs parents until it reaches a clickable
        // view, because a row's label is usually not the view that holds the listener. When
        // nothing matches, the error lists every shown text to make the failure readable.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                View target = v;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text + " in " + shown(root));
    }

    /**
     * Builds, sets up and shows the DetailActivity that an intent asks for, lets the looper run
     * for 300 ms, then lays it out. A null intent fails with a message rather than a
     * NullPointerException.
     */
    private static ActivityController<DetailActivity> detail(Intent intent) {
        assertNotNull("a screen opens", intent);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup().visible();
        idle(300);
        layout(controller.get());
        return controller;
    }

    /**
     * Removes the next started intent from the activity's queue, so the same intent can't be read
     * a second time.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The fragment that DetailActivity placed in its frame_replace container, which tells which
     * setting screen an intent opened.
     */
    private static Fragment screen(DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses the save item of the options menu, as the toolbar's save button would.
     */
    private static void save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.save);
    }

    /** Lets the main looper run until the server's answer has been handled. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 200 rounds of 25 ms sleep followed by 25 ms of looper time, about 5
        // seconds in all. The sleep lets the server thread answer, and the idle lets the main
        // looper deliver that answer to the screen. If done is still false after the last round,
        // the assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(25);
        }
        assertTrue("the server's answer arrives", done.getAsBoolean());
    }

    /** Settings in the drawer, then its row showing text. */
    private View settingsRow(String text) {
        // Drawer item 7 is the one this method's comment calls Settings. Since the RecyclerView
        // only binds rows that are on screen, each position is scrolled to and laid out before its
        // holder is read, so rows below the first screen are found too. It returns the first row
        // whose texts include text.
        MainActivity.result.setSelection(7L, true);
        idle(500);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.setting_rv);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(main);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (shown(item).contains(text)) {
                return item;
            }
        }
        throw new AssertionError("no settings row " + text);
    }

    /** The screen that a tap on the settings row showing text opens. */
    private ActivityController<DetailActivity> row(String text) {
        // Taps the row and opens the DetailActivity from the intent that the tap started on main.
        settingsRow(text).performClick();
        return detail(next(main));
    }

    /** The drawer header's profile list, then its item showing text. */
    private Intent account(String text) {
        // The header is found through its remain_day view, then by climbing to the first ancestor
        // that has a click listener. A tap on that ancestor opens the profile list. The item is
        // then tapped by its text, and the intent that tap started is returned without being
        // opened.
        MainActivity.result.openDrawer();
        idle(500);
        layout(main);
        View header = MainActivity.result.getSlider().findViewById(R.id.remain_day);
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        header.performClick();
        idle(300);
        layout(main);
        tap(MainActivity.result.getSlider(), text);
        idle(300);
        return next(main);
    }

    /**
     * Saving finishes the screen and stores the name. When the row is opened again, the name field
     * shows the stored value, which proves the screen reads it back on open.
     */
    @Test
    public void businessDetailsAreSaved() {
        DetailActivity screen = row("Business setting").get();
        type(screen, R.id.business_name_et, "Golden Petrol");
        type(screen, R.id.phone_et, "09 555 1234");
        save(screen);
        assertTrue(screen.isFinishing());
        assertEquals("Golden Petrol", new SettingManager(app).getBusinessSetting().getBusinessName());
        assertEquals("Golden Petrol", shown(row("Business setting").get().findViewById(R.id.business_name_et)).get(0));
    }

    /**
     * Adds a user with passcode 5555 and role spinner position 3, logs the owner out from the
     * drawer footer, picks the new user in the passcode screen's Change user dialog and keys in
     * her digits. A sale user's drawer is expected to hold a single item, whose identifier is 1.
     */
    @Test
    public void aUserAddedWithAPasscodeLogsInThroughChangeUser() {
        ActivityController<DetailActivity> users = row("User role");
        users.get().findViewById(R.id.add_new_user).performClick();
        DetailActivity form = detail(next(users.get())).get();
        type(form, R.id.user_name_et, "Mya");
        type(form, R.id.passcode_et, "5555");
        ((Spinner) form.findViewById(R.id.role_spinner)).setSelection(3);   // Sale
        save(form);
        assertTrue(form.isFinishing());
        // The form ran as a separate activity, so the list screen is paused and resumed, as it
        // would be on returning from the form, before its rows are read.
        users.pause().resume();
        layout(users.get());
        assertTrue(shown(users.get().findViewById(R.id.user_list_view)).contains("Mya (Sale)"));

        MainActivity.result.openDrawer();
        idle(300);
        MainActivity.result.getStickyFooter().findViewById(R.id.logout_button).performClick();
        Intent logIn = next(main);
        assertEquals(PasscodeActivity.class.getName(), logIn.getComponent().getClassName());
        assertTrue(main.isFinishing());
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, logIn).setup().get();
        click(passcode.getWindow().getDecorView(), "Change user");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's height is measured AT_MOST 800, so it lays out at its content height, and
        // its list rows exist before tap looks for the user's name.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, 480, dialog.getMeasuredHeight());
        tap(dialog, "Mya (Sale)");
        // The passcode is entered one digit button at a time; the fourth digit is expected to
        // start MainActivity.
        for (char digit : "5555".toCharArray()) {
            click(passcode.getWindow().getDecorView(), String.valueOf(digit));
        }
        Intent mainIntent = next(passcode);
        assertNotNull("Mya logs in", mainIntent);
        MainActivity asMya = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().visible().get();
        idle(500);
        assertEquals("Mya", ((TextView) MainActivity.result.getStickyFooter().findViewById(R.id.username_text_view)).getText().toString());
        assertEquals("a sale user's drawer holds the sale item alone", 1, MainActivity.result.getDrawerItems().size());
        assertEquals(1L, MainActivity.result.getDrawerItems().get(0).getIdentifier());
        assertFalse(asMya.isFinishing());
    }

    /**
     * The document setting stores the prefix under the "Sale" menu ID, which is the key the
     * assertion reads back.
     */
    @Test
    public void documentNumberingIsSaved() {
        DetailActivity screen = row("Document setting").get();
        type(screen, R.id.prefix_et, "INV");
        type(screen, R.id.next_number_et, "42");
        save(screen);
        assertEquals("INV", new SettingManager(app).getDocSettingByMenuID("Sale").getPrefix());
    }

    /**
     * Both the header text and the 58 mm choice are read back through POSUtil's stored settings.
     */
    @Test
    public void voucherPrintSettingsAreSaved() {
        DetailActivity screen = row("Print voucher setting").get();
        type(screen, R.id.header_txt_voucher, "Golden Petrol, Yangon");
        screen.findViewById(R.id.mm_58).performClick();
        save(screen);
        assertEquals("Golden Petrol, Yangon", POSUtil.getHeaderTxt(app));
        assertTrue(POSUtil.is58MMPrinter(app));
    }

    /**
     * The email screen has its own tab layout, so the "Email setting" tab is selected first and
     * the window laid out again before its radio, update button and first property field are
     * reached. The saved host comes back as the first of the updated properties.
     */
    @Test
    public void emailSmtpPropertiesAreSaved() {
        DetailActivity screen = row("Email setting").get();
        tap(screen.findViewById(R.id.tab), "Email setting");
        idle(300);
        layout(screen);
        screen.findViewById(R.id.custom_mail_rdo).performClick();
        screen.findViewById(R.id.update_property_btn).performClick();
        type(screen, R.id.property_one_et, "smtp.example.org");
        save(screen);
        assertTrue(POSUtil.isMainIntentActivity(app));
        assertEquals("smtp.example.org", new EmailSettingManager(app).getUpdatedEmailAllProperty().get(0));
    }

    /** Apply stores the language, starts the launcher and ends the process (held off here). */
    @Test
    public void theMyanmarFontSettingStoresTheChosenFontAndRestartsTheApp() {
        // Unicode is applied first, then the two Zawgyi options in turn. Only the last one
        // applied, the non-embedded font, decides the final checks.
        DetailActivity screen = row("Myanmar font setting").get();
        screen.findViewById(R.id.unicode).performClick();
        applyFont(screen);
        assertEquals("Unicode", new SettingManager(app).getBusinessSettingLanguage());
        Intent launcher = next(screen);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // Zawgyi with the embedded font, then the non-embedded font
        for (int option : new int[]{R.id.emb, R.id.no_emb}) {
            screen = row("Myanmar font setting").get();
            screen.findViewById(option).performClick();
            applyFont(screen);
        }
        assertEquals("Zawgyi", new SettingManager(app).getBusinessSettingLanguage());
        assertFalse(POSUtil.isEmbended(app));
    }

    /**
     * Apply ends the process with System.exit(1). A temporary SecurityManager turns that exit into
     * a SecurityException whose message carries the status, so the test JVM keeps running and the
     * status can be checked. Its checkPermission is empty, so every other permission check passes.
     * If the click returns without exiting, the test fails. The finally block puts back the
     * earlier manager so that later tests run without this one.
     */
    private static void applyFont(DetailActivity screen) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            screen.findViewById(R.id.apply).performClick();
            throw new AssertionError("the process is ended");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Each table row holds the settings row text, the add button, the name field, the amount field
     * and the list view of one screen. The same loop body then adds "Member 5" with the value 5 to
     * both the discount list and the tax list.
     */
    @Test
    public void discountAndTaxAreAddedAndListed() {
        Object[][] screens = {
                {"New discount", R.id.add_new_discount, R.id.discount_name_et, R.id.discount_amount_et, R.id.discount_list_view},
                {"Tax setup", R.id.add_new_tax, R.id.tax_name_et, R.id.tax_rate_et, R.id.tax_list_view},
        };
        for (Object[] s : screens) {
            ActivityController<DetailActivity> list = row((String) s[0]);
            list.get().findViewById((Integer) s[1]).performClick();
            DetailActivity form = detail(next(list.get())).get();
            type(form, (Integer) s[2], "Member 5");
            type(form, (Integer) s[3], "5");
            save(form);
            assertTrue(form.isFinishing());
            list.pause().resume();
            layout(list.get());
            String rows = shown(list.get().findViewById((Integer) s[4])).toString();
            assertTrue(s[0] + " lists " + rows, rows.contains("Member 5"));
        }
    }

    /**
     * The add-pump dialog is found as the latest dialog. After its save, the new pump appears both
     * in the PumpNozzleManager list and on the screen.
     */
    @Test
    public void aPumpIsAddedAndListed() {
        DetailActivity screen = row("Pump setting").get();
        screen.findViewById(R.id.add_new_pump).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.item_name_in_add_pump_item_dialog)).setText("Pump 3");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Pump 3", new PumpNozzleManager(app).getAllPumpList(0, 100).get(0).getName());
        layout(screen);
        assertTrue(shown(screen.getWindow().getDecorView()).contains("Pump 3"));
        // The field is read on the dialog view captured earlier, so the check holds only if the
        // second tap reuses that dialog with its name cleared.
        screen.findViewById(R.id.add_new_pump).performClick();
        assertEquals("", ((EditText) dialog.findViewById(R.id.item_name_in_add_pump_item_dialog)).getText().toString());
        // the list holds every pump, not the first ten
        for (int i = 4; i <= 13; i++) {
            new PumpNozzleManager(app).addNewPump("Pump " + i, new InsertedBooleanHolder());
        }
        ((EditText) dialog.findViewById(R.id.item_name_in_add_pump_item_dialog)).setText("Pump 14");
        dialog.findViewById(R.id.save).performClick();
        assertEquals(12, ((RecyclerView) screen.findViewById(R.id.pump_list_rv)).getAdapter().getItemCount());
    }

    /**
     * Backup runs with one pump stored; the second pump is added after it, so a restore that works
     * brings the count from 2 back to 1. External storage is set as mounted first, because the
     * backup file is written there.
     */
    @Test
    public void backupThenRestoreBringsTheSavedDataBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PumpNozzleManager pumps = new PumpNozzleManager(app);
        pumps.addNewPump("Pump 1", new InsertedBooleanHolder());
        DetailActivity screen = row("Data management").get();
        screen.findViewById(R.id.backup).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "petro_inventory_backup.zip").exists());
        pumps.addNewPump("Pump 2", new InsertedBooleanHolder());
        assertEquals(2, pumps.getAllPumpList(0, 100).size());
        screen.findViewById(R.id.restore).performClick();
        assertEquals(1, new PumpNozzleManager(app).getAllPumpList(0, 100).size());
        // a backup whose database does not decrypt leaves the data as it was
        File backup = new File(Environment.getExternalStorageDirectory(), "petro_inventory_backup.zip");
        // Overwrites the backup with a zip holding one entry under the database name, whose bytes
        // are plain text, then checks that a restore from it keeps the single pump.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup))) {
            zip.putNextEntry(new ZipEntry(AppConstant.DATABASE_NAME));
            zip.write("not a backup".getBytes());
        }
        screen.findViewById(R.id.restore).performClick();
        assertEquals(1, new PumpNozzleManager(app).getAllPumpList(0, 100).size());
    }

    /**
     * Exports one stock of 1000 L of Diesel to stock.xls in external storage, then imports it.
     * Import opens a preview screen rather than storing at once, and that preview lists the
     * exported stock.
     */
    @Test
    public void exportedStocksOpenInTheImportPreview() {
        AppStartTest.addDiesel(app, 1000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DetailActivity screen = row("Data management").get();
        screen.findViewById(R.id.export_stocks).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "stock.xls").exists());
        screen.findViewById(R.id.import_stocks).performClick();
        DetailActivity preview = detail(next(screen)).get();
        assertEquals("StockListPreviewFragment", screen(preview).getClass().getSimpleName());
        assertTrue(shown(preview.getWindow().getDecorView()).toString(), shown(preview.getWindow().getDecorView()).contains("Diesel"));
    }

    /**
     * Saving the currency updates both the stored business sign and the static
     * AppConstant.CURRENCY that other screens read.
     */
    @Test
    public void searchMethodAndCurrencyAreSaved() {
        DetailActivity search = row("Search method setting").get();
        search.findViewById(R.id.keyword_rd).performClick();
        save(search);
        assertTrue(POSUtil.isKeyWordMethod(app));
        DetailActivity currency = row("Currency").get();
        type(currency, R.id.currency_et, "Ks");
        save(currency);
        assertEquals("Ks", new SettingManager(app).getBusinessSetting().getSign());
        assertEquals("Ks", AppConstant.CURRENCY);
    }

    /**
     * Selects the second theme page and applies it; the back press then restarts MainActivity with
     * the "navi" extra. The primary colour of the restarted screen is compared with the one
     * resolved from AppTheme_Red_NoActionBar on a fresh theme, and the restart is expected to come
     * back on the settings fragment.
     */
    @Test
    public void anAppliedThemeDressesTheMainScreen() {
        ActivityController<DetailActivity> themes = row("Theme");
        ((ViewPager) themes.get().findViewById(R.id.theme_pager)).setCurrentItem(1);
        themes.get().findViewById(R.id.apply).performClick();
        idle(300);
        themes.get().onBackPressed();
        Intent intent = next(themes.get());
        assertTrue(intent.getBooleanExtra("navi", false));
        MainActivity red = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        idle(500);
        TypedValue shown = new TypedValue();
        red.getTheme().resolveAttribute(R.attr.colorPrimary, shown, true);
        TypedValue expected = new TypedValue();
        Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(R.style.AppTheme_Red_NoActionBar, true);
        theme.resolveAttribute(R.attr.colorPrimary, expected, true);
        assertEquals(expected.data, shown.data);
        assertEquals("SettingFragment", red.getSupportFragmentManager().findFragmentById(R.id.frame_replace).getClass().getSimpleName());
    }

    /**
     * Reaches ChangePassCodeActivity through the header's "Account setting" item and keys in three
     * codes in turn. The screen finishes, and the first user role then validates with 4321 through
     * ApiDAO.
     */
    @Test
    public void theAccountSettingChangesThePasscode() {
        ChangePassCodeActivity change = Robolectric.buildActivity(ChangePassCodeActivity.class, account("Account setting")).setup().get();
        for (String code : new String[]{"1234", "4321", "4321"}) {
            for (char digit : code.toCharArray()) {
                click(change.getWindow().getDecorView(), String.valueOf(digit));
            }
        }
        assertTrue(change.isFinishing());
        long owner = new UserManager(app).getAllUserRoles().get(0).getId();
        assertTrue(ApiDAO.getApiDAOInstance(app).validatePasscode(owner, "4321"));
    }

    /**
     * The server refuses the licence query. The screen still lists the stored licence, whose first
     * row begins with PREMIUM, alongside the refusal message.
     */
    @Test
    public void theLicenceHistoryShowsTheStoredLicenceAndTheServersRefusal() throws Exception {
        SubscriptionHistoryActivity history = Robolectric.buildActivity(SubscriptionHistoryActivity.class, account("License")).setup().get();
        TextView message = (TextView) history.findViewById(R.id.subscription_message);
        await(() -> message.getText().toString().contains("refused"));
        assertTrue(shown(history.findViewById(R.id.subscription_list)).get(0).startsWith("PREMIUM"));
    }

    /**
     * A screenshot is picked and cropped, a message is typed, and the form is submitted. The test
     * waits until the server holds both the text and the image and the form has cleared its
     * message. The received screenshot must be exactly as long as the cropped file.
     */
    @Test
    public void feedbackReachesTheServer() throws Exception {
        ComplainFormActivity form = Robolectric.buildActivity(ComplainFormActivity.class, account("Feedback")).setup().get();
        form.findViewById(R.id.img).performClick();                 // a screenshot picked, then cropped
        // Answers the picker intent with a content URI, which makes the form start the UCrop
        // screen next.
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = next(form);
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes an 8 by 8 PNG to the crop intent's output path, standing in for the crop screen's
        // work, before that intent's result is returned with the same URI.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        ((TextView) form.findViewById(R.id.message)).setText("Pump 2 shows the wrong price");
        form.findViewById(R.id.submit).performClick();
        await(() -> !server.getFeedback().isEmpty() && !server.getScreenshots().isEmpty()
                && ((TextView) form.findViewById(R.id.message)).getText().length() == 0);
        assertTrue(server.getFeedback().get(0).contains("Pump 2 shows the wrong price"));
        assertEquals(new File(cropped.getPath()).length(), server.getScreenshots().get(0).length);
    }

    /**
     * An end date 1000 ms in the past marks the licence as expired. Opening any setting screen
     * then starts VerifyActivity and finishes that screen. Because the server refuses the
     * verification, no screen is started, Verify stays open, and the licence is still expired
     * afterwards.
     */
    @Test
    public void anExpiredLicenceLeadsToVerifyWhereTheRefusingServerKeepsTheUser() throws Exception {
        POSUtil.getLicencePreferences(app).edit().putLong(AppConstant.ENDDATE, System.currentTimeMillis() - 1000).commit();
        DetailActivity business = row("Business setting").get();     // any screen behind the gate
        Intent verifyIntent = next(business);
        assertEquals(VerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        assertTrue(business.isFinishing());
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        TextView message = (TextView) verify.findViewById(R.id.verify_message);
        assertEquals("The licence has expired", message.getText().toString());
        verify.findViewById(R.id.verify_button).performClick();
        await(() -> message.getText().toString().contains("refused"));
        assertNull(next(verify));
        assertFalse(verify.isFinishing());
        assertTrue(POSUtil.checkIsExpire(app));
    }

    /** The language switch, then back: after each restart the drawer names its items in that language. */
    @Test
    public void theLanguageSwitchPutsTheDrawerInMyanmarAndBack() {
        // Each round taps the language switch in the font setting row, whose text is read from the
        // current theme so it matches the language now in use. The expected names run first in
        // Myanmar, then in English. The restart intent must carry "navi", and main is rebuilt from
        // it so that the next round acts on the new screen.
        for (String sale : new String[]{"အရောင်း", "Sale"}) {
            settingsRow(ThemeUtil.getString(main, R.attr.myanmar_font_setting)).findViewById(R.id.language_switch).performClick();
            Intent restart = next(main);
            assertTrue(restart.getBooleanExtra("navi", false) && main.isFinishing());
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().visible().get();
            idle(500);
            Nameable<?> saleItem = (Nameable<?>) MainActivity.result.getDrawerItem(1L);
            assertEquals(sale, Rabbit.zg2uni(saleItem.getName().getText(main)));
        }
    }

    /**
     * Only checks which fragment each row places in frame_replace.
     */
    @Test
    public void theUnitAndControlServerRowsOpenTheirScreens() {
        assertEquals("UnitFragment", screen(row("Unit").get()).getClass().getSimpleName());
        assertEquals("ControlServerFragment", screen(row("Control server").get()).getClass().getSimpleName());
    }

    /** The device-font choice: Zawgyi text is drawn in the device's font, not the app's Zawgyi-One. */
    @Test
    public void theDeviceFontChoiceDropsTheAppsZawgyiFont() {
        // After the non-embedded choice is applied, POSUtil must hand back the very
        // Typeface.DEFAULT instance.
        DetailActivity screen = row("Myanmar font setting").get();
        screen.findViewById(R.id.no_emb).performClick();
        applyFont(screen);
        assertSame(Typeface.DEFAULT, POSUtil.getTypeFace(app));
    }
}
