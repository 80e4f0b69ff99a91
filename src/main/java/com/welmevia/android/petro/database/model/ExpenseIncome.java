package com.welmevia.android.petro.database.model;

import java.io.Serializable;

/**
 * Records an expense or income entry with a name, amount, remark, date parts and a type string.
 * isIncome compares the type with the Income constant's name, ignoring case. The type itself has a
 * setter but no getter.
 */
public class ExpenseIncome implements Serializable {
    private Long id;
    private String name;
    private Double amount;
    private String remark;
    private String day;
    private String month;
    private String year;
    /**
     * Set freely as text, so it is not limited to the two Type names.
     */
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * "income" or "INCOME" gives true, while "Expense", any other text and a null type give false,
     * because equalsIgnoreCase returns false for null.
     */
    public boolean isIncome() {
        return Type.Income.toString().equalsIgnoreCase(type);
    }

    public enum Type {
        Income, Expense
    }
}
