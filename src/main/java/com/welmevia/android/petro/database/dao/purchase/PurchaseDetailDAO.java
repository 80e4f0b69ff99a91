/*
 * Reads the item lines of one purchase-type voucher, joined to their stock row, into
 * SalesAndPurchaseItem objects. getPurchaseDetailsByPurchaseID reads PurchaseDAO's detail table.
 * The package-private readItems takes the detail table as an argument, so PurchaseHoldDetailDAO
 * reuses the same query and mapping for held lines. The read runs in a read transaction on the
 * inherited database, query and cursor fields.
 */
package com.welmevia.android.petro.database.dao.purchase;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lines of a purchase (PurchaseDetail) or of a held purchase (PurchaseHoldDetail,
 * through PurchaseHoldDetailDAO), with the stock's code, barcode and name.
 */
public class PurchaseDetailDAO extends ParentDAO {

    private static ParentDAO purchaseDetailDaoInstance;

    private PurchaseDetailDAO(Context context) {
        super(context);
    }

    /**
     * Creates the single instance on first use; the Context of that first call is kept and later
     * contexts are ignored.
     */
    public static PurchaseDetailDAO getPurchaseDetailDaoInstance(Context context) {
        if (purchaseDetailDaoInstance == null) {
            purchaseDetailDaoInstance = new PurchaseDetailDAO(context);
        }
        return (PurchaseDetailDAO) purchaseDetailDaoInstance;
    }

    public List<SalesAndPurchaseItem> getPurchaseDetailsByPurchaseID(Long purchaseID) {
        return readItems(PurchaseDAO.PURCHASE_DETAIL, purchaseID);
    }

    List<SalesAndPurchaseItem> readItems(String detailTable, Long purchaseID) {
        List<SalesAndPurchaseItem> list = new ArrayList<>();
        // The table name is spliced into the text because SQL parameters can bind only values. The
        // left join keeps a line whose stock row is gone, with null code, barcode and name. Lines
        // come back in id order, which is the order they were stored.
        query = "select d.id, d.stockID, st.codeNo, st.barcode, st.name, d.qty, d.price, d.total, d.discountAmt, " +
                "d.discount from " + detailTable + " d left join Stock st on d.stockID = st.id where d.purchaseID = ? " +
                "order by d.id";
        databaseReadTransaction(flag);
        try {
            // A null purchaseID becomes the string "null", which matches no row, so the list comes
            // back empty.
            cursor = database.rawQuery(query, new String[]{String.valueOf(purchaseID)});
            while (cursor.moveToNext()) {
                SalesAndPurchaseItem item = new SalesAndPurchaseItem();
                item.setId(cursor.getLong(0));
                item.setStockID(cursor.getLong(1));
                item.setStockCode(cursor.getString(2));
                item.setBarcode(cursor.getString(3));
                item.setItemName(cursor.getString(4));
                item.setQty(cursor.getDouble(5));
                item.setPrice(cursor.getDouble(6));
                item.setTotalPrice(cursor.getDouble(7));
                item.setDiscountAmount(cursor.getDouble(8));
                item.setDiscountPercent(cursor.getString(9));
                list.add(item);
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
