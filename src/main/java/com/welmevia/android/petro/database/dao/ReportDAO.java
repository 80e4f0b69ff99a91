/*
 * Runs the reporting queries of the point-of-sale database. Each public method builds an SQL
 * string, runs it with rawQuery and copies the rows into a new list of ReportItem or SalesHistory
 * objects, or into a single number. The class is a lazily created singleton. Its working state
 * lives in fields: the query text, cursor, database handle and flag inherited from ParentDAO, and
 * the current item and list declared here. So every call overwrites what the previous call left
 * there. Most methods wrap their query in the inherited read transaction, mark it successful, and
 * end it and close the cursor in finally. On an SQLiteException they print the stack trace and
 * return whatever was collected. The monthly methods first refill the temp table MonthTemp so that
 * months without data still appear. Several methods attach a second database file so they can join
 * staff names from its userRoles table.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportDAO extends ParentDAO {
    /**
     * The single shared instance, null until the first getReportDaoInstance call. It is declared
     * as ParentDAO, so the getter casts it back to ReportDAO before returning it.
     */
    public static ParentDAO reportDaoInstance;
    /**
     * Scratch fields reused by the query methods. Each call assigns a new ArrayList to
     * reportItemList and a new ReportItem per row, so a caller keeps the list it was given, while
     * the field always points at the latest result.
     */
    private ReportItem reportItem;
    private List<ReportItem> reportItemList;
    private SalesHistory salesHistory;
    private List<SalesHistory> salesHistoryList;
    private Context context;
    /**
     * Absolute path of the second database file in the app's database directory. Several methods
     * embed it in an ATTACH statement so they can join its userRoles table under an alias.
     */
    private String db_users;

    /**
     * Private, so instances come only from getReportDaoInstance. The user database path is worked
     * out once here, from the context given on that first call.
     */
    private ReportDAO(Context context) {
        super(context);
        db_users = context.getDatabasePath("FusionPetroApi.sqlite").getPath();
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards. The Context
     * given on later calls is not used.
     */
    public static ReportDAO getReportDaoInstance(Context context) {
        if (reportDaoInstance == null) {
            reportDaoInstance = new ReportDAO(context);
        }

        return (ReportDAO) reportDaoInstance;
    }

    /**
     * Ranks stock items by the total quantity sold between startDate and endDate, highest first,
     * and returns one page of them. SQLite reads "LIMIT a, b" as skip a rows and return at most b,
     * so offset 10 and limit 5 give ranks 11 to 15.
     */
    public List<ReportItem> topSalesItems(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        // The two dates are bound as inclusive text bounds, so the stored date format and the
        // arguments must sort in the same order. The int paging values are concatenated. Grouping
        // by stockID gives one row per item, summed over all its sale lines in the range.
        query = "select sum(qty) as sum_qty, name from SalesDetail, Sales s, Stock st where salesID = s.id " +
                "and date >= ? and date <= ? and stockID = st.id group by stockID order by " +
                "sum_qty desc limit " + offset + ", " + limit;

        // The inherited helper is paired with the endTransaction call in finally.
        // setTransactionSuccessful is reached only when every row was read without an
        // SQLiteException.
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            // moveToFirst returns false on an empty result, so the do-while never reads a row that
            // does not exist and the list comes back empty.
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs on both the normal and the exception path. The cursor is closed
            // afterwards in either case, but only if rawQuery got far enough to assign it.
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Like topSalesItems, but it ranks by the summed line total instead of quantity and applies a
     * category condition. The money sum goes into balance and the item name into name.
     */
    public List<ReportItem> topSales(String startDate, String endDate, int offset, int limit, String categoryID) {
        reportItemList = new ArrayList<>();

        // categoryID is spliced straight after the column name, not bound, so the caller's string
        // must supply the whole comparison: an operator followed by the value.
        query = "select sum(total) as sum_total, name from SalesDetail, Sales s, Stock st where salesID = s.id " +
                "and date >= ? and date <= ? and stockID = st.id and categoryID" + categoryID + " group by stockID order by " +
                "sum_total desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Per-item sales totals and quantities for the range and category condition, largest amount
     * first. Passing offset 0 and limit 0 leaves out the LIMIT clause and returns every item, for
     * example for a full listing that getTotalAmountOfTotalAmountOfAllSales then totals.
     */
    public List<ReportItem> allSales(String startDate, String endDate, int offset, int limit, String categoryID) {
        reportItemList = new ArrayList<>();

        // categoryID again follows the bare column name, so it carries its own operator and value.
        // Grouping by stockID and ordering by sum_total put each item once, highest amount first.
        query = "select sum(total) as sum_total, name, sum(qty) from SalesDetail, Sales s, Stock st " +
                "where salesID = s.id and date >= ? and date <= ? " +
                "and stockID = st.id and categoryID " + categoryID + " group by stockID order by sum_total desc " +
                (offset == 0 && limit == 0 ? "" : " limit " + offset + ", " + limit);

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // Column 0 is the money sum (amount), column 1 the stock name and column 2 the
                    // quantity sum. These positional reads must stay in step with the select list.
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getInt(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Lists sale vouchers in the range with customer, payment and staff details. Types ending in
     * "Cancel" are excluded, and a null saleStaff drops the staff filter. Paging works as in the
     * other methods, and offset 0 with limit 0 returns all rows.
     */
    public List<SalesHistory> getAllSaleTransactions(String startDate, String endDate, int offset,
                                                     int limit, Long saleStaff) {
        // The handle is fetched and the user database attached before databaseReadTransaction.
        // SQLite rejects ATTACH inside an open transaction, so this order is required.
        database = databaseHelper.getReadableDatabase();
        // The user database becomes visible as userId_db for the LEFT JOIN on userRoles. The path
        // is embedded as a quoted literal.
        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");

        // bal is the sale's stored balance minus every later payment recorded for it in
        // CustomerOutstanding, and ifnull turns no payments into 0.0. For example, a balance of
        // 100 with payments of 30 and 20 gives 50. The LEFT JOIN keeps sales whose staff id has no
        // userRoles row. Rows are newest time first. When paging, ties on time are broken by
        // descending id; with offset and limit both 0, that tie-break becomes ascending.
        query = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID," +
                " s.day, s.month, s.year, s.day, s.month, s.year, s.type , s.paidAmt, " +
                " s.balance - ifnull((select sum(paidAmt) from CustomerOutstanding where salesID = s.id ), 0.0) as bal " +
                ", s.customField1,u.name,s.saleChangeAmount from Customer c ,Sales s " +
                "LEFT JOIN userId_db.userRoles u ON s.salseUserID = u.id where s.customerID = " +
                "c.id and s.date>=? and s.date<=? and s.type not like '%Cancel' "
                + (saleStaff == null ? "" : (" and s.salseUserID = " + saleStaff)) + " order by  s.time desc , s.id"
                + (offset == 0 && limit == 0 ? "" : " desc limit " + offset + ", " + limit);

        databaseReadTransaction(flag);

        salesHistoryList = new ArrayList<>();

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    salesHistory = new SalesHistory();
                    // Columns 0 to 14 are read by position, so this block must change together
                    // with the select list above. Column 14 is the computed bal.
                    salesHistory.setId(cursor.getLong(0));
                    salesHistory.setVoucherNo(cursor.getString(1));
                    salesHistory.setDate(cursor.getString(2));
                    salesHistory.setTotalAmount(cursor.getDouble(3));
                    salesHistory.setCustomer(cursor.getString(4));
                    salesHistory.setCustomerID(cursor.getLong(5));
                    salesHistory.setDay(cursor.getString(6));
                    salesHistory.setMonth(cursor.getString(7));
                    salesHistory.setYear(cursor.getString(8));
                    salesHistory.setDay(cursor.getString(9));
                    salesHistory.setMonth(cursor.getString(10));
                    salesHistory.setYear(cursor.getString(11));
                    salesHistory.setType(cursor.getString(12));
                    salesHistory.setPaidAmt(cursor.getDouble(13));
                    salesHistory.setTotalBal(cursor.getDouble(14));
                    salesHistory.setUserRoleName(cursor.getString(cursor.getColumnIndex("name")));
                    // saleChangeAmount is read as text and passed on as a string, without numeric
                    // conversion.
                    salesHistory.setChangeBalance(cursor.getString(cursor.getColumnIndex("saleChangeAmount")));
                    // Column 15 is customField1. A non-null value is parsed as the int hold flag,
                    // and null means 0. Text that is not a whole number makes parseInt throw
                    // NumberFormatException, which the SQLiteException handler does not catch.
                    if (!cursor.isNull(15)) {
                        salesHistory.setIsHold(Integer.parseInt(cursor.getString(15)));

                    } else {
                        salesHistory.setIsHold(0);
                    }
                    salesHistoryList.add(salesHistory);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }

            // DETACH sits in finally, after endTransaction, because SQLite refuses DETACH while a
            // transaction is open. It runs even when the query fails, so the next call can attach
            // under the same alias again.
            database.execSQL("DETACH userId_db");
        }

        return salesHistoryList;
    }

    /**
     * Grand total of what allSales lists for the same range and category condition, taken over all
     * items instead of one page. The inner query sums per stockID and the outer query adds those
     * sums. For example, items of 120.0 and 80.5 give 200.5.
     */
    public double getTotalAmountOfTotalAmountOfAllSales(String startDate, String endDate, String categoryID) {
        double totalAmount = 0;
        String query = "select sum(total_sum.amt) from (select sum(total)  as amt from SalesDetail, Sales s, Stock st " +
                "where salesID = s.id and date >= ? and date <= ? " +
                "and stockID = st.id and categoryID " + categoryID + " group by stockID) as total_sum";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            // The outer aggregate has no GROUP BY, so SQLite returns exactly one row, even when
            // nothing matches, and the loop body runs once.
            if (cursor.moveToFirst()) {
                do {

                    totalAmount = cursor.getDouble(0);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }

    /**
     * Sums paidAmt, the amount paid at sale time, over all sales in the range, optionally for one
     * staff member. A null saleStaff sums every staff member's sales.
     */
    public double getTotalAmountOfTotalAmountOfAllSalesByNetAmt(String startDate, String endDate, Long saleStaff) {
        double totalAmount = 0;
        // saleStaff is concatenated as a number, and the filter is added only when it is not null.
        String query = "select sum(paidAmt) from Sales where date >= ? and date <= ? "
                + (saleStaff == null ? "" : (" and salseUserID = " + saleStaff));

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {

                    totalAmount = cursor.getDouble(0);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }

    /**
     * Purchase counterpart of allSales: per item, the summed purchase line totals and quantities
     * in the range that meet the category condition, largest first. The aliases pdt and s qualify
     * the detail and header columns, and offset 0 with limit 0 returns every item.
     */
    public List<ReportItem> allPurchases(String startDate, String endDate, int offset, int limit, String categoryID) {

        reportItemList = new ArrayList<>();

        query = "select sum(pdt.total) as sum_total, name, sum(qty) from PurchaseDetail pdt, " +
                "Purchase s, Stock st where pdt.purchaseID = s.id and date >= ? and date <= ? " +
                "and pdt.stockID = st.id and categoryID " + categoryID + " group by pdt.stockID order by " +
                "sum_total  desc  "
                + (offset == 0 && limit == 0 ? "" : " limit " + offset + ", " + limit);

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getInt(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Total over all items of what allPurchases lists for the same range and category condition.
     * The outer aggregate has no GROUP BY, so it returns one row.
     */
    public double getTotalAmountOfTotalAmountOfAllPurchases(String startDate, String endDate, String categoryID) {
        double totalAmount = 0;
        String query = "select sum(total_sum.amt) from (select sum(pdt.total)  as amt from PurchaseDetail pdt, " +
                "Purchase s, Stock st where pdt.purchaseID = s.id and date >= ? and date <= ? " +
                "and pdt.stockID = st.id and categoryID " + categoryID + " group by pdt.stockID) as total_sum";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {

                    totalAmount = cursor.getDouble(0);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }

    /**
     * Ranks expense or income names by their summed amount in the range, for the type passed,
     * which is bound and matched exactly. BETWEEN includes both ends, the same as the >= and <=
     * bounds used elsewhere.
     */
    public List<ReportItem> getTotalAmtByIncomeExpense(String startDate, String endDate, int offset, int limit, String type) {
        reportItemList = new ArrayList<>();

        // Grouping is by name, so entries whose ExpenseName rows share the same text are added
        // together into one line.
        query = "select sum(amount) sum_amt, name , type from Expense, ExpenseName n where " +
                "expenseNameID = n.id and date between ? and ? and  type = ? group by name order by " +
                "sum_amt desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, type});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Rebuilds the temp table MonthTemp with twelve rows; the monthly reports union it in to
     * supply a zero row for each month without data. The twelve elements monthYears[0] to
     * monthYears[11] are joined with commas after VALUES, so each must already be a parenthesised
     * (month, year) tuple. An array shorter than twelve throws ArrayIndexOutOfBoundsException.
     */
    private boolean createMonthTempTable(String[] monthYears) {
        // month is the primary key, so the twelve tuples must name twelve different months. A
        // repeat raises SQLiteException, the transaction rolls back, and MonthTemp keeps the
        // contents it had before the call.
        query = "create temp table if not exists MonthTemp" +
                "(" +
                "month integer not null, " +
                "year integer, " +
                "primary key (month)" +
                ");";

        // A write transaction is used because the table is created, emptied and filled here. All
        // three statements commit together or not at all.
        databaseWriteTransaction(flag);

        try {
            database.execSQL(query);

            // A temp table lasts as long as its connection, so rows from a previous report are
            // cleared before the new months are inserted.
            database.execSQL("delete from MonthTemp");

            query = "insert into MonthTemp(month, year) values ";

            for (int i = 0; i < 11; i++) {
                query += monthYears[i] + ",";
            }

            query += monthYears[11];

            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        // The result comes from the inherited flag object; none of the statements in this method
        // set it.
        return flag.isInserted();
    }

    /**
     * Gross profit per month over the range, one row for each month present in the data or in
     * MonthTemp. When isTemp equals "true", ignoring case, the cost comes from the
     * SalesPurchaseTemp rows linked to each sale line; any other value uses the stock's current
     * purchasePrice. isTemp must not be null. order is spliced in as the sort direction for both
     * year and month.
     */
    public List<ReportItem> monthlyGrossProfit(String startDate, String endDate, String[] monthYears, String order, String isTemp) {
        // MonthTemp has to be filled before the query runs, because the zero rows of the union are
        // read from it.
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        if (isTemp.equalsIgnoreCase("true")) {

            // For each linked temp row, profit is (sale price − temp purchase price) × temp
            // quantity, using the sale line qty when the temp quantity is null. For example, price
            // 12, purchase price 9 and quantity 5 give 15. Only temp rows of type 's' whose
            // detailID is the sale line count. Grouping is on month alone, so each month number
            // gives at most one row for the whole range.
            query = "select sum_amt, month, year " +
                    "from " +
                    "(select sum((d.price-t.purchaseTempPrice) * ifnull(t.purchaseTempQty,qty)) sum_amt, s.month, s.year from Sales s, SalesDetail d, SalesPurchaseTemp t where salesID = s.id and " +
                    " d.stockID = t.stockID and salesTempType = 's' and d.id = detailID and date >= ? and date <= ? group by s.month" +
                    " union " +
                    "select 0.0, month, year from MonthTemp t where not exists(select month from Sales s where s.month = t.month and date >= ? and date <= ?)" +
                    ") " +
                    "order by cast(year as integer) " + order + ", cast(month as integer) " + order;
        } else {

            // Here the cost is the stock's current purchasePrice, so the figures follow later
            // edits to that price. The quantity is the sale line qty, or the stock's inventoryQty
            // when qty is null.
            query = "select sum_amt, month, year from (select sum((d.price-t.purchasePrice) * ifnull(d.qty,inventoryQty)) sum_amt, s.month, s.year " +
                    "from Sales s, SalesDetail d, Stock t where salesID = s.id and d.stockID = t.id and " +
                    "date >= ? and date <= ? group by s.month union " +
                    "select 0.0, month, year from MonthTemp t where not exists(select month from Sales s where s.month = t.month and date >= ? and date <= ?)" +
                    ")" +
                    "order by cast(year as integer) " + order + ", cast(month as integer) " + order;
        }

        databaseReadTransaction(flag);

        try {
            // Four bound values: the first pair bounds the sales aggregate, the second pair the
            // NOT EXISTS test behind the zero rows.
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // Only the profit and the month number are kept; the year column serves the
                    // ordering only.
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Same calculation as the non-temp branch of monthlyGrossProfit, limited to one stock. Its
     * zero-row test looks for sales of that stock, so a month with sales of other items still gets
     * a 0.0 row for this one.
     */
    public List<ReportItem> monthlyGrossProfitByProduct(Long stockId, String startDate, String endDate, String[] monthYears, String order) {
        createMonthTempTable(monthYears);

        reportItemList = new ArrayList<>();

        query = "select sum_amt, month, year from (select sum((d.price-t.purchasePrice) * ifnull(d.qty,inventoryQty)) sum_amt, s.month, s.year " +
                "from Sales s, SalesDetail d, Stock t where salesID = s.id and d.stockID = t.id " +
                " and d.stockID = " + stockId + " and date >= ? and date <= ? group by s.month union " +
                "select 0.0, month, year from MonthTemp t where not exists(select month from Sales s, SalesDetail d where s.month = t.month and date >= ? and date <= ? " +
                "and salesID = s.id and stockID = " + stockId + ") " +
                ")" +
                "order by cast(year as integer) " + order + ", cast(month as integer) " + order;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Purchase price of one stock per month, by the business's valuation method. AVG gives a
     * quantity-weighted average, LIFO the price of the month's latest purchase, and any other
     * value the earliest purchase. The method is read from the first BusinessSetting row; when
     * there is no row, the list stays empty. Months without a purchase of the stock come from
     * MonthTemp with price 0.0.
     */
    public List<ReportItem> productPriceTrend(Long stockId, String startDate, String endDate, String order, String[] monthYears) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        query = "select valuationMethod from BusinessSetting";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                String valuationMethod = cursor.getString(0);
                Cursor trendCursor;

                // The comparison ignores case, and valuationMethod must not be null.
                if (valuationMethod.equalsIgnoreCase("AVG")) {
                    // The average is weighted by quantity and rounded to 2 places. For example, 10
                    // units at 5.00 and 30 at 7.00 give (50 + 210) / 40 = 6.50.
                    query = "select stockID, price, name, month, year from( " +
                            "select stockID, round(sum(qty * price)/sum(qty), 2) as price, name, month, year from Purchase p, " +
                            "PurchaseDetail d, Stock s where  s.id = " + stockId + " and " +
                            " purchaseID = p.id and stockID = s.id and date >= ? and " +
                            " date <= ? group by month " +
                            " union " +
                            " select distinct id, 0.0, name, month, year from Stock s, MonthTemp t where s.id = " + stockId +
                            " and not exists " +
                            "  (select * from PurchaseDetail d, Purchase p where d.purchaseID = p.id and d.stockID = s.id " +
                            "and t.month = p.month and date >= ? and  date <= ? group by month, year)) t " +
                            " order by cast(year as integer) " + order + ", cast(month as integer) " + order;

                    trendCursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
                } else if (valuationMethod.equalsIgnoreCase("LIFO")) {
                    // With a single max() aggregate, SQLite takes the bare price column from the
                    // row that holds the maximum, so price comes from the month's latest purchase.
                    // The zero rows carry time 0 so that both arms of the union have six columns.
                    query = "select stockID, price, name, month, year, time from( " +
                            "select stockID, price, name, month, year, max(p.time) as time  from Purchase p, " +
                            "PurchaseDetail d, Stock s where  s.id = " + stockId + " and " +
                            " purchaseID = p.id and stockID = s.id and date >= ? and " +
                            " date <= ? group by month " +
                            " union " +
                            " select distinct id, 0.0, name, month, year, 0 from Stock s, MonthTemp t where s.id = " + stockId +
                            " and not exists " +
                            "  (select * from PurchaseDetail d, Purchase p where purchaseID = p.id and stockID = s.id " +
                            "and t.month = p.month and date >= ? and  date <= ? group by month, year)) t " +
                            " order by cast(year as integer) " + order + ", cast(month as integer) " + order;

                    trendCursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
                } else {
                    // min(p.time) picks the month's earliest purchase price in the same way. This
                    // branch handles every method name other than AVG and LIFO.
                    query = "select stockID, price, name, month, year, time from( " +
                            "select stockID, price, name, month, year, min(p.time) as time  from Purchase p, " +
                            "PurchaseDetail d, Stock s where  s.id = " + stockId + " and " +
                            " purchaseID = p.id and stockID = s.id and date >= ? and " +
                            " date <= ? group by month " +
                            " union " +
                            " select distinct id, 0.0, name, month, year, 0 from Stock s, MonthTemp t where s.id = " + stockId +
                            " and not exists " +
                            "  (select * from PurchaseDetail d, Purchase p where d.purchaseID = p.id and d.stockID = s.id " +
                            "and t.month = p.month and date >= ? and  date <= ? group by month, year)) t " +
                            " order by cast(year as integer) " + order + ", cast(month as integer) " + order;

                    trendCursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
                }

                // Only id, price, name and month are copied. Year and time serve the ordering and
                // the shape of the union.
                if (trendCursor.moveToFirst()) {
                    do {
                        reportItem = new ReportItem();
                        reportItem.setId(trendCursor.getLong(0));
                        reportItem.setBalance(trendCursor.getDouble(1));
                        reportItem.setName(trendCursor.getString(2));
                        reportItem.setMonth(trendCursor.getInt(3));
                        reportItemList.add(reportItem);
                    } while (trendCursor.moveToNext());
                }
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Current stock value per category: inventoryQty × purchasePrice summed over items that are
     * not deleted and have a non-zero quantity, then rounded to 2 places per category. Negative
     * quantities pass the filter and lower the total.
     */
    public List<ReportItem> inventoryValuation(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select c.name, " +
                "round( sum(inventoryQty * purchasePrice) , 2) total_value from Stock s, Category c where " +
                "s.categoryID= c.id and s.isDeleted <> 1 and inventoryQty <> 0 group by c.id limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Adds up the per-category rounded values that inventoryValuation lists, so the grand total
     * equals the sum of the listed rows. It starts from a boxed 0.0.
     */
    public Double totalInventoryValuation(String startDate, String endDate) {
        Double totalAmount = 0.0;

        query = "select sum(total_value) from (select round( sum(inventoryQty * purchasePrice) , 2) total_value from Stock s " +
                ", Category c where " +
                "s.categoryID= c.id and s.isDeleted <> 1 and inventoryQty <> 0 group by c.id)";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                totalAmount = cursor.getDouble(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }

    /**
     * Per-item value of the lots held in PurchaseTemp for one category, highest value first;
     * offset 0 with limit 0 returns every item. Here categoryID is compared with "=", so it must
     * be a bare value, not the operator-and-value fragment that the sales methods take.
     */
    public List<ReportItem> productValuationByCategoryID(int offset, int limit, String categoryID) {
        String limited = offset == 0 && limit == 0 ? "" : " limit " + offset + ", " + limit;

        reportItemList = new ArrayList<>();

        // Each lot's value is rounded to 2 places before it is summed per item, and lots with qty
        // 0 are skipped. The LEFT OUTER JOIN to Unit keeps items that have no unit, with a null
        // unit name. Because price is a bare column in a grouped query, it comes from one of the
        // item's lots, not from an average.
        query = " select s.id, s.name, catName, sum(qty), price, sum(total_value) totalValue, unit from (\n" +
                " select s.id, s.name, c.name as catName, round(t.price * t.qty, 2) total_value," +
                "t.qty, unitID,  t.price from PurchaseTemp t, \n" +
                " Stock s " +
                ", Category c  where t.stockID = s.id and s.categoryID = c.id and " +
                "(s.categoryID = " + categoryID + ") and t.qty <> 0)s left outer join Unit u on unitID = u.id\n" +
                " group by s.id order by totalValue desc " + limited;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setName1(cursor.getString(2));
                    // totalValue and unit are looked up by column name; the other values are read
                    // by position.
                    reportItem.setTotalAmt(cursor.getDouble(cursor.getColumnIndex("totalValue")));
                    reportItem.setTotalQty(cursor.getInt(3));
                    reportItem.setName2(cursor.getString(cursor.getColumnIndex("unit")));
                    reportItem.setAmount(cursor.getDouble(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Total of the rounded lot values in one category, equal to the sum of totalValue over all
     * rows of productValuationByCategoryID for the same category.
     */
    public Double totalProductValuationByCategoryID(String categoryID) {
        query = "select sum(total_value) totalValue from (\n" +
                " select round(t.price * t.qty, 2) total_value from PurchaseTemp t, \n" +
                " Stock s " +
                " where t.stockID = s.id and (s.categoryID = " + categoryID + ") and t.qty <> 0)s ";

        Double totalAmount = 0.0;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                totalAmount = cursor.getDouble(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }

    /**
     * Valuation of one item's PurchaseTemp lots. Grouping by s.id yields at most one row, so only
     * the first row is read, and an item without non-zero lots gives an empty list.
     */
    public List<ReportItem> productValuation(Long stockId) {
        reportItemList = new ArrayList<>();


        // Here the value is rounded once after summing, while productValuationByCategoryID rounds
        // each lot before summing.
        query = " select s.id, s.name, c.name, round(sum(t.price * t.qty) , 2) total_value, sum(t.qty)" +
                " , unit, unitID, t.price from PurchaseTemp t, \n" +
                " Stock s left outer join Unit u on unitID = u.id" +
                ", Category c  where t.stockID = s.id and s.categoryID = c.id and s.id = " + stockId + " and t.qty <> 0 \n group by s.id";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                ReportItem item = new ReportItem();
                item.setName(cursor.getString(1));
                item.setName1(cursor.getString(2));
                item.setTotalAmt(cursor.getDouble(3));
                item.setTotalQty(cursor.getInt(4));
                item.setName2(cursor.getString(5));
                item.setAmount(cursor.getDouble(7));
                reportItemList.add(item);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * One row per supplier of the given stock, paged. A single max(p.time) makes SQLite fill the
     * bare price, year, month, day and businessName columns from that supplier's latest purchase
     * of the item.
     */
    public List<ReportItem> supplierByProduct(Long stockId, int offset, int limit) {
        reportItemList = new ArrayList<>();


        query = "select sup.name, price, max(p.time), year, month, day, businessName from Stock s, Supplier sup, PurchaseDetail d, Purchase p " +
                "where purchaseID = p.id and stockID = s.id and supplierID = sup.id and s. id = " + stockId +
                " group by sup.id limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));
                    // makeDateFormatWithSlash receives year, month and day, in that order, from
                    // columns 3, 4 and 5.
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(
                            cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                    reportItem.setName1(cursor.getString(6));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Mirror of topSalesItems, ordered by ascending quantity so the least-sold items come first.
     * Items with no sale line in the range do not appear, because the join starts from sale lines.
     */
    public List<ReportItem> bottomSalesItems(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(qty) as sum_qty, name from SalesDetail, Sales s, Stock st where salesID = s.id " +
                "and stockID = st.id and date >= ? and date <= ? group by stockID order by " +
                "sum_qty asc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Mirror of topSales with ascending money totals. categoryID again carries its own comparison,
     * appended directly after the column name.
     */
    public List<ReportItem> bottomSales(String startDate, String endDate, int offset, int limit, String categoryID) {
        reportItemList = new ArrayList<>();

        query = "select sum(total) as sum_total, name from SalesDetail, Sales s, Stock st where salesID = s.id " +
                "and stockID = st.id and categoryID" + categoryID + " and date >= ? and date <= ?" +
                " group by stockID order by sum_total asc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Customers with a stored balance above zero, largest first. The figure comes from the
     * Customer table itself, and no date range applies.
     */
    public List<ReportItem> topOutstandingCustomer(int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select name, balance from Customer where balance > 0.0 order by balance desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Same as topOutstandingCustomer, for the balance column of the Supplier table.
     */
    public List<ReportItem> topOutstandingSupplier(int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select name, balance from Supplier where balance > 0.0 order by balance desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Ranks customers by the summed line totals of their sales in the range, largest first.
     * Customers without sales in the range are left out by the join.
     */
    public List<ReportItem> topSalesCustomers(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(total) as sum_amt, name from Sales s, Customer c, SalesDetail d " +
                "where customerID = c.id and d.salesID = s.id and date >= ? " +
                "and  date <= ? group by c.id order by sum_amt desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Ranks suppliers by the summed purchase line totals in the range, largest first, one page at
     * a time.
     */
    public List<ReportItem> topSuppliers(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(d.total) as sum_amt, name, c.id from Purchase s, Supplier c, PurchaseDetail d " +
                " where supplierID = c.id and purchaseID = s.id and date >= ? and " +
                " date <= ? group by c.id order by sum_amt desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Counts sales per month over the range, with a 0 row for each MonthTemp month that has none.
     * The count goes into qty and the month number into month.
     */
    public List<ReportItem> monthlySalesTransaction(String startDate, String endDate, String[] monthYears, String order) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        query = "select count_id, month, year from (select count(id ) count_id, month, year from Sales where date >= ? and date <= ? group by month " +
                "union select 0, month, year from MonthTemp t where not exists(select month from Sales s where s.month = t.month and date >= ? and date <= ?)" +
                ")order by cast(year as integer) " + order + ", cast(month as integer)" + order + ";";


        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Counts purchases per month over the range, with 0 for MonthTemp months that have none. The
     * same four bound values split between the aggregate and the zero-row test.
     */
    public List<ReportItem> monthlyPurchaseTransactions(String startDate, String endDate, String[] monthYears, String order) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        query = "select count_id, month, year from (select count(id) count_id, month, year from Purchase " +
                "where date >= ? and date <= ? group by month " +
                "union select 0 as count_id, month, year from MonthTemp t where " +
                "not exists(select month from Purchase p  where p.month = t.month and date >= ? and date <= ?)" +
                ") order by cast(year as integer) " + order + ", cast(month as integer) " + order;


        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Monthly income: recorded Income entries plus sales net of tax (totalAmount − taxAmt), summed
     * per month. UNION ALL keeps both parts even when the two sums are equal, which a plain UNION
     * would collapse into one row. For example, entries of 200 and sales of 1000 with tax of 100
     * give 1100.
     */
    public List<ReportItem> monthlyIncomeTransactions(String startDate, String endDate, String[] monthYears, String order) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        // A month gets a 0 row only when neither Income entries nor sales exist for it in the
        // range. The inner union lists the months that have either one.
        query = "select sum_amt, month, year from (\n" +
                "select sum(sum_amt)sum_amt, month, year from(\n" +
                "select sum(amount) sum_amt, month, year from Expense, ExpenseName n where expenseNameID = n.id \n" +
                "and type = ? and date >= ? and date <= ? group by month\n" +
                "union all select sum(totalAmount - taxAmt) , month, year from Sales where date >= ? and date <= ? group by month\n" +
                ") group by month\n" +
                " union \n" +
                "select 0, month, year from MonthTemp t where not exists(select month from " +
                "(select distinct month from Expense e, ExpenseName n  where expenseNameID = n.id and type = ? and \n" +
                "date >= ? and date <= ? union select distinct month from Sales s where date>=? and date <= ? ) " +
                "where month = t.month )) order by cast(year as integer)" + order + ", cast(month as integer) " + order;

        databaseReadTransaction(flag);

        try {
            // Ten values in placeholder order: type and range for the entries, range for the
            // sales, then the same three for the zero-row test. The type string is the name of the
            // Income constant.
            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Income.toString(), startDate, endDate, startDate, endDate,
                    ExpenseIncome.Type.Income.toString(), startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setMonth(cursor.getInt(1));
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Monthly outgoings: Expense entries plus purchase totals per month, combined with UNION ALL
     * and summed. Months where neither exists get 0, and the bound values follow the same order as
     * in monthlyIncomeTransactions.
     */
    public List<ReportItem> monthlyExpenseTransactions(String startDate, String endDate, String[] monthYears, String order) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        query = "select sum_amt, month, year from (\n" +
                "select sum(sum_amt)sum_amt, month, year from(\n" +
                "select sum(amount) sum_amt, month, year year from Expense, ExpenseName n where expenseNameID = n.id " +
                "and type = ? and date >= ? and date <= ? group by month\n" +
                "union all select sum(total) , month, year from Purchase where date >= ? and date <= ? group by month\n" +
                ") group by month\n" +
                " union \n" +
                "select 0, month, year from MonthTemp t where not exists(select month from " +
                "(select distinct month from Expense e, ExpenseName n  where expenseNameID = n.id and type = ? and \n" +
                "date >= ? and date <= ? union select distinct month from Purchase s where date >=? and date <= ? ) " +
                "where month = t.month )) order by cast(year as integer)" + order + ", cast(month as integer) " + order;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Expense.toString(), startDate, endDate, startDate, endDate,
                    ExpenseIncome.Type.Expense.toString(), startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setMonth(cursor.getInt(1));
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Sums the taxAmt of sales per month over the range, with 0 for MonthTemp months without
     * sales. The result goes into balance and the month number into month.
     */
    public List<ReportItem> monthlySalesTax(String startDate, String endDate, String[] monthYears, String order) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();
        query = "select sum_amt, month, year from (" +
                "select sum(taxAmt) sum_amt, month, year from Sales where date >= ? and date <= ? group by month " +
                "union select 0,month, year from MonthTemp t where not " +
                "exists(select month from Sales s where  s.month = t.month and date >= ? and date <= ?)" +
                ") " +
                "order by cast(year as integer)" + order + ", cast(month as integer) " + order + ";";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {

                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItemList.add(reportItem);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * One amount per month for a single entry type. The type is bound three times: as the filter,
     * as the literal type of the zero rows, and inside the NOT IN test. Unlike the other monthly
     * methods, the zero test matches on both month and year.
     */
    public List<ReportItem> comparisonOfIncomeExpense(String startDate, String endDate, String[] monthYears, String order, String type) {
        createMonthTempTable(monthYears);
        reportItemList = new ArrayList<>();

        query = "select type,sum_amt, month, year from ( select type, sum(amount) sum_amt, month, year from Expense, " +
                " ExpenseName n where expenseNameID = n.id and type = ? and date >= ? and date <= ? group by month, " +
                " type " +
                " union " +
                "  select ?, 0.0, month, year from MonthTemp t where " +
                "  month not in (select month from Expense se, " +
                " ExpenseName n where " +
                " se.expenseNameID = n.id and t.month = se.month and t.year = se.year and type = ? " +
                "   and date >= ? and date <= ?)) t group by month, type order by cast(year as integer) " + order + ", cast(month as integer) " +
                order;

        databaseReadTransaction(flag);

        try {
            // The order of the bound values follows the placeholders: type and range for the
            // aggregate, the type for the zero rows, then the type and range for the NOT IN
            // subquery.
            cursor = database.rawQuery(query, new String[]{type, startDate, endDate, type, type, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {

                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(1));
                    reportItem.setMonth(cursor.getInt(2));
                    reportItemList.add(reportItem);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Collects the profit and loss figures for the range into one ReportItem: sales subtotal,
     * sales discount, inclusive sales tax, cost of sold items, purchase discount, exclusive
     * purchase tax and purchase subtotal. Each extra figure is a scalar subquery, so all of them
     * arrive on the single row of the outer Sales aggregate.
     */
    public ReportItem profitAndLossAmt(String startDate, String endDate) {
        reportItem = new ReportItem();

        // The cost of sold items multiplies each sale line's qty by the stock's current
        // purchasePrice. All twelve placeholders take the same start and end pair, which is why
        // the argument array is six repeats of that pair.
        query = "select sum(subTotal) saleAmt, sum(discountAmt) salesDiscount, " +
                "(select sum(taxAmt) from Sales where date >= ? and date <= ? " +
                " and taxType = 'Inclusive') as salesTax," +
                "(select sum(purchasePrice * qty ) from SalesDetail st " +
                "inner join Stock t on t.id = st.stockID " +
                "inner join Sales s on s.id = st.salesID " +
                "where s.date >= ? and s.date <= ?" +
                ") as soldItemValue , " +
                "(select sum(discountAmt) from Purchase  where date >= ? and date <= ? " +
                ") as purchaseDiscount, " +
                "(select  sum(taxAmt) from Purchase as p where date >= ? and date <= ? and " +
                "p.taxType = 'Exclusive') as purchaseTax, " +
                "(select sum(subTotal) from Purchase p where date >=  " +
                "? and date <= ?) as totalPurchase " +
                "from Sales s where date >= ? and date <= ?";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate, startDate,
                    endDate, startDate, endDate, startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                // Field mapping: totalAmt holds the sales subtotal, amount the sales discount,
                // value the cost of sold items, balance the purchase discount, purTax the purchase
                // tax and totalPurchase the purchase subtotal.
                reportItem.setTotalAmt(cursor.getDouble(0));
                reportItem.setAmount(cursor.getDouble(1));
                reportItem.setSalesTax(cursor.getDouble(2));
                reportItem.setValue(cursor.getDouble(3));
                reportItem.setBalance(cursor.getDouble(4));
                reportItem.setPurTax(cursor.getDouble(5));
                reportItem.setTotalPurchase(cursor.getDouble(6));
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItem;
    }

    /**
     * Totals per ExpenseName row for the given type in the range. Grouping by n.id keeps two names
     * with the same text on separate lines.
     */
    public List<ReportItem> profitAndLossExpenseMgrAmt(String startDate, String endDate, String type) {
        reportItemList = new ArrayList<>();

        query = "select name, type, sum(amount) from Expense, " +
                "ExpenseName n where expenseNameID = n.id and date >= ? and date <= ? and type = ? group by n.id";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, type});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setType(cursor.getString(1));
                    reportItem.setAmount(cursor.getDouble(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Total of all entries of one type in the range. ifnull makes a range without entries return
     * 0.0 instead of NULL.
     */
    public Double getExpMgrTotal(String startDate, String endDate, String type) {
        Double totalAmt = 0.0;

        query = "select ifnull(sum(amount), 0.0) as total from Expense, " +
                "ExpenseName e where type = ? and expenseNameID = e.id and date >= ? and date <= ? ";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{type, startDate, endDate});

            if (cursor.moveToFirst()) {
                totalAmt = cursor.getDouble(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmt;
    }

    public List<ReportItem> topTenSalesItemByCategory(long categoryId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(qty) as sum_qty, name from SalesDetail d, Sales s, Stock st where salesID = s.id " +
                "and stockID = st.id and salesID IN (select id from Stock where categoryID = " + categoryId + ") and date >= ? and date <= ? " +
                "group by stockID order by sum_qty desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                reportItem = new ReportItem();
                reportItem.setQty(cursor.getInt(0));
                reportItem.setName(cursor.getString(1));

                reportItemList.add(reportItem);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    public void topTenPurchaseItemByCategory(long categoryId, String startDate, String endDate, int offset, int limit) {
        query = "select asum(qty) as sum_qty, name from PurchaseDetail d, Purchase s, Stock st where purchaseID = s.id " +
                "and stockID = st.id and purchaseID IN (select id from Stock where categoryID = " + categoryId + ") and date >= ? and date <= ? " +
                "group by stockID order by sum_qty desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Ranks items by their summed sale line totals in the range, highest first, one page at a
     * time. The sum goes into balance.
     */
    public List<ReportItem> topSalesByCategory(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(total) as salesDetailTotal, st.name from Sales s, SalesDetail, Stock st where date >= ? and date <= ? and salesID = s.id and stockID = st.id " +
                " group by stockID order by salesDetailTotal desc limit " + offset + "," + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Damaged quantities per item per day in the range, newest day first. Grouping by date and
     * stockID merges several damage records of one item on one day into a single row.
     */
    public List<ReportItem> damageList(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(stockQty), day, month, year, name from Damage, Stock s where " +
                "stockID = s.id and date >= ? and date <= ? " +
                "group by date, stockID order by date desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    // The columns are selected as day, month, year, so they are passed as 3, 2, 1
                    // to give the helper year, month and day, the same order supplierByProduct
                    // uses.
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(
                            cursor.getString(3), cursor.getString(2), cursor.getString(1)));
                    reportItem.setName(cursor.getString(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Same as damageList for the Lost table: summed lost quantity per item per day, newest first,
     * with the date rebuilt from its parts.
     */
    public List<ReportItem> lostList(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select sum(stockQty), day, month, year, name from Lost, Stock s where " +
                "stockID = s.id and date>=? and date <= ? " +
                "group by date, stockID order by date desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(
                            cursor.getString(3), cursor.getString(2), cursor.getString(1)));
                    reportItem.setName(cursor.getString(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Items at or below their reorder quantity, lowest stock first. The first arm of the union
     * takes items with a non-negative inventory; the second shows negative inventory as 0 but
     * keeps the real shortfall in fulfillQty.
     */
    public List<ReportItem> lowStockList(int offset, int limit) {
        reportItemList = new ArrayList<>();

        // fulfillQty is inventoryQty − reorderQty. For example, an inventory of −3 with a reorder
        // quantity of 10 shows quantity 0 and fulfillQty −13. The two conditions cannot both hold
        // for one row, so UNION drops no real entries, and ORDER BY applies to the displayed
        // inventoryQty column.
        query = "select name, inventoryQty, reorderQty, inventoryQty - reorderQty as fulfillQty  from Stock where " +
                "inventoryQty <= reorderQty and inventoryQty >= 0 " +
                " union " +
                "select name, 0, reorderQty, inventoryQty - reorderQty as fulfillQty from Stock where " +
                "inventoryQty <= reorderQty and inventoryQty < 0 " +
                " order by inventoryQty asc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(1));
                    reportItem.setQty1(cursor.getInt(2));
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalQty(cursor.getInt(3));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Stock per item in one category, with the quantity tied up in sales whose delivery is still
     * at status 0, paged. categoryID is embedded as a literal in the query.
     */
    public List<ReportItem> stockBalance(int offset, int limit, Long categoryID) {
        reportItemList = new ArrayList<>();

        // inProcessQty sums the sale line quantities of this stock over sales that have a Delivery
        // row with status 0; ifnull makes it 0 when there are none.
        query = "select st.id, inventoryQty, (select ifnull(sum(qty),0) as inProcessQty from Sales s, SalesDetail sd, Delivery d where " +
                "d.salesID = s.id and sd.salesID = s.id and status = 0 and stockID = st.id) as inProcessQty, st.name, c.name as cName, round(purchasePrice,2) from Stock st, Category c where " +
                "categoryID = c.id and c.id = " + categoryID + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(1));
                    reportItem.setQty1(cursor.getInt(2));
                    // The total counts stock on hand plus quantity in process, and the value uses
                    // the rounded purchase price. For example, 40 on hand plus 5 in process at
                    // 2.50 gives 45 and 112.5.
                    int totalQty = cursor.getInt(1) + cursor.getInt(2);
                    reportItem.setTotalQty(totalQty);

                    reportItem.setName(cursor.getString(3));
                    reportItem.setName1(cursor.getString(4));

                    reportItem.setBalance(cursor.getDouble(5) * (double) totalQty);
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * One row per customer who has sales with an open balance, giving the latest sale date, the
     * date of the latest later payment, the total of those open sales and the customer's balance.
     * filter must be −1, 0 or 1, since no other branch sets the query. A null customerId lists all
     * customers.
     */
    public List<ReportItem> receivableHeaderList(Long customerId, int offset, int limit, int filter) {
        reportItemList = new ArrayList<>();
        String whereCondition;

        if (customerId != null) {
            whereCondition = " and s.customerID = " + customerId;
        } else {
            whereCondition = "";
        }

        // filter −1 keeps customers whose balance is greater than −1, filter 0 those whose balance
        // is exactly 0, and filter 1 those whose balance is positive. All three rank by balance,
        // largest first.
        if (filter == -1) {
            // Subquery a gives each customer's latest CustomerOutstanding date over sales with an
            // open balance. The left join leaves it NULL when no later payment exists.
            query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id from Customer c, " +
                    " Sales s, " +
                    " (select s.customerID, max(o.date) last_outstanding_date from Sales s left join CustomerOutstanding o on o.salesID = s.id where s.balance > 0 " +
                    " group by s.customerID) as a where s.customerID = c.id " +
                    " and s.balance > 0 and a.customerID = s.customerID and c.balance > -1 " + whereCondition + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (filter == 0) {
            query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id from Customer c, " +
                    " Sales s, " +
                    " (select s.customerID, max(o.date) last_outstanding_date from Sales s left join CustomerOutstanding o on o.salesID = s.id where s.balance > 0 " +
                    " group by s.customerID) as a where s.customerID = c.id " +
                    " and s.balance > 0 and a.customerID = s.customerID and c.balance = 0 " + whereCondition + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (filter == 1) {
            query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id from Customer c, " +
                    " Sales s, " +
                    " (select s.customerID, max(o.date) last_outstanding_date from Sales s left join CustomerOutstanding o on o.salesID = s.id where s.balance > 0 " +
                    " group by s.customerID) as a where s.customerID = c.id " +
                    " and s.balance > 0 and a.customerID = s.customerID and c.balance > 0 " + whereCondition + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        }
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    String lastOutstandingDate = cursor.getString(1);

                    // A customer without later payments gets an empty second date instead of a
                    // formatted NULL.
                    if (lastOutstandingDate == null || lastOutstandingDate.isEmpty()) {
                        reportItem.setDate1("");
                    } else {
                        reportItem.setDate1(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    }

                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItem.setBalance(cursor.getDouble(3));
                    reportItem.setName(cursor.getString(4));
                    reportItem.setId(cursor.getLong(5));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Supplier counterpart of receivableHeaderList, over Purchase, SupplierOutstanding and the
     * supplier's balance. filter must be −1, 0 or 1, and a null supplierId lists every supplier.
     */
    public List<ReportItem> payableHeaderList(Long supplierId, int offset, int limit, int filter) {
        reportItemList = new ArrayList<>();
        String whereCondition;

        if (supplierId != null) {
            whereCondition = " and s.supplierID = " + supplierId;
        } else {
            whereCondition = "";
        }

        if (filter == -1) {
            query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id from Supplier c, " +
                    " Purchase s, " +
                    " (select s.supplierID, max(o.date) last_outstanding_date from Purchase s left join SupplierOutstanding o on o.purchaseID = s.id where s.balance > 0 " +
                    " group by s.supplierID) as a where s.supplierID = c.id " +
                    " and s.balance > 0 and a.supplierID = s.supplierID and c.balance > -1  " + whereCondition + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (filter == 0) {
            query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id from Supplier c, " +
                    " Purchase s, " +
                    " (select s.supplierID, max(o.date) last_outstanding_date from Purchase s left join SupplierOutstanding o on o.purchaseID = s.id where s.balance > 0 " +
                    " group by s.supplierID) as a where s.supplierID = c.id " +
                    " and s.balance > 0 and a.supplierID = s.supplierID and c.balance = 0  " + whereCondition + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (filter == 1) {
            query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id from Supplier c, " +
                    " Purchase s, " +
                    " (select s.supplierID, max(o.date) last_outstanding_date from Purchase s left join SupplierOutstanding o on o.purchaseID = s.id where s.balance > 0 " +
                    " group by s.supplierID) as a where s.supplierID = c.id " +
                    " and s.balance > 0 and a.supplierID = s.supplierID and c.balance > 0  " + whereCondition + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        }

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    String lastOutstandingDate = cursor.getString(1);

                    if (lastOutstandingDate == null || lastOutstandingDate.isEmpty()) {
                        reportItem.setDate1("");
                    } else {
                        reportItem.setDate1(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    }

                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItem.setBalance(cursor.getDouble(3));
                    reportItem.setName(cursor.getString(4));
                    reportItem.setId(cursor.getLong(5));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Open sale vouchers of one customer in the range. Paid is the amount paid at sale time plus
     * all later CustomerOutstanding payments, and the balance is computed in Java.
     */
    public List<ReportItem> receivableDetailList(Long customerId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select voucherNo, totalAmount, (paidAmt + ifnull((select sum(paidAmt) from CustomerOutstanding where salesID = s.id),0.0)) as totalPaidAmt, s.date, id from  Sales s " +
                "where balance > 0 and date >= ? and date <= ? and customerID = " + customerId + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalAmt(cursor.getDouble(1));
                    reportItem.setAmount(cursor.getDouble(2));
                    // Balance is the total minus everything paid. For example, a total of 500 with
                    // 200 paid at sale time and 150 paid later leaves 150.
                    Double balance = cursor.getDouble(1) - cursor.getDouble(2);
                    reportItem.setBalance(balance);
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3)));
                    reportItem.setId(cursor.getLong(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Open purchase vouchers of one supplier in the range, with the amount paid at purchase time
     * plus later SupplierOutstanding payments, and the remaining balance computed in Java.
     */
    public List<ReportItem> payableDetailList(Long supplierId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select voucherNo, total, (paidAmt + ifnull((select sum(paidAmt) from SupplierOutstanding where purchaseID = s.id),0.0)) as totalPaidAmt, s.date, id from  Purchase s " +
                "where balance > 0 and date >= ? and date <= ? and supplierID = " + supplierId + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalAmt(cursor.getDouble(1));
                    reportItem.setAmount(cursor.getDouble(2));
                    Double balance = cursor.getDouble(1) - cursor.getDouble(2);
                    reportItem.setBalance(balance);
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3)));
                    reportItem.setId(cursor.getLong(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Open sale vouchers of one customer, oldest first, with the voucher type, the customer name,
     * the amount paid at sale time and the staff name from the attached user database.
     */
    public List<ReportItem> customerOutstandingSalesVoucherList(Long customerId, String startDate, String endDate, int offset, int limit) {
        database = databaseHelper.getReadableDatabase();
        // The attach comes before databaseReadTransaction because SQLite rejects ATTACH inside a
        // transaction. The LEFT JOIN keeps sales whose staff id has no userRoles row.
        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");
        reportItemList = new ArrayList<>();

        query = "select voucherNo, date, (paidAmt + (select ifnull(sum(paidAmt),0.0) from CustomerOutstanding where salesID = s.id)) as totalPaidAmt," +
                " s.totalAmount, s.id, type,c. name, paidAmt, u.name from Customer c ,Sales s " +
                "LEFT JOIN userId_db.userRoles u ON s.salseUserID = u.id where s.customerID = " + customerId +
                " and s.customerID = c.id and s.balance > 0 and date >= ? and date <= ? order by date " +
                " asc, s.id asc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    // Here column 2 is the total paid and column 3 the voucher amount, so the
                    // balance is column 3 minus column 2.
                    Double balance = cursor.getDouble(3) - cursor.getDouble(2);
                    reportItem.setBalance(balance);
                    reportItem.setId(cursor.getLong(4));
                    reportItem.setType(cursor.getString(5));
                    reportItem.setName1(cursor.getString(6));
                    reportItem.setAmount(cursor.getDouble(7));
                    reportItem.setSaleStaff(cursor.getString(8));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
            // DETACH runs in finally, after the transaction has ended, so the alias is freed even
            // when the query fails.
            database.execSQL("DETACH userId_db");
        }

        return reportItemList;
    }

    /**
     * Supplier counterpart of customerOutstandingSalesVoucherList, oldest first. No database is
     * attached because no staff name is read.
     */
    public List<ReportItem> supplierOutstandingPurchaseVoucherList(Long supplierId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        query = "select voucherNo, date, (paidAmt + (select ifnull(sum(paidAmt),0.0) from SupplierOutstanding where purchaseID = s.id)) as totalPaidAmt, s.total, s.id, name, paidAmt from Purchase s,Supplier c " +
                "where supplierID = " + supplierId + " and s.balance > 0 and supplierID = c.id and date >= ? and date <= ? order by date asc," +
                " s.id asc  limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    Double balance = cursor.getDouble(3) - cursor.getDouble(2);
                    reportItem.setBalance(balance);
                    reportItem.setId(cursor.getLong(4));
                    reportItem.setName1(cursor.getString(5));
                    reportItem.setAmount(cursor.getDouble(6));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Later payments recorded against one sale: invoice number, date, amount, and customField1 as
     * the remark. salesId is concatenated as a literal.
     */
    public List<ReportItem> paymentListForSalesID(Long salesId) {
        reportItemList = new ArrayList<>();

        query = "select invoiceNo, date, paidAmt , customField1 from CustomerOutstanding " +
                "where salesID = " + salesId;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setAmount(cursor.getDouble(2));

                    // The remark is looked up by column name; the other values are read by
                    // position.
                    reportItem.setRemark(cursor.getString(cursor.getColumnIndex("customField1")));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Later payments recorded against one purchase, in the same shape as paymentListForSalesID.
     */
    public List<ReportItem> paymentListForPurchaseID(Long purchaseId) {
        reportItemList = new ArrayList<>();

        query = "select invoiceNo, date, paidAmt, customField1 from SupplierOutstanding " +
                "where purchaseID = " + purchaseId;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setAmount(cursor.getDouble(2));
                    reportItem.setRemark(cursor.getString(cursor.getColumnIndex("customField1")));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Per supplier, the number of distinct categories and distinct items bought in the range. The
     * list is a local variable, so the reportItemList field keeps whatever it held before.
     */
    public List<ReportItem> noOfProductCategoryBySupplier(String startDate, String endDate, int offset, int limit) {
        List<ReportItem> reportItemList = new ArrayList<>();

        query = "select count(distinct categoryID) noOfCategory, sup.name, count(distinct s.id), sup.id from " +
                "Stock s, Purchase p, PurchaseDetail d, Supplier sup where stockID = s.id and purchaseID = p.id and " +
                "supplierID = sup.id and date >= ? and date <= ? group by sup.id limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getInt(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty1(cursor.getInt(2));
                    reportItem.setId(cursor.getLong(3));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Distinct categories of the items bought from one supplier in the range. The category id goes
     * into id and the supplier id into id1.
     */
    public List<ReportItem> productCategoryBySupplier(String startDate, String endDate, int offset,
                                                      int limit, Long supplierId) {
        reportItemList = new ArrayList<>();

        query = "select distinct c.id, c.name, supplierID from Stock s, Purchase p, PurchaseDetail " +
                "d, Category c where stockID = s.id and purchaseID = p.id" +
                " and categoryID = c.id and supplierID = " + supplierId + " and date >= ? and date <= ? "
                + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {

                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setId(cursor.getLong(0));
                    reportItem.setId1(cursor.getLong(2));
                    reportItemList.add(reportItem);

                } while (cursor.moveToNext());


            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Distinct items of one category bought from one supplier in the range, with codeNo in name1.
     */
    public List<ReportItem> productBySupplierCategory(String startDate, String endDate, int offset,
                                                      int limit, Long supplierId, Long categoryId) {
        reportItemList = new ArrayList<>();

        query = "select distinct s.id, s.name, codeNo from Stock s, Purchase p, PurchaseDetail " +
                "d where stockID = s.id and purchaseID = p.id" +
                " and categoryID = " + categoryId + " and supplierID = " + supplierId + " and date >= ? and date <= ? "
                + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setId(cursor.getLong(0));
                    reportItem.setName1(cursor.getString(2));
                    reportItemList.add(reportItem);

                } while (cursor.moveToNext());


            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    public void topTenPurchaseByCategory(long categoryId, String startDate, String endDate, int offset, int limit) {
        query = "select sum(total) as sum_amt, name from PurchaseDetail d, Purchase s, Stock st where purchaseID = s.id " +
                "and stockID = st.id and stockID IN (select id from Stock where categoryID = " + categoryId + ") and date >= ? and date <= ? " +
                "group by stockID order by sum_amt desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saleTaxReport(String startDate, String endDate) {
        query = "select name, sum(taxAmt) from Sales, Tax t where taxID = t.id and date >= ? and date <= ? group by taxID";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void sumOfExpenseAmt(String startDate, String endDate, String type) {
        query = "select sum(amount) from Expense e, ExpenseName n where expenseNameID = n.id and type = ? and date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{type, startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deliveryCharges(String startDate, String endDate) {
        query = "select sum(charges) from Delivery where date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void costOfGoodsSold(String startDate, String endDate) {
        query = "select (inventoryQty - sum(qty)) * ifnull((select price from PurchasePriceTemp where stockID = s.id), " +
                "(select purchasePrice from Stock where id = s.id)) closing_stock_bal, stockID, name from (select qty, stockID from Purchase p, PurchaseDetail " +
                "where purchaseID = p.id and date >= ? and date <= ? group by stockID " +
                "union all select -qty, stockID from Sales s, SalesDetail where salesID = s.id and date >= ? and date <= ? " +
                "group by stockID union all select -stockQty, stockID from Damage where date >= ? and date <= ?" +
                " group by stockID union all select -stockQty, stockID from Lost " +
                "where date >= ? and date <= ? group by stockID)as q, Stock s where s.id = q.stockID group by stockID";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate,
                    startDate, endDate, startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saleAmt(String startDate, String endDate) {
        query = "select stockID, qty * ifnull((select price from PurchasePriceTemp where stockID = d.stockID), " +
                "(select purchasePrice from Stock) as total_price from SalesDetail d, Sales s where salesID = s.id and date >= ? " +
                "and date <= ? group by stockID";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void purchaseDiscount(String startDate, String endDate) {
        query = "select sum(discountAmt) from Purchase where date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void sumOfIncomeAmt(String startDate, String endDate) {
        query = "select sum(amount) from Expense e, ExpenseName n where expenseNameID = e.id and type = ? and date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Income.toString(), startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saleDiscount(String startDate, String endDate) {
        query = "select sum(discountAmt) from Sales where date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saleTax(String startDate, String endDate) {
        query = "select sum(taxAmt) from Sales, Tax t where taxID = t.id and t.type = ? and date>= ? and date<= ?";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{"Exclusive", startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void purchaseTax(String startDate, String endDate) {
        query = "select sum(taxAmt) from Purchase, Tax t where taxID = t.id and t.type = ? and date>= ? and date<= ?";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{"Exclusive", startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void transportation(String startDate, String endDate) {
        query = "select sum(amount) from Expense e, ExpenseName n where expenseNameID = e.id and type = ? and date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Expense.toString(), startDate, endDate});

            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Staff cumulative Report
    public List<ReportItem> monthlySaleBySaleStaff(String startDate, String endDate, Long saleStaffID) {
        // Sales subtotal per month for one staff member in the range, with the staff name. The
        // attached users_db supplies the names.
        reportItemList = new ArrayList<>();

        database = databaseHelper.getReadableDatabase();
        // This method does not call databaseReadTransaction, so ATTACH and DETACH run outside any
        // transaction.
        database.execSQL("ATTACH '" + db_users + "' AS users_db;");

        // The inner JOIN drops sales whose staff id has no userRoles row. Grouping is on month
        // alone, so each month number gives one row for the whole range.
        query = " SELECT SUM(Sales.subTotal) total_amount, Sales.month, users_db.userRoles.name user_name FROM Sales " +
                "JOIN users_db.userRoles " +
                "ON Sales.salseUserID = users_db.userRoles.id " +
                "WHERE Sales.date >= ? AND Sales.date <= ? AND Sales.salseUserID = " + saleStaffID + " GROUP BY month";

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setTotalAmt(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItem.setName(cursor.getString(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Detaching in finally frees the users_db alias for the next staff report, even after
            // an error.
            database.execSQL("DETACH users_db");
        }

        return reportItemList;
    }

    /**
     * Sales subtotal per staff name in the range, paged, with the names joined from the attached
     * user database.
     */
    public List<ReportItem> salesBySaleStaff(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        database = databaseHelper.getReadableDatabase();
        database.execSQL("ATTACH '" + db_users + "' AS users_db;");

        // Grouping is by user_name, so staff members who share a name are added together.
        query = " SELECT SUM(Sales.subTotal) total_amount, users_db.userRoles.name user_name FROM Sales " +
                "JOIN users_db.userRoles " +
                "ON Sales.salseUserID = users_db.userRoles.id " +
                "WHERE Sales.date >= ? AND Sales.date <= ?  GROUP BY user_name LIMIT " + offset + ", " + limit;

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.execSQL("DETACH users_db");
        }

        return reportItemList;
    }

    /**
     * Quantity and amount per item sold by one staff member in the range. The amount is the sum of
     * qty × price over the sale lines.
     */
    public List<ReportItem> salesDetailBySaleStaff(String startDate, String endDate, int offset, int limit, Long saleStaffID) {
        reportItemList = new ArrayList<>();

        database = databaseHelper.getReadableDatabase();
        database.execSQL("ATTACH '" + db_users + "' AS users_db;");

        // saleStaffID is concatenated as a literal, and grouping by Stock.id gives one row per
        // item.
        query = " SELECT Stock.name, Sum(SalesDetail.qty) as qty, Sum(SalesDetail.qty * SalesDetail.price )  as amount FROM SalesDetail " +
                "JOIN Sales " +
                "ON SalesDetail.salesID = Sales.id " +
                "JOIN Stock " +
                "ON SalesDetail.stockID = Stock.id " +
                "WHERE Sales.salseUserID = " + saleStaffID + " AND Sales.date >= ? AND Sales.date <= ? " +
                " GROUP BY  Stock.id LIMIT " + offset + ", " + limit;

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalQty(cursor.getInt(1));
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.execSQL("DETACH users_db");
        }

        return reportItemList;
    }

    /**
     * Quantity and value of every stock item, with the quantity also converted to gallons; offset
     * 0 with limit 0 returns every row.
     */
    public List<ReportItem> stockQtyByCategoryID(int offset, int limit, String categoryID) {
        String limited = offset == 0 && limit == 0 ? "" : " limit  " + offset + ", " + limit;

        reportItemList = new ArrayList<>();

        // The query has no WHERE clause, so every Stock row is listed. round with no digits
        // argument rounds the value to a whole number.
        query = "select name, inventoryQty, round( purchasePrice * inventoryQty ) total_value from Stock " + limited;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalQty(cursor.getInt(1));
                    reportItem.setTotalAmt(cursor.getDouble(cursor.getColumnIndex("total_value")));
                    // Dividing by POSUtil.LITERS_PER_GALLON treats inventoryQty as liters.
                    double gallon = (cursor.getDouble(1)) / POSUtil.LITERS_PER_GALLON;
                    reportItem.setGallons(gallon);
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return reportItemList;
    }

    /**
     * Sum of inventoryQty over the non-deleted items of one category, read as a long.
     */
    public Long totalStockItems(String categoryID) {
        query = "select sum(inventoryQty) inventoryQty from (\n" +
                " select inventoryQty from Stock s \n" +
                "  where  s.isDeleted <> 1 and  (s.categoryID = " + categoryID + "))s ";

        Long totalQty = 0L;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                totalQty = cursor.getLong(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalQty;
    }

    /**
     * Sum over the non-deleted items of one category with a non-zero quantity, each item's value
     * rounded to 2 places before adding. The boxed result is unboxed on return.
     */
    public double totalStockAmount(String categoryID) {
        query = "select sum(total_amt) totalValue from (\n" +
                " select round(s.inventoryQty * s.purchasePrice, 2) total_amt from Stock s \n" +
                "  where  s.isDeleted <> 1 and  s.categoryID = " + categoryID +
                " and s.inventoryQty <> 0) ";

        Double totalAmount = 0.0;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {

                totalAmount = cursor.getDouble(0);

            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }

    /**
     * Sum of later payments for one sale. Grouping by salesID returns no row when there are none,
     * so the result stays 0.
     */
    public Double getOutStandingAmtBySaleId(String startDate, String endDate, Long salesID) {
        String query = "select sum(paidAmt) from CustomerOutstanding where salesID = " + salesID + " group by salesID";
        double totalAmount = 0;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                do {

                    totalAmount = cursor.getDouble(0);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null) {
                cursor.close();
            }
        }

        return totalAmount;
    }
}
