/*
 * Describes one line of a sale or purchase: the stock it refers to by id, code and barcode, its
 * name, and quantity, price, total and discount figures. Values are stored as given, and
 * totalPrice is not computed from qty and price here.
 */
package com.welmevia.android.petro.database.model;

public class SalesAndPurchaseItem {
    private Long id;
    private Long stockID;
    private String stockCode;
    private String barcode;
    private String itemName;
    /**
     * qty, price and totalPrice are boxed Doubles that start null, so arithmetic on their getters
     * throws NullPointerException until they are set; discountAmount is a primitive that starts at
     * 0.0.
     */
    private Double qty;
    private Double price;
    private Double totalPrice;
    private double discountAmount;
    /**
     * discountPercent is kept as a String and has a setter but no getter in this class.
     */
    private String discountPercent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(Long stockID) {
        this.stockID = stockID;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }
}
