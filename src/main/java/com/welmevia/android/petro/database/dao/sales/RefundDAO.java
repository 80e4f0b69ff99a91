/*
 * Writes, deletes and looks up refunds of sales. addNewRefund gathers the voucher number, the date
 * and its epoch time, then inserts one Refund row in a write transaction. deleteRefund removes a
 * row by id, and findRefundIdBySalesID reuses SalesDAO's lookup helper. The Context is kept
 * because InvoiceNoGenerator and SalesDAO are obtained from it on each call.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.IdGeneratorDAO;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InvoiceNoGenerator;

/**
 * Refund rows. The voucher number is the one SalesManager.getRefundInvoiceNo shows, read from the
 * "Refund" numbering; SalesManager advances it after a stored refund.
 */
public class RefundDAO extends ParentDAO {

    private static ParentDAO refundDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private Context context;

    private RefundDAO(Context context) {
        super(context);
        this.context = context;
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static RefundDAO getRefundDaoInstance(Context context) {
        if (refundDaoInstance == null) {
            refundDaoInstance = new RefundDAO(context);
        }
        return (RefundDAO) refundDaoInstance;
    }

    public boolean addNewRefund(Long salesID, Long customerID, Double amount, String remark, String day, String month,
                                String year, String userName, String pumpNo) {
        String voucherNo = new InvoiceNoGenerator(context).getInvoiceNo("Refund");
        // The date must come out as yyyyMMdd, because SalesDAO.timeOf cuts it at fixed positions.
        // It throws on a shorter string, and the SQLiteException catch does not handle that
        // exception.
        String date = DateUtility.makeDate(year, month, day);
        databaseWriteTransaction(flag);
        try {
            // The id is the Refund generator's last value plus one, read inside the transaction.
            // time holds the date's epoch seconds at the current time of day.
            database.execSQL("insert into Refund(id, salesID, voucherNo, customerID, amount, remark, date, day, month, " +
                            "year, time) values (?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{idGeneratorDAO.getLastIdValue("Refund") + 1, salesID, voucherNo, customerID, amount,
                            remark, date, day, month, year, SalesDAO.timeOf(date)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean deleteRefund(Long refundID) {
        databaseWriteTransaction(flag);
        try {
            // Deleting an id that does not exist raises no error, and the result is the shared
            // flag, not a row count.
            database.delete("Refund", "id = ?", new String[]{String.valueOf(refundID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * 0 when the sale has no refund.
     */
    public Long findRefundIdBySalesID(Long salesID) {
        // findLong is package-private in SalesDAO and is reachable because both classes are in the
        // sales package. If a sale has several refunds, only the first row's id comes back.
        return SalesDAO.getSalesDaoInstance(context).findLong("select id from Refund where salesID = ?",
                String.valueOf(salesID));
    }
}
