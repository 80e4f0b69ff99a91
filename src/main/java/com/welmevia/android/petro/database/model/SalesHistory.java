/*
 * Holds one row of a sales history listing: id, voucher number, customer, date parts, type, role
 * and pump nozzle names, money totals, and a hold flag stored as an int. Many fields have setters
 * only, and isHold turns the int flag into a boolean. The class is Serializable, so rows can pass
 * through Java serialization.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;

public class SalesHistory implements Serializable {
    private Long id;
    private Long customerID;
    private String voucherNo;
    private String date;
    private String customer;
    private String day;
    private String month;
    private String year;
    private String type;
    private String userRoleName;
    /**
     * changeBalance is a String, while the other money values are primitive doubles that default
     * to 0.0.
     */
    private String changeBalance;
    private String pumpNozzleName;
    private double totalAmount;
    private double paidAmt;
    private double totalBal;
    /**
     * isHold is an int, not a boolean, and defaults to 0, which reads as not held.
     */
    private int isHold;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public void setChangeBalance(String changeBalance) {
        this.changeBalance = changeBalance;
    }

    public String getPumpNozzleName() {
        return pumpNozzleName;
    }

    public void setPumpNozzleName(String pumpNozzleName) {
        this.pumpNozzleName = pumpNozzleName;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public void setTotalBal(double totalBal) {
        this.totalBal = totalBal;
    }

    public void setIsHold(int isHold) {
        this.isHold = isHold;
    }

    /**
     * Only the value 1 counts as held: setIsHold(1) gives true, while 0, 2 or -1 all give false.
     */
    public boolean isHold() {
        return isHold == 1;
    }
}
