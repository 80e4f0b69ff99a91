package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Customers as CustomerListFragment keeps them and suppliers through SupplierManager: added, edited,
 * and kept while they are owed or owe money.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupplierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ParentDAO(context);
        new StockManager(context).addNewStock("D1", null, "Diesel", 1L, 1L, 1000.0, 5000.0, 100.0, 900.0, 1000.0,
                1000.0, 1000.0, new ArrayList<>(), "");
    }

    @After
    public void tearDown() {
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    private List<SalesAndPurchaseItem> diesel(double qty, double price) {
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(1L);
        item.setQty(qty);
        item.setPrice(price);
        item.setTotalPrice(qty * price);
        return Collections.singletonList(item);
    }

    @Test
    public void customerIsAddedEditedAndKeptWhileItOwes() {
        CustomerManager manager = new CustomerManager(context);
        InsertedBooleanHolder added = new InsertedBooleanHolder();
        Long id = manager.addNewCustomer("Ko Aung", "Yangon", "0911", 0.0, added);
        assertTrue(added.isInserted());

        assertTrue(manager.updateCustomer("Ko Aung", "Mandalay", "0922", id));
        Customer customer = manager.getCustomerByID(id);
        assertEquals("Mandalay", customer.getAddress());
        assertEquals("0922", customer.getPhoneNo());
        assertEquals(1, manager.getAllCustomersByNameOnSearch(0, 10, "aung").size());

        // A sale on credit (in the sale form's order, 3000 of 10000 left owing) blocks the delete.
        new SalesManager(context).addNewSales("Ko Aung", "", "", 10000, "", null, 10000, "Sales", 0.0, "", 7000,
                3000, 0.0, 0.0, "12", "3", "2024", diesel(10, 1000), null, null, "Exclusive", null, 1L, "0", "Pump 1");
        assertFalse(manager.checkCustomerBalance(id));
        assertTrue(manager.checkCustomerBalance(1L));

        manager.deleteCustomer(id);
        assertTrue(manager.getAllCustomersByNameOnSearch(0, 10, "aung").isEmpty());
    }

    @Test
    public void existingCustomerNameIsNotAddedAgain() {
        CustomerManager manager = new CustomerManager(context);
        Long id = manager.addNewCustomer("Ko Aung", "", "", 0.0, new InsertedBooleanHolder());
        InsertedBooleanHolder again = new InsertedBooleanHolder();

        assertEquals(id, manager.addNewCustomer(" Ko Aung ", "", "", 0.0, again));
        assertFalse(again.isInserted());
        assertEquals(2, manager.getAllCustomers(0, 10).size());
    }

    @Test
    public void supplierIsAddedEditedAndKeptUntilPaid() {
        SupplierManager manager = new SupplierManager(context);
        InsertedBooleanHolder added = new InsertedBooleanHolder();
        Long id = manager.addNewSupplier("Shwe Oil", "Yangon", "0911", "", "", added);
        assertTrue(added.isInserted());
        assertTrue(manager.checkSupplierAlreadyExists("Shwe Oil", ""));

        assertTrue(manager.updateSupplierByID("Shwe Oil", "Shwe Oil Co", "Bago", "0922", id));
        assertEquals("0922", manager.getSupplierById(id).getPhoneNo());
        assertEquals(id, manager.findIDByBusinessName("Shwe Oil Co"));

        // 100 bought at 900 with 40000 paid: 50000 stays owed.
        PurchaseManager purchaseManager = new PurchaseManager(context);
        purchaseManager.addNewPurchase(purchaseManager.getPurchaseInvoiceNo(), "20240301", "Shwe Oil", "", "", "", "",
                90000, "", null, 90000, 0.0, "", 40000, 50000, 0.0, "1", "3", "2024", 0.0, diesel(100, 900),
                "Exclusive", null, 1L);
        assertFalse(manager.checkSupplierBalance(id));
        assertEquals(1, manager.getAllSuppliersOutstand().size());

        SupplierOutstandingManager payments = new SupplierOutstandingManager(context);
        payments.addSupplierOutstandingPayment(payments.getSupplierOutstandingPaymentInvoiceNo(),
                purchaseManager.findIDByPurchaseInvoice("P000001"), id, 50000.0, "5", "3", "2024", "");
        assertTrue(manager.checkSupplierBalance(id));

        manager.deleteSupplier(id);
        assertTrue(manager.getAllActiveSuppliersByNameOnSearch(0, 10, "Shwe").isEmpty());
        assertEquals(1, manager.getAllSuppliersByNameOnSearch(0, 10, "Shwe").size());
    }
}
