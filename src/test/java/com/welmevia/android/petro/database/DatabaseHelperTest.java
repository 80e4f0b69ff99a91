/*
 * Seeds stock, purchases and purchase details straight into the helper's database, then checks the
 * per-stock price that DatabaseHelper writes into the temporary PurchasePriceTemp table as
 * BusinessSetting's valuation method, date range and stock filter change. Each create call
 * rebuilds the table before it is read, and the drop call removes it from sqlite_temp_master.
 */
package com.welmevia.android.petro.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * A new helper and database are taken for each test instance, and tearDown shuts the helper
     * down afterwards.
     */
    private final DatabaseHelper helper = DatabaseHelper.getHelperInstance(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    @After
    public void tearDown() {
        helper.shutDownHelper();
    }

    /**
     * Reads the first column of the first row as text, or null when no row matches; the cursor is
     * closed before returning.
     */
    private String text(String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /**
     * Gives null when the stock has no row in the temporary table.
     */
    private Double price(long stockId) {
        String value = text("select price from PurchasePriceTemp where stockID = ?", Long.toString(stockId));
        return value == null ? null : Double.valueOf(value);
    }

    @Test
    public void purchasePriceFollowsTheValuationMethod() {
        db.execSQL("insert into Stock(id, name, categoryID, openingPrice) values (1, 'Diesel', 1, 5)");
        db.execSQL("insert into Stock(id, name, categoryID, openingPrice) values (2, 'Petrol', 1, 7)");
        db.execSQL("insert into Purchase(id, supplierID, date, time) values (1, 1, '20240110', 100)");
        db.execSQL("insert into Purchase(id, supplierID, date, time) values (2, 1, '20240120', 200)");
        db.execSQL("insert into PurchaseDetail(id, purchaseID, stockID, qty, price) values (1, 1, 1, 2, 10)");
        db.execSQL("insert into PurchaseDetail(id, purchaseID, stockID, qty, price) values (2, 2, 1, 3, 15)");

        // With the seeded method, Diesel takes 10 from its earlier purchase. Petrol has no
        // purchase, so it keeps its opening price of 7.
        helper.createPurchasePriceTempTable("20240101", "20240131");
        assertEquals(Double.valueOf(10.0), price(1));
        assertEquals(Double.valueOf(7.0), price(2));

        db.execSQL("update BusinessSetting set valuationMethod = 'LIFO'");
        helper.createPurchasePriceTempTable("20240101", "20240131");
        // Under LIFO the later purchase on the 20th, at 15, is used.
        assertEquals(Double.valueOf(15.0), price(1));
        // With the cut-off on the 15th, only the purchase on the 10th counts, giving 10.
        helper.createPurchasePriceTempTableForValuation("20240115");
        assertEquals(Double.valueOf(10.0), price(1));

        db.execSQL("update BusinessSetting set valuationMethod = 'AVG'");
        // AVG weighs each purchase by quantity: (2×10 + 3×15) / 5 = 13. The stock filter of 1
        // leaves Petrol without a row.
        helper.createPurchasePriceTempTableForStockValuation("20240131", 1L);
        assertEquals(Double.valueOf(13.0), price(1));
        assertEquals(null, price(2));

        helper.dropPurchasePriceTempTable();
        assertEquals("0", text("select count(*) from sqlite_temp_master where name = 'PurchasePriceTemp'"));
    }
}
