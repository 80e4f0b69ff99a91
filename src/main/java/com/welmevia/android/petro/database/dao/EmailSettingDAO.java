/*
 * Reads and writes SMTP settings stored as key/value rows in EmailSetting, plus the Recipients
 * address list, using the database, cursor, query and flag fields inherited from ParentDAO. Most
 * methods open a read or write transaction first, mark it successful only at the end of the try
 * block and end it in finally, so an SQLiteException leaves a write uncommitted. Boolean results
 * are read from flag rather than computed here. A single instance is created lazily and cast back
 * from its ParentDAO-typed field.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.EmailProperty;
import com.welmevia.android.petro.database.model.Recipient;

import java.util.ArrayList;
import java.util.List;

public class EmailSettingDAO extends ParentDAO {
    private static ParentDAO userDaoInstance;
    private Context context;
    private List<EmailProperty> emailPropertyList;
    private EmailProperty emailProperty;
    private EmailSettingDAO(Context context){
        super(context);
        this.context=context;
    }

    public static EmailSettingDAO getUserDaoInstance(Context context){
        if(userDaoInstance==null){
            userDaoInstance=new EmailSettingDAO(context);
        }
        return (EmailSettingDAO)userDaoInstance;

    }

    /**
     * Seeds one setting mapping mail.transport.protocol to smtp; an SQLiteException leaves the
     * transaction unmarked, so the row is not committed.
     */
    public boolean addProperyRecord() {
        query ="insert into EmailSetting(property_key, property_value) values(?, ?);";
        databaseWriteTransaction(flag);
        try{
            database.execSQL(query, new String[]{"mail.transport.protocol", "smtp"});
            database.setTransactionSuccessful();
        }catch(SQLiteException exception){
            exception.printStackTrace();
        }finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * get All property of Email Setting
     */
    public List<EmailProperty> getEmailAllProperty() {
        // No ORDER BY, so rows come back in SQLite's scan order.
        query = "select id, property_key, property_value from EmailSetting";
        databaseReadTransaction(flag);
        // A new list on each call; an empty table yields an empty list, never null.
        emailPropertyList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[0]);
            if (cursor.moveToFirst()) {
                do {
                    emailProperty = new EmailProperty();
                    emailProperty.setId(cursor.getLong(0));
                    emailProperty.setPropertyKey(cursor.getString(1));
                    emailProperty.setPropertyValue(cursor.getString(2));
                    emailPropertyList.add(emailProperty);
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
        return emailPropertyList;
    }

    public ArrayList<Recipient> getAllRecipient() {
        ArrayList<Recipient> recipientList;
        Recipient recipient;
        query = "select id, email_address from Recipients";
        databaseReadTransaction(flag);
        recipientList = new ArrayList<>();

        try {
            cursor = database.rawQuery(query, new String[0]);
            if (cursor.moveToFirst()) {
                do {
                    recipient = new Recipient();

                    recipient.setId(cursor.getLong(0));
                    // Name is set to empty because the query fetches only id and address.
                    recipient.setName("");
                    recipient.setRecipientEmailAddress(cursor.getString(1));

                    recipientList.add(recipient);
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
        return recipientList;
    }

    public Boolean isAlreadyRecipient(String email) {
        query = "select id from Recipients where email_address=?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{email.trim()});
            // True on the first matching row; no row or an SQLiteException gives false.
            if (cursor.moveToFirst()) {
                cursor.close();
                database.setTransactionSuccessful();
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Runs on whatever handle the database field currently holds, without opening its own
     * transaction, and stores the address untrimmed.
     */
    public void addNewRecipient(String email) {
        query = "insert into Recipients(email_address) values(?);";

        try {
            database.execSQL(query, new String[]{email});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    public Boolean deleteRecipient(long id) {
        databaseWriteTransaction(flag);
        try {
            // The id is a primitive long, so concatenating it into the SQL can only add digits.
            query = "delete from Recipients where id = " + id;
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

        }
        return flag.isInserted();
    }

    /**
     * update setting value
     * @param propertyValue
     */
    public boolean setUpdatePropertyValue(List<String> propertyValue) {
        // Writes list positions 0 to 8 into rows with ids 1 to 9, e.g. propertyValue.get(0) goes
        // to id 1. Each row uses its own transaction, so a failure affects only that row. The list
        // needs at least nine entries, and the result is flag after the last one.
        for(int i=1;i<10;i++) {
            query = "update EmailSetting set property_value = ?  where id = " + (i);
            databaseWriteTransaction(flag);
            try {
                database.execSQL(query, new String[]{propertyValue.get(i - 1).toString()});
                database.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }

        return flag.isInserted();
    }

    /**
     * get Updated EMail setting
     */
    public List<String> getUpadtedEmailAllProperty() {
        // Only the values are returned, in table order without ids, so callers tell settings apart
        // by position.
        query = "select property_value from EmailSetting";

        databaseReadTransaction(flag);

        List<String> propertyValueList=new ArrayList<>();

        try {
            cursor = database.rawQuery(query, new String[0]);

            if (cursor.moveToFirst()) {
                do {
                    propertyValueList.add(
                            cursor.getString(cursor.getColumnIndex("property_value"))
                    );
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
        return propertyValueList;
    }
}
