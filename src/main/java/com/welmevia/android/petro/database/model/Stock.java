/*
 * Describes a stock item with a code, barcode, name, category id, inventory and reorder counts,
 * four prices and a description. Every method is a setter, and there is neither a getter nor a
 * constructor with arguments, so values can be written but this class offers no way to read them
 * back.
 */
package com.welmevia.android.petro.database.model;

public class Stock {
    /**
     * id and categoryID are Longs that stay null until set.
     */
    private Long id;
    private String stockCode;
    private String barCode;
    private String itemName;
    private Long categoryID;
    /**
     * inventoryQty and reorderLevel are ints, so they cannot hold fractional quantities; casting
     * 2.5 to int stores 2.
     */
    private int inventoryQty;
    private int reorderLevel;
    private double purchasePrice;
    private double wholeSalePrice;
    private double normalSalePrice;
    private double retailPrice;
    private String description;

    public void setId(Long id) {
        this.id = id;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public void setInventoryQty(int inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public void setReorderLevel(int reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setWholeSalePrice(double wholeSalePrice) {
        this.wholeSalePrice = wholeSalePrice;
    }

    public void setNormalSalePrice(double normalSalePrice) {
        this.normalSalePrice = normalSalePrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
