/*
 * Opens the app's SQLite database through one shared helper, creating on first run the licence,
 * registration, user role, authorized device, access log, passcode and id-generator tables and
 * seeding them with a licence row, a registration row, an Owner user and a zero counter for
 * access_logs. onOpen turns on foreign keys, which the cascade clauses of access_logs rely on.
 * onUpgrade applies schema steps by old version and then empties the access log. getLicense reads
 * the licence row back into a LicenceInfo.
 */
package com.welmevia.android.petro.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.NonNull;

import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.information.LicenceInfo;
import com.welmevia.android.petro.util.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ApiDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising DATABASE_VERSION above the version stored on a device is what makes SQLiteOpenHelper
     * call onUpgrade with the stored version.
     */
    public static final String DATABASE_NAME = "FusionPetroApi.sqlite";
    public static final int DATABASE_VERSION = 1;
    /**
     * Both ALTER statements add a column that onCreate already includes, so they apply only to
     * databases built with an older schema.
     */
    private static final String update_authorized_devices_table = "ALTER TABLE authorized_devices ADD COLUMN type TEXT ;";
    private static final String update_license_info_table =
            "ALTER TABLE LicenseInfo ADD COLUMN licenseType TEXT ;";

    private static ApiDatabaseHelper helperInstance;

    private ApiDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // licenseType is part of the fresh schema here, ahead of the ALTER applied for older
        // versions.
        db.execSQL("create table if not exists LicenseInfo(duration text, startDate date, endDate date ,licenseType text)");
        db.execSQL("create table if not exists Registration(userName text, userID text, businessName text, userStatus text )");
        // Seeds one LicenseInfo row, which getLicense reads back as the first row, and one
        // Registration row.
        addLicense(db);

        /*User Table*/
        String CREATE_USERROLE_TABLE = "CREATE TABLE IF NOT EXISTS " + "userRoles"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT NOT NULL,"
                + "passcode TEXT,"
                + "role TEXT NOT NULL, description TEXT, picture BLOB, lastLogin TEXT);";

        db.execSQL(CREATE_USERROLE_TABLE);
        // Must run after userRoles exists; the Owner becomes its first row, with an empty
        // passcode.
        addOwner(db);

        createAuthorizedDeviceListTable(db);
        createAccessLogTable(db);
        db.execSQL("create table if not exists Passcode(id integer primary key, passcode text)");
        db.execSQL("create table if not exists IdGenerator(id integer primary key, tableName text, value integer)");
        // Starts the access_logs counter at 0, the same value clearAccessLogs resets it to.
        db.execSQL("insert into IdGenerator(tableName, value) values ('access_logs', 0)");

        // Raised on every fresh creation of the database.
        AppConstant.clearDataBase = true;
    }

    /*Singleton Pattern*/
    public static ApiDatabaseHelper getHelperInstance(Context context) {
        // Created lazily on the first call; later calls return the same helper and ignore their
        // context argument.
        if (helperInstance == null) helperInstance = new ApiDatabaseHelper(context);
        return helperInstance;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onOpen(SQLiteDatabase db) {
        // On API 28 and above write-ahead logging is turned off for this database.
        if (Build.VERSION.SDK_INT >= 28) {
            db.disableWriteAheadLogging();
        }
        // Skipped for read-only connections; enabling foreign keys makes the ON UPDATE and ON
        // DELETE CASCADE references of access_logs take effect.
        if (!db.isReadOnly()) {
            db.setForeignKeyConstraintsEnabled(true);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so that every step after the old version is applied
        switch (oldVersion) {
            // From version 2 all three steps run; from 3 the tables are created and the device
            // type column added; from 4 only the column is added; any other old version skips the
            // switch.
            case 2:

                upgradeToV3(db);

            // Both use IF NOT EXISTS, so they do nothing if the tables are already there.
            case 3:
                createAuthorizedDeviceListTable(db);
                createAccessLogTable(db);

            case 4:
                updateAuthorizedDevicesTable(db);
        }
        //For LicenseInfo table
        //if database version is less than 6,
        if (oldVersion < 6) {
            updateLicenseInfoTable(db);
        }
        // Runs on every upgrade regardless of the old version.
        clearAccessLogs(db);
    }


    /**
     * Deletes every access log row and resets the access_logs counter in IdGenerator to 0; an
     * SQLiteException is printed and not rethrown.
     */
    public void clearAccessLogs(SQLiteDatabase db) {
        try {
            db.execSQL("delete from " + "access_logs");
            db.execSQL("update IdGenerator set value = 0 " +
                    " where tableName = ?", new String[]{"access_logs"});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Classifies the licence by its length in days: 37 or fewer sets TRIAL, more sets
     * PROFESSIONAL, only on rowid 1; a 30-day span gives TRIAL and a 365-day span PROFESSIONAL.
     */
    private void updateLicenseType(SQLiteDatabase db) {
        //get current license info
        LicenceInfo licenceInfo = getLicense(db);

        //get the time difference between endDate and startDate
        //get end date instance
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(licenceInfo.getEndDate());
        //get start date instance
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(licenceInfo.getStartDate());

        // get days between start and end
        int daysBetween = daysBetween(startDate.getTime(), endDate.getTime());
        if (daysBetween <= 37) {
            //update licenseType to 'TRIAL'
            db.execSQL("update LicenseInfo set licenseType = 'TRIAL' where rowid = 1");
        } else if (daysBetween > 37) {
            //update licenseType to 'PROFESSIONAL'
            db.execSQL("update LicenseInfo set licenseType = 'PROFESSIONAL' where rowid = 1");
        }
    }

    /**
     * Returns a LicenceInfo filled from the first LicenseInfo row, or left empty when there is
     * none; dates must be stored as yyyy/MM/dd, otherwise the ParseException is printed and the
     * date that failed, plus any after it, stay unset.
     */
    public LicenceInfo getLicense(SQLiteDatabase db) {
        Cursor cursor = null;
        LicenceInfo licenceInfo = new LicenceInfo();
        try {
            // select from DB
            String query = "select duration, startDate, endDate from LicenseInfo";
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                licenceInfo.setDuration(cursor.getString(0));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                licenceInfo.setStartDate(simpleDateFormat.parse(cursor.getString(1)));
                licenceInfo.setEndDate(simpleDateFormat.parse(cursor.getString(2)));
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();

            }
        }
        return licenceInfo;
    }

    private static int daysBetween(Date startDate, Date endDate) {
        // Counts whole days, truncated toward zero, by dividing the millisecond difference by
        // 86,400,000; a span of 36 hours gives 1.
        return (int) ((endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000));
    }

    private void updateLicenseInfoTable(SQLiteDatabase db) {
        db.execSQL(update_license_info_table);
    }

    private void updateAuthorizedDevicesTable(SQLiteDatabase db) {
        db.execSQL(update_authorized_devices_table);
    }

    private void addOwner(SQLiteDatabase db) {

        /*Add Default User*/

        ContentValues values = new ContentValues();
        // The role name is also used as the user's name.
        values.put("name", User.ROLE.Owner.toString());
        values.put("passcode", "");
        values.put("role", User.ROLE.Owner.toString());

        // insert data to userRoles TABLE
        db.insert("userRoles", null, values);
    }

    /**
     * Always returns true; it inserts one LicenseInfo row and one Registration row, leaving
     * licenseType null.
     */
    private boolean addLicense(SQLiteDatabase db) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        db.execSQL("insert into LicenseInfo(duration, startDate, endDate) values (?, ?, ?)",
                new String[]{"0", "000000", "0000"});
        db.execSQL("insert into Registration(userName, userID, businessName, userStatus) values (?, ?, ?, ?)",
                new String[]{"no", "no", "no", "no"});
        return true;
    }

    /**
     * Rebuilds userRoles with the same columns by copying into TempTable, dropping the original
     * and renaming the copy, keeping ids so rows referencing them still match. The copy must
     * finish before the drop, and naming each column keeps the SELECT in the temp table's column
     * order.
     */
    private void upgradeToV3(SQLiteDatabase db) {
        //create temporary table
        String CREATE_USERROLE_TABLE = "CREATE TABLE " + "TempTable"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT NOT NULL,"
                + "passcode TEXT,"
                + "role TEXT NOT NULL, description TEXT, picture BLOB, lastLogin TEXT);";
        db.execSQL(CREATE_USERROLE_TABLE);

        //copy all the data to temporary table
        String INSERT_FROM_USERROLE_TEMP =
                "INSERT INTO " + "TempTable"
                        + " SELECT " + "id" + ","
                        + "name" + "," + "passcode"
                        + "," + "role" + ","
                        + "description" + "," + "picture"
                        + "," + "lastLogin" + " FROM " + "userRoles" + ";";
        db.execSQL(INSERT_FROM_USERROLE_TEMP);

        //drop userRoles table
        db.execSQL("DROP TABLE IF EXISTS " + "userRoles");

        //rename temporary table to userRoles
        db.execSQL("ALTER TABLE " + "TempTable" + " RENAME TO " +
                "userRoles" + ";");
    }

    /**
     * serial_no, permission and type may be null; only device_name is required.
     */
    private void createAuthorizedDeviceListTable(@NonNull SQLiteDatabase db) {
        // Complete query string
        String CREATE_AUTHORIZED_DEVICES_TABLE = "CREATE TABLE IF NOT EXISTS " + "authorized_devices"
                + " ("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "serial_no" + " TEXT ,"
                + "device_name" + " TEXT NOT NULL,"
                + "permission" + " TEXT ,"
                + "type" + " TEXT );";
        db.execSQL(CREATE_AUTHORIZED_DEVICES_TABLE);
    }

    /**
     * Each log row links to a user and a device; with foreign keys on (see onOpen), deleting or
     * re-keying either one deletes or updates its logs.
     */
    private void createAccessLogTable(@NonNull SQLiteDatabase db) {
        // Complete query string
        String CREATE_ACCESS_LOGS_TABLE = "CREATE TABLE IF NOT EXISTS " + "access_logs" +
                " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id" + " INTEGER REFERENCES " +
                "userRoles" + "("
                + "id" + ") ON UPDATE CASCADE ON DELETE CASCADE, "
                + "device_id" + " TEXT REFERENCES " +
                "authorized_devices" +
                "(" + "id" + ") ON UPDATE CASCADE ON DELETE CASCADE, " +
                "date_time" + " TEXT, " +
                "event" + " TEXT);";
        db.execSQL(CREATE_ACCESS_LOGS_TABLE);
    }

}
