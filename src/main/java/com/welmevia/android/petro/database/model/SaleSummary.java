/*
 * Carries one summarised sale record as plain mutable fields. It holds car, pump, role and
 * supplier names, the petrol type and unit, a date with separate day, month and year strings,
 * volume and money totals, and a float percent. The accessors copy values without checks or
 * conversion. The class is Serializable, so a record can pass through Java serialization; every
 * field is a String or a primitive.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;

public class SaleSummary implements Serializable {
    private String carNo;
    /**
     * date and the day, month and year strings are stored independently, and no setter keeps them
     * in step, so updating one leaves the others unchanged.
     */
    private String date;
    private String day;
    private String month;
    private String year;
    private String petro_type;
    private String petro_unit;
    private String pumpNo;
    private String userRoleName;
    private String supplierName;
    /**
     * liteters and gallons are separate doubles with no conversion between them here; each
     * defaults to 0.0 until set.
     */
    private double liteters;
    private double gallons;
    private double amount;
    /**
     * total_amt is not derived from amount; the caller sets each one.
     */
    private double total_amt;
    /**
     * percent is a float, so a double argument needs a cast, e.g. (float) 12.5.
     */
    private float percent;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPetro_type() {
        return petro_type;
    }

    public void setPetro_type(String petro_type) {
        this.petro_type = petro_type;
    }

    public String getPetro_unit() {
        return petro_unit;
    }

    public void setPetro_unit(String petro_unit) {
        this.petro_unit = petro_unit;
    }

    public String getPumpNo() {
        return pumpNo;
    }

    public void setPumpNo(String pumpNo) {
        this.pumpNo = pumpNo;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public double getLiteters() {
        return liteters;
    }

    public void setLiteters(double liteters) {
        this.liteters = liteters;
    }

    public double getGallons() {
        return gallons;
    }

    public void setGallons(double gallons) {
        this.gallons = gallons;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(double total_amt) {
        this.total_amt = total_amt;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
