package com.welmevia.android.petro.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiDatabaseHelperTest {

    private String text(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    @Test
    public void createsOwnerLicenceAndTheTablesApiDaoWrites() {
        ApiDatabaseHelper helper = ApiDatabaseHelper.getHelperInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();

        assertEquals("Owner", text(db, "select role from userRoles where id = 1"));
        assertEquals("1", text(db, "select count(*) from LicenseInfo where licenseType is null"));
        assertEquals("no", text(db, "select userStatus from Registration"));
        assertEquals("0", text(db, "select count(*) from Passcode"));
        assertEquals("0", text(db, "select value from IdGenerator where tableName = 'access_logs'"));
        helper.close();
    }
}
