/*
 * Stores and reads the app's registration details, licence data, passcodes, user-role rows and
 * authorised-device rows in a local SQLite database, all through one shared object. Callers get
 * that object from the static accessor, which builds it once around the database helper. The
 * registration, licence, passcode and updateDevice methods run inside a transaction opened by one
 * of two private helpers. The helper's listener records in a shared flag whether the transaction
 * committed, and those methods return that flag. The remaining user and device methods call the
 * database directly and return row ids, row counts or query results. Each method stores the handle
 * it opens in the db field before using it.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteTransactionListener;

import com.welmevia.android.petro.database.ApiDatabaseHelper;
import com.welmevia.android.petro.database.model.Device;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.information.LicenceInfo;
import com.welmevia.android.petro.information.Registration;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApiDAO {
    /**
     * Obtained from the helper's static accessor, so every use of this object goes through the
     * same helper.
     */
    private ApiDatabaseHelper apiDatabaseHelper;
    /**
     * Holds the handle opened by the most recent call; each method overwrites it before use
     * instead of keeping a long-lived connection.
     */
    private SQLiteDatabase db;
    /**
     * Created on the first call to getApiDAOInstance and reused from then on.
     */
    private static ApiDAO apiDAOInstance;
    /**
     * Shared by every transactional method: each transaction's listener writes its outcome here,
     * so the value describes only the transaction that ran last.
     */
    private InsertedBooleanHolder flag;
    /**
     * Reused as scratch SQL text by updateDevice and update_LicenseType; updatePasscode and
     * isPasscodeSet declare their own local query instead.
     */
    private String query;

    private ApiDAO(Context context) {
        apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
        flag = new InsertedBooleanHolder();
    }

    /**
     * Creation is lazy and unsynchronised, and only the context from the first call reaches the
     * helper; contexts passed on later calls are ignored.
     */
    public static ApiDAO getApiDAOInstance(Context context) {
        if (apiDAOInstance == null) {
            apiDAOInstance = new ApiDAO(context);
        }
        return apiDAOInstance;
    }

    /**
     * Opens a non-exclusive transaction on the readable handle and wires its listener to the
     * shared holder: false on begin, true only on commit, false on rollback. Callers must call
     * setTransactionSuccessful before endTransaction for the holder to read true.
     */
    private void sqLiteDatabaseReadTransaction(final InsertedBooleanHolder status) {
        this.db = this.apiDatabaseHelper.getReadableDatabase();
        this.db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    /**
     * Same listener wiring as the read helper, but on the writable handle. endTransaction commits
     * only if setTransactionSuccessful ran first, so a caller that hits an exception before that
     * line rolls back, and the holder stays false.
     */
    private void databaseWriteTransaction(final InsertedBooleanHolder status) {
        this.db = this.apiDatabaseHelper.getWritableDatabase();
        this.db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    /**
     * The update has no WHERE clause, so it overwrites every Registration row. An empty table
     * changes nothing, yet the transaction still commits and true is returned.
     */
    public boolean updateRegistration(String userName, String userID, String businessName, String userStatus) {
        databaseWriteTransaction(flag);
        try {
            this.db.execSQL("update Registration set userName= ?, userID=?, businessName = ?, userStatus=?", new String[]{userName, userID, businessName, userStatus});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();

        }
        // True only when the listener saw a commit, that is, when execSQL did not throw.
        return flag.isInserted();
    }

    /**
     * Both dates are formatted with the hyphen pattern: a four-digit year, two-digit month and
     * two-digit day, so any time of day is dropped before storing.
     */
    public boolean addLicense(String duration, Date date, Date endDate) {
        databaseWriteTransaction(flag);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String Sdate = sdf.format(date);
            String ESdate = sdf.format(endDate);
            // Appends a new row each call; repeated calls leave several LicenseInfo rows.
            this.db.execSQL("insert into LicenseInfo(duration, startDate, endDate) values (?, ?, ?)", new String[]{duration, Sdate, ESdate});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Returns an empty Registration, rather than null, when the table has no rows or the query
     * throws.
     */
    public Registration getRegistration() {
        Registration registration = new Registration();
        this.sqLiteDatabaseReadTransaction(flag);

        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery("select userName, userID, businessName, userStatus from Registration", null);

            // Only the first row is read, so if the table holds more than one row the others are
            // ignored.
            if (cursor.moveToFirst()) {
                registration.setUserName(cursor.getString(0));
                registration.setUserId(cursor.getString(1));
                registration.setBusinessName(cursor.getString(2));
                registration.setUserStatus(cursor.getString(3));
            }
            // Marking success here lets the read transaction commit, which makes the shared flag
            // true; the method's return value does not expose it.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return registration;
    }

    /**
     * Parses stored dates with the slash pattern. A value it cannot parse raises ParseException,
     * which is caught after the duration, and possibly the start date, are already set, so the
     * returned object can be partly filled.
     */
    public LicenceInfo getLicense() {
        LicenceInfo licenceInfo = new LicenceInfo();
        this.sqLiteDatabaseReadTransaction(flag);

        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery("select duration, startDate, endDate from LicenseInfo", null);

            if (cursor.moveToFirst()) {
                licenceInfo.setDuration(cursor.getString(0));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                licenceInfo.setStartDate(sdf.parse(cursor.getString(1)));
                licenceInfo.setEndDate(sdf.parse(cursor.getString(2)));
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

    /**
     * Formats dates with the slash pattern and, like updateRegistration, updates every LicenseInfo
     * row because the statement has no WHERE clause.
     */
    public boolean updateLicense(String duration, Date date, Date endDate) {
        databaseWriteTransaction(flag);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String Sdate = sdf.format(date);
            String ESdate = sdf.format(endDate);
            this.db.execSQL("update LicenseInfo set duration = ?, startDate= ?, endDate=?", new String[]{duration, Sdate, ESdate});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * roleId is joined into the SQL text rather than bound; being an int it can only add digits
     * and an optional minus sign. The passcode itself is a bound argument.
     */
    public boolean updatePasscode(int roleId, String passcode) {
        String query = "update Passcode set passcode = ? where id = " + roleId;
        databaseWriteTransaction(flag);
        try {
            this.db.execSQL(query, new String[]{passcode});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Commits and returns true even when no userRoles row has this id, because update reports zero
     * rows without throwing.
     */
    public boolean changePasscode(long id, String passcode) {

        ContentValues cv = new ContentValues();
        cv.put("passcode", passcode);
        databaseWriteTransaction(flag);
        try {
            this.db.update("userRoles", cv, " id=?", new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Returns true only when a row exists and its passcode is non-empty. On that path, and when
     * the passcode is empty, success is never marked, so the read transaction rolls back; only a
     * missing row commits. The result is the return value, not the flag.
     */
    public boolean isPasscodeSet(long id) {
        String query = "SELECT passcode FROM userRoles WHERE id=" + id;
        this.sqLiteDatabaseReadTransaction(flag);
        Cursor cursor;
        // The try-with-resources closes the cursor before the finally block ends the transaction.
        try(Cursor temp= this.db.rawQuery(query, null);){
            cursor = temp;
            if (cursor.moveToFirst()) {
                String getPasskey = cursor.getString(0);
                if (!getPasskey.equals("")) {
                    return true;
                }
            } else {
                db.setTransactionSuccessful();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * The comparison is an exact, case-sensitive String.equals. For example, a stored "1234"
     * matches "1234" but not " 1234". A missing row or a query error yields false.
     */
    public boolean validatePasscode(long id, String passcode) {

        Cursor cursor = null;
        this.sqLiteDatabaseReadTransaction(flag);
        try {
            cursor = this.db.rawQuery("select passcode from userRoles where id = ? ", new String[]{id + ""});
            if (cursor.moveToFirst()) {
                String getPasskey = cursor.getString(0);
                if (getPasskey.equals(passcode)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                db.setTransactionSuccessful();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Runs without a transaction. insert returns the new row id, or -1 when the insert fails, so a
     * result of 0 or more counts as success.
     */
    public boolean addNewUser(String name, String passcode, String role, byte[] picture) {
        db = this.apiDatabaseHelper.getWritableDatabase();
        long id = -1;
        ContentValues value = new ContentValues();

        value.put("name", name);
        value.put("passcode", passcode);
        value.put("role", role);
        value.put("picture", picture);

        try {
            id = this.db.insert("userRoles", null, value);
        } catch (Exception e) {
            e.printStackTrace();


        }
        return id > -1;
    }

    /**
     * Columns are read by position from select *, so this depends on the table's column order: 0
     * id, 1 name, 2 passcode, 3 role, 5 picture, with index 4 skipped. An empty table gives an
     * empty list.
     */
    public List<User> getAllUserRoles() {


        db = this.apiDatabaseHelper.getReadableDatabase();
        List<User> allUserRoles = new ArrayList<User>();

        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery("select * from userRoles", null);

            if (cursor.moveToFirst()) {

                do {
                    User user = new User();
                    user.setId(cursor.getLong(0));
                    user.setUserName(cursor.getString(1));
                    user.setPasscode(cursor.getString(2));
                    user.setRole(cursor.getString(3));
                    user.setPicture(cursor.getBlob(5));
                    allUserRoles.add(user);

                } while (cursor.moveToNext());
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return allUserRoles;
    }

    /**
     * Keeps only rows whose role equals Admin, Owner or Sale, ignoring case, so "owner" and
     * "OWNER" both pass. Other rows are skipped, though a User object is still created for them.
     */
    public List<User> getProUserRoles(){
        db = this.apiDatabaseHelper.getReadableDatabase();
        List<User> allUserRoles = new ArrayList<User>();

        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery("select * from userRoles", null);

            if (cursor.moveToFirst()) {

                do {
                    User user = new User();
                    if(cursor.getString(3).equalsIgnoreCase("Admin")|| cursor.getString(3).equalsIgnoreCase("Owner") || cursor.getString(3).equalsIgnoreCase("Sale")){
                    user.setId(cursor.getLong(0));
                    user.setUserName(cursor.getString(1));
                    user.setPasscode(cursor.getString(2));
                    user.setRole(cursor.getString(3));
                    user.setPicture(cursor.getBlob(5));
                    allUserRoles.add(user);}

                } while (cursor.moveToNext());
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return allUserRoles;
    }


    /**
     * Matches the role text with SQL "=", so only the exact spelling produced by the enum's
     * toString is found. Returns the first matching id, or null if there is none. Query errors are
     * not caught here.
     */
    public Long getOwnerId() {
        db = this.apiDatabaseHelper.getReadableDatabase();
        String[] columns = {"id"};
        String selection = "role = ? ";
        String[] args = {User.ROLE.Owner.toString()};
        Cursor cursor = db.query("userRoles", columns, selection, args, null, null, null);
        Long id = null;
        if (cursor.moveToFirst())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Returns the number of rows changed: 1 for an existing id, 0 for an unknown id, and -1 only
     * when update throws. Every column is overwritten, including picture, which is set to whatever
     * is passed in.
     */
    public int updateUserRole(long _id, String name, String passcode, String role, byte[] picture) {
        db = this.apiDatabaseHelper.getWritableDatabase();
        int id = -1;
        ContentValues value = new ContentValues();

        value.put("name", name);
        value.put("passcode", passcode);
        value.put("role", role);
        value.put("picture", picture);

        try {
            id = this.db.update("userRoles", value, "id =?", new String[]{_id + ""});
        } catch (Exception e) {
            e.printStackTrace();


        }
        return id;
    }

    /**
     * True when at least one row was removed; an unknown id or an exception gives false.
     */
    public boolean deleteUser(long id) {
        db = this.apiDatabaseHelper.getWritableDatabase();
        long feedback = 0;

        try {
            feedback = this.db.delete("userRoles", " id=?", new String[]{id + ""});
        } catch (Exception e) {
            e.printStackTrace();


        }
        return feedback > 0;
    }

    /**
     * Column positions are looked up by name, so the columns' order in the table does not matter.
     * The returned User is built from id, name, passcode and role only. Null means no row was
     * found or an error occurred.
     */
    public User getUser(long id) {

        db = this.apiDatabaseHelper.getReadableDatabase();
        try(Cursor cursor= this.db.query("userRoles", null, " id=?", new String[]{id + ""}, null, null, null)) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("name");
                int descriptionIndex = cursor.getColumnIndex("description");
                int roleIndex = cursor.getColumnIndex("role");
                int passcodeIndex = cursor.getColumnIndex("passcode");
                int PictureIndex = cursor.getColumnIndex("picture");

                User user = new User(cursor.getLong(idIndex), cursor.getString(nameIndex), cursor.getString(passcodeIndex), cursor.getString(roleIndex));

                return user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    public boolean userNameAlreadyExist(String name) {
        this.db = apiDatabaseHelper.getReadableDatabase();
        boolean exist = false;
        int count = 0;
        // LOWER on both sides makes the match case-insensitive, so "abc" and "ABC" count as the
        // same name. SQLite's built-in LOWER folds only ASCII letters.
        try (Cursor cursor = this.db.rawQuery("SELECT name FROM userRoles WHERE LOWER(name)=LOWER(?)", new String[]{name})) {
            count = cursor.getCount();
            if (count > 0) {
                exist = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * device related query methods
     */
    public long insertDevice(Device device) {
        // replace performs INSERT OR REPLACE: a row that breaks a uniqueness constraint of the
        // table replaces the old row instead of failing. The return value is the new row id, or -1
        // on error.
        db = this.apiDatabaseHelper.getWritableDatabase();

        ContentValues value = new ContentValues();

        value.put("serial_no", device.getSerialNo());
        value.put("device_name", device.getDeviceName());
        value.put("permission", device.getPermission());
        value.put("type", device.getType());

        long id = db.replace("authorized_devices", null, value);
        return id;
    }

    /**
     * Changes only the permission column of the row whose id equals the device's id; other fields
     * of the Device object are ignored.
     */
    public void updateDevicePermission(Device device) {
        db = this.apiDatabaseHelper.getWritableDatabase();
        ContentValues value = new ContentValues();

        value.put("permission", device.getPermission());

        db.update("authorized_devices", value, "id=?", new String[]{device.getId() + ""});
    }

    /**
     * The selection compares the id column with the supplied argument. Returns null when no row
     * matches. Exceptions are not caught, but the cursor is still closed.
     */
    public Device getDevice(String serial_no) {
        db = this.apiDatabaseHelper.getReadableDatabase();
        Device device = null;
        try (Cursor cursor = this.db.query("authorized_devices", null, "id=?", new String[]{serial_no}, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                device = new Device();

                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("device_name");
                int serialNoIndex = cursor.getColumnIndex("serial_no");
                int permissionIndex = cursor.getColumnIndex("permission");

                device.setId(cursor.getLong(idIndex));
                device.setSerialNo(cursor.getString(serialNoIndex));
                device.setDeviceName(cursor.getString(nameIndex));
                device.setPermission(cursor.getString(permissionIndex));
            }
        }
        return device;
    }

    /**
     * Leaves out the row with id 1. The sort places rows with a NULL permission first (key 1),
     * then the rest (key 2) ordered by permission text. For example, NULL, "Denied" and "Allowed"
     * come back as NULL, "Allowed", "Denied".
     */
    public List<Device> getAllDevices() {
        db = this.apiDatabaseHelper.getReadableDatabase();
        List<Device> allDev = new ArrayList<Device>();

        String selection = "id != ?";
        String[] selectionArgs = {"1"};
        String sortOrder = "CASE WHEN permission is NULL THEN 1 ELSE 2 END, permission";
        try (Cursor cursor = this.db.query("authorized_devices", null, selection, selectionArgs, null, null, sortOrder)) {
            if (cursor.moveToFirst()) {

                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("device_name");
                int serialNoIndex = cursor.getColumnIndex("serial_no");
                int permissionIndex = cursor.getColumnIndex("permission");

                do {
                    Device device = new Device();
                    device.setId(cursor.getLong(idIndex));
                    device.setDeviceName(cursor.getString(nameIndex));
                    device.setSerialNo(cursor.getString(serialNoIndex));
                    device.setPermission(cursor.getString(permissionIndex));
                    allDev.add(device);
                } while (cursor.moveToNext());
            }
        }
        return allDev;
    }

    /**
     * Returns the permission of the first row with this serial number, or null when no row matches
     * or reading fails.
     */
    public String getDevicePermissionStatus(String serialNo) {
        db = this.apiDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM authorized_devices WHERE serial_no= ?", new String[]{serialNo});
        if (cursor.getCount() > 0) {
            try {
                // data is present
                cursor.moveToFirst();
                int permissionIndex = cursor.getColumnIndex("permission");
                return cursor.getString(permissionIndex);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

        }
        return null;
    }

    /**
     * id must be non-null, since toString is called on it directly.
     */
    public void deleteDevice(Long id) {
        db = this.apiDatabaseHelper.getWritableDatabase();
        db.delete("authorized_devices", "id=?", new String[]{id.toString()});
    }

    /**
     * Counts only rows whose permission is exactly 'Allowed'; NULL and any other spelling are not
     * counted.
     */
    public int getAllowedDeviceCount() {
        int count = 0;
        db = this.apiDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM authorized_devices WHERE permission='Allowed'", null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the id of the first row with this serial number, or null if there is none.
     */
    public Long getDeviceId(String serial_no) {
        db = this.apiDatabaseHelper.getReadableDatabase();
        String[] columns = {"id"};
        String selection = "serial_no = ? ";
        String[] args = {serial_no};
        Cursor cursor = db.query("authorized_devices", columns, selection, args, null, null, null, null);
        Long id = null;
        if (cursor.moveToFirst())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Reverse of getDeviceId: the serial number for an id, or null when the id is absent. id must
     * be non-null.
     */
    public String getDeviceSerialNo(Long id) {
        db = this.apiDatabaseHelper.getReadableDatabase();
        String[] columns = {"serial_no"};
        String selection = "id = ? ";
        String[] args = {id.toString()};
        Cursor cursor = db.query("authorized_devices", columns, selection, args, null, null, null, null);
        String serialNo = null;
        if (cursor.moveToFirst())
            serialNo = cursor.getString(0);
        cursor.close();
        return serialNo;
    }

    public boolean updateDevice(Device c) {
        // Targets the row with the smallest id, whatever the id of the Device passed in. On an
        // empty table the subquery yields NULL, nothing matches, and the transaction still
        // commits, so true is returned.
        query = " update authorized_devices set serial_no = ? , device_name = ? ," +
                "permission = ? , type = ? where id = " +
                "( SELECT MIN(id) FROM authorized_devices)";
        databaseWriteTransaction(flag);
        try {
            this.db.execSQL(query, new String[]{
                    c.getSerialNo(),
                    c.getDeviceName(),
                    c.getPermission(),
                    c.getType()
            });
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Returns "" when LicenseInfo is empty or the query fails, and null when the first row's
     * licenseType column holds NULL.
     */
    public String getLicenseType() {
        String licenseType="";
        this.sqLiteDatabaseReadTransaction(flag);

        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery("select licenseType from LicenseInfo", null);

            if (cursor.moveToFirst()) {
                licenseType = cursor.getString(0);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return licenseType;
    }

    public boolean update_LicenseType(String licenseType) {
        // Only the row with rowid 1 is updated; if that row does not exist, nothing changes but
        // the commit still makes the result true.
        query = " update LicenseInfo set licenseType = ? where  rowid = 1" ;
        databaseWriteTransaction(flag);
        try {
            this.db.execSQL(query, new String[]{licenseType});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }
}
