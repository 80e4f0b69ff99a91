/*
 * Seeds diesel (stock 1, 1000 a unit) and petrol (stock 2, 1250 a unit), records March 2024 sales,
 * and exports the sale summary for a date range. The export goes through ExportImportUtil into a
 * JUnit temporary folder. The sheet is then read back with POI to check the heading date, column
 * titles, one row per fuel and the total row. export asserts that the file exists under the
 * expected name before opening it.
 */
package com.welmevia.android.petro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmevia.android.petro.AppStartTest;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The sale summary report's Excel export (PieChartFragmentForSaleSummary's ExportTask): the
 * summary of recorded sales, written by ExportImportUtil and read back with POI.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleSummaryExportTest {
    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These five titles become the sheet's second row.
     */
    private final String[] columns = {"Petro type", "Amount", "Liters", "Gallons", "Total"};

    @Before
    public void setUp() {
        new ParentDAO(context);
        StockManager stockManager = new StockManager(context);
        AppStartTest.addDiesel(context, 1000);
        // Petrol is added as the second stock, at 1250, and sell(2L, ...) refers to it.
        stockManager.addNewStock("P1", null, "Petrol", 1L, 1L, 1000.0, 5000.0, 100.0, 900.0, 1250.0,
                1250.0, 1250.0, new ArrayList<>(), "");
    }

    @After
    public void tearDown() {
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    /** EditNewSaleFormFragment.saveTransaction's argument order. */
    private void sell(long stockID, double qty, double price, String day) {
        // Each sale has one item worth qty × price, e.g. 10 × 1250 = 12500. That amount is passed
        // as the total and as paid, with nothing owing.
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(stockID);
        item.setQty(qty);
        item.setPrice(price);
        item.setTotalPrice(qty * price);
        double total = qty * price;
        new SalesManager(context).addNewSales("YGN-1234", "", "", total, "", null, total, "Sales", 0.0,
                "no remark", total, 0.0, 0.0, 0.0, day, "3", "2024", Collections.singletonList(item), null, null,
                "Exclusive", null, 1L, "0", "Pump 1");
    }

    private Sheet export(String startDate, String endDate, String fileName) throws Exception {
        SalesManager salesManager = new SalesManager(context);
        // The first argument names the sheet. The file is that name plus the start date, plus the
        // end date when it differs, e.g. SaleSummary_20240312.xls.
        ExportImportUtil.exportSalePurchaseSummaryReport("SaleSummary", columns,
                salesManager.getAllSaleSummaries(startDate, endDate),
                salesManager.getTotalSaleAmount(startDate, endDate), startDate, endDate, folder.getRoot().getPath());
        File file = new File(folder.getRoot(), fileName);
        // The file name is the failure message, so a missing file shows the name that was
        // expected.
        assertTrue(file.getName(), file.exists());
        // The workbook is built from the whole stream inside the try, so the sheet can still be
        // used after the stream closes.
        try (FileInputStream in = new FileInputStream(file)) {
            Workbook workbook = new XSSFWorkbook(in);
            return workbook.getSheet("SaleSummary");
        }
    }

    @Test
    public void summaryOfTheDaysSalesIsWrittenRowByRowWithItsTotal() throws Exception {
        sell(1L, 20, 1000, "12");
        sell(2L, 10, 1250, "12");
        sell(1L, 5, 1000, "12");
        // The sale on the 13th falls outside the one-day range.
        sell(1L, 99, 1000, "13");

        Sheet sheet = export("20240312", "20240312", "SaleSummary_20240312.xls");

        // The heading is the date in dd/MM/yyyy form.
        assertEquals("12/03/2024", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("Petro type", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("Gallons", sheet.getRow(1).getCell(3).getStringCellValue());
        assertEquals("Diesel", sheet.getRow(2).getCell(0).getStringCellValue());
        // Diesel's two sales share one row: 20 + 5 = 25 liters, and 25 × 1000 = 25000. Cells are
        // written as strings.
        assertEquals("25000", sheet.getRow(2).getCell(1).getStringCellValue());
        assertEquals("25.0", sheet.getRow(2).getCell(2).getStringCellValue());
        // 25 liters in imperial gallons, 25 / 4.546, shown to three decimals.
        assertEquals("5.499", sheet.getRow(2).getCell(3).getStringCellValue());
        assertEquals("Petrol", sheet.getRow(3).getCell(0).getStringCellValue());
        assertEquals("12500", sheet.getRow(3).getCell(1).getStringCellValue());
        assertEquals("Total", sheet.getRow(4).getCell(0).getStringCellValue());
        // 25000 + 12500 = 37500, and the total row is the last row.
        assertEquals("37500", sheet.getRow(4).getCell(1).getStringCellValue());
        assertEquals(4, sheet.getLastRowNum());
    }

    @Test
    public void aDateRangeNamesBothDatesInTheFileAndTheHeading() throws Exception {
        sell(1L, 20, 1000, "12");
        sell(1L, 10, 1000, "13");

        Sheet sheet = export("20240312", "20240313", "SaleSummary_20240312_20240313.xls");

        // A range heading joins both dates with " - ".
        assertEquals("12/03/2024 - 13/03/2024", sheet.getRow(0).getCell(0).getStringCellValue());
        // Both days' diesel, 20 + 10 units × 1000, is one row, and the total row repeats the
        // 30000.
        assertEquals("30000", sheet.getRow(2).getCell(1).getStringCellValue());
        assertEquals("30000", sheet.getRow(3).getCell(1).getStringCellValue());
    }
}
