/*
 * Runs sales, purchases, supplier payments, pickups and customer records through the business
 * managers. The Robolectric database is seeded in setUp with 1000 of diesel as stock id 1. The
 * sell and buy helpers build complete calls priced at 1000 and 900 a unit. number reads single
 * values by raw SQL for rows the managers don't return. Each test adds its own transactions and
 * then checks stock quantities, valuation lots, balances, summaries and monthly counts against
 * hand-worked figures.
 */
package com.welmevia.android.petro.database.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.welmevia.android.petro.AppStartTest;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.business.CustomerManager;
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.business.ReportManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SalesOrderManager;
import com.welmevia.android.petro.database.business.SupplierManager;
import com.welmevia.android.petro.database.business.SupplierOutstandingManager;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.database.model.SalePickup;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Sales, purchases, supplier payments and the customers and suppliers they owe or are owed,
 * through the managers, called with the arguments in the order the sale, purchase and payment
 * screens pass them.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesAndPurchaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This must be the same id that dieselQty's SQL reads.
     */
    private final Long diesel = 1L;

    @Before
    public void setUp() {
        // The DAOs are singletons sharing one static helper; point it at this test's database.
        new ParentDAO(context);
        // Stock quantity asserts count from this 1000. For example, 1000 + 100 bought − 30 sold =
        // 1070.
        AppStartTest.addDiesel(context, 1000);
    }

    @After
    public void tearDown() {
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    /**
     * Returns the first column of the first row as a double, with each arg bound to a ? in order.
     * The query must return at least one row, as the counts and single-row lookups used here do.
     */
    private double number(String sql, String... args) {
        Cursor cursor = DatabaseHelper.getHelperInstance(context).getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        double value = cursor.getDouble(0);
        cursor.close();
        return value;
    }

    private double dieselQty() {
        return number("select inventoryQty from Stock where id = 1");
    }

    /**
     * EditNewSaleFormFragment.saveTransaction's argument order.
     */
    private String sell(double qty, String day) {
        // The price is fixed at 1000 a unit, so 30 units give 30000. The whole total is passed as
        // paid and 0 as owing, the two places the credit sale below splits into 7000 and 3000, so
        // these sales leave no balance. The invoice number is returned, and tests turn it into an
        // id with findIDBySalesInvoice.
        double total = qty * 1000;
        return new SalesManager(context).addNewSales("YGN-1234", "", "", total, "", null, total, "Sales", 0.0,
                "no remark", total, 0.0, 0.0, 0.0, day, "3", "2024", AppStartTest.items(qty, 1000), null, null, "Exclusive", null,
                1L, "0", "Pump 1");
    }

    /**
     * EditNewPurchaseFormFragment.saveTransaction's argument order; what is not paid stays owed.
     */
    private boolean buy(String supplier, String phone, double qty, double paid) {
        // The price is 900 a unit, and total − paid is left owing to the supplier. For example,
        // 100 units with 40000 paid gives a total of 90000 and leaves 50000 owing.
        double total = qty * 900;
        PurchaseManager manager = new PurchaseManager(context);
        // The invoice number is fetched just before the call, and every purchase is dated
        // 20240301.
        return manager.addNewPurchase(manager.getPurchaseInvoiceNo(), "20240301", supplier, phone, "", "", "CAR-9",
                total, "", null, total, 0.0, "no remark", paid, total - paid, 0.0, "1", "3", "2024", 0.0,
                AppStartTest.items(qty, 900), "Exclusive", null, 1L);
    }

    /**
     * A purchase from a known supplier name takes that supplier and its new phone
     * (PurchaseManager.addNewPurchase's existing-supplier branch): the screen test buys from a new one.
     */
    @Test
    public void aPurchaseFromAKnownSupplierNameUpdatesThatSupplier() {
        assertTrue(buy("Shwe Oil", "0911", 100, 90000));
        assertTrue(buy("Shwe Oil", "0922", 50, 45000));

        // After two purchases under the same name there is one supplier row, holding the second
        // phone. Read through getDouble, "0922" comes back as 922.
        assertEquals(1.0, number("select count(*) from Supplier where name = 'Shwe Oil'"), 0);
        assertEquals(922.0, number("select phoneNo from Supplier where name = 'Shwe Oil'"), 0);
        // Both purchases are dated 20240301, and both are listed under that supplier.
        assertEquals(2, new PurchaseManager(context).getAllPurchaseDetail("20240301", "20240301", 0, 0, "Shwe Oil").size());
    }

    /**
     * Payments count against what a supplier is owed, so SupplierListFragment lets a paid-up supplier
     * be deleted: the screen test deletes only a supplier that never bought on credit.
     */
    @Test
    public void supplierPaymentsLowerThePayableUntilTheSupplierMayBeDeleted() {
        buy("Shwe Oil", "0911", 100, 40000);
        // The first purchase on this database is numbered P000001.
        Long purchaseID = new PurchaseManager(context).findIDByPurchaseInvoice("P000001");
        // The supplier id comes from SQL because buy returns only a boolean.
        Long supplierID = (long) number("select id from Supplier where name = 'Shwe Oil'");
        SupplierOutstandingManager manager = new SupplierOutstandingManager(context);
        // 100 × 900 = 90000, of which 40000 was paid, so 50000 is payable in March.
        assertEquals(50000.0, manager.getTotalPayableAmt("20240301", "20240331", supplierID), 0.001);

        // Each payment is given a newly fetched payment invoice number.
        String invoice = manager.getSupplierOutstandingPaymentInvoiceNo();
        assertNotNull(invoice);
        assertTrue(manager.addSupplierOutstandingPayment(invoice, purchaseID, supplierID, 30000.0, "5", "3", "2024",
                "first part"));

        // 50000 − 30000 = 20000 is still payable.
        assertEquals(20000.0, manager.getTotalPayableAmt("20240301", "20240331", supplierID), 0.001);
        SupplierManager suppliers = new SupplierManager(context);
        // checkSupplierBalance is false while anything is owed, which blocks deletion. After the
        // last 20000 is paid it turns true.
        assertFalse(suppliers.checkSupplierBalance(supplierID));
        manager.addSupplierOutstandingPayment(manager.getSupplierOutstandingPaymentInvoiceNo(), purchaseID, supplierID,
                20000.0, "6", "3", "2024", "");
        assertTrue(suppliers.checkSupplierBalance(supplierID));
    }

    /**
     * CustomerListFragment deletes a customer only while no sale on credit is owed
     * (checkCustomerBalance): no screen test deletes a customer.
     */
    @Test
    public void aCustomerIsKeptWhileASaleOnCreditIsOwed() {
        CustomerManager manager = new CustomerManager(context);
        // The InsertedBooleanHolder is not checked in this test.
        Long id = manager.addNewCustomer("Ko Aung", "Yangon", "0911", 0.0, new InsertedBooleanHolder());

        // A sale on credit (in the sale form's order, 3000 of 10000 left owing) blocks the delete.
        new SalesManager(context).addNewSales("Ko Aung", "", "", 10000, "", null, 10000, "Sales", 0.0, "", 7000,
                3000, 0.0, 0.0, "12", "3", "2024", AppStartTest.items(10, 1000), null, null, "Exclusive", null, 1L, "0", "Pump 1");
        // The new customer owes 3000 and so gets false. Id 1, which has no credit sale in this
        // test, gets true. The sale named the customer only by name, yet the balance counts
        // against the stored customer.
        assertFalse(manager.checkCustomerBalance(id));
        assertTrue(manager.checkCustomerBalance(1L));
    }

    /**
     * A held sale updated, then paid, for a known customer with a new phone: the customer keeps the
     * stored address (SalesManager's two hold updates).
     */
    @Test
    public void aHeldSaleForAKnownCustomerKeepsTheCustomersAddress() {
        CustomerManager customers = new CustomerManager(context);
        Long id = customers.addNewCustomer("Ko Aung", "Yangon", "0911", 0.0, new InsertedBooleanHolder());
        SalesManager manager = new SalesManager(context);
        // holdNewSales returns the held SalesHeader, and both updates below take its id.
        SalesHeader held = manager.holdNewSales("Ko Aung", "", "", 10000, "", null, 0, "Sales", 0, "", 10000, 0, 0, 10000,
                "12", "3", "2024", AppStartTest.items(10, 1000), null, null, "Sales", 1L, null);

        assertTrue(manager.updateHoldSalesBySalesID(held.getId(), "20240312", "Ko Aung", "0922", 10000, "", null, 0, 0,
                "", 10000, 0, 0, "12", "3", "2024", "Sales", 0, AppStartTest.items(10, 1000), null, null, null, "", null));
        // After the hold update, which carries a new phone, the stored address is unchanged.
        assertEquals("Yangon", customers.getCustomerByID(id).getAddress());
        assertTrue(manager.updateHoldToSalesBySalesID(held.getId(), "20240312", "Ko Aung", "0933", 10000, "", null, 0, 0,
                "", 10000, 0, 0, "12", "3", "2024", "Sales", 0, AppStartTest.items(10, 1000), null, null, null, "", null));
        // Turning the hold into a sale with a third phone also keeps the address. The phone,
        // however, is replaced by the last one passed.
        assertEquals("Yangon", customers.getCustomerByID(id).getAddress());
        assertEquals("0933", customers.getCustomerByID(id).getPhoneNo());
    }

    /** A sale's pickup, looked up by the sale, is marked picked by its own id (SalesOrderManager). */
    @Test
    public void aSalesPickupIsMarkedPicked() {
        // sell returns the invoice number, and the sale id is what Pickup rows reference.
        Long sale = new SalesManager(context).findIDBySalesInvoice(sell(10, "12"));
        // A pickup row with status 0 is inserted directly by SQL for this sale.
        DatabaseHelper.getHelperInstance(context).getWritableDatabase()
                .execSQL("insert into Pickup (salesID, status) values (?, 0)", new Object[]{sale});
        // The pickup is looked up by sale id. makeOrderPicked, though, takes the pickup's own id.
        SalePickup pickup = new SalesManager(context).getPickInfoBySalesID(sale, new InsertedBooleanHolder());

        assertTrue(new SalesOrderManager(context).makeOrderPicked(pickup.getId()));
        // The status goes from 0 to 1.
        assertEquals(1.0, number("select status from Pickup where salesID = ?", String.valueOf(sale)), 0);
    }

    @Test
    public void existingCustomerNameIsNotAddedAgain() {
        CustomerManager manager = new CustomerManager(context);
        Long id = manager.addNewCustomer("Ko Aung", "", "", 0.0, new InsertedBooleanHolder());
        InsertedBooleanHolder again = new InsertedBooleanHolder();

        // The name with surrounding spaces matches the stored name. The existing id is returned,
        // and the holder reports that nothing was inserted.
        assertEquals(id, manager.addNewCustomer(" Ko Aung ", "", "", 0.0, again));
        assertFalse(again.isInserted());
        // One customer row exists before the test adds any. The single real add brings the count
        // to 2, and the duplicate adds none.
        assertEquals(2, manager.getAllCustomers(0, 10).size());
    }

    @Test
    public void saleTakesFromTheOldestLotAndDeletingItGivesAllBack() {
        buy("Shwe Oil", "0911", 100, 90000);
        sell(30, "12");

        // The purchase lot of 100 has 70 left, valued at its price of 900.
        ReportItem lot = new ReportManager(context).productValuation(diesel).get(0);
        // 100 − 30 = 70 left, and 70 × 900 = 63000.
        assertEquals(70.0, lot.getTotalQty(), 0.001);
        assertEquals(63000.0, lot.getTotalAmt(), 0.001);
        // 1000 + 100 − 30 = 1070.
        assertEquals(1070.0, dieselQty(), 0.001);

        SalesManager salesManager = new SalesManager(context);
        // S000001 is the one sale made here. Deleting it restores the 30 to both the stock (1100)
        // and the lot (100), and leaves SalesPurchaseTemp empty.
        assertTrue(salesManager.deleteSales(salesManager.findIDBySalesInvoice("S000001")));

        assertEquals(1100.0, dieselQty(), 0.001);
        assertEquals(100.0, new ReportManager(context).productValuation(diesel).get(0).getTotalQty(), 0.001);
        assertEquals(0.0, number("select count(*) from SalesPurchaseTemp"), 0);
    }

    /**
     * What SaleSummaryReportFragment and PurchaseSummaryReportFragment show for a date range.
     */
    @Test
    public void summaryReportsCountTheirRangeAndLeaveCancelledSalesOut() {
        sell(20, "12");
        sell(10, "20");
        SalesManager salesManager = new SalesManager(context);
        String cancelled = sell(5, "12");
        // The 5-unit sale on the 12th is cancelled, so only the 20-unit sale should count in 1–15
        // March.
        assertTrue(new SalesOrderManager(context).cancelOrder(salesManager.findIDBySalesInvoice(cancelled), "no car"));
        buy("Shwe Oil", "0911", 100, 90000);

        // The sale on the 20th is outside the range and the cancelled one is left out, giving 20 ×
        // 1000 = 20000.
        assertEquals(20000.0, salesManager.getTotalSaleAmount("20240301", "20240315"), 0.001);
        List<SaleSummary> sales = salesManager.getAllSaleSummaries("20240301", "20240315");
        // There is one summary row, for diesel, holding the 20 units.
        assertEquals(1, sales.size());
        assertEquals("Diesel", sales.get(0).getPetro_type());
        assertEquals(20.0, sales.get(0).getLiteters(), 0.001);
        assertEquals(20000.0, sales.get(0).getTotal_amt(), 0.001);

        PurchaseManager purchaseManager = new PurchaseManager(context);
        assertEquals(90000.0, purchaseManager.getTotalPurchaseSummaryAmount("20240301", "20240315"), 0.001);
        // The purchase dated the 1st counts in 1–15 March but not in 2–31 March.
        assertEquals(0.0, purchaseManager.getTotalPurchaseSummaryAmount("20240302", "20240331"), 0.001);
        List<SaleSummary> purchases = purchaseManager.getAllPurchaseSummaries("20240301", "20240315");
        assertEquals(1, purchases.size());
        assertEquals(100.0, purchases.get(0).getLiteters(), 0.001);
        assertEquals(90000.0, purchases.get(0).getTotal_amt(), 0.001);
    }

    /**
     * LineChartFragment's monthly sales and purchase charts: a count for each month of the year.
     */
    @Test
    public void monthlyChartsCountTransactionsPerMonthOfTheRange() {
        sell(20, "12");
        sell(10, "20");
        buy("Shwe Oil", "0911", 100, 90000);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            // Each entry reads "(month,year)", e.g. "(3,2024)" for March.
            months[i] = "(" + (i + 1) + ",2024)";
        }
        ReportManager manager = new ReportManager(context);

        List<ReportItem> sales = manager.monthlySalesTransactions("20240101", "20241231", months, "asc");
        // One result is returned per entry of months. Index 2 is March with its two sales, and
        // April has none.
        assertEquals(12, sales.size());
        assertEquals(3, sales.get(2).getMonth());
        assertEquals(2, sales.get(2).getQty());
        assertEquals(0, sales.get(3).getQty());
        assertEquals(1, manager.monthlyPurchaseTransactions("20240101", "20241231", months, "asc").get(2).getQty());
        // Starting on 20240313 leaves out the sale of the 12th, so March counts only the sale of
        // the 20th.
        assertEquals(1, manager.monthlySalesTransactions("20240313", "20241231", months, "asc").get(2).getQty());
    }
}
