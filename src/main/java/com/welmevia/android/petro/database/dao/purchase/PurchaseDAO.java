/*
 * Stores and reads fuel purchases as a header row plus its lines in a detail table. header builds
 * the header's column values, and insertPurchase, updatePurchase and deletePurchase each run the
 * header step together with the line steps insertItems and removeItems inside one write
 * transaction, so a SQLiteException in any step rolls all of them back. An edit removes every old
 * line and then inserts the new list. Reads go through readHeader for one purchase, histories for
 * newest-first lists narrowed by a caller's where clause, and summaries for report rows, all
 * working on the inherited database, cursor and flag fields. The table names are parameters, so
 * the same steps serve whichever table pair is passed in.
 */
package com.welmevia.android.petro.database.dao.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.IdGeneratorDAO;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Purchase and PurchaseDetail. The parameters follow the order in which the purchase form hands
 * its values through PurchaseManager (voucher no, date, supplier, total, discount text, tax id,
 * subtotal, discount amount, remark, paid, balance, tax amount, day, month, year, tax rate, tax
 * type, items, discount id, user id), not the manager's parameter names. Each stored line raises
 * Stock.inventoryQty and opens a PurchaseTemp lot (same id as the line) that sales take from first
 * in, first out; deleting or editing a purchase takes both back. The user is kept in
 * customField_1, which the purchase-transaction report filters on.
 */
public class PurchaseDAO extends ParentDAO {

    /**
     * readHeader and histories mark a row as held whenever the table they are given is not this
     * one.
     */
    static final String PURCHASE = "Purchase";
    static final String PURCHASE_DETAIL = "PurchaseDetail";
    /**
     * Typed as ParentDAO and cast back in getPurchaseDaoInstance; the first context passed builds
     * it, and later ones are ignored.
     */
    private static ParentDAO purchaseDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;

    private PurchaseDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static PurchaseDAO getPurchaseDaoInstance(Context context) {
        if (purchaseDaoInstance == null) {
            purchaseDaoInstance = new PurchaseDAO(context);
        }
        return (PurchaseDAO) purchaseDaoInstance;
    }

    public boolean addNewPurchase(String voucherNo, String date, Long supplierID, double total, String discount,
                                  Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                  double balance, double taxAmt, String day, String month, String year, Double taxRate,
                                  String taxType, List<SalesAndPurchaseItem> itemList, Long discountID, Long userID) {
        // header fills the columns shared with updates; voucher number, tax type and user are set
        // only here, so updatePurchaseByID leaves them as first stored, while discountID is
        // written by both.
        ContentValues values = header(date, supplierID, total, discount, taxID, subTotal, discountAmt, remark, paidAmt,
                balance, taxAmt, day, month, year, taxRate);
        values.put("voucherNo", voucherNo);
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        // Kept as text, so the user filters bind userID.toString(); a purchase stored with no user
        // never matches a specific user's filter, since a comparison with NULL is never true.
        values.put("customField_1", userID == null ? null : userID.toString());
        // The header id is assigned inside insertPurchase, not here.
        return insertPurchase(PURCHASE, PURCHASE_DETAIL, values, itemList, true);
    }

    /**
     * The lines are replaced as a whole, so deletedItems needs no separate handling.
     */
    public boolean updatePurchaseByID(Long purchaseID, String date, Long supplierID, Double total, String discount,
                                      Long taxID, Double subTotal, Double discountAmt, String remark, Double paidAmt,
                                      Double balance, Double taxAmt, String day, String month, String year,
                                      double taxRate, List<SalesAndPurchaseItem> itemList, List<Long> deletedItems,
                                      Long discountID) {
        ContentValues values = header(date, supplierID, total, discount, taxID, subTotal, discountAmt, remark, paidAmt,
                balance, taxAmt, day, month, year, taxRate);
        values.put("discountID", discountID);
        // moveStock true, so stock and lots follow the edit.
        return updatePurchase(PURCHASE, PURCHASE_DETAIL, purchaseID, values, itemList, true);
    }

    public PurchaseHeader getPurchaseByPurchaseID(Long purchaseID, InsertedBooleanHolder found) {
        // found is cleared first and set only when a row is read, so false with a null result
        // means no purchase has that id or the query failed.
        return readHeader(PURCHASE, purchaseID, found);
    }

    public PurchaseHistory getPurchase(Long purchaseID) {
        // Offset and limit 0 with no holder; an unknown id gives an empty list and so null.
        List<PurchaseHistory> list = histories(PURCHASE, "p.id = ?", new String[]{String.valueOf(purchaseID)}, 0, 0, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 0 when no purchase has the voucher number.
     */
    public Long findIDByPurchaseInvoice(String voucherNo) {
        Long purchaseID = 0L;
        databaseReadTransaction(flag);
        try {
            // Only the first row is read if several purchases share the number.
            cursor = database.rawQuery("select id from Purchase where voucherNo = ?", new String[]{voucherNo});
            if (cursor.moveToFirst()) {
                purchaseID = cursor.getLong(0);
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
        return purchaseID;
    }

    public boolean deletePurchase(Long purchaseID) {
        // true also reverses each line's stock and deletes its lot before the rows go.
        return deletePurchase(PURCHASE, PURCHASE_DETAIL, purchaseID, true);
    }

    /**
     * Newest first, of one supplier when supplierID is not null; allDataLoaded turns true when
     * fewer rows than limit come back.
     */
    public List<PurchaseHistory> getAllPurchases(int offset, int limit, InsertedBooleanHolder allDataLoaded,
                                                 String branchName, String purchaseStatus, Long supplierID) {
        // The always-true "1 = 1" keeps histories' where clause valid when no supplier is given,
        // and args is null then because the clause has no placeholder.
        return histories(PURCHASE, supplierID == null ? "1 = 1" : "p.supplierID = ?",
                supplierID == null ? null : new String[]{supplierID.toString()}, offset, limit, allDataLoaded);
    }

    public List<PurchaseHistory> getPurchaseByVoucherCustomerNameOnSearch(String search) {
        // Offset and limit 0, as in the other search methods.
        return getPurchaseWithVoucherNoOrSupplier(0, 0, search);
    }

    public List<PurchaseHistory> getPurchaseWithVoucherNoOrSupplier(int offset, int limit, String search) {
        // The search text is bound, yet % and _ typed into it still act as like wildcards;
        // SQLite's like ignores case for ASCII letters.
        return histories(PURCHASE, "(p.voucherNo like ? or s.name like ?)",
                new String[]{"%" + search + "%", "%" + search + "%"}, offset, limit, null);
    }

    public List<PurchaseHistory> getPurchaseByVoucherNoOnSearch(String search) {
        return histories(PURCHASE, "p.voucherNo like ?", new String[]{"%" + search + "%"}, 0, 0, null);
    }

    public List<PurchaseHistory> getPurchaseByCustomerNameOnSearch(String search) {
        return histories(PURCHASE, "s.name like ?", new String[]{"%" + search + "%"}, 0, 0, null);
    }

    /**
     * Suppliers that have purchases, for the report's supplier filter.
     */
    public List<String> getAllSupplierNames() {
        // distinct leaves one entry per name however many purchases a supplier has; the comma join
        // drops purchases with no matching supplier.
        return names("select distinct s.name from Purchase p, Supplier s where p.supplierID = s.id " +
                "order by s.name");
    }

    /**
     * One row per fuel: liters, gallons and amount bought in the range.
     */
    public List<SaleSummary> getAllPurchaseSummary(String fromDate, String toDate) {
        // The six nulls pad each row to the nine columns that summaries reads, so the supplier,
        // car no and date fields stay null; rows are grouped per Stock id, with the biggest amount
        // first.
        return summaries("select st.name, sum(d.qty), sum(d.total), null, null, null, null, null, null " +
                "from Purchase p, PurchaseDetail d, Stock st where d.purchaseID = p.id and d.stockID = st.id " +
                "and p.date >= ? and p.date <= ? group by st.id order by sum(d.total) desc", new String[]{fromDate, toDate}, null);
    }

    public Double getTotalPurchaseSummaryAmount(String fromDate, String toDate) {
        // No supplier name, so every purchase line in the range is summed.
        return getTotalAmountPurchaseDetail(fromDate, toDate, null);
    }

    /**
     * One row per purchase line, newest first; supplier is a supplier name, "All" for every one.
     */
    public List<SaleSummary> getAllPurchaseDetail(String fromDate, String toDate, int offset, int limit, String supplier) {
        // The supplier name is bound after from and to, matching the placeholder order; the array
        // then goes through limitArgs with offset and limit, as the query text goes through limit.
        boolean all = isAll(supplier);
        // Ties on p.time, such as lines of one purchase, are ordered by d.id descending, so pages
        // keep a stable order.
        return summaries(LINES + (all ? "" : " and s.name = ?") + " order by p.time desc, d.id desc" + limit(offset, limit),
                limitArgs(all ? new String[]{fromDate, toDate} : new String[]{fromDate, toDate, supplier}, offset, limit),
                null);
    }

    /**
     * Amount bought in the range, of one supplier (by name) or of every one for "All" or null.
     */
    public Double getTotalAmountPurchaseDetail(String fromDate, String toDate, String supplier) {
        // Each filter's value follows from and to in args, matching the placeholder order in
        // total's query.
        return isAll(supplier) ? total("", fromDate, toDate) : total(" and s.name = ?", fromDate, toDate, supplier);
    }

    /**
     * Amount bought in the range, entered by one user, or by every one for null.
     */
    public Double getTotalAmountPurchaseByUser(String fromDate, String toDate, Long userID) {
        // customField_1 holds the user id as text, so the id is compared as its string.
        return userID == null ? total("", fromDate, toDate)
                : total(" and p.customField_1 = ?", fromDate, toDate, userID.toString());
    }

    /** The amount of the purchase lines in the range (args: from, to, then filter's values). */
    private Double total(String filter, String... args) {
        // Stays 0.0 when the query fails, so callers get zero rather than null.
        Double total = 0.0;
        databaseReadTransaction(flag);
        try {
            // Supplier is left-joined so purchases without one still count when no name filter is
            // given, and ifnull turns an empty range's null sum into 0. The date bounds compare as
            // strings, which keeps calendar order for the fixed-width eight-digit dates that
            // header parses.
            cursor = database.rawQuery("select ifnull(sum(d.total), 0) from Purchase p left join Supplier s on " +
                    "p.supplierID = s.id, PurchaseDetail d where d.purchaseID = p.id and p.date >= ? and p.date <= ?" +
                    filter, args);
            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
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
        return total;
    }

    /**
     * Purchase lines entered by one user (null for all), with the unit chosen by isLiter.
     */
    public List<SaleSummary> getAllPurchaseTranasction(String fromDate, String toDate, int offset, int limit,
                                                       Long userID, boolean isLiter) {
        // isLiter only labels the rows; every row carries both liters and gallons whichever way it
        // is set.
        return summaries(LINES + (userID == null ? "" : " and p.customField_1 = ?") + " order by p.time desc, d.id desc" +
                limit(offset, limit), limitArgs(userID == null ? new String[]{fromDate, toDate}
                : new String[]{fromDate, toDate, userID.toString()}, offset, limit), isLiter);
    }

    // ---- shared with PurchaseHoldDAO ----

    private static final String LINES = "select st.name, d.qty, d.total, s.name, s.carNo, p.date, p.day, p.month, " +
            "p.year from Purchase p left join Supplier s on p.supplierID = s.id, PurchaseDetail d, Stock st " +
            "where d.purchaseID = p.id and d.stockID = st.id and p.date >= ? and p.date <= ?";

    /**
     * date must start with eight digits for year, month and day, as the substrings read it; a
     * shorter or non-numeric date throws here, before any transaction opens.
     */
    ContentValues header(String date, Long supplierID, double total, String discount, Long taxID, double subTotal,
                         double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day,
                         String month, String year, Double taxRate) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("supplierID", supplierID);
        values.put("total", total);
        values.put("discount", discount);
        values.put("taxID", taxID);
        values.put("subTotal", subTotal);
        values.put("discountAmt", discountAmt);
        values.put("remark", remark);
        values.put("paidAmt", paidAmt);
        values.put("balance", balance);
        values.put("taxAmt", taxAmt);
        values.put("day", day);
        values.put("month", month);
        values.put("year", year);
        values.put("taxRate", taxRate);
        // getInstance starts at the present moment, and set(y, m, d) changes only the date fields,
        // so time is the purchase day at the current clock time.
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so the digits 03 become index 2.
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)));
        // Seconds; the newest-first orderings and the PurchaseTemp lots read this value.
        values.put("time", calendar.getTimeInMillis() / 1000);
        return values;
    }

    boolean insertPurchase(String table, String detailTable, ContentValues values, List<SalesAndPurchaseItem> itemList,
                           boolean moveStock) {
        databaseWriteTransaction(flag);
        try {
            // Taken inside the transaction and reused as purchaseID on every line; with a last id
            // of 41, the purchase is stored as 42.
            Long purchaseID = idGeneratorDAO.getLastIdValue(table) + 1;
            values.put("id", purchaseID);
            // Set only on insert, so edits keep the first entry time.
            values.put("createdTime", System.currentTimeMillis() / 1000);
            database.insertOrThrow(table, null, values);
            // Lots are stamped with the purchase day's time, not with createdTime.
            insertItems(detailTable, purchaseID, itemList, moveStock, values.getAsLong("time"));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Read from flag, the holder handed to databaseWriteTransaction, not from the insert's own
        // result.
        return flag.isInserted();
    }

    boolean updatePurchase(String table, String detailTable, Long purchaseID, ContentValues values,
                           List<SalesAndPurchaseItem> itemList, boolean moveStock) {
        databaseWriteTransaction(flag);
        try {
            // Old lines are reversed before the new list goes in: a line of 100 edited to 120
            // takes 100 off and adds 120, leaving inventoryQty 20 higher than before the edit.
            removeItems(detailTable, purchaseID, moveStock);
            // values carries the time recomputed by header, so a changed date also moves the
            // purchase in newest-first lists.
            database.update(table, values, "id = ?", new String[]{purchaseID.toString()});
            insertItems(detailTable, purchaseID, itemList, moveStock, values.getAsLong("time"));
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    boolean deletePurchase(String table, String detailTable, Long purchaseID, boolean moveStock) {
        databaseWriteTransaction(flag);
        try {
            // Lines go first, while their quantities and ids can still be read to reverse stock
            // and lots.
            removeItems(detailTable, purchaseID, moveStock);
            database.delete(table, "id = ?", new String[]{purchaseID.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    private void insertItems(String detailTable, Long purchaseID, List<SalesAndPurchaseItem> itemList, boolean moveStock,
                             Long time) {
        // An empty list adds no lines and moves no stock.
        for (SalesAndPurchaseItem item : itemList) {
            // A fresh id is asked for on each line, and the same value becomes the PurchaseTemp
            // lot's id, which is how removeItems finds the lot.
            Long detailID = idGeneratorDAO.getLastIdValue(detailTable) + 1;
            ContentValues values = new ContentValues();
            values.put("id", detailID);
            values.put("purchaseID", purchaseID);
            values.put("stockID", item.getStockID());
            values.put("qty", item.getQty());
            values.put("price", item.getPrice());
            values.put("total", item.getTotalPrice());
            values.put("discountAmt", item.getDiscountAmount());
            database.insertOrThrow(detailTable, null, values);
            if (moveStock) {
                // Adds to the stored quantity rather than setting it, so two lines of the same
                // fuel both count: 50 and 30 raise it by 80.
                database.execSQL("update Stock set inventoryQty = inventoryQty + ? where id = ?",
                        new Object[]{item.getQty(), item.getStockID()});
                database.execSQL("insert into PurchaseTemp(id, stockID, qty, price, time) values (?,?,?,?,?)",
                        new Object[]{detailID, item.getStockID(), item.getQty(), item.getPrice(), time});
            }
        }
    }

    /**
     * Deletes a purchase's lines; with moveStock their quantity leaves the stock and their lots are
     * closed.
     */
    private void removeItems(String detailTable, Long purchaseID, boolean moveStock) {
        String[] args = {purchaseID.toString()};
        if (moveStock) {
            // Read before the delete below, because once the lines are gone there is nothing left
            // to subtract; the table name is pasted in, while the purchase id is bound.
            Cursor lines = database.rawQuery("select id, stockID, qty from " + detailTable + " where purchaseID = ?", args);
            while (lines.moveToNext()) {
                // Subtracts exactly the quantity that insertItems added, so an insert followed by
                // a removal leaves inventoryQty where it started.
                database.execSQL("update Stock set inventoryQty = inventoryQty - ? where id = ?",
                        new Object[]{lines.getDouble(2), lines.getLong(1)});
                // The lot shares the line's id, so it is found without matching stockID or time.
                database.delete("PurchaseTemp", "id = ?", new String[]{lines.getString(0)});
            }
            // A local cursor, separate from the inherited cursor field, so closing it leaves that
            // field alone.
            lines.close();
        }
        // Without moveStock only the lines go; Stock and PurchaseTemp are left untouched.
        database.delete(detailTable, "purchaseID = ?", args);
    }

    PurchaseHeader readHeader(String table, Long purchaseID, InsertedBooleanHolder found) {
        PurchaseHeader header = null;
        found.setInserted(false);
        // Supplier and Tax are left-joined so a purchase lacking either still loads, with null
        // names.
        query = "select p.id, p.voucherNo, p.date, p.day, p.month, p.year, p.subTotal, p.total, p.paidAmt, p.discountAmt, " +
                "p.discount, p.discountID, p.taxID, t.name, p.taxRate, p.taxType, p.taxAmt, p.supplierID, s.name, " +
                "s.phoneNo, s.carNo, p.remark from " + table + " p left join Supplier s on p.supplierID = s.id " +
                "left join Tax t on p.taxID = t.id where p.id = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(purchaseID)});
            if (cursor.moveToFirst()) {
                header = new PurchaseHeader();
                header.setId(cursor.getLong(0));
                header.setPurchaseVocherNo(cursor.getString(1));
                header.setSaleDate(cursor.getString(2));
                header.setDay(cursor.getString(3));
                header.setMonth(cursor.getString(4));
                header.setYear(cursor.getString(5));
                header.setSubtotal(cursor.getDouble(6));
                header.setTotal(cursor.getDouble(7));
                header.setPaidAmt(cursor.getDouble(8));
                header.setDiscountAmt(cursor.getDouble(9));
                // Column 10 feeds both discount and discountPercent, so the two hold the same
                // stored text.
                header.setDiscount(cursor.getString(10));
                header.setDiscountPercent(cursor.getString(10));
                header.setDiscountID(cursor.getLong(11));
                header.setTaxID(cursor.getLong(12));
                header.setTaxName(cursor.getString(13));
                header.setTaxRate(cursor.getDouble(14));
                header.setTaxType(cursor.getString(15));
                header.setTaxAmt(cursor.getDouble(16));
                header.setSupplierID(cursor.getLong(17));
                header.setSupplierName(cursor.getString(18));
                header.setSupplierPhone(cursor.getString(19));
                header.setSupplierCarNo(cursor.getString(20));
                header.setRemark(cursor.getString(21));
                // Any table other than PURCHASE marks the header as held.
                header.setPurchaseHold(!PURCHASE.equals(table));
                found.setInserted(true);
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
        return header;
    }

    List<PurchaseHistory> histories(String table, String where, String[] args, int offset, int limit,
                                    InsertedBooleanHolder allDataLoaded) {
        List<PurchaseHistory> list = new ArrayList<>();
        // where is pasted into the SQL as given, while its values travel in args; the callers here
        // keep search text and ids in args only.
        query = "select p.id, p.voucherNo, p.supplierID, s.name from " + table + " p left join Supplier s on " +
                "p.supplierID = s.id where " + where + " order by p.time desc, p.id desc" + limit(offset, limit);
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, limitArgs(args, offset, limit));
            // moveToNext from before the first row handles an empty result without a separate
            // check.
            while (cursor.moveToNext()) {
                PurchaseHistory history = new PurchaseHistory();
                history.setId(cursor.getLong(0));
                history.setVoucherNo(cursor.getString(1));
                history.setSupplierID(cursor.getLong(2));
                history.setSupplierName(cursor.getString(3));
                history.setHold(!PURCHASE.equals(table));
                list.add(history);
            }
            if (allDataLoaded != null) {
                // With limit 20, a full page of 20 rows gives false, so another page is worth
                // asking for, and 12 rows give true.
                allDataLoaded.setInserted(list.size() < limit);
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
        return list;
    }

    /**
     * Columns: fuel, qty, amount, supplier, car no, date, day, month, year. isLiter null leaves the
     * unit unset.
     */
    private List<SaleSummary> summaries(String sql, String[] args, Boolean isLiter) {
        List<SaleSummary> list = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            // sql must return the nine columns in the order listed above, or the fields below get
            // the wrong values.
            cursor = database.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                SaleSummary summary = new SaleSummary();
                summary.setPetro_type(cursor.getString(0));
                summary.setLiteters(cursor.getDouble(1));
                // Gallons are liters divided by POSUtil.LITERS_PER_GALLON, set whatever isLiter
                // says.
                summary.setGallons(cursor.getDouble(1) / POSUtil.LITERS_PER_GALLON);
                summary.setAmount(cursor.getDouble(2));
                // Amount and total_amt both take column 2.
                summary.setTotal_amt(cursor.getDouble(2));
                summary.setSupplierName(cursor.getString(3));
                summary.setCarNo(cursor.getString(4));
                summary.setDate(cursor.getString(5));
                summary.setDay(cursor.getString(6));
                summary.setMonth(cursor.getString(7));
                summary.setYear(cursor.getString(8));
                if (isLiter != null) {
                    summary.setPetro_unit(isLiter ? "liters" : "gallons");
                }
                list.add(summary);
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
        return list;
    }
}
