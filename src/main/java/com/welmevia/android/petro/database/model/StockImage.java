/*
 * Holds a stock image as raw bytes, with its own id and a stock id.
 */
package com.welmevia.android.petro.database.model;

public class StockImage {
    private Long id;
    private Long stockID;
    private byte[] image;

    public StockImage() {
    }

    /**
     * Stores the given array reference itself, so later writes to that array show through
     * getImage.
     */
    public StockImage(byte[] image) {
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStockID(Long stockID) {
        this.stockID = stockID;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
