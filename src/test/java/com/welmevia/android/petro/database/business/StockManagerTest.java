/*
 * Saves a one-row stock adjustment whose row is in gallons, then reads the adjustment, its detail
 * and the stock back to see which figures were stored. addFuel creates the fuel stock and returns
 * its id, and the adjustment row points at that id.
 */
package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stock adjustments as AdjustInventoryFragment saves them, in the branch that no screen test reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StockManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StockManager manager;

    @Before
    public void setUp() {
        new ParentDAO(context);
        manager = new StockManager(context);
    }

    @After
    public void tearDown() {
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    /**
     * StockFormFragment.saveStockItemInformation's argument order (code, no barcode, name, ...).
     */
    private Long addFuel(String code, String name, Long unitID, double qty) {
        // addNewStock reports only success or failure, so the new id is looked up afterwards by
        // its stock code.
        assertTrue(manager.addNewStock(code, "", name, 1L, unitID, qty, 5000.0, 100.0, 900.0, 1000.0, 1000.0, 1000.0,
                new ArrayList<>(), "tank " + code));
        return manager.getStockIDByStockCode(code);
    }

    /**
     * A row in another unit than liters stores the liter figures that AdjustInventoryFragment
     * converted (StockDAO.addAdjustStockList's non-liter branch): the screen test adjusts liters only.
     */
    @Test
    public void aGallonRowOfAnAdjustmentStoresItsLiterFigures() {
        // The stock starts at 500, the same figure the row gives as its old gallon-field quantity.
        Long petrol = addFuel("P1", "Petrol", 2L, 500.0);
        AdjustStockDetail petrolRow = new AdjustStockDetail();
        petrolRow.setStockID(petrol);
        petrolRow.setUnitName("Gallon");
        // The row carries two pairs of figures: 110 to 100 in the inventory fields and 500 to
        // 454.6 in the ByGal fields. The asserts below show which pair ends up stored.
        petrolRow.setOldInventoryQty(110.0);
        petrolRow.setNewInventoryQty(100.0);
        petrolRow.setOldQtyByGal(500.0);
        petrolRow.setNewQtyByGal(454.6);
        AdjustmentStock adjustment = new AdjustmentStock();
        adjustment.setAdjustDay("12");
        adjustment.setAdjustMonth("3");
        adjustment.setAdjustYear("2024");
        adjustment.setAdjustStockItemList(Collections.singletonList(petrolRow));
        // The first adjustment on this database gets number AS000001.
        assertEquals("AS000001", manager.addAdjustStockList(adjustment));

        // A one-day range of 20240312 finds the adjustment dated day 12, month 3, year 2024.
        Long saved = manager.getAdjustStockListByDateRange("20240312", "20240312", 0, 10, null).get(0).getAdjustmentStockId();
        AdjustStockDetail stored = manager.getAdjustStockDetailByID(saved).get(0);
        // For a Gallon row the stored old and new quantities are the ByGal figures, 500 and 454.6,
        // not 110 and 100. The stock's inventory takes the new 454.6.
        assertEquals(500.0, stored.getOldInventoryQty(), 0);
        assertEquals(454.6, stored.getNewInventoryQty(), 0);
        assertEquals(454.6, manager.getStocksByID(petrol).getInventoryQty(), 0);
    }
}
