/*
 * Writes and reads rows of the access_logs table in the API database, reached through
 * ApiDatabaseHelper. A single instance is created lazily by getInstance. insert maps each
 * AccessLog field to a column of the same meaning. The two lookups sort by date_time and then id,
 * both descending, and keep only the first row, so they return the newest matching entry or null
 * when nothing matches.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welmevia.android.petro.database.ApiDatabaseHelper;
import com.welmevia.android.petro.database.model.AccessLog;

public class AccessLogDAO {
    /**
     * Created on first request; contexts passed to later getInstance calls are not used.
     */
    private static AccessLogDAO instance;
    private ApiDatabaseHelper apiDatabaseHelper;

    private AccessLogDAO(Context context) {
        apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
    }

    public static AccessLogDAO getInstance(Context context) {
        if (instance == null) {
            instance = new AccessLogDAO(context);
        }

        return instance;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; the id
     * column is written explicitly from the model rather than left to SQLite.
     */
    public Long insert(AccessLog accessLog) {
        ContentValues values = new ContentValues();
        values.put("id", accessLog.getId());
        values.put("user_id", accessLog.getUserId());
        values.put("device_id", accessLog.getDeviceId());
        values.put("date_time", accessLog.getDatetime());
        values.put("event", accessLog.getEvent());
        return apiDatabaseHelper.getWritableDatabase().insert("access_logs", null, values);
    }

    public Long getLastLoggedInUserId(Long deviceId) {
        String columnName = "user_id";
        String[] projection = {columnName};
        String selection = "event = ? AND device_id = ? ";
        // Only rows whose event is "in" for this device count; deviceId must be non-null because
        // toString is called on it.
        String[] selectionArgs = {"in", deviceId.toString()};
        // The id breaks ties between rows with equal date_time, so of two logs stamped "2020-01-01
        // 10:00", the one with id 8 wins over id 7.
        String sortOrder = "date_time DESC, id DESC ";
        String limit = "1";

        Cursor cursor = apiDatabaseHelper.getReadableDatabase().query("access_logs", projection, selection, selectionArgs, null, null, sortOrder, limit);
        Long userId = null;

        // No matching row leaves userId null, which is what the caller receives.
        if (cursor.moveToFirst()) {
            userId = cursor.getLong(0);
        }

        cursor.close();
        return userId;
    }

    /**
     * Same newest-first ordering as getLastLoggedInUserId, but over every event of the user, not
     * just logins, and returns the whole row.
     */
    public AccessLog getLatestUserAccessLog(Long userId) {
        String selection = "user_id = ? ";
        String[] selectionArgs = {userId.toString()};
        String sortOrder = "date_time DESC, id DESC ";
        String limit = "1";

        Cursor c = apiDatabaseHelper.getReadableDatabase().query(
                "access_logs",      // The table to query
                null,               // The array of columns to return (pass null to get all)
                selection,          // The columns for the WHERE clause
                selectionArgs,      // The values for the WHERE clause
                null,               // don't group the rows
                null,               // don't filter by row groups
                sortOrder,          // The sort order
                limit);

        AccessLog accessLog = null;

        if (c.moveToFirst()) {
            // Columns are looked up by name because a null projection returns every column in
            // table order.
            int idIndex = c.getColumnIndex("id");
            int userIdIndex = c.getColumnIndex("user_id");
            int deviceIdIndex = c.getColumnIndex("device_id");
            int dateTimeIndex = c.getColumnIndex("date_time");
            int eventIndex = c.getColumnIndex("event");

            accessLog = new AccessLog();

            accessLog.setId(c.getLong(idIndex));
            accessLog.setUserId(c.getLong(userIdIndex));
            accessLog.setDeviceId(c.getLong(deviceIdIndex));
            accessLog.setDatetime(c.getString(dateTimeIndex));
            accessLog.setEvent(c.getString(eventIndex));
        }

        c.close();

        return accessLog;
    }
}
