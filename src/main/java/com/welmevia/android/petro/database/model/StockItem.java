/*
 * Carries one stock record: code, barcode and name; category and unit as id-and-name pairs;
 * quantities and prices as boxed Doubles; flags for a new category, a new unit and a conflict; and
 * lostAndDamage details. Accessors store and return values unchanged, and the only logic is
 * isVaild, which requires a non-blank code and name. The class is Serializable, so a record can
 * pass through Java serialization; every field is a String, a boxed number or a boolean.
 */
package com.welmevia.android.petro.database.model;

import java.io.Serializable;

public class StockItem implements Serializable {
    private Long id;
    private String codeNo;
    private String barcode;
    private String name;
    /**
     * categoryID and categoryName are separate fields, as are unitID and unitName, and nothing
     * here keeps either pair consistent.
     */
    private Long categoryID;
    private String categoryName;
    private Long unitID;
    private String unitName;
    private String description;
    /**
     * Every quantity and price field is a boxed Double that starts null, so an unset value reads
     * as null rather than 0.0. Unboxing it, e.g. double q = item.getInventoryQty(), then throws
     * NullPointerException.
     */
    private Double inventoryQty;
    private Double fuelCapacity;
    private Double reorderLevel;
    private Double purchasePrice;
    private Double wholesalePrice;
    private Double normalPrice;
    private Double retailPrice;
    /**
     * adjustNewPrice is separate from the four prices; setting it changes none of them.
     */
    private Double adjustNewPrice;
    /**
     * newCategory, newUnit and conflict are primitive booleans that default to false.
     */
    private boolean newCategory;
    private boolean newUnit;
    private boolean conflict;
    /**
     * lostAndDamageID has a setter but no getter in this class.
     */
    private Long lostAndDamageID;
    /**
     * The lostAndDamage date parts and quantity are Strings, so the quantity needs parsing before
     * any arithmetic, and text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    private String lostAndDamageDay;
    private String lostAndDamageMonth;
    private String lostAndDamageYear;
    private String lostAndDamageQty;
    private String lostandDamageStockUnit;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getUnitID() {
        return unitID;
    }

    public void setUnitID(Long unitID) {
        this.unitID = unitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(Double inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public Double getFuelCapacity() {
        return fuelCapacity;
    }

    public void setFuelCapacity(Double fuelCapacity) {
        this.fuelCapacity = fuelCapacity;
    }

    public Double getReorderLevel() {
        return reorderLevel;
    }

    public void setReorderLevel(Double reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public Double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(Double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public Double getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(Double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public Double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(Double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Double getAdjustNewPrice() {
        return adjustNewPrice;
    }

    public void setAdjustNewPrice(Double adjustNewPrice) {
        this.adjustNewPrice = adjustNewPrice;
    }

    public boolean isNewCategory() {
        return newCategory;
    }

    public void setNewCategory(boolean newCategory) {
        this.newCategory = newCategory;
    }

    public boolean isNewUnit() {
        return newUnit;
    }

    public void setNewUnit(boolean newUnit) {
        this.newUnit = newUnit;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public void setLostAndDamageID(Long lostAndDamageID) {
        this.lostAndDamageID = lostAndDamageID;
    }

    public String getLostAndDamageDay() {
        return lostAndDamageDay;
    }

    public void setLostAndDamageDay(String lostAndDamageDay) {
        this.lostAndDamageDay = lostAndDamageDay;
    }

    public String getLostAndDamageMonth() {
        return lostAndDamageMonth;
    }

    public void setLostAndDamageMonth(String lostAndDamageMonth) {
        this.lostAndDamageMonth = lostAndDamageMonth;
    }

    public String getLostAndDamageYear() {
        return lostAndDamageYear;
    }

    public void setLostAndDamageYear(String lostAndDamageYear) {
        this.lostAndDamageYear = lostAndDamageYear;
    }

    public String getLostAndDamageQty() {
        return lostAndDamageQty;
    }

    public void setLostAndDamageQty(String lostAndDamageQty) {
        this.lostAndDamageQty = lostAndDamageQty;
    }

    public String getLostandDamageStockUnit() {
        return lostandDamageStockUnit;
    }

    public void setLostandDamageStockUnit(String lostandDamageStockUnit) {
        this.lostandDamageStockUnit = lostandDamageStockUnit;
    }

    /**
     * Requires both codeNo and name to be non-null and non-blank after trimming. Each null check
     * comes first, so && stops before trim() could throw. For example, codeNo "X1" with name
     * "Item" gives true, while codeNo "  " trims to empty and gives false, as does a null name. No
     * other field, such as a price, is checked.
     */
    public boolean isVaild() {
        return codeNo != null && !codeNo.trim().isEmpty() && name != null && !name.trim().isEmpty();
    }
}
