package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
 * A passcode login and logout on this device, recorded in the access log and read back as
 * MainActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessLogManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void log(AccessLogManager manager, Long userId, Long deviceId, String event) {
        AccessLog accessLog = new AccessLog();
        accessLog.setUserId(userId);
        accessLog.setDeviceId(deviceId);
        accessLog.setEvent(event);
        accessLog.setDatetime(DateUtility.getCurrentDateTime());
        manager.insertAccessLog(accessLog);
    }

    @Test
    public void passcodeLoginIsTheCurrentUserUntilLogout() {
        Device device = new Device();
        device.setDeviceName("test");
        device.setSerialNo("SERIAL-1");
        device.setPermission("Allowed");
        device.setType("Server");
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        authorizationManager.insertDevice(device);
        Long deviceId = authorizationManager.getDeviceId("SERIAL-1");

        AccessLogManager manager = new AccessLogManager(context);
        assertNull(manager.getCurrentlyLoggedInUser(deviceId));

        // The owner (user 1) sets a passcode and logs in with it.
        ApiDAO apiDAO = ApiDAO.getApiDAOInstance(context);
        apiDAO.changePasscode(1, "1234");
        assertFalse(apiDAO.validatePasscode(1, "9999"));
        assertTrue(apiDAO.validatePasscode(1, "1234"));
        log(manager, 1L, deviceId, "in");

        assertEquals("Owner", manager.getCurrentlyLoggedInUser(deviceId).getUserName());
        assertEquals(Long.valueOf(1), manager.getCurrentlyLoggedInUserId(deviceId));
        assertNull(manager.getCurrentlyLoggedInUser(authorizationManager.getDeviceId("OTHER")));

        log(manager, 1L, deviceId, "out");
        assertNull(manager.getCurrentlyLoggedInUser(deviceId));
    }
}
