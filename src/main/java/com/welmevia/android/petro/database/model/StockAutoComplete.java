/*
 * Holds a stock entry's id, code, barcode, name, unit and four prices. Only codeNo and itemName
 * have getters, so they are the only values this class lets callers read back.
 */
package com.welmevia.android.petro.database.model;

public class StockAutoComplete {
    private Long id;
    private String codeNo;
    private String barcode;
    private String itemName;
    /**
     * unitID is a Long that stays null until setUnitID; unitName is stored separately, and nothing
     * checks that the two match.
     */
    private Long unitID;
    private String unitName;
    /**
     * The four prices are primitive doubles that default to 0.0 when never set.
     */
    private double wholesalePrice;
    private double retailPrice;
    private double normalPrice;
    private double purchasePrice;

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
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

    public void setUnitID(Long unitID) {
        this.unitID = unitID;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
}
