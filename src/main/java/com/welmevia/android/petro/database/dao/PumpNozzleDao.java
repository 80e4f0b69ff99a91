/*
 * Manages the PumpNozzle table through one shared instance: it checks or looks up a pump by name,
 * inserts with an id taken from IdGeneratorDAO, pages the list filtered by isDeleted, renames and
 * deletes. Each method runs in a ParentDAO transaction. The write methods report success as
 * whether that transaction committed.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.PumpNozzle;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class PumpNozzleDao extends ParentDAO {
    /**
     * Created by the first getPumpDaoInstance call, using the Context given then, and returned
     * unchanged by later calls.
     */
    private static ParentDAO pumpDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private List<PumpNozzle> pumpNozzleList;
    private PumpNozzle pumpNozzle;

    private PumpNozzleDao(Context context) {

        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static PumpNozzleDao getPumpDaoInstance(Context context) {
        if (pumpDaoInstance == null) {
            pumpDaoInstance = new PumpNozzleDao(context);
        }
        return (PumpNozzleDao) pumpDaoInstance;
    }

    /**
     * True when a row has exactly the trimmed name; false when none does or the query fails. The
     * early return still runs finally, which ends the transaction after it was marked successful.
     */
    public boolean checkPumpAlreadyExists(String pumpName) {
        query = "select id from PumpNozzle where pumpNozzleName=?";
        databaseReadTransaction(flag);
        try {
            cursor = this.database.rawQuery(query, new String[]{pumpName.trim()});
            if (cursor.moveToFirst()) {
                cursor.close();
                this.database.setTransactionSuccessful();
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Looks up the name untrimmed, so a name with spaces around it finds no row that addPumpNozzle
     * stored trimmed. Returns 0 when nothing matches, and one of the ids when several rows share
     * the name.
     */
    public Long findIdByName(String name) {
        query = "select id from PumpNozzle where pumpNozzleName=?";
        id = 0L;
        this.databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name});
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

    /**
     * genID is one more than the value IdGeneratorDAO reports for PumpNozzle. It is returned
     * whether or not the insert committed, so callers must check insertedBooleanHolder, which
     * becomes true only on commit. The name is trimmed before it is stored.
     */
    public Long addPumpNozzle(String pumpNozzleName, InsertedBooleanHolder insertedBooleanHolder) {
        genID = idGeneratorDAO.getLastIdValue("PumpNozzle");

        genID++;

        databaseWriteTransaction(insertedBooleanHolder);
        query = "insert into PumpNozzle(id, pumpNozzleName, createdDate) values (" + genID + ",?,?)";
        try {
            this.database.execSQL(query, new String[]{pumpNozzleName.trim(), DateUtility.getTodayDate()});
            this.database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return genID;
    }


    /**
     * Returns pumps whose isDeleted differs from status, ordered by id: status 1 with offSet 0 and
     * limit 20 gives the first 20 rows whose isDeleted is not 1.
     */
    public List<PumpNozzle> getAllPumpList(int offSet, int limit, int status) {

        databaseReadTransaction(flag);
        query = "select id, pumpNozzleName from PumpNozzle where isDeleted <> " + status + " order by id asc  limit " + offSet + ", " + limit;
        cursor = database.rawQuery(query, null);
        pumpNozzleList = new ArrayList<PumpNozzle>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    pumpNozzle = new PumpNozzle();
                    pumpNozzle.setId(cursor.getLong(0));
                    pumpNozzle.setName(cursor.getString(1));
                    pumpNozzleList.add(pumpNozzle);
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
        return pumpNozzleList;

    }

    /**
     * Renames without trimming, unlike addPumpNozzle, and returns true on commit even when no row
     * has this id.
     */
    public boolean editPumpNozzle(String pumpNozzleName, Long id) {

        query = "update PumpNozzle set pumpNozzleName =? where id=" + id;

       databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{pumpNozzleName});
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();

    }

    /**
     * Returns true once the transaction commits, whether or not a row with this id existed.
     */
    public boolean deletePump(Long id) {
        databaseWriteTransaction(flag);
        try {
            database.delete("PumpNozzle", "id=?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }


}
