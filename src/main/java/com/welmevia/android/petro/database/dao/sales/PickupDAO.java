/*
 * Finds the Pickup row of a sale and sets its status. getPickInfoBySalesID turns a salesID into
 * the pickup's own id, which is what makeOrderPicked and makeOrderUnPicked expect. Callers that
 * hold only a sale must therefore look the pickup up first. Both marks go through setStatus in one
 * write transaction.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SalePickup;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

/**
 * The Pickup row of a pickup sale; status 0 is waiting, 1 picked up. The marks are keyed by the
 * pickup's own id.
 */
public class PickupDAO extends ParentDAO {

    private static ParentDAO pickupDaoInstance;

    private PickupDAO(Context context) {
        super(context);
    }

    public static PickupDAO getPickupDaoInstance(Context context) {
        if (pickupDaoInstance == null) {
            pickupDaoInstance = new PickupDAO(context);
        }
        return (PickupDAO) pickupDaoInstance;
    }

    /**
     * found turns true when the sale has a pickup; null otherwise.
     */
    public SalePickup getPickInfoBySalesID(Long salesID, InsertedBooleanHolder found) {
        // The result is also null after an SQLite error, because the object is only created once a
        // row has been read.
        SalePickup pickup = null;
        // found is cleared first, so a true from a previous call does not leak into this one.
        found.setInserted(false);
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select id from Pickup where salesID = ?", new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                pickup = new SalePickup();
                pickup.setId(cursor.getLong(0));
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
        return pickup;
    }

    public boolean makeOrderPicked(Long pickupID) {
        return setStatus(pickupID, 1);
    }

    public boolean makeOrderUnPicked(Long pickupID) {
        return setStatus(pickupID, 0);
    }

    private boolean setStatus(Long pickupID, int status) {
        databaseWriteTransaction(flag);
        try {
            // The update is keyed by Pickup.id, unlike DeliveryDAO, which updates by salesID.
            // Passing a sales id here updates whichever pickup happens to have that id, if any.
            database.execSQL("update Pickup set status = ? where id = ?", new Object[]{status, pickupID});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
