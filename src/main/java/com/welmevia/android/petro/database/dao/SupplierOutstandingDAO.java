/*
 * Records payments to suppliers and reports what is still owed on their purchases. The lists start
 * from the PURCHASES text, which joins each Purchase to its Supplier and keeps credit purchases
 * inside a date range; each list then appends further conditions and a page clause. The PAID
 * subquery sums the payments made on one purchase and is compared with, or subtracted from, the
 * balance. Rows are mapped by getPurchases, getSuppliers and getDouble, each running in a read
 * transaction and giving an empty list or 0.0 when nothing is found. New payments take their ids
 * from IdGeneratorDAO.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.OutstandingPaymentDetail;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Payments made to suppliers against purchases bought on credit (Purchase.balance). What a
 * purchase still owes is its balance less the payments made on it.
 */
public class SupplierOutstandingDAO extends ParentDAO {
    private static ParentDAO supplierOutstandingDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Reused by getPurchases, which builds a new list on each call.
     */
    private List<PurchaseHistory> purchaseHistoryList;
    private PurchaseHistory purchaseHistory;

    /**
     * Refers to p, so it works only inside queries that alias Purchase as p.
     */
    private static final String PAID = "ifnull((select sum(paidAmt) from SupplierOutstanding where purchaseID = p.id), 0.0)";
    /**
     * Its two date placeholders come first in args, and any placeholders appended later follow in
     * order. The >= and <= tests include both end dates.
     */
    private static final String PURCHASES = "select p.id, p.voucherNo, p.supplierID, s.name from Purchase p, Supplier s " +
            "where p.supplierID = s.id and p.date >= ? and p.date <= ? and p.balance > 0";

    private SupplierOutstandingDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static SupplierOutstandingDAO getSupplierOutstandingDaoInstance(Context context) {
        if (supplierOutstandingDaoInstance == null) {
            supplierOutstandingDaoInstance = new SupplierOutstandingDAO(context);
        }
        return (SupplierOutstandingDAO) supplierOutstandingDaoInstance;
    }

    /**
     * Purchases in the date range that still owe something, newest first.
     */
    public List<PurchaseHistory> getSupplierOutstandingList(int offset, int limit, String fromDate, String toDate) {
        // Example: a balance of 500 with payments of 200 and 300 gives PAID 500, which is not
        // below the balance, so the purchase drops out; with only 200 paid it stays.
        return getPurchases(PURCHASES + " and p.balance > " + PAID + " order by p.time desc limit ?, ?",
                new String[]{fromDate, toDate, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * As getSupplierOutstandingList, for a voucher number or supplier name containing keywords.
     */
    public List<PurchaseHistory> getSupplierOutstandingListOnSearch(int offset, int limit, String fromDate, String toDate,
                                                                    String keywords) {
        // keywords are not trimmed, and the same pattern is bound twice, once for the voucher
        // number and once for the supplier name.
        return getPurchases(PURCHASES + " and p.balance > " + PAID + " and (p.voucherNo like ? or s.name like ?) " +
                        "order by p.time desc limit ?, ?",
                new String[]{fromDate, toDate, "%" + keywords + "%", "%" + keywords + "%", String.valueOf(offset),
                        String.valueOf(limit)});
    }

    public List<PurchaseHistory> getSupplierOutstandingListBySupplierId(int offset, int limit, String fromDate,
                                                                        String toDate, Long supplierID) {
        return getPurchases(PURCHASES + " and p.balance > " + PAID + " and p.supplierID = ? " +
                "order by p.time desc limit ?, ?", new String[]{fromDate, toDate, supplierID.toString(),
                String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Every purchase of the supplier in the date range that was bought on credit, paid off or not.
     */
    public List<PurchaseHistory> getPayableHistoryList(int offset, int limit, String fromDate, String toDate, Long supplierID) {
        // The PAID test is left out, so fully paid credit purchases stay in the list.
        return getPurchases(PURCHASES + " and p.supplierID = ? order by p.time desc limit ?, ?",
                new String[]{fromDate, toDate, supplierID.toString(), String.valueOf(offset), String.valueOf(limit)});
    }

    private List<PurchaseHistory> getPurchases(String query, String[] args) {
        this.query = query;
        purchaseHistoryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    purchaseHistory = new PurchaseHistory();
                    // Columns are read by position, in the order PURCHASES selects them.
                    purchaseHistory.setId(cursor.getLong(0));
                    purchaseHistory.setVoucherNo(cursor.getString(1));
                    purchaseHistory.setSupplierID(cursor.getLong(2));
                    purchaseHistory.setSupplierName(cursor.getString(3));
                    purchaseHistoryList.add(purchaseHistory);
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
        return purchaseHistoryList;
    }

    /**
     * day, month and year are the date's parts and date the same day as yyyyMMdd. The id is the
     * last generated value plus one.
     */
    public boolean addSupplierOutstandingPayment(String invoiceNo, Long purchaseID, Long supplierID, Double paidAmt,
                                                 String day, String month, String year, String date, String remark) {
        contentValues = new ContentValues();
        // The next id is read while the values are built, before the write transaction opens.
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_ID, idGeneratorDAO.getLastIdValue(AppConstant.SUPPLIER_OUTSTANDING_TABLE_NAME) + 1);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_INVOICE_NUM, invoiceNo);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_PURCHASE_ID, purchaseID);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_SUPPLIER_ID, supplierID);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_PAID_AMOUNT, paidAmt);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_DAY, day);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_MONTH, month);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_YEAR, year);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_DATE, date);
        // Stored in seconds since the epoch, not milliseconds.
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_TIME, System.currentTimeMillis() / 1000);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_REMARK, remark);
        databaseWriteTransaction(flag);
        try {
            database.insertOrThrow(AppConstant.SUPPLIER_OUTSTANDING_TABLE_NAME, null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean updateSupplierOutstandingPayment(Long id, Long purchaseID, Double paidAmt, Long supplierID,
                                                    String day, String month, String year) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_PURCHASE_ID, purchaseID);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_SUPPLIER_ID, supplierID);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_PAID_AMOUNT, paidAmt);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_DAY, day);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_MONTH, month);
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_YEAR, year);
        // The date column is rebuilt here from the three parts, while
        // addSupplierOutstandingPayment stores the date its caller passes.
        contentValues.put(AppConstant.SUPPLIER_OUTSTANDING_DATE, DateUtility.makeDate(year, month, day));
        databaseWriteTransaction(flag);
        try {
            // The invoice number and remark are not sent, so they keep their stored values.
            database.update(AppConstant.SUPPLIER_OUTSTANDING_TABLE_NAME, contentValues, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean deleteSupplierOutstandingPayment(Long id) {
        databaseWriteTransaction(flag);
        try {
            // Owed amounts are computed from the remaining payment rows, so deleting a payment
            // raises what its purchase owes by that amount.
            database.delete(AppConstant.SUPPLIER_OUTSTANDING_TABLE_NAME, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * null when nothing has been paid on the purchase.
     */
    public OutstandingPaymentDetail getSupplierOutstandingPaymentsByPurchaseID(Long purchaseID) {
        // The count comes back as a double through getDouble. Any count above zero yields a newly
        // built OutstandingPaymentDetail with nothing set here, so callers can only test the
        // result for null.
        return getDouble("select count(*) from SupplierOutstanding where purchaseID = ?",
                new String[]{purchaseID.toString()}) > 0 ? new OutstandingPaymentDetail() : null;
    }

    public Double getPaidAmtByPurchaseID(Long purchaseID) {
        // ifnull makes a purchase with no payments give 0.0 instead of null.
        return getDouble("select ifnull(sum(paidAmt), 0.0) from SupplierOutstanding where purchaseID = ?",
                new String[]{purchaseID.toString()});
    }

    /**
     * What is still owed on the supplier's purchases in the date range.
     */
    public Double getTotalPayableAmt(String fromDate, String toDate, Long supplierID) {
        // Example: balances 500 and 300, with 500 and 100 paid, give 0 + 200 = 200.
        return getDouble("select ifnull(sum(p.balance - " + PAID + "), 0.0) from Purchase p where p.date >= ? " +
                "and p.date <= ? and p.balance > 0 and p.supplierID = ?", new String[]{fromDate, toDate, supplierID.toString()});
    }

    /**
     * What was bought on credit from the supplier in the date range, paid off or not.
     */
    public Double getTotalPayableHistoryAmt(String fromDate, String toDate, Long supplierID) {
        // Sums the balances without taking the payments off.
        return getDouble("select ifnull(sum(p.balance), 0.0) from Purchase p where p.date >= ? and p.date <= ? " +
                "and p.balance > 0 and p.supplierID = ?", new String[]{fromDate, toDate, supplierID.toString()});
    }

    /**
     * Serves single-number queries and gives 0.0 when the query fails or returns no row.
     */
    private Double getDouble(String query, String[] args) {
        this.query = query;
        Double value = 0.0;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(0);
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
        return value;
    }

    /**
     * Suppliers still owed something.
     */
    public List<Supplier> getOutstandingListBySupplier() {
        // Ordered by name, while SupplierDAO's lists are ordered by id.
        return getSuppliers("select s.id, s.name, s.phoneNo from Supplier s, Purchase p where p.supplierID = s.id " +
                "group by s.id having sum(p.balance - " + PAID + ") > 0 order by s.name");
    }

    /**
     * Suppliers that were ever bought from on credit.
     */
    public List<Supplier> getPayableHistorySupList() {
        // Only purchases with a balance above zero join in, so suppliers paid in full at the time
        // of purchase are left out.
        return getSuppliers("select s.id, s.name, s.phoneNo from Supplier s, Purchase p where p.supplierID = s.id " +
                "and p.balance > 0 group by s.id order by s.name");
    }

    /**
     * Maps only id, name and phone, the three columns every query here selects.
     */
    private List<Supplier> getSuppliers(String query) {
        this.query = query;
        List<Supplier> supplierList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Supplier supplier = new Supplier();
                    supplier.setId(cursor.getLong(0));
                    supplier.setName(cursor.getString(1));
                    supplier.setPhoneNo(cursor.getString(2));
                    supplierList.add(supplier);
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
        return supplierList;
    }
}
