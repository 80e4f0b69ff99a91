/*
 * Robolectric tests that seed data through the managers, start the app with AppStartTest.start,
 * and drive the purchase, contact, expense and income screens by clicks and typed text. They check
 * what those screens then show and what the managers store. Each test gets its own install from
 * AppStartTest.freshInstall and tears it down afterwards; main holds the current test's main
 * screen. Screens opened as DetailActivity are followed with next, which builds the activity from
 * the last started intent. dialog returns the views of the newest dialog. row renders the window
 * first, so a RecyclerView has laid out the position asked for.
 */
package com.welmevia.android.petro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.database.business.CustomerManager;
import com.welmevia.android.petro.database.business.ExpenseManager;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Purchases, suppliers, customers, expenses and income, walked through their screens as the app
 * joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseAndContactScreensTest {
    private ApiServer server;
    private Application app;
    /**
     * Set by start() inside each test; shownIn, drawer results and search all read it, so it has
     * to be set before they run.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppStartTest.freshInstall(app);
    }

    @After
    public void tearDown() {
        AppStartTest.uninstall(server, app);
    }

    /**
     * Adds the D1 stock with 1,000 on hand through addDiesel and returns its id; addDiesel asserts
     * that the add succeeded.
     */
    private Long fuel() {
        return AppStartTest.addDiesel(app, 1000);
    }

    /** A purchase of 90,000 from Shwe Oil of which 40,000 is still owed. */
    private void owedPurchase() {
        // The single line: 100 at 900 = 90,000, on the stock that fuel() adds.
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(fuel());
        item.setItemName("Diesel");
        item.setQty(100.0);
        item.setPrice(900.0);
        item.setTotalPrice(90000.0);
        PurchaseManager purchases = new PurchaseManager(app);
        // Of the 90,000 total, 50,000 is paid and 40,000 left owed; the invoice number is the next
        // one the manager hands out.
        assertTrue(purchases.addNewPurchase(purchases.getPurchaseInvoiceNo(), "20260101", "Shwe Oil", "0912345", "", "",
                "CAR-9", 90000.0, "", null, 90000.0, 0.0, "", 50000.0, 40000.0, 0.0, "1", "1", "2026", 0.0,
                Collections.singletonList(item), "Exclusive", null, 1L));
    }

    /**
     * Selects a drawer item as a tap would and allows a second for the new screen to load; in
     * these tests 2 is the purchase list, 5 expenses and 9 the contacts with customer and supplier
     * tabs.
     */
    private void drawer(long item) {
        MainActivity.result.setSelection(item, true);
        AppStartTest.idle(1000);
    }

    private Fragment shownIn(int frame) {
        return main.getSupportFragmentManager().findFragmentById(frame);
    }

    /** The DetailActivity that the activity started last, set up. */
    private static DetailActivity next(Activity from) {
        // Consumes the last intent the activity started, fails if there is none, then builds,
        // shows and idles the DetailActivity for half a second.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen opens", intent);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().visible().get();
        AppStartTest.idle(500);
        return detail;
    }

    /**
     * Root view of the fragment in the activity's frame_replace, the container both MainActivity
     * and DetailActivity use here.
     */
    private static View screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace).getView();
    }

    /**
     * Rendering first lays out the whole window, so the RecyclerView has bound holders; without a
     * layout pass findViewHolderForAdapterPosition returns null. Each call also rewrites the
     * row.png picture.
     */
    private static View row(Activity activity, View list, int listId, int position) throws Exception {
        AppStartTest.render(activity, "row");
        return ((RecyclerView) list.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Visible texts in the List's toString form, e.g. "[name, phone]", which lets tests compare a
     * whole screen with assertEquals.
     */
    private static String shown(View view) {
        List<String> out = new ArrayList<>();
        AppStartTest.texts(view, out);
        return out.toString();
    }

    /**
     * setText runs the field's text watchers, as typing does, so totals tied to the field update.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The newest dialog Robolectric recorded, whichever screen opened it; callers search its decor
     * view by id.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Starts the app and opens the expense screen's income tab; returns the tab's view. */
    private View incomeTab() {
        // Tab 1 of the expense screen is the income tab; its fragment sits in the child fragment
        // manager under income_frame.
        main = AppStartTest.start();
        drawer(5L);
        Fragment expenses = shownIn(R.id.frame_replace);
        ((TabLayout) expenses.getView().findViewById(R.id.tab)).getTabAt(1).select();
        // One second lets the child fragment transaction run before the fragment is looked up.
        AppStartTest.idle(1000);
        return expenses.getChildFragmentManager().findFragmentById(R.id.income_frame).getView();
    }

    /** Opens the search from the screen's menu item and submits the query. */
    private void search(String query) {
        // The menu is rebuilt so the current screen's search item is present and visible before it
        // is triggered.
        main.invalidateOptionsMenu();
        AppStartTest.idle(300);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).isVisible());
        // Triggers the search item as a tap would; the query is then submitted through the
        // keyboard's search action.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText text = main.findViewById(R.id.searchTextView);
        text.setText(query);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStartTest.idle(500);
    }

    /** On a fresh install (no tax set up), a purchase entered in the form is saved, listed and stocked. */
    @Test
    public void aPurchaseEnteredInTheFormIsSavedListedAndRaisesTheStock() throws Exception {
        // The stock exists before start(), so the form's fuel list shows it at position 0.
        Long fuelId = fuel();
        main = AppStartTest.start();
        drawer(2L);
        shownIn(R.id.frame_replace).getView().findViewById(R.id.add_new_purchase).performClick();
        DetailActivity form = next(main);
        View v = screen(form);
        // Tapping the first fuel row picks it as the purchase's item.
        row(form, v, R.id.stock_name_list_rv, 0).findViewById(R.id.stock_item_btn).performClick();
        type(v, R.id.supplier_in_new_purchase, "Shwe Oil");
        type(v, R.id.car_no_in_new_purchase, "CAR-9");
        // A sub-total of 90,000 over 100 litres gives the 900 unit price checked below as "100.0 x
        // 900".
        type(v, R.id.sub_total_in_new_purchase, "90000");
        type(v, R.id.liter_in_new_purchase, "100");
        // pay_in_new_sale saves the form; the screen it starts shows the saved invoice.
        v.findViewById(R.id.pay_in_new_sale).performClick();
        String detail = shown(screen(next(form)));
        assertTrue(detail, detail.contains("#P000001") && detail.contains("Shwe Oil") && detail.contains("100.0 x 900"));
        // 1,000 on hand plus the 100 bought = 1,100, within 0.001.
        assertEquals(1100.0, new StockManager(app).getStocksByID(fuelId).getInventoryQty(), 0.001);
        // Selecting the purchase item again reloads the list, so the new invoice appears in it.
        drawer(2L);
        assertTrue(shown(shownIn(R.id.frame_replace).getView()).contains("#P000001"));
    }

    /** A purchase opened from the list is paid in part, then edited with a new amount. */
    @Test
    public void aListedPurchaseIsPaidAndEdited() throws Exception {
        owedPurchase();
        main = AppStartTest.start();
        drawer(2L);
        ListView list = shownIn(R.id.frame_replace).getView().findViewById(R.id.purchase_list_view);
        // Clicking the first row opens the owed purchase in a DetailActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailActivity detail = next(main);
        // 40,000 is the balance left owed by owedPurchase.
        assertTrue(shown(screen(detail)).contains("40,000"));
        shadowOf(detail).clickMenuItem(R.id.pay);
        DetailActivity pay = next(detail);
        // Paying 30,000 of the 40,000 owed leaves 10,000, which the reloaded detail has to show.
        type(screen(pay), R.id.paid_amount_in_purchase_change, "30000");
        screen(pay).findViewById(R.id.save).performClick();
        // Saving a payment finishes the pay screen.
        assertTrue(pay.isFinishing());
        // The detail is rebuilt from its own intent, so it reloads and shows the reduced balance.
        detail = Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup().visible().get();
        assertTrue(shown(screen(detail)).contains("Payable, 10,000"));

        shadowOf(detail).clickMenuItem(R.id.edit);
        DetailActivity form = next(detail);
        // 95,000 over the same 100 litres gives 950 each.
        type(screen(form), R.id.sub_total_in_new_purchase, "95000");
        screen(form).findViewById(R.id.pay_in_new_sale).performClick();
        assertTrue(shown(screen(next(form))).contains("100.0 x 950"));
    }

    /** A supplier is added, edited and shown with its purchases; one still owed is not deleted. */
    @Test
    public void suppliersAreAddedEditedShownAndKeptWhileOwed() throws Exception {
        owedPurchase();
        main = AppStartTest.start();
        // Item 9 opens the contacts screen; tab 1 holds the suppliers, hosted in
        // tab_frame_replace.
        drawer(9L);
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        AppStartTest.idle(1000);
        Fragment suppliers = shownIn(R.id.tab_frame_replace);
        suppliers.getView().findViewById(R.id.add_new_supplier).performClick();
        DetailActivity add = next(main);
        type(screen(add), R.id.supplier_name_et, "Aung Fuel");
        screen(add).findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());
        suppliers.onResume();                                   // as on return from DetailActivity
        View list = suppliers.getView();
        // The new supplier is expected at position 2, after the purchase's supplier at position 1.
        assertTrue(shown(row(main, list, R.id.supplier_list_rv, 2)).contains("Aung Fuel"));

        // The same row is used again to edit the phone, which the next check reads back.
        row(main, list, R.id.supplier_list_rv, 2).findViewById(R.id.edit_supplier).performClick();
        DetailActivity edit = next(main);
        type(screen(edit), R.id.supplier_phone_et, "0999");
        screen(edit).findViewById(R.id.save).performClick();
        suppliers.onResume();
        assertTrue(shown(row(main, list, R.id.supplier_list_rv, 2)).contains("0999"));

        // Row 1 is the supplier from owedPurchase, so its detail lists the 40,000 owed and its
        // invoice.
        row(main, list, R.id.supplier_list_rv, 1).findViewById(R.id.view_detail).performClick();
        String detail = shown(screen(next(main)));
        assertTrue(detail, detail.contains("Payable, 40,000") && detail.contains("#P000001"));

        for (int position : new int[]{1, 2}) {                  // Shwe Oil is owed 40,000, Aung Fuel nothing
            row(main, list, R.id.supplier_list_rv, position).findViewById(R.id.delete).performClick();
            // The confirmation dialog's save button confirms the delete; half a second lets the
            // list refresh.
            dialog().findViewById(R.id.save).performClick();
            AppStartTest.idle(500);
        }
        // The supplier still owed 40,000 stays listed, while the one owed nothing is removed.
        assertTrue(shown(list).contains("Shwe Oil"));
        assertFalse(shown(list).contains("Aung Fuel"));
    }

    /** A customer is added, edited and shown. */
    @Test
    public void customersAreAddedEditedAndShown() throws Exception {
        main = AppStartTest.start();
        drawer(9L);
        // Customers are the contacts screen's first tab, so no tab is selected.
        Fragment customers = shownIn(R.id.tab_frame_replace);
        customers.getView().findViewById(R.id.add_new_customer).performClick();
        DetailActivity add = next(main);
        type(screen(add), R.id.customer_name_et, "Ko Ko");
        screen(add).findViewById(R.id.save).performClick();
        customers.onResume();
        View list = customers.getView();
        // The new customer is expected at position 1.
        assertTrue(shown(row(main, list, R.id.customer_list_rv, 1)).contains("Ko Ko"));

        // The customer row's edit button carries the edit_supplier id.
        row(main, list, R.id.customer_list_rv, 1).findViewById(R.id.edit_supplier).performClick();
        DetailActivity edit = next(main);
        type(screen(edit), R.id.customer_phone_et, "0911");
        screen(edit).findViewById(R.id.save).performClick();
        customers.onResume();
        row(main, list, R.id.customer_list_rv, 1).findViewById(R.id.view_detail).performClick();
        // The detail shows exactly two texts: the name and the edited phone.
        assertEquals("[Ko Ko, 0911]", shown(screen(next(main))));
    }

    /** An expense added in the expense screen is listed and opens its detail. */
    @Test
    public void anExpenseIsAddedListedAndShown() throws Exception {
        main = AppStartTest.start();
        drawer(5L);
        View screen = shownIn(R.id.frame_replace).getView();
        // The add button opens a dialog, not an activity, so its fields are reached through
        // dialog().
        screen.findViewById(R.id.add_new_expense).performClick();
        type(dialog(), R.id.expense_name_in_add_expense_TIET, "Electricity");
        type(dialog(), R.id.expense_amount_in_add_expense_TIET, "15000");
        dialog().findViewById(R.id.save).performClick();
        // The new expense is first in the list; view_detail opens its DetailActivity.
        row(main, screen, R.id.expense_list_rv, 0).findViewById(R.id.view_detail).performClick();
        String detail = shown(screen(next(main)));
        assertTrue(detail, detail.contains("Electricity") && detail.contains("15,000"));
    }

    /** Income is added and edited in the income tab, and its search shows what it finds. */
    @Test
    public void incomeIsAddedEditedAndSearched() throws Exception {
        // Stored before start(), so it is listed from the first load and the search below can find
        // it.
        new ExpenseManager(app).addNewIncomeOrExpense("Oil change", "Income", 7000.0, "", "1", "1", "2026", "20260101");
        View income = incomeTab();
        // The tab's add button opens the add dialog.
        income.findViewById(R.id.income).performClick();
        type(dialog(), R.id.expense_name_in_add_expense_TIET, "Car wash");
        type(dialog(), R.id.expense_amount_in_add_expense_TIET, "5000");
        dialog().findViewById(R.id.save).performClick();
        // The new entry is listed first.
        assertTrue(shown(row(main, income, R.id.expenseManager_list_rv, 0)).contains("Car wash"));

        row(main, income, R.id.expenseManager_list_rv, 0).findViewById(R.id.edit).performClick();
        // The edit dialog opens filled in; only the amount changes, to 6,000.
        type(dialog(), R.id.expense_amount_in_add_expense_TIET, "6000");
        dialog().findViewById(R.id.save).performClick();
        assertTrue(shown(row(main, income, R.id.expenseManager_list_rv, 0)).contains("6,000"));

        // "Oil" matches the stored income but not the one added, so only one entry is expected.
        search("Oil");
        // Rendering lays out the filtered list before its texts are read.
        AppStartTest.render(main, "income");
        assertTrue(shown(income).contains("Oil change"));
        assertFalse(shown(income).contains("Car wash"));
    }

    /** The purchase, customer and supplier lists each open their search from the menu. */
    @Test
    public void eachListSearchesFromItsMenu() throws Exception {
        owedPurchase();
        new CustomerManager(app).addNewCustomer("Ko Ko", "", "0911", 0.0, new InsertedBooleanHolder());
        new CustomerManager(app).addNewCustomer("Mg Mg", "", "0922", 0.0, new InsertedBooleanHolder());
        main = AppStartTest.start();
        drawer(2L);
        // A query matching no purchase leaves only the empty-list text.
        search("Nobody");
        assertEquals("[No transaction]", shown(shownIn(R.id.frame_replace).getView()));
        drawer(9L);
        // "Ko" matches one customer's name, so the tab shows just that name and phone.
        search("Ko");
        assertEquals("[Ko Ko, 0911]", shown(shownIn(R.id.tab_frame_replace).getView()));
        main.findViewById(R.id.action_empty_btn).performClick();   // clearing the search lists every customer again
        AppStartTest.idle(500);
        assertTrue(shown(shownIn(R.id.tab_frame_replace).getView()).contains("Mg Mg"));
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        AppStartTest.idle(1000);
        // The supplier search finds the purchase's supplier together with its phone.
        search("Shwe");
        assertEquals("[Shwe Oil, 0912345]", shown(shownIn(R.id.tab_frame_replace).getView()));
    }

    /** The purchase form, opened from the purchase list's button. */
    private DetailActivity newPurchaseForm() {
        // Starts the app and opens the purchase form from the list's add button.
        main = AppStartTest.start();
        drawer(2L);
        shownIn(R.id.frame_replace).getView().findViewById(R.id.add_new_purchase).performClick();
        return next(main);
    }

    /** 2% of 1,100,000 is 22,000; kept through one edit, the second edit takes 2% of 1,300,000: 26,000. */
    @Test
    public void aPercentDiscountStaysThroughTwoEdits() throws Exception {
        fuel();                                                 // stock 1, as AppStartTest.items names it
        PurchaseManager purchases = new PurchaseManager(app);
        // Stored: sub-total 1,100,000, discount "2.0%" = 22,000, total and paid 1,078,000, nothing
        // owed.
        assertTrue(purchases.addNewPurchase(purchases.getPurchaseInvoiceNo(), "20260101", "Shwe Oil", "0912345", "", "",
                "CAR-9", 1078000.0, "2.0%", null, 1100000.0, 22000.0, "", 1078000.0, 0.0, 0.0, "1", "1", "2026", 0.0,
                AppStartTest.items(1000, 1100), "Exclusive", null, 1L));
        main = AppStartTest.start();
        drawer(2L);
        ListView list = shownIn(R.id.frame_replace).getView().findViewById(R.id.purchase_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailActivity detail = next(main);
        // Each pass opens the edit form from the current detail, sets a sub-total and saves; the
        // detail that follows is the one the next pass edits.
        for (String amount : new String[]{"1100000", "1300000"}) {
            shadowOf(detail).clickMenuItem(R.id.edit);
            DetailActivity form = next(detail);
            type(screen(form), R.id.sub_total_in_new_purchase, amount);
            screen(form).findViewById(R.id.pay_in_new_sale).performClick();
            detail = next(form);
        }
        // 26,000 shows the percent was applied again, rather than the earlier fixed 22,000.
        assertEquals("26,000", ((TextView) screen(detail).findViewById(R.id.discount_tv)).getText().toString());
    }

    /** All eleven fuels are offered, not the first ten. */
    @Test
    public void thePurchaseFormOffersElevenFuels() {
        // Eleven stocks, D1 to D11, with the same figures; the app starts only inside
        // newPurchaseForm, after they exist.
        for (int i = 1; i <= 11; i++) {
            new StockManager(app).addNewStock("D" + i, null, "Diesel " + i, 1L, 1L, 1000.0, 5000.0, 100.0, 900.0,
                    1000.0, 1000.0, 1000.0, new ArrayList<>(), "");
        }
        RecyclerView fuels = screen(newPurchaseForm()).findViewById(R.id.stock_name_list_rv);
        // The adapter has to hold every stock, all 11.
        assertEquals(11, fuels.getAdapter().getItemCount());
    }

    /** A 5% tax chosen before the amount: 90,000 + 4,500 = 94,500. */
    @Test
    public void aTaxChosenBeforeTheAmountIsAddedToIt() {
        // A single exclusive 5% tax, the only one on a fresh install.
        new SettingManager(app).addNewTax("VAT", 5.0, "Exclusive", "", 0);
        View v = screen(newPurchaseForm());
        v.findViewById(R.id.tax_in_new_sale_tv_btn).performClick();
        // The tax picker is a MaterialDialog; laying out its RecyclerView binds the holder at
        // position 1 so it can be clicked.
        RecyclerView taxes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        StockAndSaleScreensTest.layout(taxes);
        taxes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_layout).performClick();
        // Typed after the tax is chosen: 90,000 + 5% of 90,000 = 94,500.
        type(v, R.id.sub_total_in_new_purchase, "90000");
        assertEquals("94,500", ((TextView) v.findViewById(R.id.total_in_new_sale_tv)).getText().toString());
    }

    /** Paying with the quantity empty asks for it instead of failing. */
    @Test
    public void aPurchaseWithTheQuantityEmptyAsksForIt() throws Exception {
        fuel();
        DetailActivity form = newPurchaseForm();
        View v = screen(form);
        row(form, v, R.id.stock_name_list_rv, 0).findViewById(R.id.stock_item_btn).performClick();
        type(v, R.id.supplier_in_new_purchase, "Shwe Oil");
        type(v, R.id.car_no_in_new_purchase, "CAR-9");
        type(v, R.id.sub_total_in_new_purchase, "90000");
        // The quantity field is left empty, so saving sets an error on it and the form stays open.
        v.findViewById(R.id.pay_in_new_sale).performClick();
        assertNotNull(((EditText) v.findViewById(R.id.liter_in_new_purchase)).getError());
        assertFalse(form.isFinishing());
    }

    /** An expense's row edit opens it filled in and saves it in place; its remark is shown. */
    @Test
    public void anExpenseIsEditedFromItsRow() throws Exception {
        new ExpenseManager(app).addNewIncomeOrExpense("Electricity", "Expense", 15000.0, "May bill", "1", "1", "2026", "20260101");
        main = AppStartTest.start();
        drawer(5L);
        View screen = shownIn(R.id.frame_replace).getView();
        // view_remark opens a dialog holding the remark.
        row(main, screen, R.id.expense_list_rv, 0).findViewById(R.id.view_remark).performClick();
        assertTrue(shown(dialog()).contains("May bill"));
        // The row's edit opens the add dialog filled with the expense's values.
        row(main, screen, R.id.expense_list_rv, 0).findViewById(R.id.edit).performClick();
        assertTrue(shown(dialog()).contains("Electricity"));
        type(dialog(), R.id.expense_amount_in_add_expense_TIET, "18000");
        dialog().findViewById(R.id.save).performClick();
        // Saved in place: one row with the date, the name and the new 18,000.
        assertEquals("[01/01/2026, Electricity, 18,000]", shown(row(main, screen, R.id.expense_list_rv, 0)));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.expense_list_rv)).getAdapter().getItemCount());
    }

    /** An income's edited date is saved from the edit's picker; the dialog's Cancel closes it unsaved. */
    @Test
    public void anIncomesDateIsEditedAndCancelClosesItsDialog() throws Exception {
        new ExpenseManager(app).addNewIncomeOrExpense("Oil change", "Income", 7000.0, "", "1", "1", "2026", "20260101");
        View income = incomeTab();
        row(main, income, R.id.expenseManager_list_rv, 0).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.expense_date_in_add_expense_TV).performClick();
        AppStartTest.idle(300);
        // The date picker lives in the platform fragment manager under the tag "show", not in the
        // support one.
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("show");
        // The picker's month is zero-based, so 1 is the second month, and the saved row shows the
        // 15th of that month.
        picker.onDayOfMonthSelected(2026, 1, 15);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Saving the edit dialog stores the new date.
        edit.findViewById(R.id.save).performClick();
        assertTrue(shown(row(main, income, R.id.expenseManager_list_rv, 0)).contains("15/02/2026"));

        income.findViewById(R.id.income).performClick();
        type(dialog(), R.id.expense_name_in_add_expense_TIET, "Car wash");
        // Cancel closes the add dialog without saving the typed name.
        dialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Still one income is stored: the cancelled entry was never saved.
        assertEquals(1, new ExpenseManager(app).getAllIncome(0, 10, "0", "99999999").size());
    }
}
