/*
 * Builds Excel workbooks with Apache POI for a stock list and for a set of sales and purchase
 * reports, and writes each one into a given directory; it also reads a stock list back from the
 * first sheet of a workbook file. Every export creates its own XSSFWorkbook and sets row height
 * and column widths. It then writes, where the method has them, a date-range title row, a header
 * row, one row per list item and a closing total row, and saves the file inside
 * try-with-resources, printing any IOException instead of throwing it. The import walks the rows
 * after the header and stops at the first empty row. It converts each of eleven cells by its type
 * into StockItem fields and keeps only the items whose isVaild check passes. The detail exports
 * share the static Calendar now and the static currentDate field, and use them to label item dates
 * as today or yesterday.
 */
package com.welmevia.android.petro.util;

import android.content.Context;
import android.util.Log;

import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.database.model.StockItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Every method is static except getCellValue and getCellValueDouble, which need an instance. Each
 * export builds its own workbook, so calls share no workbook state; only currentDate and now are
 * shared.
 */
public class ExportImportUtil {

    static Context context;


    /**
     * Writes one sheet named Stock, with the header in row 0 and one row per item from row 1 in
     * list order. It has eleven columns, and their order matches the indexes 0 to 10 that
     * importStocksFromExcel reads, so an exported sheet can be fed back to the importer. path is a
     * directory here, not a file.
     */
    public static void exportStocks(List<StockItem> stocks, String path) {
        // Logs the list size at error level under the tag LJO. A null list throws a
        // NullPointerException here, before any workbook exists.
        Log.e("LJO", "" + stocks.size());
        // Eleven labels, so the header spans columns 0 to 10 and the loop below writes them in
        // array order.
        String[] header = new String[]{"Item Name", "Item Code", "Category", "Unit", "Quantity", "Reorder Level", "Purchase Price", "Retail Price", "Wholesale Price", "Description", "Barcode"};
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet("Stock");
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        // Row height is in twips, which are 1/20 of a point: 20 * 15 = 300 twips, which is 15
        // points.
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        // Column widths are in 1/256 of a character. 300 * 50 = 15000 gives the name column about
        // 58 characters, 100 * 50 = 5000 gives about 19, and 200 * 50 = 10000 gives about 39.
        spreadsheet.setColumnWidth(0, 300 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        spreadsheet.setColumnWidth(5, 100 * 50);
        spreadsheet.setColumnWidth(6, 100 * 50);
        spreadsheet.setColumnWidth(7, 200 * 50);
        spreadsheet.setColumnWidth(8, 100 * 50);
        spreadsheet.setColumnWidth(9, 100 * 50);
        spreadsheet.setColumnWidth(10, 100 * 50);
        spreadsheet.setColumnWidth(11, 100 * 50);
        spreadsheet.setColumnWidth(12, 100 * 50);
        int col = 0;
        for (String key : header) {
            cell = row.createCell(col);
            cell.setCellValue(key);
            col++;
        }
        // Data starts in row 1 because row 0 holds the header; rowid advances after each
        // createRow.
        int rowid = 1;
        for (StockItem item : stocks) {
            row = spreadsheet.createRow(rowid++);
            // cellid is reset for each row and post-incremented at each createCell, so each field
            // lands in the column of its header label.
            int cellid = 0;
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getName());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getCodeNo());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getCategoryName());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getUnitName());
            cell = row.createCell(cellid++);
            // Columns 4 to 8 hold quantity, reorder level and the three prices. The importer reads
            // these back as doubles and parses them when they arrive as text.
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getInventoryQty());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getReorderLevel());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getPurchasePrice());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getRetailPrice());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getWholesalePrice());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getDescription());
            cell = row.createCell(cellid++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getBarcode());
        }
        // The file name is fixed, so each export into the same directory replaces the previous
        // stock.xls, because FileOutputStream truncates an existing file.
        File file = new File(path, "stock.xls");
        // try-with-resources closes the stream even if the write fails. An IOException is only
        // printed, so callers cannot tell whether the file was written.
        try (FileOutputStream out2 = new FileOutputStream(file)) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a row as empty when it is null, when it holds no cells, or when every cell from the
     * first to the last index is absent, BLANK, or whitespace once rendered. A cell holding
     * numeric 0 counts as content, because its toString gives the number text.
     */
    private static boolean checkEmptyRow(Row row) {
        if (row == null) return true;
        // getLastCellNum is -1 for a row without cells and one past the last index otherwise,
        // which is why the loop below uses < rather than <=.
        if (row.getLastCellNum() <= 0) return true;
        for (int cellNum = row.getFirstCellNum(); cellNum < row.getLastCellNum(); cellNum++) {
            Cell cell = row.getCell(cellNum);
            if (cell != null && cell.getCellTypeEnum() != CellType.BLANK && !cell.toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads stock items from the first sheet of the workbook at path, which here is a full file
     * path, not a directory. Row 0 is skipped as a header, and reading stops at the first row
     * checkEmptyRow calls empty. Cells 0 to 10 map onto the same fields exportStocks writes. An
     * IOException while opening the file or building the workbook gives back an empty list.
     */
    public static List<StockItem> importStocksFromExcel(String path) {
        List<StockItem> stockList = new ArrayList<>();
        try {
            FileInputStream file
                    = new FileInputStream(new File(path));
            // Creating Workbook instance that refers to .xlsx file
            XSSFWorkbook workbook
                    = new XSSFWorkbook(file);

            // Only the first sheet is read; any other sheets in the workbook are ignored.
            Sheet sheet = workbook.getSheetAt(0);

            // Iterate through each rows of first sheet
            Iterator<Row> rowIterator = sheet.iterator();
            // skip the header row
            rowIterator.next();
            // The sheet iterator visits only rows that physically exist, so a gap of rows that
            // were never written is passed over. Only a row that exists but holds no content ends
            // the import, through the break below.
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                // The loop uses break rather than continue, so every row after the first empty one
                // is ignored even if it holds data.
                if (checkEmptyRow(row)) break;
                StockItem stockItem = new StockItem();
                try {
                    // RETURN_NULL_AND_BLANK returns null for a missing cell, so the setter is not
                    // called and the field keeps whatever StockItem holds by default. A blank cell
                    // comes back with type BLANK and takes the else branch, which gives an empty
                    // string.
                    Cell cell1 = row.getCell(0, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell1 != null) {
                        // Text fields accept numeric cells by printing them with no decimals, so
                        // 1234.0 becomes "1234" and 12.6 rounds to "13". Any other cell type, such
                        // as a formula or boolean cell, gives an empty string.
                        if (cell1.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setName(String.format("%.0f", cell1.getNumericCellValue()));
                        else if (cell1.getCellTypeEnum() == CellType.STRING)
                            stockItem.setName(cell1.getStringCellValue());
                        else stockItem.setName("");
                    }
                    Cell cell2 = row.getCell(1, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell2 != null) {
                        if (cell2.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setCodeNo(String.format("%.0f", cell2.getNumericCellValue()));
                        else if (cell2.getCellTypeEnum() == CellType.STRING)
                            stockItem.setCodeNo(cell2.getStringCellValue());
                        else stockItem.setCodeNo("");
                    }
                    Cell cell3 = row.getCell(2, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell3 != null) {
                        if (cell3.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setCategoryName(String.format("%.0f", cell3.getNumericCellValue()));
                        else if (cell3.getCellTypeEnum() == CellType.STRING)
                            stockItem.setCategoryName(cell3.getStringCellValue());
                        else stockItem.setCategoryName("");
                    }
                    Cell cell4 = row.getCell(3, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell4 != null) {
                        if (cell4.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setUnitName(String.format("%.0f", cell4.getNumericCellValue()));
                        else if (cell4.getCellTypeEnum() == CellType.STRING)
                            stockItem.setUnitName(cell4.getStringCellValue());
                        else stockItem.setUnitName("");
                    }
                    // Numeric fields take a numeric cell as it is. A text cell is parsed, so " 7.5
                    // " gives 7.5 because parseDouble ignores surrounding whitespace, while "abc"
                    // or an empty string falls back to 0. Any other cell type also gives 0.
                    Cell cell5 = row.getCell(4, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell5 != null) {
                        if (cell5.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setInventoryQty(cell5.getNumericCellValue());
                        else if (cell5.getCellTypeEnum() == CellType.STRING) {
                            // The parse failure is caught right here, so a bad quantity becomes 0
                            // and the rest of the row is still read.
                            try {
                                stockItem.setInventoryQty(Double.parseDouble(cell5.getStringCellValue()));

                            } catch (NumberFormatException e) {
                                stockItem.setInventoryQty(0D);
                            }
                        } else stockItem.setInventoryQty(0D);
                    }
                    Cell cell6 = row.getCell(5, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell6 != null) {
                        if (cell6.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setReorderLevel(cell6.getNumericCellValue());
                        else if (cell6.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stockItem.setReorderLevel(Double.parseDouble(cell6.getStringCellValue()));
                            } catch (NumberFormatException e) {
                                stockItem.setReorderLevel(0D);
                            }
                        } else
                            stockItem.setReorderLevel(0D);
                    }
                    Cell cell7 = row.getCell(6, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell7 != null) {
                        if (cell7.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setPurchasePrice(cell7.getNumericCellValue());
                        else if (cell7.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stockItem.setPurchasePrice(Double.parseDouble(cell7.getStringCellValue()));
                            } catch (NumberFormatException e) {
                                stockItem.setPurchasePrice(0D);
                            }
                        } else stockItem.setPurchasePrice(0D);
                    }
                    Cell cell8 = row.getCell(7, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell8 != null) {
                        if (cell8.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setRetailPrice(cell8.getNumericCellValue());
                        else if (cell8.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stockItem.setRetailPrice(Double.parseDouble(cell8.getStringCellValue()));
                            } catch (NumberFormatException e) {
                                stockItem.setRetailPrice(0D);
                            }
                        } else stockItem.setRetailPrice(0D);
                    }
                    Cell cell9 = row.getCell(8, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell9 != null) {
                        if (cell9.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setWholesalePrice(cell9.getNumericCellValue());
                        else if (cell9.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stockItem.setWholesalePrice(Double.parseDouble(cell9.getStringCellValue()));
                            } catch (NumberFormatException e) {
                                stockItem.setWholesalePrice(0D);
                            }
                        } else stockItem.setWholesalePrice(0D);
                    }
                    Cell cell10 = row.getCell(9, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell10 != null) {
                        if (cell10.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setDescription(String.format("%.0f", cell10.getNumericCellValue()));
                        else if (cell10.getCellTypeEnum() == CellType.STRING)
                            stockItem.setDescription(cell10.getStringCellValue());
                        else stockItem.setDescription("");
                    }
                    Cell cell11 = row.getCell(10, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cell11 != null) {
                        // Barcodes stored as numbers are printed in full by %.0f, without an
                        // exponent, so 123456789012.0 becomes "123456789012".
                        if (cell11.getCellTypeEnum() == CellType.NUMERIC)
                            stockItem.setBarcode(String.format("%.0f", cell11.getNumericCellValue()));
                        else if (cell11.getCellTypeEnum() == CellType.STRING)
                            stockItem.setBarcode(cell11.getStringCellValue());
                        else stockItem.setBarcode("");
                    }

                } catch (NumberFormatException e) {
                    // When a NumberFormatException reaches this handler, continue skips the
                    // validity check and the add, so the row contributes nothing.
                    e.printStackTrace();
                    continue;
                } catch (NullPointerException e) {
                    // A NullPointerException is only printed and control falls through to the
                    // validity check. Fields set before the failure still count, so the item can
                    // still be added.
                    e.printStackTrace();
                }
                // Only items whose isVaild returns true are added; rejected rows are dropped
                // without any log.
                if (stockItem.isVaild()) {

                    stockList.add(stockItem);
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Items come back in sheet order, and the list is empty, not null, when nothing was read.
        return stockList;
    }

    /**
     * Converts a cell to text by its type. STRING gives the text. NUMERIC gives String.valueOf of
     * the double, so 5 becomes "5.0" and 1.0E10 stays in exponent form. Every other type,
     * including BLANK, BOOLEAN and FORMULA, gives an empty string, and a null cell throws a
     * NullPointerException at the switch.
     */
    public String getCellValue(Cell cell) {
        String cellValue = "";
        switch (cell.getCellTypeEnum()) {
            case STRING:
                cellValue = cell.getStringCellValue();
                break;

            case NUMERIC:
                cellValue = String.valueOf(cell.getNumericCellValue());
                break;

            default:
                break;
        }
        return cellValue;
    }

    /**
     * Builds on getCellValue: an empty result, which covers blank cells and cells that are neither
     * text nor number, maps to 0, and anything else is parsed. "2.5" gives 2.5, and a numeric 5
     * gives 5.0 through "5.0". A text cell such as "abc" throws NumberFormatException to the
     * caller.
     */
    public Double getCellValueDouble(Cell cell) {
        String cellValue = getCellValue(cell);
        if (cellValue == null || cellValue.equalsIgnoreCase(""))
            return 0D;
        // Multiplying by 1D unboxes and reboxes the value without changing it.
        return 1D * Double.valueOf(cellValue);
    }


    /**
     * Shared by the detail exports, which each overwrite it once per item row. After an export it
     * holds the date of now in whatever integer form DateUtility.makeDate yields, and concurrent
     * exports write the same field.
     */
    public static int currentDate;
    /**
     * Created once when the class loads, and nothing here advances it. The today and yesterday
     * labels therefore compare item dates with the day of class loading, not with the moment of
     * export.
     */
    static Calendar now = Calendar.getInstance();

    /**
     * Layout: row 0 is the date-range title and row 1 the header without its last entry. Rows from
     * 2 carry name, total amount, total quantity and gallons for each item. A closing row puts the
     * last header entry in column 0 and totalAmt, formatted by POSUtil.doubleToString, in column
     * 1.
     */
    public static void exportStocksBalanceReport(String sheetName, String[] header, List<ReportItem> reportItemList, Long qty, double totalAmt, String startDate, String endDate, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        // The title holds the start date in slash form. It adds " - " and the end date only when
        // the two strings differ ignoring case, so equal dates give a single date.
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        // The last header entry is held back for the total row. Any entry equal to Total ignoring
        // case is skipped but still uses up its index, so its column stays empty. With {Name,
        // Amount, Total, Gallons, Sum} the row gets Name, Amount, an empty column 2 and Gallons in
        // column 3, and Sum becomes the total label.
        for (int i = 0; i < header.length - 1; i++) {
            if (header[i].equalsIgnoreCase("Total")) {
                continue;
            }
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        for (ReportItem item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getName());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getTotalAmt());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            // roundDecimals returns a String, so setCellValue stores text such as "12.500". The
            // cell ends up as a string cell even though the NUMERIC type was set just before.
            cell.setCellValue(roundDecimals(item.getTotalQty()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(roundDecimals(item.getGallons()));
        }
        // The total row follows the last item, or sits at row 2 when the list is empty.
        row = spreadsheet.createRow(rowid++);
        int i = 0;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        // Only this export strips whitespace from sheetName. A sheet "Stock Balance" with start S
        // and end E gives StockBalance_S_E.xls, or StockBalance_S.xls when the dates are equal.
        // The test here is an exact match, unlike the ignore-case test in the title.
        File file = new File(path, sheetName.replaceAll("\\s", "") + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the title come an optional row holding nName, a blank row, and then the full header.
     * Each item gives name, total quantity and amount. The total row puts the last header entry in
     * column 1 and totalAmt in column 2, under the quantity and amount columns.
     */
    public static void exportTwoFiltersReports(String sheetName, String[] header, List<ReportItem> reportItemList, Double totalAmt, String startDate, String endDate, String path, String nName) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        int col = 0;
        int rowId = 1;
        // With a non-empty nName the rows are 0 title, 1 nName, 2 blank and 3 header, with items
        // from 4. With a null or empty nName the name row is left out, so row 1 is blank, the
        // header is row 2 and items start at 3.
        if (nName != null && nName.length() != 0) {
            row = spreadsheet.createRow(rowId++);
            cell = row.createCell(0);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(nName);
        }
        // leave a blank row before the header
        rowId++;
        row = spreadsheet.createRow(rowId++);
        // Unlike the other reports, this one writes every header entry, the last one included, and
        // then uses that last entry again as the total label.
        for (int i = 0; i < header.length; i++) {
            cell = row.createCell(col);
            cell.setCellValue(header[i]);
            col++;
        }
        int rowid = rowId;
        for (ReportItem item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getName());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getTotalQty());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getTotalAmt()));
        }
        // createRow(rowid) is called without an increment, so the total row sits directly after
        // the last item and nothing is written after it.
        row = spreadsheet.createRow(rowid);
        int i = 1;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName.replaceAll("\\s", "") + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Columns are supplier, petro type, a date label, amount, liters and gallons, with liters and
     * gallons written as three-decimal text. The total row puts the last header entry in column 2,
     * under the date, and totalAmt in column 3, under the amount. The file name keeps sheetName as
     * given, spaces included.
     */
    public static void exportPurchaseDetailReport(String sheetName, String[] header, List<SaleSummary> reportItemList, Double totalAmt, String startDate, String endDate, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        // Computed once before the loop from the static now; each item date is compared with it by
        // plain integer equality.
        int yesterday = DateUtility.yesterdayDate(now);
        for (SaleSummary item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getSupplierName());
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPetro_type());
            // Item dates must be integer strings. A value that Integer.parseInt rejects throws
            // NumberFormatException out of the method before any file is written.
            int date = Integer.parseInt(item.getDate());
            // Rebuilt for every row from the year, month and day of now, then stored in the shared
            // static field. Calendar months start at 0, which is why 1 is added to the month.
            currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                    Integer.toString(now.get(Calendar.MONTH) + 1),
                    Integer.toString(now.get(Calendar.DATE))));

            // The label depends on plain integer comparison. "Yesterday" means the calendar day
            // before now, in the integer form makeDate produces. This report uses capitalised
            // labels without padding; the other detail reports use " today " and " yesterday ".
            String dateStr = (date == currentDate) ?
                    "Today" :
                    (date == yesterday) ?
                            "Yesterday" :
                            String.valueOf(DateUtility.makeDateFormatWithSlash(
                                    item.getYear(),
                                    item.getMonth(),
                                    item.getDay()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(dateStr);
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getAmount()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(roundDecimals(item.getLiteters()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(roundDecimals(item.getGallons()));
        }
        row = spreadsheet.createRow(rowid++);
        // Starting at column 2 puts the total label under the date column and the total under the
        // amount column.
        int i = 2;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as exportPurchaseDetailReport, except that the first two columns are petro type
     * and car number. The relative dates also read " today " and " yesterday ", with surrounding
     * spaces.
     */
    public static void exportSaleDetailReport(String sheetName, String[] header, List<SaleSummary> reportItemList, Double totalAmt, String startDate, String endDate, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        int yesterday = DateUtility.yesterdayDate(now);
        for (SaleSummary item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPetro_type());
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getCarNo());
            // As in the other detail exports, a date that does not parse as an integer aborts the
            // whole export.
            int date = Integer.parseInt(item.getDate());
            currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                    Integer.toString(now.get(Calendar.MONTH) + 1),
                    Integer.toString(now.get(Calendar.DATE))));

            String dateStr = (date == currentDate) ?
                    " today " :
                    (date == yesterday) ?
                            " yesterday " :
                            String.valueOf(DateUtility.makeDateFormatWithSlash(
                                    item.getYear(),
                                    item.getMonth(),
                                    item.getDay()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(dateStr);
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getAmount()));
            // Both quantities are rounded to three decimals as text before their cells are made,
            // so 40.0 liters becomes "40.000".
            String liter = roundDecimals(item.getLiteters());
            String gallon = roundDecimals(item.getGallons());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(liter);
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(gallon);
        }
        row = spreadsheet.createRow(rowid++);
        int i = 2;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        // The file name is sheetName, an underscore and the start date, followed by an underscore
        // and the end date only when the two differ.
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has one quantity column instead of two: litter true writes liters and false writes gallons,
     * both as three-decimal text. The last column holds the user role name of the sale, and the
     * total row again starts at column 2.
     */
    public static void exportSaleDetailByStaff(String sheetName, String[] header, List<SaleSummary> reportItemList, Double totalAmt, String startDate, String endDate, String path, boolean litter) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        int yesterday = DateUtility.yesterdayDate(now);
        for (SaleSummary item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPetro_type());
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getCarNo());
            int date = Integer.parseInt(item.getDate());
            currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                    Integer.toString(now.get(Calendar.MONTH) + 1),
                    Integer.toString(now.get(Calendar.DATE))));

            String dateStr = (date == currentDate) ?
                    " today " :
                    (date == yesterday) ?
                            " yesterday " :
                            String.valueOf(DateUtility.makeDateFormatWithSlash(
                                    item.getYear(),
                                    item.getMonth(),
                                    item.getDay()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(dateStr);

            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getAmount()));

            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            // Column 4 holds either liters or gallons for every row, never both, depending only on
            // the litter flag.
            if (litter)
                cell.setCellValue(roundDecimals(item.getLiteters()));
            else
                cell.setCellValue(roundDecimals(item.getGallons()));

            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getUserRoleName());
        }
        row = spreadsheet.createRow(rowid++);
        int i = 2;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as exportSaleDetailByStaff, except that the last column holds the pump number instead
     * of the user role name.
     */
    public static void exportSaleDetailByPump(String sheetName, String[] header, List<SaleSummary> reportItemList, Double totalAmt, String startDate, String endDate, String path, boolean litter) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        int yesterday = DateUtility.yesterdayDate(now);
        for (SaleSummary item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPetro_type());
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getCarNo());
            int date = Integer.parseInt(item.getDate());
            currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                    Integer.toString(now.get(Calendar.MONTH) + 1),
                    Integer.toString(now.get(Calendar.DATE))));

            String dateStr = (date == currentDate) ?
                    " today " :
                    (date == yesterday) ?
                            " yesterday " :
                            String.valueOf(DateUtility.makeDateFormatWithSlash(
                                    item.getYear(),
                                    item.getMonth(),
                                    item.getDay()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(dateStr);

            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getAmount()));

            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            // The litter flag applies to the whole sheet, so every row shows the same unit in
            // column 4.
            if (litter)
                cell.setCellValue(roundDecimals(item.getLiteters()));
            else
                cell.setCellValue(roundDecimals(item.getGallons()));

            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPumpNo());
        }
        row = spreadsheet.createRow(rowid++);
        int i = 2;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as exportSaleDetailByStaff, with the supplier name in the last column; column 1
     * still reads getCarNo.
     */
    public static void exportPurchaseTransactions(String sheetName, String[] header, List<SaleSummary> reportItemList, Double totalAmt, String startDate, String endDate, String path, boolean litter) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        int yesterday = DateUtility.yesterdayDate(now);
        for (SaleSummary item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPetro_type());
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getCarNo());
            int date = Integer.parseInt(item.getDate());
            currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)),
                    Integer.toString(now.get(Calendar.MONTH) + 1),
                    Integer.toString(now.get(Calendar.DATE))));

            String dateStr = (date == currentDate) ?
                    " today " :
                    (date == yesterday) ?
                            " yesterday " :
                            String.valueOf(DateUtility.makeDateFormatWithSlash(
                                    item.getYear(),
                                    item.getMonth(),
                                    item.getDay()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(dateStr);

            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getAmount()));

            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            if (litter)
                cell.setCellValue(roundDecimals(item.getLiteters()));
            else
                cell.setCellValue(roundDecimals(item.getGallons()));

            // Column 5 holds the supplier name, just after the single quantity column.
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getSupplierName());
        }
        row = spreadsheet.createRow(rowid++);
        int i = 2;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Summarises each petro type with total amount, liters and gallons. The total label goes in
     * column 0 and the total in column 1, lining up with the petro type and amount columns.
     */
    public static void exportSalePurchaseSummaryReport(String sheetName, String[] header, List<SaleSummary> reportItemList, Double totalAmt, String startDate, String endDate, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        for (SaleSummary item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getPetro_type());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            // getTotal_amt is passed through Double.valueOf before POSUtil.doubleToString formats
            // it.
            cell.setCellValue(POSUtil.doubleToString(Double.valueOf(item.getTotal_amt())));
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            // Liters go through String.valueOf, not roundDecimals, so 12.5 is written as "12.5"
            // while the gallons beside it keep three decimals, such as "3.302".
            cell.setCellValue(String.valueOf(item.getLiteters()));
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(roundDecimals(item.getGallons()));
        }
        row = spreadsheet.createRow(rowid++);
        int i = 0;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats with at least one integer digit and exactly three decimals, using DecimalFormat's
     * default HALF_EVEN rounding and the symbols of the default locale. So 2.5 gives "2.500",
     * 0.1234 gives "0.123", and 1234.5 gives "1234.500" with no grouping.
     */
    static String roundDecimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.000");
        return decimalFormat.format(value);
    }

    /**
     * Writes name, quantity and amount for each item. The last header entry labels the total in
     * column 1, with totalAmt in column 2.
     */
    public static void exportSalePurchaseItemReport(String sheetName, String[] header, List<ReportItem> reportItemList, Double totalAmt, String startDate, String endDate, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        for (ReportItem item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getName());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(item.getQty());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getAmount()));
        }
        row = spreadsheet.createRow(rowid++);
        int i = 1;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one row per voucher, with its voucher number and paid amount. The total row goes
     * directly after the last voucher, with its label in column 1 beside the paid amounts and the
     * total in column 2.
     */
    public static void exportSaleVoucherByNetAmtReport(String sheetName, String[] header, List<SalesHistory> reportItemList, Double totalAmt, String startDate, String endDate, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 200 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : (" - " + DateUtility.makeDateFormatWithSlash(endDate))));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length - 1; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        for (SalesHistory item : reportItemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getVoucherNo());
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(POSUtil.doubleToString(item.getPaidAmt()));
        }
        row = spreadsheet.createRow(rowid);
        int i = 1;
        cell = row.createCell(i++);
        cell.setCellType(CellType.STRING);
        cell.setCellValue(header[header.length - 1]);
        cell = row.createCell(i++);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(POSUtil.doubleToString(totalAmt));
        File file = new File(path, sheetName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls"));
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers the items from 1 in list order and writes each name plus the inventory quantity
     * joined to the unit name. Row 0 holds the formatted day, row 1 the full header, and items
     * start at row 2; there is no total row.
     */
    public static void exportReorderItemReport(String sheetName, String[] header, List<StockItem> itemList, String day, String path) {
        // workbook object
        Workbook workbook = new XSSFWorkbook();
        // spreadsheet object
        Sheet spreadsheet
                = workbook
                .createSheet(sheetName);
        spreadsheet.setDefaultRowHeight((short) (20 * 15));
        spreadsheet.setDefaultColumnWidth(60 * 50);
        // creating a row object
        Row row;
        Cell cell;
        row = spreadsheet.createRow(0);
        spreadsheet.setColumnWidth(0, 100 * 50);
        spreadsheet.setColumnWidth(1, 100 * 50);
        spreadsheet.setColumnWidth(2, 100 * 50);
        spreadsheet.setColumnWidth(3, 100 * 50);
        spreadsheet.setColumnWidth(4, 100 * 50);
        cell = row.createCell(0);
        cell.setCellType(CellType.NUMERIC);
        cell.setCellValue(DateUtility.makeDateFormatWithSlash(day));
        row = spreadsheet.createRow(1);
        for (int i = 0; i < header.length; i++) {
            cell = row.createCell(i);
            cell.setCellValue(header[i]);
        }
        int rowid = 2;
        int count = 1;
        for (StockItem item : itemList) {
            row = spreadsheet.createRow(rowid++);
            int i = 0;
            cell = row.createCell(i++);
            cell.setCellType(CellType.NUMERIC);
            // count runs separately from rowid, so the first item is number 1 and sits in row 2.
            cell.setCellValue(count);
            count++;
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(item.getName());
            cell = row.createCell(i++);
            cell.setCellType(CellType.STRING);
            // Quantity and unit are joined by string concatenation with no separator, so the cell
            // holds text rather than a number a spreadsheet could sum.
            cell.setCellValue(item.getInventoryQty() + item.getUnitName());
        }
        // The file name is sheetName followed directly by day, with no underscore and no end date.
        File file = new File(path, sheetName + day + ".xls");
        try (FileOutputStream out2 = new FileOutputStream(file);) {
            workbook.write(out2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    interface CellValueListener {
        void numeric(Double numericValue);

        void string(String stringValue);
    }
}
