/*
 * Records stock damage entries, lists them a page at a time with the stock and user names joined
 * in, and deletes them by id. A record is written with a generated id, the date parts passed in, a
 * created date and the current time in epoch seconds, and that time value is what the list sorts
 * on. Results come back as LostItem objects, and add and delete report their outcome through the
 * inherited flag.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.LostItem;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for Damage records, the same shape as Lost (LostDAO); rows come back as LostItem.
 */
public class DamageDAO extends ParentDAO {

    /**
     * Created lazily by getDamageDaoInstance; later calls reuse it whatever context they pass.
     */
    private static ParentDAO damageDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;

    private DamageDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static DamageDAO getDamageDaoInstance(Context context) {
        if (damageDaoInstance == null) {
            damageDaoInstance = new DamageDAO(context);
        }
        return (DamageDAO) damageDaoInstance;
    }

    public boolean addNewDamage(Long stockId, String date, int stockQuantity, String remark,
                                String day, String month, String year, Long userID) {
        // The id is worked out before the transaction opens: a last value of 12 gives 13.
        Long damageId = idGeneratorDAO.getLastIdValue(AppConstant.DAMAGE_TABLE_NAME) + 1L;
        databaseWriteTransaction(flag);
        try {
            ContentValues values = new ContentValues();
            values.put(AppConstant.DAMAGE_ID, damageId);
            values.put(AppConstant.DAMAGE_STOCK_ID, stockId);
            values.put(AppConstant.DAMAGE_DATE, date);
            values.put(AppConstant.DAMAGE_STOCK_QTY, stockQuantity);
            values.put(AppConstant.DAMAGE_REMARK, remark);
            values.put(AppConstant.DAMAGE_USER_ID, userID);
            values.put(AppConstant.DAMAGE_DAY, day);
            values.put(AppConstant.DAMAGE_MONTH, month);
            values.put(AppConstant.DAMAGE_YEAR, year);
            values.put(AppConstant.CREATED_DATE, DateUtility.getTodayDate());
            // Integer division drops the milliseconds, so two damages saved in the same second
            // share a time and their order in the list is left to SQLite.
            values.put(AppConstant.DAMAGE_TIME, System.currentTimeMillis() / 1000);
            database.insertOrThrow(AppConstant.DAMAGE_TABLE_NAME, null, values);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * One page of damages, newest first, with the stock's name and the user's name.
     */
    public List<LostItem> getAllDamages(int offSet, int limit) {
        List<LostItem> damageList = new ArrayList<>();
        // Stock is an inner join, so a damage whose stock row is gone is not listed; UserRole is a
        // left join, so a missing user gives a null user name instead of dropping the row.
        query = "select d.id, s.name, d.date, d.stockQty, d.remark, u.username, d.stockID " +
                "from Damage d join Stock s on d.stockID = s.id left join UserRole u on d.userID = u.id " +
                "order by d.time desc limit cast(? as integer), cast(? as integer)";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{Integer.toString(offSet), Integer.toString(limit)});
            if (cursor.moveToFirst()) {
                do {
                    LostItem damage = new LostItem();
                    damage.setId(cursor.getLong(0));
                    damage.setStockName(cursor.getString(1));
                    damage.setDate(cursor.getString(2));
                    damage.setStockQty(cursor.getInt(3));
                    damage.setRemark(cursor.getString(4));
                    damage.setUserName(cursor.getString(5));
                    // The stock id is read as well, for callers that need the damage's stock.
                    damage.setStockID(cursor.getLong(6));
                    damageList.add(damage);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return damageList;
    }

    public boolean deleteDamage(Long damageID) {
        databaseWriteTransaction(flag);
        try {
            // A hard delete: the row is removed, not flagged.
            database.delete(AppConstant.DAMAGE_TABLE_NAME, "id = ?", new String[]{damageID.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
