package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.Device;

/**
 * Facade over ApiDAO for the devices allowed to use the app.
 */
public class AuthorizationManager {
    private ApiDAO apiDAO;
    private Context context;

    public AuthorizationManager(Context context) {
        this.context = context;
        apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    /**
     * null when no device has that serial number.
     */
    public Long getDeviceId(String serialNo) {
        return apiDAO.getDeviceId(serialNo);
    }

    public long insertDevice(Device device) {
        return apiDAO.insertDevice(device);
    }
}
