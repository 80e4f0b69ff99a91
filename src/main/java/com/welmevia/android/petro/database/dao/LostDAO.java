/*
 * Reads and writes rows of the Lost table, each recording a quantity of one stock item written off
 * on a given day, with a remark and the user who entered it. A single shared instance from
 * getLostDaoInstance runs its statements inside transactions opened by the ParentDAO helpers. It
 * reports success through the inherited flag, which becomes true only when that transaction
 * commits. The list queries join Stock with Unit or UserRole and page with SQLite's "limit offset,
 * count" form. getLostDetail first builds a temporary price table, then totals each lost record's
 * value from it, then drops the table.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.LostItem;
import com.welmevia.android.petro.database.model.StockValue;
import com.welmevia.android.petro.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class LostDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back in getLostDaoInstance, where only a LostDAO is ever
     * assigned. Every caller shares this one object, so they also share the mutable fields below
     * and the inherited database, cursor and query fields.
     */
    private static ParentDAO lostDaoInstance;
    private List<Long> idList;
    /**
     * Each list query starts it as a fresh list, so a later call does not clear a list returned
     * earlier.
     */
    private List<LostItem> lostItemList;
    private Context context;
    private LostItem lostItem;
    private IdGeneratorDAO idGeneratorDAO;
    private LostDetailDAO lostDetailDAO;

    private LostDAO(Context context) {
        super(context);
        this.context = context;
        lostItem = new LostItem();
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        lostDetailDAO = LostDetailDAO.getLostDetailDaoInstance(context);
    }

    /**
     * Creates the instance lazily with the first Context passed; later calls return that instance
     * and ignore their argument.
     */
    public static LostDAO getLostDaoInstance(Context context) {
        if (lostDaoInstance == null) {
            lostDaoInstance = new LostDAO(context);
        }
        return (LostDAO) lostDaoInstance;
    }


    /**
     * Inserts one Lost row and returns true only if its transaction committed. day, month and year
     * must be numeric strings without leading zeros, because formatDateWithDash parses and pads
     * them. A non-numeric value throws NumberFormatException, which the SQLiteException handler
     * does not catch, so the transaction rolls back and the exception propagates.
     */
    public boolean addNewLost(Long stockId, String date, int stockQuantity, String remark,
                              String day, String month, String year, Long userID) {

        // The new id is one more than the value IdGeneratorDAO reports for the Lost table: a
        // reported 41 gives 42.
        Long lostId = idGeneratorDAO.getLastIdValue("Lost") + 1L;

        // The first ten placeholders fill columns id to createdDate. The eleventh is the dashed
        // date, which goes into SQLite's strftime('%s', ...) together with time('now',
        // 'localtime'), so time stores a seconds value; the list queries order on it, newest
        // first.
        query = "insert into Lost(id, stockID, date, stockQty, remark, userID, day, month, " +
                "year, createdDate, time) values " +
                "(?,?,?,?,?,?,?,?,?,?, strftime('%s', ?, time('now', 'localtime')))";

        // Sets flag false on begin; it turns true only in onCommit, which needs
        // setTransactionSuccessful to run before endTransaction.
        databaseWriteTransaction(flag);
        try {
            statement = database.compileStatement(query);

            statement.bindString(1, lostId.toString());
            statement.bindLong(2, stockId);
            statement.bindString(3, date);
            statement.bindString(4, Integer.toString(stockQuantity));
            statement.bindString(5, remark);
            statement.bindString(6, userID.toString());
            statement.bindString(7, day);
            statement.bindString(8, month);
            statement.bindString(9, year);
            statement.bindString(10, DateUtility.getTodayDate());
            statement.bindString(11, formatDateWithDash(day, month, year));

            statement.execute();
            statement.clearBindings();
            statement.close();
            // Reached only if execute did not throw; on an SQLiteException it is skipped,
            // endTransaction rolls back and the method returns false.
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();

    }

    /**
     * Pages through lost records whose date lies between startingDate and endingDate, both ends
     * included, newest first. The dates are compared as text, so the arguments must use the same
     * format as the stored dates.
     */
    public List<LostItem> getAllLostsByDateRange(String startingDate, String endingDate
            , int offSet, int limit) {

        lostItemList = new ArrayList<LostItem>();
        // The left outer join keeps stock that has no unit, and ifnull turns its missing unit into
        // ''. group by l.id leaves one row per lost record. offSet 20 with limit 10 returns the
        // 21st to 30th rows.
        query = "select l.id, s.name,s.id, l.date, l.stockQty, l.remark, l.day, l.month, l.year, " +
                "ifnull(u.unit, '') unit, s.codeNo from Lost l,Stock s left outer join Unit u on s.unitID = u. id " +
                "where s.id = l.stockID and date >= ? and l.date <= ? " +
                "   group by l.id order by l.time desc limit " + offSet + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startingDate, endingDate});
            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    // Read by position, because the result has two columns named id: l.id comes
                    // first, then s.id.
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(cursor.getColumnIndex("name")));
                    lostItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    lostItem.setStockQty(cursor.getInt(cursor.getColumnIndex("stockQty")));
                    lostItem.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    lostItem.setStockID(cursor.getLong(cursor.getColumnIndex("id")));
                    lostItem.setDay(cursor.getString(cursor.getColumnIndex("day")));
                    lostItem.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                    lostItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    lostItem.setStockUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    lostItem.setStockCodeNo(cursor.getString(cursor.getColumnIndex("codeNo")));

                    lostItemList.add(lostItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty when no row matches. After an SQLiteException it holds the rows read before the
        // failure, and the transaction has been rolled back.
        return lostItemList;
    }

    /**
     * Same joins, paging and mapping as getAllLostsByDateRange, narrowed to lost records of one
     * stock. stockId is written into the SQL text, while both dates stay bound parameters.
     */
    public List<LostItem> getLostByDateRangeOnSearch(String startingDate, String endingDate
            , int offSet, int limit, Long stockId) {

        lostItemList = new ArrayList<LostItem>();
        query = "select l.id, s.name,s.id, l.date, l.stockQty, l.remark, l.day, l.month, l.year, " +
                "ifnull(u.unit, '') unit, s.codeNo from Lost l,Stock s left outer join Unit u on s.unitID = u. id " +
                "where s.id = l.stockID and  l.stockID = " + stockId + " and date >= ? and l.date <= ? " +
                "   group by l.id order by l.time desc limit " + offSet + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startingDate, endingDate});
            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(cursor.getColumnIndex("name")));
                    lostItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    lostItem.setStockQty(cursor.getInt(cursor.getColumnIndex("stockQty")));
                    lostItem.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    lostItem.setStockID(cursor.getLong(cursor.getColumnIndex("id")));
                    lostItem.setDay(cursor.getString(cursor.getColumnIndex("day")));
                    lostItem.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                    lostItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    lostItem.setStockUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    lostItem.setStockCodeNo(cursor.getString(cursor.getColumnIndex("codeNo")));

                    lostItemList.add(lostItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
        return lostItemList;
    }

    /**
     * Pages through all lost records regardless of date, newest first, adding the user who entered
     * each one. UserRole is an inner join, so a lost row whose userID matches no UserRole id is
     * left out. Columns are read by position, and stockUnit is not set here.
     */
    public List<LostItem> getAllLosts(int offSet, int limit) {
        lostItemList = new ArrayList<LostItem>();
        query = "select l.id, s.name, l.date, l.stockQty, l.remark, u.username, l.userID, u.role, " +
                "l.day, l.month, l.year ,s.codeNo from Lost l, Stock s,UserRole u where l.userID = u.id and l.stockID = s.id " +
                "order by l.time desc limit " + offSet + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();

                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(1));
                    lostItem.setDate(cursor.getString(2));
                    lostItem.setStockQty(cursor.getInt(3));
                    lostItem.setRemark(cursor.getString(4));
                    lostItem.setUserName(cursor.getString(5));
                    lostItem.setUserID(cursor.getLong(6));
                    lostItem.setRole(cursor.getString(7));
                    lostItem.setDay(cursor.getString(8));
                    lostItem.setMonth(cursor.getString(9));
                    lostItem.setYear(cursor.getString(10));
                    lostItem.setStockCodeNo(cursor.getString(11));

                    lostItemList.add(lostItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return lostItemList;
    }

    /**
     * Overwrites the editable columns of one Lost row; time is not touched, so an edit does not
     * change the list order. stockId, stockQty, userID and lostID are written into the SQL text,
     * while date, remark, day, month and year fill the five ? marks in that order.
     */
    public boolean updateLost(Long lostID, String date, Long stockId, int stockQty, String remark,
                              Long userID, String day, String month, String year) {

        query = "update Lost set date=?, stockID = " + stockId + " ,stockQty = " + stockQty + ", remark=?, userID=" + userID + ", " +
                "day=?, month=?, year=? where id=" + lostID;

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{date, remark, day, month, year});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // True whenever the transaction commits, even if no row has lostID, because execSQL
        // reports no row count. Any Exception leads to rollback and false.
        return flag.isInserted();
    }

    /**
     * Returns true once the transaction commits, including when no row had this id.
     */
    public boolean deleteLost(Long lostID) {

        databaseWriteTransaction(flag);
        try {
            database.delete("Lost", "id = ?", new String[]{lostID.toString()});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Builds one LostItem carrying a total value and its priced portions, for one stock over a
     * date range. lostId 0 drops the id filter, so every matching lost record of that stock is
     * read; each row replaces the item, and the last row read is returned. lostId must not be
     * null, since it is unboxed for the comparison.
     */
    public LostItem getLostDetail(String startingDate, String endingDate, Long stockID, Long lostId) {

        String lostIdFilter = "";

        if (lostId == 0) {
        } else {
            lostIdFilter = " and l.id = " + lostId;
        }
        // Called before the query, which reads SalesPurchaseTemp; dropPurchasePriceTempTable at
        // the end removes the table again.
        createPurchasePriceTempTableForLost(startingDate, endingDate, stockID);
        lostItemList = new ArrayList<LostItem>();

        // Temp rows of type 'l' are tied to a lost record through detailID. totalPrice adds
        // purchaseTempQty times purchaseTempPrice for each row, using stockQty when
        // purchaseTempQty is null. Portions of 4 at 2.5 and 6 at 3 give 10 + 18 = 28.
        query = "select l.id, s.name, l.date, l.stockQty, l.remark, l.day, l.month, l.year, " +
                "sum(ifnull(purchaseTempQty, stockQty) * purchaseTempPrice) totalPrice, ifnull(u.unit, '') unit, s.codeNo , t.stockID" +
                " from Lost l,SalesPurchaseTemp t, Stock s left outer join Unit u on s.unitID = u. id where " +
                "t.stockID = s.id and date >= ? and l.date <= ? and l.stockID = t.stockID " +
                "and salesTempType = 'l'  and l.id = detailID and l. stockID = " + stockID + lostIdFilter + "  group by l.id";

        databaseReadTransaction(flag);
        Cursor stockValueCursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{startingDate, endingDate});

            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(1));
                    lostItem.setDate(cursor.getString(2));
                    lostItem.setStockQty(cursor.getInt(3));
                    lostItem.setRemark(cursor.getString(4));

                    lostItem.setDay(cursor.getString(5));
                    lostItem.setMonth(cursor.getString(6));
                    lostItem.setYear(cursor.getString(7));

                    lostItem.setTotalValue(cursor.getDouble(8));
                    lostItem.setStockUnit(cursor.getString(9));
                    lostItem.setStockCodeNo(cursor.getString(10));
                    lostItem.setStockID(cursor.getLong(11));

                    // Quantity and purchase price of each stock portion behind this lost record
                    query = " select ifnull(purchaseTempQty, stockQty) qty, purchaseTempPrice from SalesPurchaseTemp t, Lost l " +
                            "where t.stockID = l.stockID and salesTempType = 'l' and detailID = l.id and l.id = " + cursor.getLong(0);
                    // A second query per lost row lists the same portions one at a time, and each
                    // becomes a StockValue of price and quantity. It runs inside the same read
                    // transaction.
                    stockValueCursor = database.rawQuery(query, null);

                    if (stockValueCursor.moveToFirst()) {
                        do {
                            double price = stockValueCursor.getDouble(1);
                            lostItem.getStockValueList().add(new StockValue(price, stockValueCursor.getInt(0)));
                        } while (stockValueCursor.moveToNext());
                    }
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            if (stockValueCursor != null) {
                stockValueCursor.close();
            }
        }
        // Runs after the finally block, so the temporary table is dropped even when the query
        // failed with an SQLiteException.
        dropPurchasePriceTempTable();
        return lostItem;
    }
}
