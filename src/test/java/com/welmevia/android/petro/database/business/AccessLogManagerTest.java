/*
 * Registers an allowed server device, sets user 1's passcode and writes "in" and "out" access logs
 * for that user, checking the current user after each step. Device IDs come from
 * AuthorizationManager by serial number, so the logs and the lookups point to the same registered
 * device.
 */
package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.AccessLog;
import com.welmevia.android.petro.database.model.Device;
import com.welmevia.android.petro.util.DateUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The passcode and access-log branches that no screen test reaches (their log-in and log-out go
 * through AppStartTest.start and the change of user): a wrong passcode is refused, and after a
 * logout, or on an unknown device, nobody is the current user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessLogManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each entry is stamped with the current date and time, so the logout is written after the
     * login.
     */
    private void log(AccessLogManager manager, Long userId, Long deviceId, String event) {
        AccessLog accessLog = new AccessLog();
        accessLog.setUserId(userId);
        accessLog.setDeviceId(deviceId);
        accessLog.setEvent(event);
        accessLog.setDatetime(DateUtility.getCurrentDateTime());
        manager.insertAccessLog(accessLog);
    }

    @Test
    public void aWrongPasscodeIsRefusedAndALogoutLeavesNoCurrentUser() {
        Device device = new Device();
        device.setDeviceName("test");
        device.setSerialNo("SERIAL-1");
        device.setPermission("Allowed");
        device.setType("Server");
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        authorizationManager.insertDevice(device);
        // This ID links the access logs to the device.
        Long deviceId = authorizationManager.getDeviceId("SERIAL-1");

        ApiDAO apiDAO = ApiDAO.getApiDAOInstance(context);
        // The check below only means something once a passcode has been set for user 1.
        apiDAO.changePasscode(1, "1234");
        assertFalse(apiDAO.validatePasscode(1, "9999"));

        AccessLogManager manager = new AccessLogManager(context);
        log(manager, 1L, deviceId, "in");
        // User 1 is expected to be the Owner in the seeded data.
        assertEquals("Owner", manager.getCurrentlyLoggedInUser(deviceId).getUserName());
        // "OTHER" was never registered, so its lookup finds nobody logged in.
        assertNull(manager.getCurrentlyLoggedInUser(authorizationManager.getDeviceId("OTHER")));

        // Once the same user and device have a later logout, nobody is the current user.
        log(manager, 1L, deviceId, "out");
        assertNull(manager.getCurrentlyLoggedInUser(deviceId));
    }
}
