package com.welmevia.android.petro.information;

/**
 * The server's answer about a registration's licence.
 */
public class Subscription {
    private LicenceInfo licenseInfo;

    public LicenceInfo getLicenseInfo() {
        return licenseInfo;
    }
}
