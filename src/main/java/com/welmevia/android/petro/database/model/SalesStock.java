/*
 * Pairs a stock name with a quantity and a total amount as plain mutable values; totalAmount is
 * stored as given, not computed from stockQty.
 */
package com.welmevia.android.petro.database.model;

public class SalesStock {
    private String stockName;
    /**
     * Both numbers are primitive doubles that read 0.0 until set.
     */
    private double stockQty;
    private double totalAmount;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public double getStockQty() {
        return stockQty;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
