/*
 * Reads and writes the numbering row of a menu, looked up by menuID, through a single lazily
 * created instance. The update writes next number, minimum digits and prefix in one transaction,
 * and the read returns prefix, next number and minimum digits.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.DocumentNumberSetting;
import com.welmevia.android.petro.util.AppConstant;

/**
 * How each menu's documents are numbered: prefix, next number, minimum digits and suffix.
 */
public class DocumentNumberSettingDAO extends ParentDAO {
    /**
     * Created with the first context passed and cast back on return.
     */
    private static ParentDAO documentNumberSettingDaoInstance;

    private DocumentNumberSettingDAO(Context context) {
        super(context);
    }

    public static DocumentNumberSettingDAO getDocumentNumberSettingDaoInstance(Context context) {
        if (documentNumberSettingDaoInstance == null) {
            documentNumberSettingDaoInstance = new DocumentNumberSettingDAO(context);
        }
        return (DocumentNumberSettingDAO) documentNumberSettingDaoInstance;
    }

    /**
     * minDigit is the number of digits the number is padded to, prefix the code put before it.
     */
    public boolean updateDocumentNumberSetting(String nextNumber, int minDigit, Long menuID, String prefix) {
        contentValues = new ContentValues();
        // Parsed before the transaction starts, so text such as " 0042 " becomes 42, and text that
        // is not a whole number throws NumberFormatException out of this method, which the
        // SQLiteException catch does not handle.
        contentValues.put(AppConstant.DOCUMENT_NUMBER_SETTING_NEXT_NUMBER, Long.parseLong(nextNumber.trim()));
        contentValues.put(AppConstant.DOCUMENT_NUMBER_SETTING_MIN_DIGIT, minDigit);
        contentValues.put(AppConstant.DOCUMENT_NUMBER_SETTING_PREFIX, prefix);
        databaseWriteTransaction(flag);
        try {
            // Every row with that menuID is changed; if none exists, nothing is written and no row
            // is added.
            database.update(AppConstant.DOCUMENT_NUMBER_SETTING_TABLE_NAME, contentValues, "menuID = ?",
                    new String[]{menuID.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * null when the menu has no numbering.
     */
    public DocumentNumberSetting getDocSettingByMenuID(Long menuID) {
        query = "select prefix, nextNumber, minDigit from DocumentNumberSetting where menuID = ?";
        DocumentNumberSetting setting = null;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{menuID.toString()});
            if (cursor.moveToFirst()) {
                // The constructor takes prefix, next number and minimum digits in the order of the
                // select; only the first matching row is used.
                setting = new DocumentNumberSetting(cursor.getString(0), cursor.getLong(1), cursor.getInt(2));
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
        return setting;
    }
}
