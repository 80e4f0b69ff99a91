/*
 * Saves, reads, lists, updates and deletes held sales by passing each request to the shared
 * SalesDAO along with the Hold and SaleHoldDetails table names. The insert and update methods
 * first build the header values with SalesDAO.header, then add the hold's own columns, then call
 * insertSale or updateSale. The list and lookup methods call SalesDAO.histories or readHeader with
 * a where clause and bound arguments. One instance is made on the first request and kept, together
 * with the SalesDAO it delegates to.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.ContentValues;
import android.content.Context;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalePickup;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.database.model.SalesHeaderFromClient;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.List;

/**
 * Held sales (Hold, SaleHoldDetails). They are stored like sales, with the same argument order as
 * SalesDAO, but move no stock until SalesDAO.updateHoldToSalesBySalesID turns them into a sale.
 */
public class SalesHoldDAO extends ParentDAO {

    static final String HOLD = "Hold";
    /**
     * Package-private so that SalesHoldDetailDAO can read held lines from the same table name.
     */
    static final String HOLD_DETAIL = "SaleHoldDetails";
    /**
     * Typed as ParentDAO, which is why the getter casts it back to SalesHoldDAO.
     */
    private static ParentDAO salesHoldDaoInstance;
    private SalesDAO salesDAO;

    private SalesHoldDAO(Context context) {
        super(context);
        // Fetched once here, and every data method below delegates to it.
        salesDAO = SalesDAO.getSalesDaoInstance(context);
    }

    /**
     * Only the context from the first call is used to build the instance, so later contexts are
     * ignored.
     */
    public static SalesHoldDAO getSalesDaoInstance(Context context) {
        if (salesHoldDaoInstance == null) {
            salesHoldDaoInstance = new SalesHoldDAO(context);
        }
        return (SalesHoldDAO) salesHoldDaoInstance;
    }

    public boolean holdNewSales(String invoiceNo, String date, Long customerID, double total, String discount,
                                Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                double balance, double taxAmt, String day, String month, String year, double taxRate,
                                String taxType, List<SalesAndPurchaseItem> itemList, Long discountID, Long userID) {
        // Starts from the header columns shared with normal sales, and the hold's own columns are
        // added on top.
        ContentValues values = salesDAO.header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("voucherNo", invoiceNo);
        // A new hold always gets type "Sales", whereas updateSalesBySalesID writes whatever type
        // the caller passes.
        values.put("type", "Sales");
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        // The column is spelled salseUserID, the same name that getSalesHoldFromClient filters on.
        values.put("salseUserID", userID);
        // Returns insertSale's own boolean, with the hold table pair passed in place of the sale
        // tables.
        return salesDAO.insertSale(HOLD, HOLD_DETAIL, values, itemList, false, null, null);
    }

    public SalesHeader getSalesBySalesID(Long holdID) {
        // Reads the header row with this id from Hold rather than from the sales table.
        return salesDAO.readHeader(HOLD, holdID);
    }

    /**
     * Held sales newest first; sortBy names a Hold column. Hold has no user-name column, so
     * userName does not filter.
     */
    public List<SalesHistory> getAllSalesHold(int offset, int limit, InsertedBooleanHolder allDataLoaded, String sortBy,
                                              String sort, String userName) {
        // "1 = 1" is a where clause that is always true, so every hold row matches and no
        // arguments are bound; paging and allDataLoaded are passed straight through.
        return salesDAO.histories(HOLD, "1 = 1", null, offset, limit, SalesDAO.order(sortBy, sort), allDataLoaded);
    }

    public List<SalesHistory> getSalesHoldFromClient(int offset, int limit, InsertedBooleanHolder allDataLoaded,
                                                     String sortBy, String sort, Long userID) {
        // With no userID, all holds are listed; otherwise the id is bound as text, so userID 7
        // gives "s.salseUserID = ?" with {"7"}.
        return salesDAO.histories(HOLD, userID == null ? "1 = 1" : "s.salseUserID = ?",
                userID == null ? null : new String[]{userID.toString()}, offset, limit, SalesDAO.order(sortBy, sort),
                allDataLoaded);
    }

    public SalesHistory getSalesHistoryViewByID(Long holdID) {
        // Passes offset 0, limit 0, no order and no holder, then returns the first row or null
        // when the list is empty; a null holdID becomes the text "null".
        List<SalesHistory> list = salesDAO.histories(HOLD, "s.id = ?", new String[]{String.valueOf(holdID)}, 0, 0, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean updateSalesBySalesID(Long holdID, String date, Long customerID, double total, String discount,
                                        Long taxID, double subTotal, double discountAmt, String remark, double paidAmt,
                                        double balance, double taxAmt, String day, String month, String year,
                                        String type, double taxRate, List<SalesAndPurchaseItem> itemList,
                                        List<Long> deletedIdList, SalePickup pickup, SaleDelivery delivery,
                                        String taxType, Long discountID) {
        // Unlike holdNewSales, this adds no voucherNo or salseUserID to the values, so those
        // columns are not part of what it passes to updateSale.
        ContentValues values = salesDAO.header(date, customerID, total, discount, taxID, subTotal, discountAmt, remark,
                paidAmt, balance, taxAmt, day, month, year, taxRate);
        values.put("type", type);
        values.put("taxType", taxType);
        values.put("discountID", discountID);
        return salesDAO.updateSale(HOLD, HOLD_DETAIL, holdID, values, itemList, false, null);
    }

    public boolean deleteSales(Long holdID) {
        // Removes the hold with this id through the shared deleteSale, using the hold table pair
        // and false as the flag.
        return salesDAO.deleteSale(HOLD, HOLD_DETAIL, holdID, false);
    }

    public SalesHeaderFromClient getSalesBySalesIDFromClient(Long holdID) {
        // The header is read only to test that it exists; a found hold yields a fresh
        // SalesHeaderFromClient with none of the header's fields copied into it.
        return salesDAO.readHeader(HOLD, holdID) == null ? null : new SalesHeaderFromClient();
    }
}
