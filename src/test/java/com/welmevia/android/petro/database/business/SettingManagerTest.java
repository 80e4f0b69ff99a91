/*
 * Checks SettingManager on a Robolectric database that setUp prepares through ParentDAO and
 * tearDown closes. One test ties the document-number setting to the numbers InvoiceNoGenerator
 * hands out. The other two take a tax and a discount through add, default lookup, update and
 * delete, and check what the default lookups return when no row is default.
 */
package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.database.model.Tax;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.InvoiceNoGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Document numbers, taxes and discounts through SettingManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SettingManager manager;

    @Before
    public void setUp() {
        // The ParentDAO is created only for what its constructor sets up on this context. The
        // object itself is not kept.
        new ParentDAO(context);
        manager = new SettingManager(context);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, so the helper is always
        // shut down before the next test starts.
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    /**
     * The next sale's number is made from the document setting (prefix, next number, digits) and
     * advances after use (InvoiceNoGenerator): the screen test checks only that the setting is stored.
     */
    @Test
    public void documentNumberSettingNumbersTheNextSale() {
        InvoiceNoGenerator generator = new InvoiceNoGenerator(context);
        // With no sale setting saved yet, the number uses the default of prefix S, six digits,
        // starting at 1.
        assertEquals("S000001", generator.getInvoiceNo(AppConstant.SALE_INVOICE_NO));

        // The arguments are the next number "25", 3 digits, the sale menu and the prefix "INV". 25
        // padded to three digits gives INV025.
        assertTrue(manager.updateDocumentNumberSetting("25", 3, AppConstant.SALE_MENU_NAME, "INV"));

        assertEquals("INV025", generator.getInvoiceNo(AppConstant.SALE_INVOICE_NO));
        // getInvoiceNo only reads the setting, and this call advances the stored next number by
        // one. The same setting therefore now gives INV026.
        generator.updateInvoiceNextNum();
        assertEquals("INV026", generator.getInvoiceNo(AppConstant.SALE_INVOICE_NO));
        // Purchase numbering is a separate setting that the sale change leaves alone, so it still
        // gives its default.
        assertEquals("P000001", generator.getInvoiceNo(AppConstant.PURCHASE_INVOICE_NO));
    }

    @Test
    public void taxesAreAddedEditedMadeDefaultAndDeleted() {
        assertEquals("No tax", manager.getDefaultTax().getName());
        assertTrue(manager.deleteTax(1L));
        // With no default tax row left, getDefaultTax still returns a Tax rather than null. That
        // Tax has a null id and a rate of 0.
        assertEquals(null, manager.getDefaultTax().getId());
        assertEquals(0.0, manager.getDefaultTax().getRate(), 0);

        // The last argument is the default flag. The 1 here makes VAT the default, and the 0 on
        // the next line leaves Service a plain tax.
        Long vat = manager.addNewTax("VAT", 5.0, "Exclusive", "", 1);
        Long service = manager.addNewTax("Service", 10.0, "Inclusive", "", 0);
        assertTrue(manager.checkTaxNameAlreadyExists("VAT"));
        assertFalse(manager.checkTaxNameAlreadyExists("GST"));
        assertEquals(vat, manager.getDefaultTax().getId());

        // Updating Service with flag 1 makes it the default in place of VAT. getDefaultTax shows a
        // single default at a time.
        assertTrue(manager.updateTax("Service", 12.0, "Inclusive", "", 1, service));
        Tax tax = manager.getDefaultTax();
        assertEquals(service, tax.getId());
        assertEquals("Inclusive", tax.getType());
        // The rate read back is the updated 12, not the 10 the tax was added with.
        assertEquals(12.0, manager.getTaxRateByID(service), 0);

        assertTrue(manager.deleteTax(vat));
        // The seeded tax and VAT are both deleted, so only Service is left.
        assertEquals(1, manager.getAllTaxs().size());
    }

    @Test
    public void discountsAreAddedEditedMadeDefaultAndDeleted() {
        // Before any discount exists, getDefaultDiscount gives a discount with amount 0, not null.
        assertEquals(0.0, manager.getDefaultDiscount().getAmount(), 0);

        Long member = manager.addNewDiscount("Member", 5.0, 1, "", 1);
        assertTrue(manager.checkDiscountNameAlreadyExists("Member"));
        Discount discount = manager.getDefaultDiscount();
        assertEquals(member, discount.getId());
        assertEquals(1, discount.getIsPercent());

        // Setting isPercent to 0 turns the 5 percent discount into a fixed 500. It stays the
        // default because the flag is passed as 1 again.
        assertTrue(manager.updateDiscount("Member", 500.0, 0, "", 1, member));
        assertEquals(500.0, manager.getDefaultDiscount().getAmount(), 0);
        assertEquals(0, manager.getDefaultDiscount().getIsPercent());

        assertTrue(manager.deleteDiscount(member));
        // Deleting the one discount added leaves no discount rows at all.
        assertTrue(manager.getAllDiscounts().isEmpty());
    }
}
