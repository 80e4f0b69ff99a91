/*
 * Drives the Reports screens under Robolectric against a fresh install seeded with one day of
 * data. setUp installs, makes AsyncTasks run inline on the calling thread and seeds the day; each
 * test then starts the main screen, picks the Reports drawer item (id 6) and taps report rows by
 * list position. Helpers lay out RecyclerViews so their rows exist, build the DetailActivity that
 * each tap starts, pick entries from dialogs and flatten exported sheets into cell texts. The
 * tests check what each report shows, that sheets reach external storage, the share intent and a
 * local SMTP server, and that date, supplier and staff filters change the figures.
 */
package com.welmevia.android.petro;

import static com.welmevia.android.petro.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import apiserver.ApiServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.business.ExpenseManager;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ThemeUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The Reports drawer item: each report row opens its report on the day's data, the reports that
 * offer it export to Excel and share or mail the sheet, and the date filter narrows what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /** What each report row, in list order, shows of the day's seeded data (the fuel level after the adjustment). */
    private static final String[] SHOWS = {"Diesel", "YGN-1234", "YGN-1234", "YGN-1234", "YGN-1234", "Owner", "1",
            "Diesel", "Diesel", "CAR-9", "Shwe Oil", "1075.000", "AS000001", "25,000", "105,000", "105,000", "-8,000"};
    /** The rows whose menu exports, shares and mails the report as a sheet. */
    private static final int[] SHEETS = {0, 1, 2, 3, 4, 8, 9, 10, 11};

    /**
     * Handle returned by freshInstall, kept only so tearDown can pass it back to uninstall.
     */
    private ApiServer server;
    /**
     * Context handed to every manager, DAO and install helper the tests use.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppStartTest.freshInstall(app);
        // the screens' AsyncTasks run in step with the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Seeding runs after the install and the executor override; the SHOWS texts and the totals
        // asserted later all follow from this one day.
        seedToday();
    }

    @After
    public void tearDown() {
        AppStartTest.uninstall(server, app);
    }

    /** AppStartTest's day (a fuel, a purchase, a sale, an expense), an income and a stock adjustment, today. */
    private void seedToday() {
        AppStartTest.seedToday(app);
        // Calendar.MONTH counts from 0, so 1 is added; the parts are unpadded strings (March 5
        // gives "5", "3"), and makeDate builds the stored date from them.
        Calendar now = Calendar.getInstance();
        String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        String year = String.valueOf(now.get(Calendar.YEAR));
        String today = DateUtility.makeDate(year, month, day);
        // The 5,000 income is asserted to succeed, so a failed insert stops the test here rather
        // than showing up later as a missing report value.
        assertTrue(new ExpenseManager(app).addNewIncomeOrExpense("Car wash", "Income", 5000.0, "", day, month, year, today));
        AdjustStockDetail row = new AdjustStockDetail();
        row.setStockID(1L);
        row.setStockName("Diesel");
        row.setUnitName("Liter");
        row.setOldUnitName("Liter");
        // The quantity drops from 1,080 to 1,075 litres, a 5 L loss; 1075 is the level SHOWS
        // expects as "1075.000".
        row.setOldInventoryQty(1080.0);
        row.setNewInventoryQty(1075.0);
        row.setIsDeleted("0");
        AdjustmentStock adjustment = new AdjustmentStock();
        adjustment.setAdjustDay(day);
        adjustment.setAdjustMonth(month);
        adjustment.setAdjustYear(year);
        adjustment.setRemark("dip check");
        adjustment.setAdjustStockItemList(Collections.singletonList(row));
        adjustment.setUserId(1L);
        adjustment.setUserName("Owner");
        // Saved as one adjustment with one detail row; the edit test later expects it to be the
        // only adjustment in its date range.
        new StockManager(app).addAdjustStockList(adjustment);
    }

    /**
     * Gathers the texts of the activity's whole window; List.contains then needs an exact text
     * match.
     */
    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppStartTest.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * RecyclerView creates and binds rows only during layout, so without this
     * findViewHolderForAdapterPosition returns null; 480 wide exactly and up to 800 high gives the
     * rows a size.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Taps the row at pos of the drawer screen's list and opens the screen that it starts. */
    private static DetailActivity tapRow(MainActivity main, long drawerItem, int list, int pos) {
        // The true flag fires the item's selection as if tapped, swapping in the screen that holds
        // the list; idle lets it load.
        MainActivity.result.setSelection(drawerItem, true);
        idle(1500);
        RecyclerView rows = main.findViewById(list);
        // Scrolling first makes the row at pos, possibly below the 800-pixel height, one of those
        // laid out.
        rows.scrollToPosition(pos);
        layOut(rows);
        // The click goes to the row's linear_layout child, not to the holder's root view.
        rows.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.linear_layout).performClick();
        return next(main);
    }

    /** The DetailActivity that the activity started last, set up. */
    private static DetailActivity next(Activity from) {
        // getNextStartedActivity also removes the intent from the queue, so two calls on one
        // activity return two different starts.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Nothing launches the started screen by itself here; it is built from the recorded intent
        // and taken through setup and visible.
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, started).setup().visible().get();
        idle(1500);  // the load and the charts' animation
        return screen;
    }

    /** Taps the button of the list's row at pos. */
    private static void tap(Activity activity, int list, int pos, int button) {
        // Unlike tapRow there is no scroll, so pos must be among the rows of the first layout;
        // every caller passes 0.
        RecyclerView rows = activity.findViewById(list);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(pos).itemView.findViewById(button).performClick();
    }

    /** Settings → "Email setting": the recipients and SMTP settings tabs. */
    private static DetailActivity openEmailSettings(MainActivity main) {
        // Settings is drawer item 7, and the email setting is row 7 of its setting_rv list.
        return tapRow(main, 7L, R.id.setting_rv, 7);
    }

    /** Taps the row of a MaterialDialog's list that shows text. */
    private static void pick(Dialog dialog, String text) {
        // The dialog's decor view is laid out so its list rows exist; findViewsWithText matches
        // case-insensitively, and the parent of the first match, the row, takes the click.
        View root = dialog.getWindow().getDecorView();
        layOut(root);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /**
     * Flattens the first sheet row by row into cell texts, so a test can look up or count a value
     * without knowing its column.
     */
    private static List<String> cells(InputStream sheet) throws Exception {
        List<String> cells = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(sheet)) {
            for (Row row : workbook.getSheetAt(0)) {
                for (Cell cell : row) {
                    cells.add(cell.toString());
                }
            }
        }
        return cells;
    }

    @Test
    public void eachReportShowsTheDaysDataExportsItAndFiltersByDate() throws Exception {
        MainActivity main = AppStartTest.start();
        // Rows are opened one at a time in list order, so SHOWS[pos] is the text expected on row
        // pos's screen.
        for (int pos = 0; pos < SHOWS.length; pos++) {
            DetailActivity report = tapRow(main, 6L, R.id.report_title, pos);
            // Title plus position prefixes each failure message to name the report that failed.
            String name = report.getSupportActionBar().getTitle() + " (row " + pos + ")";
            assertTrue(name + " shows " + SHOWS[pos] + ": " + shown(report), shown(report).contains(SHOWS[pos]));

            // binarySearch needs SHEETS sorted ascending, which it is; a non-negative result means
            // row pos offers the sheet menu.
            if (Arrays.binarySearch(SHEETS, pos) >= 0) {
                File[] sheets = export(report);
                // export empties storage first, so exactly one file means this report wrote one
                // sheet.
                assertEquals(name + " exports one sheet", 1, sheets.length);
                assertTrue(name + " sheet holds the fuel", cells(new FileInputStream(sheets[0])).contains("Diesel"));
                // in the default mail mode the sheet is shared with the user's mail app
                shadowOf(report).clickMenuItem(R.id.action_send_email);
                idle(500);
                // The started intent is a chooser; the share intent it wraps sits in its
                // EXTRA_INTENT.
                Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                // The stream URI must end in the exported file's name, so the share carries the
                // sheet just written.
                assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + sheets[0].getName()));
            }

            // Reports name their date filter either date_filter or filter_date; a report with
            // neither skips the filter check.
            View filter = report.findViewById(R.id.date_filter) != null ? report.findViewById(R.id.date_filter)
                    : report.findViewById(R.id.filter_date);
            if (filter != null) {
                filter.performClick();
                // "Last year" ends before today, so after the reload the range's label must show
                // and the day's value must be gone.
                pick(ShadowDialog.getLatestDialog(), "Last year");
                idle(1500);
                assertTrue(shown(report).contains("Last year"));
                assertFalse(name + " leaves today out of last year: " + shown(report), shown(report).contains(SHOWS[pos]));
            }
        }
    }

    @Test
    public void reportsAreMailedThroughTheServerOfTheEmailSettings() throws Exception {
        // A local GreenMail SMTP server on a free port receives every mail sent below; setUser
        // gives it the sender's login.
        GreenMail smtpServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtpServer.start();
        smtpServer.setUser("shop@example.com", "shop@example.com", "secret");
        try {
            MainActivity main = AppStartTest.start();
            DetailActivity settings = openEmailSettings(main);
            ((TabLayout) settings.findViewById(R.id.tab)).getTabAt(1).select();
            idle(500);
            settings.findViewById(R.id.custom_mail_rdo).performClick();
            settings.findViewById(R.id.update_property_btn).performClick();
            ((EditText) settings.findViewById(R.id.property_two_et)).setText("127.0.0.1");
            ((EditText) settings.findViewById(R.id.property_three_et)).setText(String.valueOf(smtpServer.getSmtp().getPort()));
            shadowOf(settings).clickMenuItem(R.id.save);
            // Closing settings leaves main as the screen the next drawer taps act on.
            settings.finish();

            // Each pass sends one more mail, so the server holds sent mails and the newest is at
            // sent - 1; the third pass expects 3 and reads mails[2].
            for (int sent = 1; sent <= SHEETS.length; sent++) {
                DetailActivity report = tapRow(main, 6L, R.id.report_title, SHEETS[sent - 1]);
                shadowOf(report).clickMenuItem(R.id.action_send_email);
                DetailActivity form = Robolectric.buildActivity(DetailActivity.class,
                        shadowOf(report).getNextStartedActivity()).setup().visible().get();
                idle(500);
                // The report name on the form serves as the failure message and as the expected
                // attachment name.
                String sheet = ((TextView) form.findViewById(R.id.report_name_textView)).getText().toString();
                EditText to = form.findViewById(R.id.autocomplete_textview);
                to.append("owner@example.com");
                to.append(",");  // the split character turns the address into a recipient chip
                ((EditText) form.findViewById(R.id.sender_email_address)).setText("shop@example.com");
                ((EditText) form.findViewById(R.id.sender_email_pwd)).setText("secret");
                ((EditText) form.findViewById(R.id.email_subj_text)).setText("Report");
                ((EditText) form.findViewById(R.id.send_email_body)).setText("Today's figures");
                form.findViewById(R.id.sendBtn).performClick();
                idle(500);

                MimeMessage[] mails = smtpServer.getReceivedMessages();
                // The count must rise by exactly one per send, so a duplicate or missing mail
                // fails on the report that caused it.
                assertEquals(sheet, sent, mails.length);
                assertEquals("owner@example.com", mails[sent - 1].getAllRecipients()[0].toString());
                Multipart parts = (Multipart) mails[sent - 1].getContent();
                // The attachment is expected as the second part, after the body, named after the
                // report.
                assertEquals(sheet, parts.getBodyPart(1).getFileName());
                assertTrue(sheet + " holds the fuel", cells(parts.getBodyPart(1).getInputStream()).contains("Diesel"));
            }

            // the address is kept once as a recipient, listed in the e-mail settings, and can be deleted there
            assertEquals(1, new EmailSettingManager(app).getAllRecipient().size());
            // Settings is opened again so its list reflects the nine sends.
            DetailActivity recipients = openEmailSettings(main);
            assertTrue(shown(recipients).contains("owner@example.com"));
            RecyclerView list = recipients.findViewById(R.id.client_list_recycler_view);
            layOut(list);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
            // Deleting asks for confirmation; the dialog's save button confirms it.
            ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
            idle(500);
            assertEquals(0, new EmailSettingManager(app).getAllRecipient().size());
            assertFalse(shown(recipients).contains("owner@example.com"));
        } finally {
            // finally stops the server even when an assertion fails, freeing its port.
            smtpServer.stop();
        }
    }

    /** The fuel adjustment report's edit opens the saved adjustment; a new quantity moves the stock and the voucher. */
    @Test
    public void aListedAdjustmentIsEditedFromTheReport() throws Exception {
        MainActivity main = AppStartTest.start();
        // Row 12 is the fuel adjustment report, whose list shows the seeded adjustment's voucher
        // "AS000001".
        DetailActivity report = tapRow(main, 6L, R.id.report_title, 12);
        tap(report, R.id.adjust_stock_list, 0, R.id.edit_lost_item);
        DetailActivity form = next(report);
        // Tapping the new quantity of the form's only item opens the quantity dialog.
        tap(form, R.id.sale_item_list_rv, 0, R.id.new_qty_text_view);
        Dialog qty = ShadowDialog.getLatestDialog();
        ((EditText) qty.findViewById(R.id.qty_input_edittext)).setText("1070");
        qty.findViewById(R.id.ok_btn).performClick();
        form.findViewById(R.id.save_adjust_stock_btn).performClick();
        StockManager stocks = new StockManager(app);
        // The edit replaces the seeded 1075 with 1070 in the stock itself.
        assertEquals(1070.0, stocks.getStocksByID(1L).getInventoryQty(), 0.001);
        // "0" to "99999999" spans every eight-digit date, so a count of 1 shows the edit rewrote
        // the one adjustment rather than adding a second.
        assertEquals(1, stocks.getAdjustStockListByDateRange("0", "99999999", 0, 10, null).size());
        tap(report, R.id.adjust_stock_list, 0, R.id.view_detail);
        // next takes the detail screen's intent; the edit form's intent was already consumed at
        // the first next call.
        assertTrue(shown(next(report)).contains("1070.00"));
    }

    /** Exports the report's sheet into the emptied external storage; returns what the storage then holds. */
    private static File[] export(DetailActivity report) {
        // Emptying storage first makes the listing returned at the end the new sheet alone.
        File storage = Environment.getExternalStorageDirectory();
        for (File old : storage.listFiles()) {
            old.delete();
        }
        shadowOf(report).clickMenuItem(R.id.action_export);
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        return storage.listFiles();
    }

    /** Adds count purchases of 100 L from supplier by user and count sales of 20 L (YGN-1234), today. */
    private void seedMore(int count, String supplier, Long user) {
        Calendar now = Calendar.getInstance();
        String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        String year = String.valueOf(now.get(Calendar.YEAR));
        PurchaseManager purchases = new PurchaseManager(app);
        for (int i = 0; i < count; i++) {
            // Each purchase totals 90,000, matching items(100, 900), on vehicle CAR-9 under the
            // given user; the assertion stops the test on a failed insert.
            assertTrue(purchases.addNewPurchase(purchases.getPurchaseInvoiceNo(), DateUtility.makeDate(year, month, day),
                    supplier, "", "", "", "CAR-9", 90000.0, "", null, 90000.0, 0.0, "", 90000.0, 0.0, 0.0, day, month,
                    year, 0.0, AppStartTest.items(100, 900), "Exclusive", null, user));
            // Each sale of 20 L at 1,000 is 20,000, always by user 1 on Pump 1; a null result
            // fails at once.
            assertNotNull(new SalesManager(app).addNewSales("YGN-1234", "", "", 20000.0, "", null, 20000.0, "Sales",
                    0.0, "", 20000.0, 0.0, 0.0, 0.0, day, month, year, AppStartTest.items(20, 1000), null, null,
                    "Exclusive", null, 1L, "0", "Pump 1"));
        }
    }

    @Test
    public void theSendFormWantsASenderAndReportsASendThatFails() throws Exception {
        MainActivity main = AppStartTest.start();
        DetailActivity settings = openEmailSettings(main);
        ((TabLayout) settings.findViewById(R.id.tab)).getTabAt(1).select();
        idle(500);
        // Custom mail is only chosen, not saved, and the send email action then opens the send
        // form instead of the share chooser.
        settings.findViewById(R.id.custom_mail_rdo).performClick();
        DetailActivity report = tapRow(main, 6L, R.id.report_title, 0);
        shadowOf(report).clickMenuItem(R.id.action_send_email);
        DetailActivity form = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().visible().get();
        idle(500);
        EditText to = form.findViewById(R.id.autocomplete_textview);
        // The trailing comma makes the address a recipient chip; the sender address stays empty.
        to.append("owner@example.com,");
        ((EditText) form.findViewById(R.id.sender_email_pwd)).setText("secret");
        form.findViewById(R.id.sendBtn).performClick();
        idle(500);

        // The blank sender is rejected on its own field before anything else happens: no recipient
        // is stored and no sheet is written.
        assertEquals("Invalid Email Address", ((EditText) form.findViewById(R.id.sender_email_address)).getError().toString());
        assertEquals(0, new EmailSettingManager(app).getAllRecipient().size());
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles().length);

        // with a sender, a recipient mistyped with a space cannot be addressed; the send, off the
        // main thread as on a device, ends in the error toast
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // The space makes this address one that cannot be sent to, so the send must fail.
        to.append("boss@exam ple.com");
        to.append(",");
        ((EditText) form.findViewById(R.id.sender_email_address)).setText("shop@example.com");
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.sendBtn).performClick();
        // Polls up to 100 times, about 2 seconds of sleeps, for a new toast, running queued
        // main-looper work between sleeps so the background task's result gets delivered.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            idle(50);
        }
        // The toast text must be the theme's error string.
        assertEquals(ThemeUtil.getString(app, R.attr.toast_error), ((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /** The purchase by supplier report's total, then the purchase transactions report's by staff. */
    @Test
    public void thePurchaseReportTotalsAreTheChosenSuppliersOrStaffs() {
        // seedMore below books purchases under user 2, which the staff filter then finds by this
        // new user's name.
        assertTrue(ApiDAO.getApiDAOInstance(app).addNewUser("Ma Ma", "5678", "Sale", null));
        seedMore(1, "Ko Oil", 1L);
        seedMore(2, "Ko Oil", 2L);
        MainActivity main = AppStartTest.start();
        // Each pair is a report row and the id of its filter control: row 10 filters by supplier,
        // row 9 by staff.
        int[][] reports = {{10, R.id.supplier_filter}, {9, R.id.filter_type}};
        // Three purchases from the chosen supplier at 90,000 make 270,000; the two booked under
        // user 2 make 180,000.
        String[][] chosen = {{"Ko Oil", "270,000"}, {"Ma Ma", "180,000"}};
        for (int i = 0; i < reports.length; i++) {
            DetailActivity report = tapRow(main, 6L, R.id.report_title, reports[i][0]);
            TextView total = report.findViewById(R.id.totalAmt_view);
            // Unfiltered, 360,000 is those three purchases plus the 90,000 left over from the
            // day's seed.
            assertEquals("360,000", total.getText().toString());
            report.findViewById(reports[i][1]).performClick();
            pick(ShadowDialog.getLatestDialog(), chosen[i][0]);
            idle(1500);
            assertEquals(chosen[i][0], chosen[i][1], total.getText().toString());
        }
    }

    @Test
    public void thePagedReportsExportEveryRow() throws Exception {
        // Eleven purchases and eleven sales on top of the seeded day's one of each give 12
        // transactions per report.
        seedMore(11, "Shwe Oil", 1L);
        MainActivity main = AppStartTest.start();
        // Rows 1, 3 and 4 show the sales' vehicle and rows 9 and 10 the purchases' vehicle or
        // supplier; each sheet must hold 12 Diesel cells, one per transaction, whatever the screen
        // has loaded.
        for (int pos : new int[]{1, 3, 4, 9, 10}) {
            File sheet = export(tapRow(main, 6L, R.id.report_title, pos))[0];
            assertEquals("row " + pos, 12, Collections.frequency(cells(new FileInputStream(sheet)), "Diesel"));
        }
    }
}
