package com.welmevia.android.petro.database.model;

/**
 * Holds a business's profile text, such as name, address, phone, state, default unit, sign, email,
 * website and registration number, each with a getter and setter. Three helpers report whether the
 * name, address or phone is blank.
 */
public class BusinessSetting {
    private String businessName;
    private String address;
    private String phoneNo;
    private String state;
    private String defaultUnit;
    private String sign;
    private String email;
    private String website;
    private String regNo;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDefaultUnit() {
        return defaultUnit;
    }

    public void setDefaultUnit(String defaultUnit) {
        this.defaultUnit = defaultUnit;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    /**
     * Only these three fields have blank checks; the others need a caller-side test.
     */
    public boolean isEmptyBusinessName() {
        return isEmpty(businessName);
    }

    public boolean isEmptyAddress() {
        return isEmpty(address);
    }

    public boolean isEmptyPhoneNo() {
        return isEmpty(phoneNo);
    }

    /**
     * Counts null and text made only of spaces as empty, so "  " gives true while " A " gives
     * false.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
