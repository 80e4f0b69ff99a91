/*
 * Carries one row of report data as plain mutable fields: text columns, an int month and
 * quantities, double amounts and taxes, a nullable Double balance and a float percent. The setters
 * and getters only copy values and do no computation or checks. The class implements Serializable,
 * so a row can pass through Java serialization; every field is a primitive, a String or a boxed
 * number, which that requires.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;

public class ReportItem implements Serializable {
    /**
     * id and id1 are boxed Longs that read null until set, and this class gives them setters but
     * no getters.
     */
    private Long id;
    private Long id1;
    private String name;
    private String name1;
    private String name2;
    private String date;
    private String date1;
    /**
     * type, saleStaff and totalPurchase also have setters but no getters in this class.
     */
    private String type;
    private String remark;
    private String saleStaff;
    private int qty;
    private int qty1;
    private int month;
    /**
     * totalQty is a double while qty and qty1 are ints, and nothing here links it to them, so any
     * total must be computed and set by the caller.
     */
    private double totalQty;
    private double amount;
    private double totalAmt;
    private double gallons;
    private double salesTax;
    private double purTax;
    private double totalPurchase;
    private double value;
    /**
     * Unlike the other amounts, balance is a Double, so it starts null; unboxing getBalance() into
     * a double before it is set throws NullPointerException.
     */
    private Double balance;
    /**
     * A float keeps about seven significant digits, and a double passed in must be narrowed with a
     * cast, e.g. (float) 12.5.
     */
    private float percent;

    public void setId(Long id) {
        this.id = id;
    }

    public void setId1(Long id1) {
        this.id1 = id1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSaleStaff(String saleStaff) {
        this.saleStaff = saleStaff;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getQty1() {
        return qty1;
    }

    public void setQty1(int qty1) {
        this.qty1 = qty1;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public double getGallons() {
        return gallons;
    }

    public void setGallons(double gallons) {
        this.gallons = gallons;
    }

    public double getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(double salesTax) {
        this.salesTax = salesTax;
    }

    public double getPurTax() {
        return purTax;
    }

    public void setPurTax(double purTax) {
        this.purTax = purTax;
    }

    public void setTotalPurchase(double totalPurchase) {
        this.totalPurchase = totalPurchase;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Returns the stored reference unchanged, including null.
     */
    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
