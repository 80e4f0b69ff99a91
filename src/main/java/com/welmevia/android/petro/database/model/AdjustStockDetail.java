/*
 * Carries one line of a stock adjustment, holding the stock id and name, the unit name, and paired
 * before-and-after values for unit, inventory quantity, quantity by gallon and inventory price.
 * Each value has its own getter and setter, and no field is derived from another. The class is
 * Serializable and all its fields are Serializable types, so an instance can be serialized whole.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;

public class AdjustStockDetail implements Serializable {
    private Long id;
    /**
     * Links this line to an adjustment header by id; nothing in this class checks that link.
     */
    private Long adjustStockID;
    private Long stockID;
    private String stockName;
    /**
     * Only the unit name has an old and a new form; stock id and name have a single value.
     */
    private String unitName;
    private String oldUnitName;
    /**
     * Quantities and prices are boxed Doubles, so each can be null and must be checked before
     * unboxing to avoid a NullPointerException.
     */
    private Double oldInventoryQty;
    private Double newInventoryQty;
    /**
     * The by-gallon quantities sit beside the inventory quantities; this class does not convert
     * one into the other.
     */
    private Double oldQtyByGal;
    private Double newQtyByGal;
    private Double oldInventoryPrice;
    private Double newInventoryPrice;
    /**
     * A String rather than a boolean, so the flag value it holds is up to the code that fills it.
     */
    private String isDeleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAdjustStockID() {
        return adjustStockID;
    }

    public void setAdjustStockID(Long adjustStockID) {
        this.adjustStockID = adjustStockID;
    }

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(Long stockID) {
        this.stockID = stockID;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getOldUnitName() {
        return oldUnitName;
    }

    public void setOldUnitName(String oldUnitName) {
        this.oldUnitName = oldUnitName;
    }

    public Double getOldInventoryQty() {
        return oldInventoryQty;
    }

    public void setOldInventoryQty(Double oldInventoryQty) {
        this.oldInventoryQty = oldInventoryQty;
    }

    public Double getNewInventoryQty() {
        return newInventoryQty;
    }

    public void setNewInventoryQty(Double newInventoryQty) {
        this.newInventoryQty = newInventoryQty;
    }

    public Double getOldQtyByGal() {
        return oldQtyByGal;
    }

    public void setOldQtyByGal(Double oldQtyByGal) {
        this.oldQtyByGal = oldQtyByGal;
    }

    public Double getNewQtyByGal() {
        return newQtyByGal;
    }

    public void setNewQtyByGal(Double newQtyByGal) {
        this.newQtyByGal = newQtyByGal;
    }

    public Double getOldInventoryPrice() {
        return oldInventoryPrice;
    }

    public void setOldInventoryPrice(Double oldInventoryPrice) {
        this.oldInventoryPrice = oldInventoryPrice;
    }

    public Double getNewInventoryPrice() {
        return newInventoryPrice;
    }

    public void setNewInventoryPrice(Double newInventoryPrice) {
        this.newInventoryPrice = newInventoryPrice;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
