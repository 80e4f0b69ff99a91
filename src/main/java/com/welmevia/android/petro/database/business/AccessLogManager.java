package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.AccessLogDAO;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.AccessLog;
import com.welmevia.android.petro.database.model.User;

/**
 * Who is logged in on a device, from the access log of the API database: the user of the device's
 * latest "in" event, as long as that user has not logged out since.
 */
public class AccessLogManager {
    private AccessLogDAO accessLogDAO;
    private ApiDAO apiDAO;
    private Context context;

    public AccessLogManager(Context context) {
        this.context = context;
        accessLogDAO = AccessLogDAO.getInstance(context);
        apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    public Long insertAccessLog(AccessLog accessLog) {
        return accessLogDAO.insert(accessLog);
    }

    /**
     * null when nobody is logged in on the device, or the device is unknown (null).
     */
    public Long getCurrentlyLoggedInUserId(Long deviceId) {
        if (deviceId == null) {
            return null;
        }
        Long userId = accessLogDAO.getLastLoggedInUserId(deviceId);
        if (userId == null) {
            return null;
        }
        AccessLog latest = accessLogDAO.getLatestUserAccessLog(userId);
        if (latest == null || !"in".equals(latest.getEvent()) || !deviceId.equals(latest.getDeviceId())) {
            return null;
        }
        return userId;
    }

    public User getCurrentlyLoggedInUser(Long deviceId) {
        Long userId = getCurrentlyLoggedInUserId(deviceId);
        return userId == null ? null : apiDAO.getUser(userId);
    }
}
