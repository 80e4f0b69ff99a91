package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.information.LicenceInfo;
import com.welmevia.android.petro.information.Registration;

/**
 * Facade over ApiDAO for the licence and the registration.
 */
public class ApiManager {
    private ApiDAO apiDAO;
    private Context context;

    public ApiManager(Context context) {
        this.context = context;
        apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    /**
     * null when no licence type has been stored yet.
     */
    public String findLicenseType() {
        return apiDAO.getLicenseType();
    }

    public boolean updateLicenseType(String licenseType) {
        return apiDAO.update_LicenseType(licenseType);
    }

    public LicenceInfo getLicense() {
        return apiDAO.getLicense();
    }

    public Registration getRegistration() {
        return apiDAO.getRegistration();
    }
}
