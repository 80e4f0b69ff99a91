/*
 * Keeps the Unit table: one shared instance adds, looks up, lists, renames and deletes units, each
 * method inside its own read or write transaction opened with the inherited flag holder. Names are
 * trimmed on both writes and on lookup, so checkUnitAlreadyExist compares against the same form
 * that addNewUnit and updateUnit store. New ids come from IdGeneratorDAO, not from the database.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.Unit;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class UnitDAO extends ParentDAO {
    /**
     * Typed as ParentDAO, so getUnitDaoInstance casts it back; whichever context reaches it first
     * builds the instance, and later contexts are ignored.
     */
    private static ParentDAO unitDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private List<Unit> unitList;
    private Unit unit;

    private UnitDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static UnitDAO getUnitDaoInstance(Context context) {
        if (unitDaoInstance == null) {
            unitDaoInstance = new UnitDAO(context);
        }
        return (UnitDAO) unitDaoInstance;
    }

    /**
     * The id is the last generated value plus one; the outcome is in flag.
     */
    public Long addNewUnit(String name, String description, InsertedBooleanHolder flag) {
        // Worked out before the write transaction opens: a last id of 7 stores and returns 8.
        genID = idGeneratorDAO.getLastIdValue(AppConstant.UNIT_TABLE_NAME) + 1;
        contentValues = new ContentValues();
        contentValues.put(AppConstant.UNIT_ID, genID);
        contentValues.put(AppConstant.UNIT_UNIT, name.trim());
        contentValues.put(AppConstant.UNIT_DESCRIPTION, description);
        databaseWriteTransaction(flag);
        try {
            // insertOrThrow turns a failed insert into an exception, which skips
            // setTransactionSuccessful, so endTransaction rolls the row back.
            database.insertOrThrow(AppConstant.UNIT_TABLE_NAME, null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    /**
     * The id of the unit with that (trimmed) name, or null.
     */
    public Long checkUnitAlreadyExist(String name) {
        query = "select id from Unit where unit = ?";
        // id is a shared working field, so it is reset here; otherwise a name with no match would
        // return the previous call's id.
        id = null;
        databaseReadTransaction(flag);
        try {
            // Trimmed like the stored names, so padded input still matches; if several rows match,
            // only the first id is read.
            cursor = database.rawQuery(query, new String[]{name.trim()});
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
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
        return id;
    }

    public List<Unit> getAllUnits() {
        query = "select id, unit from Unit order by id";
        // A new list on every call, so a list returned earlier is not altered by the next call;
        // only id and name are filled, and description stays unset.
        unitList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    unit = new Unit();
                    unit.setId(cursor.getLong(0));
                    unit.setUnit(cursor.getString(1));
                    unitList.add(unit);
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
        return unitList;
    }

    public boolean updateUnit(String name, String description, Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.UNIT_UNIT, name.trim());
        contentValues.put(AppConstant.UNIT_DESCRIPTION, description);
        databaseWriteTransaction(flag);
        try {
            // An id that matches no row changes nothing and raises no error.
            database.update(AppConstant.UNIT_TABLE_NAME, contentValues, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Read from flag, the holder handed to databaseWriteTransaction, not from the count of
        // rows changed.
        return flag.isInserted();
    }

    public boolean deleteUnit(Long id) {
        databaseWriteTransaction(flag);
        try {
            // As in updateUnit, an unknown id deletes nothing without an error.
            database.delete(AppConstant.UNIT_TABLE_NAME, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
