/*
 * Reads and updates the Delivery row that belongs to a sale, keyed by salesID.
 * getDeliveryInfoBySalesID copies address and charges into a SaleDelivery and reports the outcome
 * through found. The two mark methods share setStatus, which writes status 1 or 0 in a write
 * transaction. That status is what SalesDAO's order lists and overdue count filter on.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

/**
 * The Delivery row of a delivery sale; status 0 is still to deliver, 1 delivered.
 */
public class DeliveryDAO extends ParentDAO {

    private static ParentDAO deliveryDaoInstance;

    private DeliveryDAO(Context context) {
        super(context);
    }

    public static DeliveryDAO getDeliveryDaoInstance(Context context) {
        if (deliveryDaoInstance == null) {
            deliveryDaoInstance = new DeliveryDAO(context);
        }
        return (DeliveryDAO) deliveryDaoInstance;
    }

    /**
     * found turns true only when the sale has a delivery; otherwise the result is empty.
     */
    public SaleDelivery getDeliveryInfoBySalesID(Long salesID, InsertedBooleanHolder found) {
        // An SQLite error also yields this empty object with found left false, so found is the
        // only signal of a miss.
        SaleDelivery delivery = new SaleDelivery();
        // found is cleared before the query, so a true left by an earlier call cannot survive a
        // miss or an error.
        found.setInserted(false);
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select address, charges from Delivery where salesID = ?",
                    new String[]{String.valueOf(salesID)});
            // If a sale has several Delivery rows, only the first one is read.
            if (cursor.moveToFirst()) {
                delivery.setAddress(cursor.getString(0));
                delivery.setCharges(cursor.getDouble(1));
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
        return delivery;
    }

    public boolean makeOrderDelivered(Long salesID) {
        return setStatus(salesID, 1);
    }

    public boolean makeOrderUnDelivered(Long salesID) {
        return setStatus(salesID, 0);
    }

    private boolean setStatus(Long salesID, int status) {
        databaseWriteTransaction(flag);
        try {
            // Every Delivery row of the sale gets the status. An update that matches no row raises
            // no error, and the result comes from the shared flag, not from a count of changed
            // rows.
            database.execSQL("update Delivery set status = ? where salesID = ?", new Object[]{status, salesID});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
