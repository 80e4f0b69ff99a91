/*
 * Stores and reads inventory items in an SQLite database: Stock rows with prices, quantities,
 * units, categories and images, plus quantity and price adjustment records kept as header and
 * detail tables. One lazily created instance reuses shared fields such as query, cursor,
 * statement, database, genID, count and flag across calls, so each method overwrites what the
 * previous call left there. Most writes open a transaction with databaseWriteTransaction, mark it
 * successful only after every statement has run, and end it in finally, so an SQLiteException
 * rolls back the whole unit; reads follow the same pattern with databaseReadTransaction. Most
 * inserts take their id from idGeneratorDAO.getLastIdValue plus one. Private helpers such as
 * addImage, deleteImage and addAdjustStocksDetail run inside the caller's open transaction and
 * never begin or end one themselves.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.AdjustStockDetail;
import com.welmevia.android.petro.database.model.AdjustmentStock;
import com.welmevia.android.petro.database.model.LostItem;
import com.welmevia.android.petro.database.model.Stock;
import com.welmevia.android.petro.database.model.StockAutoComplete;
import com.welmevia.android.petro.database.model.StockImage;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared data-access object; callers reach it through getStockDaoInstance because the
 * constructor is private.
 */
public class StockDAO extends ParentDAO {

    /**
     * Declared as ParentDAO, so getStockDaoInstance casts it back; it is only ever assigned a
     * StockDAO.
     */
    private static ParentDAO stockDaoInstance;
    /**
     * Used for the theme lookup in addAdjustStockList and for the search-mode check in
     * getAllStocksSearchByNameOrCode.
     */
    private Context context;
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Id of the stock row being inserted or updated. addImage reads it as the stockID of every
     * image, so it must be set before addImage runs; addAdjustStockList and
     * addAdjustPriceStockList also overwrite it with detail ids.
     */
    private Long id;
    /**
     * Each list method assigns a new ArrayList to its field, so a list already handed to a caller
     * is not changed by later calls.
     */
    private List<StockItem> stockItemList;
    private StockAutoComplete stockAutoComplete;
    private List<StockAutoComplete> stockAutoCompleteList;
    /**
     * getStockByID returns this field, so when no row matches it returns whatever StockItem the
     * last query left here; before any query that is the empty one made in the constructor.
     */
    private StockItem stockItem;
    private LostItem lostItem;
    /**
     * The findStockBy methods and inProcessQty replace this with a new Stock before querying, so a
     * miss in a find method returns an empty Stock rather than an earlier result.
     */
    private Stock stock;
    private List<AdjustmentStock> adjustmentStockList;
    private List<AdjustStockDetail> adjustStockDetailList;
    private AdjustStockDetail adjustStockItem;
    /**
     * getEditStockItemByID, getAdjustStockHistoryById and getHeaderForAdjustPrice return this
     * field; without a matching row they return its previous value, which is null before any
     * header has been read.
     */
    private AdjustmentStock adjustmentStock;
    /**
     * Id of the last price-detail row written by addAdjustPriceStocksDetail.
     */
    private Long adjustPriceID;
    private List<String> stockTypesList;

    /**
     * Looks up the id generator once and prepares empty holders, so getStockByID has an object to
     * return even before any row has been read.
     */
    private StockDAO(Context context) {
        super(context);
        this.context = context;
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        stockItem = new StockItem();
        lostItem = new LostItem();
        stock = new Stock();
    }

    /**
     * Creates the instance on the first call only; the Context passed then is the one kept, and
     * every later call ignores its argument.
     */
    public static StockDAO getStockDaoInstance(Context context) {
        if (stockDaoInstance == null) {
            stockDaoInstance = new StockDAO(context);
        }

        return (StockDAO) stockDaoInstance;
    }

    /**
     * Inserts one Stock row and then its images inside one write transaction, so an
     * SQLiteException leaves neither behind. The opening columns copy the starting quantity and
     * buy price, kept apart from inventoryQty and purchasePrice, which later updates change.
     * stockImages must not be null. The boxed values bound with bindLong or bindDouble (category,
     * opening quantity, reorder quantity, buy, wholesale and retail price) must not be null
     * either; unboxing throws, and the finally block then ends the transaction without committing.
     */
    public void addNewStock(String codeNo, String barCode, String name, Long itemCategoryId,
                            Long unitId, Double openingBalanceQty, Double fuelCapacity,
                            Double qtyAleart, Double buyPrice, Double wholeSalePrice,
                            Double normalPrice, Double retailPrice, List<StockImage> stockImages,
                            String desc, InsertedBooleanHolder flag) {
        // The new id is one above the generator's last value: a last value of 41 gives 42. It is
        // stored in the field so addImage can link images to this row.
        genID = idGeneratorDAO.getLastIdValue("Stock");
        id = genID + 1;


        // The transaction is opened before the statement is compiled so the stock insert and the
        // image inserts commit or roll back together.
        databaseWriteTransaction(flag);
        // Eighteen placeholders, plus openingTime, which SQLite fills with the current local time
        // as seconds since the epoch.
        query = "insert into Stock(id, codeNo, barcode, name, categoryID, unitID, inventoryQty, fuel_capacity,"
                + "reorderQty, purchasePrice, wholesalePrice, normalPrice, retailPrice, description, openingDate, openingQty, openingPrice, createdDate, " +
                "openingTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, strftime('%s', 'now', 'localtime'));";
        try {
            statement = database.compileStatement(query);
            statement.bindLong(1, id);
            statement.bindString(2, codeNo);
            // Optional columns are bound as NULL explicitly because bindString rejects null and
            // bindLong or bindDouble would unbox it.
            if (barCode == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, barCode);
            }
            statement.bindString(4, name);
            statement.bindLong(5, itemCategoryId);
            if (unitId == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, unitId);
            }
            // inventoryQty starts at the opening quantity; the same value is bound again as
            // openingQty.
            statement.bindDouble(7, openingBalanceQty);
            if (fuelCapacity == null) {
                statement.bindNull(8);
            } else {
                statement.bindDouble(8, fuelCapacity);
            }
            statement.bindDouble(9, qtyAleart);
            statement.bindDouble(10, buyPrice);
            statement.bindDouble(11, wholeSalePrice);
            if (normalPrice == null) {
                statement.bindNull(12);
            } else {
                statement.bindDouble(12, normalPrice);
            }
            statement.bindDouble(13, retailPrice);
            if (desc != null) {
                statement.bindString(14, desc);
            } else {
                statement.bindNull(14);
            }
            // openingDate and createdDate both take today's date string from DateUtility.
            statement.bindString(15, DateUtility.getTodayDate());
            statement.bindDouble(16, openingBalanceQty);//openingQty
            statement.bindDouble(17, buyPrice);
            //openingPrice
            statement.bindString(18, DateUtility.getTodayDate());
            statement.execute();
            // The statement is cleared and closed before addImage runs, because addImage compiles
            // its own statement into the same shared field.
            statement.clearBindings();
            statement.close();
            // Images are written only after the stock row exists, still inside the same
            // transaction; an empty list skips this step.
            if (!stockImages.isEmpty()) {
                addImage(stockImages);
            }
            // Marked successful only after the row and every image were written; endTransaction in
            // finally then commits, and otherwise rolls back.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Creates a minimal stock in category 1 with zero inventory, opening quantity 1, and both
     * purchase and opening price set to purchasePrice, then returns the new id. Numbers are
     * written into the SQL text, so a null price appears as the word null and SQLite stores NULL.
     * The id is returned even when the insert threw and was rolled back.
     */
    public Long addQuickStockSetup(String name, String stockCode, Double retailPrice, Double purchasePrice) {
        genID = idGeneratorDAO.getLastIdValue("Stock");
        id = genID + 1;
        query = "insert into Stock(id, codeNo, name, categoryID, inventoryQty," +
                "retailPrice," +
                "inventoryQty, openingDate, openingQty, openingPrice, purchasePrice, openingTime) values ("
                + id + ", ?, ?, 1, " + 0 + "," + retailPrice + ","
                + 0 + ", " + DateUtility.getTodayDate() + " , " + 1 + ", " + purchasePrice + ", " + purchasePrice + ", strftime('%s', 'now', 'localtime'));";
        // The id generator call above runs before this transaction opens.
        databaseWriteTransaction(flag);
        try {
            // Only the code and name are passed as arguments; every other value is already in the
            // SQL text.
            database.execSQL(query, new String[]{stockCode, name});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Like addQuickStockSetup, but opening quantity and reorderQty are 0, and the parameters take
     * purchasePrice before retailPrice, the reverse of that method. The same id is returned
     * whether or not the insert succeeded.
     */
    public Long addQuickStockSetupPurchase(String name, String stockCode, Double purchasePrice, Double retailPrice) {
        genID = idGeneratorDAO.getLastIdValue("Stock");
        id = genID + 1;
        query = "insert into Stock(id, codeNo, name, categoryID, " +
                "inventoryQty,purchasePrice,retailPrice," +
                "reorderQty, " +
                "openingPrice , openingQty, openingDate, openingTime" +
                ") values ("
                + id + ", ?, ?, 1, " + 0
                + "," + purchasePrice + "," + retailPrice
                + "," + 0 + ", " +
                purchasePrice + " , 0, " + DateUtility.getTodayDate() +
                ", strftime('%s', 'now', 'localtime'));";
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{stockCode, name});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return id;

    }

    /**
     * Soft delete: the row stays and only isDeleted becomes 1, so queries filtering isDeleted <> 1
     * stop showing it while lookups by id, code or barcode still find it. The result is
     * flag.isInserted(), the state of the shared holder after the transaction; nothing in this
     * method sets it.
     */
    public boolean deleteStock(Long stockID) {
        databaseWriteTransaction(flag);
        query = "update Stock set isDeleted = 1 where id = " + stockID;
        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Must run inside the caller's open transaction and after the field id holds the stock id. One
     * compiled statement is reused for every image; clearBindings after each execute keeps one
     * image's values from carrying into the next.
     */
    private void addImage(List<StockImage> stockImages) {
        query = "insert into StockImage(id, stockID, img) values (?, ?, ?);";
        statement = database.compileStatement(query);

        for (StockImage image : stockImages) {
            // The generator is asked again for each image, so each row takes one above the last
            // generated value.
            genID = idGeneratorDAO.getLastIdValue("StockImage");
            genID = genID + 1;
            statement.bindLong(1, genID);//id
            statement.bindLong(2, id);//stockID

            // A null list entry still produces a row, with a NULL img, instead of being skipped.
            if (image == null) {
                statement.bindNull(3);
            } else {
                statement.bindBlob(3, image.getImage());
            }
            statement.execute();
            statement.clearBindings();
        }
        statement.close();
    }


    /**
     * Returns true when any Stock row, soft-deleted ones included, has exactly this barcode. It
     * runs on the writable database without a transaction.
     */
    public boolean checkBarcodeAlreadyExists(String barCode) {

        database = databaseHelper.getWritableDatabase();
        query = "select id from Stock where barcode = ?";
        cursor = database.rawQuery(query, new String[]{barCode});

        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
        }

        return false;
    }

    /**
     * Same check on codeNo; soft-deleted rows count too, so a deleted item's code stays taken.
     */
    public boolean checkStockCodeAlreadyExists(String stockCode) {

        database = databaseHelper.getWritableDatabase();
        query = "select id from Stock where codeNo = ?";
        cursor = database.rawQuery(query, new String[]{stockCode});

        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return false;
    }

    /**
     * Returns the id of the first row with this code, or 0 when there is none; soft-deleted rows
     * are included.
     */
    public Long getStockIDByStockCode(String stockCode) {
        long stockId = 0;
        database = databaseHelper.getWritableDatabase();
        query = "select id from Stock where codeNo = ?";
        cursor = database.rawQuery(query, new String[]{stockCode});

        if (cursor.moveToFirst()) {
            stockId = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        return stockId;
    }

    /**
     * Pages through stocks ordered by name. SQLite reads limit from, to as offset and count, so
     * from 20 and to 10 returns the 21st to 30th rows. Rows whose isDeleted equals the argument
     * are left out, so passing 1 hides soft-deleted items. The comma join with Category drops any
     * stock whose categoryID has no Category row, while the outer join keeps stocks without a
     * unit.
     */
    public List<StockItem> getAllStocks(int from, int to, int isDeleted) {
        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty,s.fuel_capacity, s.reorderQty, " +
                "s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, " +
                "s.categoryID from Stock s left outer join Unit u on s.unitID = u.id, Category c  " +
                "where s.categoryID = c.id " +
                "and isDeleted <> " + isDeleted + " order by s.name asc limit " + from + ", " + to;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setFuelCapacity(cursor.getDouble(6));
                    stockItem.setReorderLevel(cursor.getDouble(7));
                    stockItem.setPurchasePrice(cursor.getDouble(8));
                    stockItem.setWholesalePrice(cursor.getDouble(9));
                    stockItem.setNormalPrice(cursor.getDouble(10));
                    stockItem.setRetailPrice(cursor.getDouble(11));
                    stockItem.setDescription(cursor.getString(12));
                    stockItem.setName(cursor.getString(13));
                    // A stock without a unit gives a NULL u.id, which getLong reads as 0; the
                    // setter is then skipped so the item keeps its default unit id.
                    if (cursor.getLong(14) != 0)//unitID
                        stockItem.setUnitID(cursor.getLong(14));
                    stockItem.setCategoryID(cursor.getLong(15));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Both the transaction end and the cursor close sit in finally, so an exception while
            // reading still releases them.
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Unpaged version of the list above. fuel_capacity is not selected, so every column index
     * after inventoryQty is one lower and the fuel capacity stays at its default.
     */
    public List<StockItem> getAllStocks(int isDeleted) {
        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, " +
                "s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, " +
                "s.categoryID from Stock s left outer join Unit u on s.unitID = u.id, Category c  " +
                "where s.categoryID = c.id and isDeleted <> " + isDeleted + " order by s.name asc ";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0)//unitID
                        stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Loads one stock with its unit and category names by id, whatever its isDeleted value. The
     * loop leaves the last matching row in the field stockItem, which is also what is returned;
     * with no match the earlier value of that field comes back instead of null. A stock whose
     * category row is missing is not found because of the inner join with Category.
     */
    public StockItem getStockByID(Long id) {
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, " +
                "s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, " +
                "s.name, u.id, s.categoryID, s.fuel_capacity from Stock s left outer join Unit u on s.unitID = u.id, " +
                "Category c  where s.categoryID = c.id and s.id = " + id;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0)//unitID
                        stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));
                    stockItem.setFuelCapacity(cursor.getDouble(15));

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItem;
    }

    /**
     * Lists stocks with the number of distinct suppliers they were bought from, ordered by name
     * and paged by offset and count. Because the where clause compares purchaseID with p.id, a
     * stock with no matching purchase row is not returned. isDeleted is not checked.
     */
    public List<StockItem> getAllStocksWithNoOfSuppliers(int from, int to) {

        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, count(distinct supplierID), s.name" +
                "  from Stock s left outer join Purchase p on stockID = s.id, PurchaseDetail d, Category c  " +
                "where purchaseID = p.id and  s.categoryID = c.id " +
                "group by s.id " +
                "order by s.name asc limit " + from + ", " + to
        ;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    // Column 4 is the distinct supplier count; it is carried in inventoryQty.
                    stockItem.setInventoryQty(cursor.getDouble(4));
                    stockItem.setName(cursor.getString(5));
                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Supplier count for a single stock id; the list holds at most one entry because the rows are
     * filtered to that id and grouped by it.
     */
    public List<StockItem> getAllStocksWithNoOfSuppliersByStockID(Long stockID) {

        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, count(distinct supplierID), s.name" +
                "  from Stock s left outer join Purchase p on stockID = s.id, PurchaseDetail d, Category c  " +
                "where purchaseID = p.id and  s.categoryID = c.id and s.id = " + stockID + " group by s.id"
        ;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    // The supplier count again goes into inventoryQty.
                    stockItem.setInventoryQty(cursor.getDouble(4));
                    stockItem.setName(cursor.getString(5));
                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Paged supplier counts limited to one category; limit from, to is offset and count, as in
     * getAllStocks.
     */
    public List<StockItem> getAllStocksWithNoOfSuppliersByCategoryID(int from, int to, Long categoryID) {

        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, count(distinct supplierID), s.name" +
                "  from Stock s left outer join Purchase p on stockID = s.id, PurchaseDetail d, Category c  " +
                "where purchaseID = p.id and  s.categoryID = c.id and s.categoryID = " + categoryID + " group by s.id " +
                "order by s.name asc limit " + from + ", " + to
        ;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    // The supplier count again goes into inventoryQty.
                    stockItem.setInventoryQty(cursor.getDouble(4));
                    stockItem.setName(cursor.getString(5));
                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Searches name, code and barcode. When POSUtil.isAheadMethod(context) is true the text must
     * match the start of a field, otherwise it may appear anywhere: for the key ab, the code XAB1
     * matches only in the second mode, while AB12 matches in both. SQLite LIKE ignores ASCII case
     * by default. isDeleted filters as in getAllStocks, and from and to are offset and count.
     */
    public List<StockItem> getAllStocksSearchByNameOrCode(
            int from, int to, String itemName, int isDeleted) {
        stockItemList = new ArrayList<>();
        String siItemQuery;

        if (POSUtil.isAheadMethod(context)) {
            siItemQuery = "select distinct (s.id), s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty,s.fuel_capacity, s.reorderQty, " +
                    "s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, " +
                    "s.categoryID from Stock s left outer join Unit u on s.unitID = u.id, Category c  " +
                    "where s.categoryID = c.id " +
                    "and (s.name like ? ||'%' or s.codeNo like ? || '%'or s.barcode like ?  || '%' ) " +
                    "and isDeleted <> " + isDeleted + " " +
                    "order by case when s.codeNo like ?  then s.codeNo end asc, " +
                    "case when  s.barcode LIKE ?  then s.barcode end asc, " +
                    "case when s.name like ? ||'%'then s.name end asc  " +
                    "limit " + from + ", " + to;
        } else {
            siItemQuery = "select distinct (s.id), s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty,s.fuel_capacity, s.reorderQty, " +
                    "s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, " +
                    "s.categoryID from Stock s left outer join Unit u on s.unitID = u.id, Category c  " +
                    "where s.categoryID = c.id " +
                    "and (s.name like '%' || ? || '%' or s.codeNo like '%' || ?" +
                    " || '%' or s.barcode like '%' || ? || '%' ) " +
                    "and isDeleted <> " + isDeleted + " " +
                    "order by case when s.codeNo like ?  then s.codeNo end asc, case when  s.barcode LIKE ?  then s.barcode end asc, case when s.name like '%' || ? || '%' then s.name end asc  limit " + from + ", " + to;
        }

        databaseReadTransaction(flag);
        try {
            // The three arguments fill the filter placeholders in order: name, code, barcode.
            cursor = database.rawQuery(siItemQuery, new String[]{itemName, itemName, itemName});

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setFuelCapacity(cursor.getDouble(6));
                    stockItem.setReorderLevel(cursor.getDouble(7));
                    stockItem.setPurchasePrice(cursor.getDouble(8));
                    stockItem.setWholesalePrice(cursor.getDouble(9));
                    stockItem.setNormalPrice(cursor.getDouble(10));
                    stockItem.setRetailPrice(cursor.getDouble(11));
                    stockItem.setDescription(cursor.getString(12));
                    stockItem.setName(cursor.getString(13));
                    if (cursor.getLong(14) != 0)//unitID
                        stockItem.setUnitID(cursor.getLong(14));
                    stockItem.setCategoryID(cursor.getLong(15));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }

        return stockItemList;
    }

    /**
     * Prefix search on name or code only, ordered by name and paged by offset and count. The query
     * has no isDeleted condition, so soft-deleted items are returned as well.
     */
    public List<StockItem> getAllStocksSearchByNameOrCodeNotDelete(
            int from, int to, String itemName) {
        stockItemList = new ArrayList<>();
        String siItemQuery;

        siItemQuery = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, " +
                "s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, " +
                "s.categoryID from Stock s left outer join Unit u on s.unitID = u.id, Category c  " +
                "where s.categoryID = c.id " +
                "and (s.name like ? ||'%' or s.codeNo like ? || '%') " +
                "order by s.name asc " +
                "limit " + from +
                ", " + to;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(siItemQuery, new String[]{itemName, itemName});

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0)//unitID
                        stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }

        return stockItemList;
    }

    /**
     * Pages through one category's non-deleted stocks by name. Unlike getAllStocks, the unit id is
     * set even when NULL, so a stock without a unit gets unit id 0. categoryID must not be null,
     * since Long.toString unboxes it.
     */
    public List<StockItem> getStockListByCategory(int from, int to, Long categoryID) {
        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID, s.fuel_capacity from Stock s left outer join Unit u on s.unitID = u.id, Category c  where s.categoryID = c.id and  isDeleted <> 1  and s.categoryID= ?  order by s.name asc limit " + from + ", " + to;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{Long.toString(categoryID)});
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));
                    stockItem.setFuelCapacity(cursor.getDouble(15));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Lists non-deleted stocks at or below their reorder level: with reorderQty 5, an inventoryQty
     * of 5 or less is included and 6 is not. There is no order by, so the rows come in whatever
     * order SQLite produces.
     */
    public List<StockItem> getAllReorderStocks(int from, int to) {
        // Passing 0 for both from and to drops the limit and returns every match; (0, 20) returns
        // the first 20 rows.
        String addQuery = (from == 0 && to == 0) ? "" : "limit " + from + ", " + to;
        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID from Stock s left outer join Unit u on s.unitID = u.id, Category c  where s.categoryID = c.id and s.reorderQty >= s.inventoryQty and isDeleted <> 1 " + addQuery;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;

    }

    /**
     * Reorder list for a single category, with the same (0, 0) rule for turning off paging.
     * categoryID must not be null, since Long.toString unboxes it.
     */
    public List<StockItem> getAllReorderStocks(int from, int to, Long categoryID) {

        String addQuery = (from == 0 && to == 0) ? "" : "limit " + from + ", " + to;
        stockItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, " +
                "s.purchasePrice," +
                " s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID from Stock s " +
                "left outer join Unit u on s.unitID = u.id, Category c  " +
                "where s.categoryID = c.id and s.reorderQty>= s.inventoryQty and s.categoryID=c.id " +
                "and s.categoryID = ? and isDeleted <> 1 " + addQuery;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{Long.toString(categoryID)});
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Counts every Stock row, soft-deleted ones included. The result passes through the shared
     * count field, so if the query throws, the value from an earlier count call is returned.
     */
    public int allStockCounts() {

        databaseReadTransaction(flag);
        try {

            query = "select count(id) from Stock";

            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Counts non-deleted stocks at or below their reorder level. Unlike getAllReorderStocks it
     * does not join Category, so a stock without a Category row is counted but not listed.
     */
    public int allStockReorderCounts() {

        databaseReadTransaction(flag);
        try {

            query = "select count(id) from Stock where reorderQty >= inventoryQty and isDeleted <> 1";

            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Counts a category's stocks, soft-deleted ones included; categoryId must not be null because
     * toString is called on it.
     */
    public int allStockCountsByCategory(Long categoryId) {

        databaseReadTransaction(flag);
        try {
            query = "select count(id) from Stock where categoryID = ?";

            cursor = database.rawQuery(query, new String[]{categoryId.toString()});
            cursor.moveToFirst();
            count = cursor.getInt(0);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Reads the first stock with this exact code, deleted or not, into a fresh Stock. A miss
     * returns that Stock with only default values, never null. Quantities are read with getInt, so
     * a stored inventoryQty of 2.7 comes back as 2.
     */
    public Stock findStockByStockCode(String stockCode) {

        databaseReadTransaction(flag);
        stock = new Stock();
        try {

            query = "select id, codeNo, barcode, inventoryQty, reorderQty, " +
                    "purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, " +
                    "categoryID " +
                    "from Stock " +
                    "where codeNo=?";

            cursor = database.rawQuery(query, new String[]{stockCode});

            if (cursor.moveToFirst()) {
                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));

            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    /**
     * Same lookup by exact barcode, with the same miss and truncation behaviour.
     */
    public Stock findStockByBarCode(String barCode) {
        query = "select id, codeNo, barcode, inventoryQty, reorderQty, " +
                "purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, " +
                "categoryID " +
                "from Stock " +
                "where barcode=?";
        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            cursor = database.rawQuery(query, new String[]{barCode});
            if (cursor.moveToFirst()) {
                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    /**
     * Same lookup by exact name; when several stocks share a name, the first row SQLite returns is
     * used.
     */
    public Stock findStockByName(String itemName) {
        databaseReadTransaction(flag);
        stock = new Stock();
        try {

            query = "select id, codeNo, barcode, inventoryQty, reorderQty, " +
                    "purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, " +
                    "categoryID " +
                    "from Stock " +
                    "where name=?";

            cursor = database.rawQuery(query, new String[]{itemName});

            if (cursor.moveToFirst()) {
                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));

            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    /**
     * Same lookup by id. The id is concatenated into the text, so a null id gives id=null, which
     * matches no row and returns an empty Stock.
     */
    public Stock findStockByID(Long ID) {
        query = "select id, codeNo, barcode, inventoryQty, reorderQty, " +
                "purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, " +
                "categoryID " +
                "from Stock " +
                "where id=" + ID;

        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    /**
     * Overwrites a stock's fields and, in the same transaction, records the quantity change,
     * resets openingPrice when the buy price changes, adds new images and deletes removed ones.
     * Numbers are written into the SQL text, so a null unit, fuel capacity or normal price appears
     * as the word null and is stored as NULL. The four strings are bound and may be null.
     * buyPrice, openingBalanceQty, stockImages and deletedImageID must not be null.
     */
    public boolean updateStock(String codeNo, String barCode, String name, Long itemCategoryId,
                               Long unitId, Double openingBalanceQty, Double fuelCapacity,
                               Double qtyAleart, Double buyPrice, Double wholeSalePrice,
                               Double normalPrice, Double retailPrice, List<Long> deletedImageID,
                               List<StockImage> stockImages, String desc, Long id
    ) {

        query = "update Stock set codeNo =?, barcode =?, name =?, categoryID = " + itemCategoryId +
                ", unitID=" + unitId + ", inventoryQty=" + openingBalanceQty + ", fuel_capacity = " + fuelCapacity +
                ", reorderQty=" + qtyAleart + ",  purchasePrice=" + buyPrice + ", wholesalePrice=" +
                wholeSalePrice + ", normalPrice=" + normalPrice + ", retailPrice=" + retailPrice +
                ", description=? where id=" + id;

        // Sets the field so addImage links new images to this stock.
        this.id = id;

        databaseWriteTransaction(flag);
        try {
            // The old quantity and price are read before the update below overwrites them; reading
            // them afterwards would always see the new values and record no change. The quantity
            // is read with getInt, so any fraction is dropped.
            cursor = database.rawQuery("select inventoryQty from Stock where id = " + id, null);
            int oldBalance = 0;
            if (cursor.moveToFirst())
                oldBalance = cursor.getInt(0);
            // A separate cursor is used for the price, so the shared cursor field still holds the
            // quantity cursor that finally closes.
            Cursor priceCursor = database.rawQuery("select purchasePrice from Stock where id = " + id, null);
            Double oldPrice = 0.0;
            if (priceCursor.moveToFirst())
                oldPrice = priceCursor.getDouble(0);
            priceCursor.close();

            database.execSQL(query, new String[]{codeNo, barCode, name, desc});

            // openingPrice follows the buy price only when it differs from the stored one; an
            // unchanged price keeps the opening price as it was.
            if (oldPrice.doubleValue() != buyPrice.doubleValue()) {
                query = "update Stock set openingPrice = " + buyPrice + " where id = " + id;
                database.execSQL(query);
            }
            // record the quantity change as an adjustment
            int adjustQty = (int) (oldBalance - openingBalanceQty);
            // adjustQty is the old quantity minus the new one, cut to an int: old 10 and new 7
            // gives 3, old 7 and new 10 gives -3, old 10 and new 7.5 gives 2. Nothing is recorded
            // when the result is 0.
            if (adjustQty != 0) {
                // day, month, year and date use strftime on 'now' without localtime, so they are
                // UTC, while time holds local epoch seconds; price is the new buy price.
                query = " insert into Adjustment(stockID, qty, day, month, year, date, time, price) values (" +
                        id + ", " +
                        adjustQty + " , strftime('%d', 'now'), strftime('%m', 'now'), strftime('%Y', 'now'), strftime('%Y%m%d', 'now'), strftime('%s', 'now', 'localtime') , " + buyPrice + " );";

                database.execSQL(query);
            }
            // New images are inserted first, then the listed ids are deleted, all before the
            // transaction is marked successful.
            if (!stockImages.isEmpty()) {
                addImage(stockImages);
            }

            if (!deletedImageID.isEmpty()) {
                deleteImage(deletedImageID);
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            cursor.close();
        }
        // As in the other writes, the result is the shared flag's state rather than a count of
        // changed rows.
        return flag.isInserted();

    }

    /**
     * Sets only retailPrice and writes no history row; the value is concatenated, so null stores
     * NULL.
     */
    public boolean updateStockRetailPrice(Double retailPrice, Long stockID) {

        query = "update Stock set retailPrice=" + retailPrice + " where id=" + stockID;
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Sets only purchasePrice. openingPrice is left alone, unlike updateStock, which also resets
     * it when the price changes.
     */
    public boolean updateStockPurchasePrice(Double purchasePrice, Long stockID) {

        query = "update Stock set purchasePrice=" + purchasePrice + " where id=" + stockID;
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Runs inside updateStock's transaction; an id with no matching row deletes nothing and raises
     * no error.
     */
    private void deleteImage(List<Long> deletedImageID) {
        for (Long id : deletedImageID) {
            database.delete("StockImage", "id = ? ",
                    new String[]{id.toString()});
        }

    }

    /**
     * Prefix match on barcode for autocomplete, with no row limit and no isDeleted filter, unlike
     * the code and name versions. A NULL unitID reads as 0 and a missing unit gives a null unit
     * name.
     */
    public List<StockAutoComplete> findStockByBarcodeForAutoComplete(String barcode) {
        stockAutoCompleteList = new ArrayList<>();
        query = "select s.id, s.barcode, s.codeNo, s.name, s.wholesalePrice, s.retailPrice, s.normalPrice," +
                " s.unitID, u.unit from Stock s left outer join Unit u on s.unitID = u.id " +
                "where s.barcode like ? || '%'";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{barcode});
            if (cursor.moveToFirst()) {
                do {
                    stockAutoComplete = new StockAutoComplete();
                    stockAutoComplete.setId(cursor.getLong(0));
                    stockAutoComplete.setBarcode(cursor.getString(1));
                    stockAutoComplete.setCodeNo(cursor.getString(2));
                    stockAutoComplete.setItemName(cursor.getString(3));
                    stockAutoComplete.setWholesalePrice(cursor.getDouble(4));
                    stockAutoComplete.setRetailPrice(cursor.getDouble(5));
                    stockAutoComplete.setNormalPrice(cursor.getDouble(6));
                    stockAutoComplete.setUnitID(cursor.getLong(7));
                    stockAutoComplete.setUnitName(cursor.getString(8));

                    stockAutoCompleteList.add(stockAutoComplete);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockAutoCompleteList;
    }

    /**
     * Up to ten non-deleted stocks whose code starts with stockCode. SQLite LIKE ignores ASCII
     * case by default, so ab also finds AB01. Purchase price is included, unlike the barcode
     * version.
     */
    public List<StockAutoComplete> findStockByCodeNoForAutoComplete(String stockCode) {
        stockAutoCompleteList = new ArrayList<>();
        query = "select s.id, s.barcode, s.codeNo, s.name, s.wholesalePrice, s.retailPrice, " +
                "s.normalPrice, s.unitID, u.unit ,s.purchasePrice" +
                " from Stock s left outer join Unit u on " +
                "s.unitID = u.id where s.codeNo like ? || '%' and isDeleted <> 1 limit 0, 10";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{stockCode});
            if (cursor.moveToFirst()) {
                do {
                    stockAutoComplete = new StockAutoComplete();
                    stockAutoComplete.setId(cursor.getLong(0));
                    stockAutoComplete.setBarcode(cursor.getString(1));
                    stockAutoComplete.setCodeNo(cursor.getString(2));
                    stockAutoComplete.setItemName(cursor.getString(3));
                    stockAutoComplete.setWholesalePrice(cursor.getDouble(4));
                    stockAutoComplete.setRetailPrice(cursor.getDouble(5));
                    stockAutoComplete.setNormalPrice(cursor.getDouble(6));
                    stockAutoComplete.setUnitID(cursor.getLong(7));
                    stockAutoComplete.setUnitName(cursor.getString(8));
                    stockAutoComplete.setPurchasePrice(cursor.getDouble(9));

                    stockAutoCompleteList.add(stockAutoComplete);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockAutoCompleteList;
    }

    /**
     * Returns every image of a stock with its blob; the list is empty when the stock has none.
     */
    public List<StockImage> getImagesByStockID(Long id) {
        List<StockImage> images = new ArrayList<>();
        query = "select id, img, stockID from StockImage where stockID = " + id;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    StockImage image = new StockImage();
                    image.setId(cursor.getLong(0));
                    image.setImage(cursor.getBlob(1));
                    image.setStockID(cursor.getLong(2));

                    images.add(image);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return images;

    }

    /**
     * Name-prefix autocomplete, capped at ten non-deleted items and including purchase price.
     */
    public List<StockAutoComplete> findStockByNameForAutoComplete(String itemName) {

        stockAutoCompleteList = new ArrayList<>();
        query = "select s.id, s.barcode, s.codeNo, s.name, s.wholesalePrice, s.retailPrice, " +
                "s.normalPrice, s.unitID, u.unit, purchasePrice from Stock s left outer join Unit u on s.unitID = u.id " +
                "where s.name like ? || '%' and isDeleted <> 1 limit 0,10";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{itemName});
            if (cursor.moveToFirst()) {
                do {
                    stockAutoComplete = new StockAutoComplete();
                    stockAutoComplete.setId(cursor.getLong(0));
                    stockAutoComplete.setBarcode(cursor.getString(1));
                    stockAutoComplete.setCodeNo(cursor.getString(2));
                    stockAutoComplete.setItemName(cursor.getString(3));
                    stockAutoComplete.setWholesalePrice(cursor.getDouble(4));
                    stockAutoComplete.setRetailPrice(cursor.getDouble(5));
                    stockAutoComplete.setNormalPrice(cursor.getDouble(6));
                    stockAutoComplete.setUnitID(cursor.getLong(7));
                    stockAutoComplete.setUnitName(cursor.getString(8));
                    stockAutoComplete.setPurchasePrice(cursor.getDouble(9));

                    stockAutoCompleteList.add(stockAutoComplete);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockAutoCompleteList;
    }

    /**
     * Adds itemQty to inventoryQty straight away, with no transaction of its own: 12 plus 3 stores
     * 15. It always returns true; an SQL error is thrown instead of being reported through the
     * result.
     */
    public boolean putOrderCancelIncreaseStockQty(Long stockID, int itemQty) {
        // The subquery reads the current quantity of the same row, so the read and the write
        // happen in one statement.
        query = " update Stock set inventoryQty = (select inventoryQty from Stock where id = " + stockID + ") + " + itemQty + " where id = " + stockID + ";";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);
        return true;
    }

    /**
     * Subtracts itemQty with no lower bound, so 2 minus 5 stores -3. Like the increase, it always
     * returns true.
     */
    public boolean putBackOrderNormalDecreaseStockQty(Long stockID, int itemQty) {
        query = " update Stock set inventoryQty = (select inventoryQty from Stock where id = " + stockID + ") - " + itemQty + " where id = " + stockID + ";";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);
        return true;
    }

    /**
     * Sums qty for this stock over sales whose Delivery row has status 0; ifnull turns the sum
     * into 0 when no row matches. It also replaces the shared stock field with an empty Stock.
     */
    public int inProcessQty(Long stockID) {
        int inProcessQty = 0;
        query = "select ifnull(sum(qty),0) as inProcessQty from Sales s, SalesDetail sd, Delivery d " +
                "where d.salesID = s.id and sd.salesID = s.id and status = 0 and stockID = " + stockID;
        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                inProcessQty = cursor.getInt(0);
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return inProcessQty;
    }

    /**
     * Searches Damage records by stock name or code prefix, newest time first, paged by offset and
     * count. Each StockItem carries the stock id, the record's day, month, year and quantity, the
     * unit name (an empty string when the stock has no unit), and the Damage row's own id in
     * LostAndDamageID. It reads inside a write transaction.
     */
    public List<StockItem> getDamagesForSearch(int from, int to, String key) {
        stockItemList = new ArrayList<>();
        query = "select  s.id, codeNo, name , day,month , year , stockQty, " +
                "ifnull(u.unit, '') unit,d. id from Damage d, Stock s left outer join Unit u on s.unitID = u.id  " +
                "where d.stockID = s.id and (s.name like ? || '%' or s.codeNo like ? || '%' ) " +
                " order by d.time desc limit " + from + ", " + to + ";";
        databaseWriteTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{key, key});
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setName(cursor.getString(2));
                    stockItem.setLostAndDamageDay(cursor.getString(3));
                    stockItem.setLostAndDamageMonth(cursor.getString(4));
                    stockItem.setLostAndDamageYear(cursor.getString(5));
                    stockItem.setLostAndDamageQty(cursor.getString(6));
                    stockItem.setLostandDamageStockUnit(cursor.getString(7));
                    stockItem.setLostAndDamageID(cursor.getLong(8));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Same search over Lost records, filling the same StockItem fields, with the Lost row's id in
     * LostAndDamageID.
     */
    public List<StockItem> getLostForSearch(int from, int to, String key) {
        stockItemList = new ArrayList<>();
        query = "select  s.id, codeNo, name , day,month , year , stockQty, " +
                "ifnull(u.unit, '') unit,d. id from " +
                " Lost d," +
                "Stock s left outer join Unit u on s.unitID = u.id " +
                "where d.stockID = s.id and (s.name like ? || '%' or s.codeNo like ? || '%' )  " +
                "order by d.time desc limit " + from + ", " + to + ";";
        databaseWriteTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{key, key});
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();

                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setName(cursor.getString(2));
                    stockItem.setLostAndDamageDay(cursor.getString(3));
                    stockItem.setLostAndDamageMonth(cursor.getString(4));
                    stockItem.setLostAndDamageYear(cursor.getString(5));
                    stockItem.setLostAndDamageQty(cursor.getString(6));
                    stockItem.setLostandDamageStockUnit(cursor.getString(7));
                    stockItem.setLostAndDamageID(cursor.getLong(8));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    /**
     * Counts non-deleted stocks, in one category when categoryId is given and across all of them
     * otherwise. The transaction ends without setTransactionSuccessful, which rolls it back, but
     * the only statement is a select, so nothing is lost.
     */
    public Integer getTotalStockItems(Long categoryId) {

        // For categoryId 4 this becomes " and categoryID = 4"; null leaves the condition empty.
        String categoryCondition = categoryId == null ? "" : " and categoryID = " + categoryId;
        Integer totalStockItems = 0;
        databaseWriteTransaction(flag);
        try {

            query = "select COUNT(id)  from Stock where " + "isDeleted <> 1 " + categoryCondition;

            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                totalStockItems = cursor.getInt(0);
            }


        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return totalStockItems;
    }

    /*
    *
    *
    * Stock Adjustment
    *
    *
    * */
    public boolean addAdjustStockList(AdjustmentStock adjustmentStock, String nextTransition) {

        // Writes one AdjustmentStock header and one detail row per item in a single transaction;
        // each detail sets its stock to the new quantity. An SQLException before
        // setTransactionSuccessful discards the header as well. The theme's literTxt label decides
        // which quantity pair each detail stores.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.literTxt
        });

        // makeDate turns the year, month and day strings into the value stored in the date column,
        // which getAdjustStockListByDateRange later compares.
        String date = DateUtility.makeDate(adjustmentStock.getAdjustYear(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustDay());


        // The header id is generated once; every detail row stores it as adjustStockId.
        genID = idGeneratorDAO.getLastIdValue("AdjustmentStock");
        genID = genID + 1;
        // time is strftime('%s') of the adjusted day combined with the current local clock time,
        // giving epoch seconds for that day. customField1 stores the user name, which the list
        // queries read back as userName.
        query = "insert into AdjustmentStock(id,transitionNo,userID,date,remark,day,month,year," +
                "time,customField1)" +
                "values(" + genID + ",?," + adjustmentStock.getUserId() + ",?,?,?,?,?" +
                ", strftime('%s', ?, time('now', 'localtime')) " +
                ",?);";

        databaseWriteTransaction(flag);
        try {
            // The eight values fill the placeholders in order: transition number, date, remark,
            // day, month, year, the dashed date used as the strftime base, and user name.
            database.execSQL(query, new String[]{nextTransition, date, adjustmentStock.getRemark(),
                    adjustmentStock.getAdjustDay(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustYear(),
                    formatDateWithDash(adjustmentStock.getAdjustDay(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustYear()),
                    adjustmentStock.getUserName()});

            // getUnitName must not be null here, since equalsIgnoreCase is called on it. Any unit
            // other than the literTxt text takes the ByGal pair.
            for (AdjustStockDetail adjustStockDetail : adjustmentStock.getAdjustStockItemList()) {
                if (adjustStockDetail.getUnitName().equalsIgnoreCase(typedArray.getString(0))) {
                    // The field id ends up holding the id of the last detail inserted.
                    id = addAdjustStocksDetail(genID, adjustStockDetail.getStockID(), adjustStockDetail.getOldInventoryQty(), adjustStockDetail.getNewInventoryQty(), adjustStockDetail.getUnitName(), adjustStockDetail.getOldUnitName());
                } else {
                    id = addAdjustStocksDetail(genID, adjustStockDetail.getStockID(), adjustStockDetail.getOldQtyByGal(), adjustStockDetail.getNewQtyByGal(), adjustStockDetail.getUnitName(), adjustStockDetail.getOldUnitName());
                }

            }
            database.setTransactionSuccessful();

        } catch (SQLException e) {
            // android.database.SQLException also covers its subclass SQLiteException.
            e.printStackTrace();
        } finally {
            database.endTransaction();
            // The TypedArray is recycled in finally so it is released even when an insert fails.
            typedArray.recycle();
        }
        return flag.isInserted();

    }

    /**
     * Inserts one detail row within the caller's transaction, sets the stock to its new quantity,
     * and returns the row's id. customField1 is always '0', and oldUnitName is stored with a space in front: "X" becomes " X", and null
     * becomes " null".
     */
    private Long addAdjustStocksDetail(Long genID, Long stockID, Double oldQty, Double newQty, String unitName, String oldUnitName) {

        // The detail id is the generator's last value plus one: a last value of 7 gives 8.
        adjustgenID = idGeneratorDAO.getLastIdValue("AdjustmentStockDetail");
        adjustgenID = adjustgenID + 1;
        query = "insert into AdjustmentStockDetail(id,adjustStockId,stockID,oldQuantity,newQuantity,unitName,customField1," +
                "oldUnitName) " +
                "values(" + adjustgenID + "," + genID + "," + stockID + "," + oldQty + "," + newQty + ",?  , '0' ,?)";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{unitName, " " + oldUnitName});
        // Sets the stock to the new quantity instead of adding a difference, so applying the same
        // detail twice leaves the same result.
        database.execSQL("update Stock set inventoryQty = ? where id = ?", new Object[]{newQty, stockID});

        return adjustgenID;
    }

    /**
     * Lists adjustment headers whose date lies between from and to, both ends included. The
     * comparison is on text, so both bounds must use the same format that makeDate produces. A
     * null userID lists every user. The newest transition numbers come first, with id breaking
     * ties, and offset and limit page the result.
     */
    public List<AdjustmentStock> getAdjustStockListByDateRange(String from, String to, int offset, int limit, Long userID) {
        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1 from AdjustmentStock where date>=? and date<=?" +
                (userID == null ? "" : " and userID = " + userID) +
                " order by transitionNo desc ,id desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);


        adjustmentStockList = new ArrayList<>();

        try {
            // Only the two dates are bound; userID and paging are already in the text.
            cursor = database.rawQuery(query, new String[]{from, to});
            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();

                    // Columns are read by name, so the select list can be reordered without
                    // changing these lines.
                    adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                    adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                    adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                    adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                    adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                    adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                    adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));

                    adjustmentStockList.add(adjustmentStock);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjustmentStockList;
    }


    /**
     * Loads one header by id. A fresh InsertedBooleanHolder is passed instead of the shared flag,
     * so flag is not touched. With no matching row, the header left by an earlier call, or null,
     * is returned.
     */
    public AdjustmentStock getEditStockItemByID(Long id) {

        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1 from AdjustmentStock where id = " + id;

        databaseReadTransaction(new InsertedBooleanHolder());

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                adjustmentStock = new AdjustmentStock();

                adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));
            }

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjustmentStock;
    }

    /**
     * Reads a header's details on the readable database without a transaction, joined to Stock for
     * the item name. A detail whose stock row no longer exists is not returned, and a header with
     * no details gives an empty list.
     */
    public List<AdjustStockDetail> getAdjustStockDetailByID(Long id) {

        query = "select a.id,a.adjustStockId,a.stockID,a.oldQuantity,a.newQuantity,s.name,a.unitName,a.oldUnitName from AdjustmentStockDetail a,Stock s  where s.id = a.stockID and a.adjustStockId = " + id;

        database = databaseHelper.getReadableDatabase();
        cursor = database.rawQuery(query, null);

        adjustStockDetailList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                adjustStockItem = new AdjustStockDetail();

                adjustStockItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
                adjustStockItem.setAdjustStockID(cursor.getLong(cursor.getColumnIndex("adjustStockId")));
                adjustStockItem.setStockID(cursor.getLong(cursor.getColumnIndex("stockID")));
                adjustStockItem.setOldInventoryQty(cursor.getDouble(cursor.getColumnIndex("oldQuantity")));
                adjustStockItem.setNewInventoryQty(cursor.getDouble(cursor.getColumnIndex("newQuantity")));
                adjustStockItem.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
                adjustStockItem.setStockName(cursor.getString(cursor.getColumnIndex("name")));
                adjustStockItem.setOldUnitName(cursor.getString(cursor.getColumnIndex("oldUnitName")));

                adjustStockDetailList.add(adjustStockItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adjustStockDetailList;
    }

    /**
     * Updates a header's remark and date parts, then in the same transaction inserts each detail
     * with a null AdjustStockID, updates every other detail, and deletes the ids in getDeleteList.
     * Inserts and updates set each stock to its detail's new quantity; deleting a detail leaves
     * the stock as it is. Transition number, user, time and customField1 are not changed.
     */
    public boolean updateAdjustStockByID(AdjustmentStock adjustmentStock) {

        String date = DateUtility.makeDate(adjustmentStock.getAdjustYear(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustDay());

        query = " update  AdjustmentStock set remark = ?" +
                " ,date = ?" +
                ",day = ?" +
                ",month = ?" +
                ",year = ?" +
                " where id = " + adjustmentStock.getAdjustmentStockId();

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{adjustmentStock.getRemark(), date,
                    adjustmentStock.getAdjustDay(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustYear()});

            for (AdjustStockDetail adjustStockDetail : adjustmentStock.getAdjustStockItemList()) {
                // add new detail rows, update existing ones
                if (adjustStockDetail.getAdjustStockID() == null) {
                    // New rows take the header's id as adjustStockId; the returned detail id is
                    // not kept.
                    addAdjustStocksDetail(adjustmentStock.getAdjustmentStockId(), adjustStockDetail.getStockID(), adjustStockDetail.getOldInventoryQty(), adjustStockDetail.getNewInventoryQty(), adjustStockDetail.getUnitName(), adjustStockDetail.getOldUnitName());
                } else
                    updateAdjustDetailByID(adjustStockDetail.getId(), adjustmentStock.getAdjustmentStockId(), adjustStockDetail.getStockID(), adjustStockDetail.getOldInventoryQty(), adjustStockDetail.getNewInventoryQty(), adjustStockDetail.getUnitName(), adjustStockDetail.getIsDeleted());
            }

            // Deletes run after the insert and update loop, so a detail both updated and listed
            // for deletion ends up deleted, although its new quantity has already been applied to
            // the stock.
            for (Long detailId : adjustmentStock.getDeleteList()) {
                deletelistById(detailId);
            }

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return flag.isInserted();
    }

    /**
     * oldUnitName is not part of this update; the stock is set to the new quantity. The returned
     * value is the shared flag's state.
     */
    private boolean updateAdjustDetailByID(Long id, Long AdjustStockID, Long StockID, Double OldQty, Double NewQty, String unit, String isDeleted) {

        // customField1 is left as well; every value except the unit name is concatenated, so null
        // ones are stored as NULL.
        query = " update AdjustmentStockDetail set adjustStockId =" + AdjustStockID + ",stockID =" + StockID + ",oldQuantity =" + OldQty + ",newQuantity =" + NewQty + ",unitName =? where id= " + id + ";";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{unit});
        database.execSQL("update Stock set inventoryQty = ? where id = ?", new Object[]{NewQty, StockID});

        return flag.isInserted();
    }

    /**
     * Removes one detail row by id inside the caller's transaction; returns true even when no row
     * matched.
     */
    private boolean deletelistById(Long detailId) {
        query = "delete from AdjustmentStockDetail where id=" + detailId;
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);
        return true;
    }

    /**
     * Removes a header and its details in one transaction, details first. Stock quantities set by
     * the adjustment are not restored.
     */
    public boolean deleteAdjustStockList(Long id) {

        databaseWriteTransaction(flag);
        try {
            query = " delete from AdjustmentStockDetail where adjustStockId = " + id;
            database.execSQL(query);

            query = " delete from AdjustmentStock where id = " + id;
            database.execSQL(query);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Finds headers whose remark or transition number starts with keyword, with no date or user
     * filter, newest transition numbers first and paged by offset and limit. SQLite LIKE ignores
     * ASCII case, so ab finds a remark starting with AB.
     */
    public List<AdjustmentStock> getAdjustStockListBySearchView(int offset, int limit, String keyword) {

        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1 from AdjustmentStock where remark like ? || '%' " +
                " or transitionNo like ? || '%' " +
                "order by transitionNo desc ,id desc limit " + offset + ", " + limit;


        databaseReadTransaction(flag);

        adjustmentStockList = new ArrayList<>();

        try {

            cursor = database.rawQuery(query, new String[]{keyword, keyword});

            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();

                    adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                    adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                    adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                    adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                    adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                    adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                    adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));

                    adjustmentStockList.add(adjustmentStock);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjustmentStockList;
    }

    /**
     * Same lookup as getEditStockItemByID, but it passes the shared flag. The loop keeps the last
     * row, and a miss returns the previous header.
     */
    public AdjustmentStock getAdjustStockHistoryById(Long id) {

        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1 from AdjustmentStock where id = " + id;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();

                    adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                    adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                    adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                    adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                    adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                    adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                    adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjustmentStock;
    }

    /**
     * Returns only the name of each stock whose isDeleted differs from the argument, in no fixed
     * order; duplicate names are kept.
     */
    public List<String> getAllStocksType(int isDeleted) {
        stockTypesList = new ArrayList<>();
        query = "select name" +
                " from Stock s where s.isDeleted <>" + isDeleted;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {

                    stockTypesList.add(cursor.getString(0));

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockTypesList;
    }

    /**
     * Records a price adjustment as one AdjustStockPrice header and one detail per item with old
     * and new prices, in one write transaction. Nothing here changes the prices stored on Stock.
     * The header keeps the epoch-seconds value in createdDate, where the quantity header uses
     * time.
     */
    public boolean addAdjustPriceStockList(AdjustmentStock adjustmentStock, String nextTransition) {

        String date = DateUtility.makeDate(adjustmentStock.getAdjustYear(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustDay());


        genID = idGeneratorDAO.getLastIdValue("AdjustStockPrice");
        genID = genID + 1;
        query = "insert into AdjustStockPrice (id,transitionNo,userID,date,remark,day,month,year," +
                "createdDate,customField1)" +
                "values (" + genID + ",?," + adjustmentStock.getUserId() + ",?,?,?,?,?" +
                ", strftime('%s',?,time('now','localtime')) " +
                ",?);";

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{nextTransition, date, adjustmentStock.getRemark(),
                    adjustmentStock.getAdjustDay(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustYear(),
                    formatDateWithDash(adjustmentStock.getAdjustDay(), adjustmentStock.getAdjustMonth(), adjustmentStock.getAdjustYear()),
                    adjustmentStock.getUserName()});

            for (AdjustStockDetail adjustStockDetail : adjustmentStock.getAdjustStockItemList()) {
                // Each detail stores the stock name as text, so the record keeps the name used
                // then even if the stock is renamed later.
                id = addAdjustPriceStocksDetail(genID, adjustStockDetail.getStockID(), adjustStockDetail.getStockName(), adjustStockDetail.getOldInventoryPrice(), adjustStockDetail.getNewInventoryPrice());
            }
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();

    }

    /**
     * Inserts one price detail inside the caller's transaction and returns its id, one above the
     * generator's last AdjustStockPriceDetail value. Prices are concatenated, so null prices
     * become NULL; only the name is bound.
     */
    private Long addAdjustPriceStocksDetail(Long genID, Long stockID, String stockName, Double OldInventoryPrice, Double NewInventoryPrice) {

        adjustPriceID = idGeneratorDAO.getLastIdValue("AdjustStockPriceDetail");
        adjustPriceID = adjustPriceID + 1;
        query = "insert into AdjustStockPriceDetail(id,adjustStockID,stockID,stockName,oldPrice,newPrice)" +
                "values(" + adjustPriceID + "," + genID + "," + stockID + ",?," + OldInventoryPrice + "," + NewInventoryPrice + ");";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{stockName});

        return adjustPriceID;
    }

    /**
     * Price adjustment headers within an inclusive text date range, optionally for one user,
     * newest transition first. Columns are read by position, so the select list must keep the
     * order id, transitionNo, userID, date, remark, day, month, year, customField1.
     */
    public List<AdjustmentStock> getAdjustPriceListByDateRange(String startDate, String endDate, int start_limit, int end_limit, Long userID) {
        query = "select id , transitionNo,userID,date,remark,day,month,year,customField1 from AdjustStockPrice " +
                "where date >= ? and date  <= ?" + (userID == null ? "" : " and userID = " + userID) + " order by transitionNo desc , id desc" +
                " limit " + start_limit + "," + end_limit;
        databaseReadTransaction(flag);
        adjustmentStockList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();

                    adjustmentStock.setAdjustmentStockId(cursor.getLong(0));
                    adjustmentStock.setTransitionNo(cursor.getString(1));
                    adjustmentStock.setUserId(cursor.getLong(2));
                    adjustmentStock.setAdjustDate(cursor.getString(3));
                    adjustmentStock.setRemark(cursor.getString(4));
                    adjustmentStock.setAdjustDay(cursor.getString(5));
                    adjustmentStock.setAdjustMonth(cursor.getString(6));
                    adjustmentStock.setAdjustYear(cursor.getString(7));
                    adjustmentStock.setUserName(cursor.getString(8));

                    adjustmentStockList.add(adjustmentStock);

                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjustmentStockList;
    }

    /**
     * Reads a price header's details on the readable database without a transaction; the stock
     * name comes from the detail row, not from Stock.
     */
    public List<AdjustStockDetail> getAdjustPriceDetailByID(Long id) {
        query = "select id,adjustStockID,stockID,stockName,oldPrice,newPrice from AdjustStockPriceDetail " +
                " where adjustStockID =" + id;

        database = databaseHelper.getReadableDatabase();
        cursor = database.rawQuery(query, null);

        adjustStockDetailList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                adjustStockItem = new AdjustStockDetail();

                adjustStockItem.setId(cursor.getLong(0));
                adjustStockItem.setAdjustStockID(cursor.getLong(1));
                adjustStockItem.setStockID(cursor.getLong(2));
                adjustStockItem.setStockName(cursor.getString(3));
                adjustStockItem.setOldInventoryPrice(cursor.getDouble(4));
                adjustStockItem.setNewInventoryPrice(cursor.getDouble(5));

                adjustStockDetailList.add(adjustStockItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adjustStockDetailList;

    }

    /**
     * Loads one price header, passing a fresh holder instead of the shared flag; a miss returns
     * the header left by an earlier call, or null.
     */
    public AdjustmentStock getHeaderForAdjustPrice(Long id) {
        query = "select id , transitionNo,userID,date,remark,day,month,year,customField1 from AdjustStockPrice where id = " + id;

        databaseReadTransaction(new InsertedBooleanHolder());
        try {
            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                do {

                    adjustmentStock = new AdjustmentStock();

                    adjustmentStock.setAdjustmentStockId(cursor.getLong(0));
                    adjustmentStock.setTransitionNo(cursor.getString(1));
                    adjustmentStock.setUserId(cursor.getLong(2));
                    adjustmentStock.setAdjustDate(cursor.getString(3));
                    adjustmentStock.setRemark(cursor.getString(4));
                    adjustmentStock.setAdjustDay(cursor.getString(5));
                    adjustmentStock.setAdjustMonth(cursor.getString(6));
                    adjustmentStock.setAdjustYear(cursor.getString(7));
                    adjustmentStock.setUserName(cursor.getString(8));

                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjustmentStock;
    }
}
