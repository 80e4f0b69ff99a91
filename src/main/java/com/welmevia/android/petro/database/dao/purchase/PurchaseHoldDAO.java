/*
 * Stores and reads held purchases by handing the PurchaseHold and PurchaseHoldDetail table names
 * to PurchaseDAO's package-private helpers, so held and real purchases share one set of SQL. Each
 * write builds header values with PurchaseDAO.header and adds the hold-specific columns.
 * insertPurchase, updatePurchase and deletePurchase each get false as their last argument. Reads
 * go through PurchaseDAO.histories and readHeader with the hold table, and HOLD_DETAIL is also
 * read by PurchaseHoldDetailDAO.
 */
package com.welmevia.android.petro.database.dao.purchase;

import android.content.ContentValues;
import android.content.Context;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.PurchaseHeader;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.List;

/**
 * Held purchases (PurchaseHold, PurchaseHoldDetail): stored like purchases, with the same argument
 * order as PurchaseDAO, but they move no stock and open no lot.
 */
public class PurchaseHoldDAO extends ParentDAO {

    static final String HOLD = "PurchaseHold";
    static final String HOLD_DETAIL = "PurchaseHoldDetail";
    private static ParentDAO purchaseHoldDaoInstance;
    /**
     * The PurchaseDAO instance that every method delegates to, fetched once in the constructor.
     */
    private PurchaseDAO purchaseDAO;

    private PurchaseHoldDAO(Context context) {
        super(context);
        purchaseDAO = PurchaseDAO.getPurchaseDaoInstance(context);
    }

    /**
     * Returns the one PurchaseHoldDAO, created on the first call with that call's Context; later
     * contexts are ignored.
     */
    public static PurchaseHoldDAO getPurchaseDaoInstance(Context context) {
        if (purchaseHoldDaoInstance == null) {
            purchaseHoldDaoInstance = new PurchaseHoldDAO(context);
        }
        return (PurchaseHoldDAO) purchaseHoldDaoInstance;
    }

    public boolean addNewPurchase(String voucherNo, String date, Long supplierID, double total, String discount,
                                  Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                  double balance, double taxAmt, String day, String month, String year, Double taxRate,
                                  String taxType, List<SalesAndPurchaseItem> itemList, Long discountID, Long userID) {
        ContentValues values = purchaseDAO.header(date, supplierID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        // The voucher number, tax type, discount id and user are added on top of header's values.
        // The user id is stored in customField_1 as text, or as null when userID is null; for
        // example, 42L is stored as "42".
        values.put("voucherNo", voucherNo);
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        values.put("customField_1", userID == null ? null : userID.toString());
        return purchaseDAO.insertPurchase(HOLD, HOLD_DETAIL, values, itemList, false);
    }

    /**
     * Newest first. PurchaseHold has no columns for the three filters, so they do not narrow the
     * list.
     */
    public List<PurchaseHistory> getAllPurchases(int offset, int limit, InsertedBooleanHolder allDataLoaded, String type,
                                                 String user, String branchName) {
        // 1 = 1 is an always-true condition that fills histories' where slot with no arguments.
        // offset and limit page the list, and allDataLoaded is handed on unchanged.
        return purchaseDAO.histories(HOLD, "1 = 1", null, offset, limit, allDataLoaded);
    }

    public PurchaseHeader getPurchaseByPurchaseID(Long holdID, InsertedBooleanHolder found) {
        return purchaseDAO.readHeader(HOLD, holdID, found);
    }

    public boolean updatePurchaseByID(Long holdID, String date, Long supplierID, double total, String discount,
                                      Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                      double balance, double taxAmt, String day, String month, String year,
                                      Double taxRate, List<SalesAndPurchaseItem> itemList, List<Long> deletedItems,
                                      Long discountID) {
        ContentValues values = purchaseDAO.header(date, supplierID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        // Only discountID is added to header's values here, so voucherNo, taxType and
        // customField_1 are not part of this update's values.
        values.put("discountID", discountID);
        return purchaseDAO.updatePurchase(HOLD, HOLD_DETAIL, holdID, values, itemList, false);
    }

    public boolean deletePurchase(Long holdID) {
        return purchaseDAO.deletePurchase(HOLD, HOLD_DETAIL, holdID, false);
    }

    public List<PurchaseHistory> getPurchaseWithVoucherNoOrSupplier(int offset, int limit, String search) {
        // The search text is wrapped in % on both sides and bound once for each column, so it
        // matches anywhere in the voucher number or the supplier name; for example, "12" matches
        // voucher PH0123. Passing null for allDataLoaded sets no end-of-data mark.
        return purchaseDAO.histories(HOLD, "(p.voucherNo like ? or s.name like ?)",
                new String[]{"%" + search + "%", "%" + search + "%"}, offset, limit, null);
    }
}
