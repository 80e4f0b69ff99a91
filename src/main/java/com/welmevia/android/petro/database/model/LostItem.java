package com.welmevia.android.petro.database.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a lost-stock entry: the stock's id, name, code and unit, the date as a whole and in
 * parts, the quantity, a remark, the user, a total value and a list of stock values. Several
 * fields, such as the code, unit, date parts, user id and role, have setters but no getters. The
 * stock value list starts empty and has no setter, so callers fill it through the list its getter
 * returns.
 */
public class LostItem {
    private Long id;
    private Long stockID;
    private String stockName;
    private String stockCodeNo;
    private String stockUnit;
    private String date;
    private String day;
    private String month;
    private String year;
    /**
     * A primitive int, so a missing quantity reads as 0 rather than null.
     */
    private int stockQty;
    private String remark;
    private Long userID;
    private String userName;
    private String role;
    /**
     * A primitive double, so it defaults to 0.0 and is not computed from stockValueList.
     */
    private double totalValue;
    /**
     * Created empty with the object and never replaced, so the getter does not return null.
     */
    private List<StockValue> stockValueList = new ArrayList<>();

    public void setId(Long id) {
        this.id = id;
    }

    public void setStockID(Long stockID) {
        this.stockID = stockID;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCodeNo(String stockCodeNo) {
        this.stockCodeNo = stockCodeNo;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * Returns the live list, so adding to the result changes this item.
     */
    public List<StockValue> getStockValueList() {
        return stockValueList;
    }

    public Long getId() {
        return id;
    }

    public Long getStockID() {
        return stockID;
    }

    public String getStockName() {
        return stockName;
    }

    public String getDate() {
        return date;
    }

    public int getStockQty() {
        return stockQty;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }

    public double getTotalValue() {
        return totalValue;
    }
}
