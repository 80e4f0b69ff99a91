package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.StockItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fuel items as StockFormFragment saves them and StockListViewFragment lists them, and stock
 * adjustments as AdjustInventoryFragment saves them.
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
        assertTrue(manager.addNewStock(code, "", name, 1L, unitID, qty, 5000.0, 100.0, 900.0, 1000.0, 1000.0, 1000.0,
                new ArrayList<>(), "tank " + code));
        return manager.getStockIDByStockCode(code);
    }

    @Test
    public void newFuelIsListedWithItsCategoryAndUnit() {
        Long id = addFuel("D1", "Diesel", 2L, 1200.0);

        assertTrue(manager.checkStockCodeExists("D1"));
        StockItem listed = manager.getAllActiveStocks(0, 10).get(0);
        assertEquals(id, listed.getId());
        assertEquals("Diesel", listed.getName());
        assertEquals("Default", listed.getCategoryName());
        assertEquals("Gallon", listed.getUnitName());
        assertEquals(1200.0, listed.getInventoryQty(), 0);
        assertEquals(5000.0, listed.getFuelCapacity(), 0);

        StockItem detail = manager.getStocksByID(id);
        assertEquals("Gallon", detail.getUnitName());
        assertEquals("tank D1", detail.getDescription());
        assertEquals(900.0, detail.getPurchasePrice(), 0);
    }

    private AdjustStockDetail row(Long stockID, String name, String unit, double oldQty, double newQty) {
        AdjustStockDetail detail = new AdjustStockDetail();
        detail.setStockName(name);
        detail.setStockID(stockID);
        detail.setUnitName(unit);
        detail.setOldUnitName(unit);
        detail.setOldInventoryQty(oldQty);
        detail.setNewInventoryQty(newQty);
        detail.setIsDeleted("0");
        return detail;
    }

    @Test
    public void adjustmentIsRecordedWithItsRowsAndSetsTheStockQty() {
        Long diesel = addFuel("D1", "Diesel", 1L, 1000.0);
        Long petrol = addFuel("P1", "Petrol", 2L, 500.0);
        // A gallon row carries the liter figures that AdjustInventoryFragment converted.
        AdjustStockDetail petrolRow = row(petrol, "Petrol", "Gallon", 110.0, 100.0);
        petrolRow.setOldQtyByGal(500.0);
        petrolRow.setNewQtyByGal(454.6);

        AdjustmentStock adjustment = new AdjustmentStock();
        adjustment.setAdjustDay("12");
        adjustment.setAdjustMonth("3");
        adjustment.setAdjustYear("2024");
        adjustment.setRemark("dip check");
        adjustment.setAdjustStockItemList(Arrays.asList(petrolRow, row(diesel, "Diesel", "Liter", 1000.0, 980.0)));
        adjustment.setUserId(1L);
        adjustment.setUserName("Owner");
        assertEquals("AS000001", manager.addAdjustStockList(adjustment));

        List<AdjustmentStock> march = manager.getAdjustStockListByDateRange("20240301", "20240331", 0, 10, null);
        assertEquals(1, march.size());
        assertEquals("AS000001", march.get(0).getTransitionNo());
        assertEquals("dip check", march.get(0).getRemark());
        assertEquals("Owner", march.get(0).getUserName());
        assertTrue(manager.getAdjustStockListByDateRange("20240313", "20240331", 0, 10, null).isEmpty());

        List<AdjustStockDetail> rows = manager.getAdjustStockDetailByID(march.get(0).getAdjustmentStockId());
        assertEquals(2, rows.size());
        assertEquals("Petrol", rows.get(0).getStockName());
        assertEquals(500.0, rows.get(0).getOldInventoryQty(), 0);
        assertEquals(454.6, rows.get(0).getNewInventoryQty(), 0);
        assertEquals("Diesel", rows.get(1).getStockName());
        assertEquals(980.0, rows.get(1).getNewInventoryQty(), 0);

        // each stock now holds its new quantity in liters
        assertEquals(980.0, manager.getStocksByID(diesel).getInventoryQty(), 0);
        assertEquals(454.6, manager.getStocksByID(petrol).getInventoryQty(), 0);
        assertEquals("AS000002", manager.addAdjustStockList(adjustment));
    }
}
