/*
 * Builds lists of sale line items and per-fuel sales totals from SQLite queries for the petro
 * app's sales screens and reports. A single instance is created lazily and handed out by the
 * static getter. Both query methods reuse the inherited query, cursor, flag and database fields,
 * so calls on the shared instance must not overlap. Each method opens a read transaction, reads
 * every cursor row into a new object, marks the transaction successful only if no SQLiteException
 * occurred, and always ends the transaction and closes the cursor.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesStock;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lines of a sale (SalesDetail) or of a held sale (SaleHoldDetails, through
 * SalesHoldDetailDAO), with the stock's code, barcode and name.
 */
public class SalesDetailDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back in the getter; it keeps the Context from the first call for
     * later calls too.
     */
    private static ParentDAO salesDetailDaoInstance;

    private SalesDetailDAO(Context context) {
        super(context);
    }

    public static SalesDetailDAO getSalesDetailDaoInstance(Context context) {
        if (salesDetailDaoInstance == null) {
            salesDetailDaoInstance = new SalesDetailDAO(context);
        }
        return (SalesDetailDAO) salesDetailDaoInstance;
    }

    /**
     * Delegates to readItems with the sale detail table, so sale and held-sale lines share one
     * query and one row mapping.
     */
    public List<SalesAndPurchaseItem> getSaleDetailsBySalesID(Long salesID) {
        return readItems(SalesDAO.SALES_DETAIL, salesID);
    }

    /**
     * Liters and amount sold per fuel in the date range, cancelled orders left out.
     */
    public List<SalesStock> getSaleFuelAmt(String fromDate, String toDate) {
        List<SalesStock> list = new ArrayList<>();
        // The inner join drops lines whose stock row is missing. Both date bounds are inclusive.
        // Types ending in "Cancel" are excluded. Grouping by stock id gives one row per fuel: for
        // example, lines of 10 and 5 liters of one fuel give a quantity of 15.
        query = "select st.name, sum(d.qty), sum(d.total) from Sales s, SalesDetail d, Stock st where d.salesID = s.id " +
                "and d.stockID = st.id and s.date >= ? and s.date <= ? and s.type not like '%Cancel' group by st.id " +
                "order by st.name";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{fromDate, toDate});
            while (cursor.moveToNext()) {
                SalesStock salesStock = new SalesStock();
                salesStock.setStockName(cursor.getString(0));
                salesStock.setStockQty(cursor.getDouble(1));
                salesStock.setTotalAmount(cursor.getDouble(2));
                list.add(salesStock);
            }
            // On an SQLiteException this is skipped and the rows read so far are returned,
            // possibly an empty list.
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

    List<SalesAndPurchaseItem> readItems(String detailTable, Long salesID) {
        List<SalesAndPurchaseItem> list = new ArrayList<>();
        // The table name is joined into the SQL text because bind arguments can only stand for
        // values, not table names. The left join keeps lines without a stock row, so their code,
        // barcode and name are null. Rows come back in detail-id order.
        query = "select d.id, d.stockID, st.codeNo, st.barcode, st.name, d.qty, d.price, d.total, d.discountAmt, " +
                "d.discount from " + detailTable + " d left join Stock st on d.stockID = st.id where d.salesID = ? " +
                "order by d.id";
        databaseReadTransaction(flag);
        try {
            // A null salesID becomes the text "null", which matches no row, so the method returns
            // an empty list.
            cursor = database.rawQuery(query, new String[]{String.valueOf(salesID)});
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
                // The discount column is read as text, unlike the numeric discount amount.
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
