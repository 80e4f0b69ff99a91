/*
 * Stores a price and an integer quantity, both set only by the constructor.
 */
package com.welmevia.android.petro.database.model;

public class StockValue {
    private double price;
    private int qty;

    public StockValue(double price, int qty) {
        this.price = price;
        this.qty = qty;
    }
}
