/*
 * Holds an address and a Double charge; charges starts null, so unboxing getCharges() before
 * setCharges throws NullPointerException.
 */
package com.welmevia.android.petro.database.model;

public class SaleDelivery {
    private String address;
    private Double charges;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getCharges() {
        return charges;
    }

    public void setCharges(Double charges) {
        this.charges = charges;
    }
}
