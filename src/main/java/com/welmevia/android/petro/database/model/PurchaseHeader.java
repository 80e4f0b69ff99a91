package com.welmevia.android.petro.database.model;

import java.util.List;

/**
 * Holds a purchase header: the voucher number, the date whole and split into parts, the amounts,
 * the discount and tax details, the supplier details, the remark, the item lines, a delete list,
 * edit and hold flags, and header and footer text. Each field is set on its own, and no total,
 * discount or tax amount is derived from another field here. The two lists are kept by reference,
 * so later changes by a caller show through the getters.
 */
public class PurchaseHeader {
    private Long id;
    /**
     * The field and its accessors use the spelling purchaseVocherNo, so any code that maps by name
     * must use that spelling.
     */
    private String purchaseVocherNo;
    private String saleDate;
    private String day;
    private String month;
    private String year;
    /**
     * Money values are boxed Doubles and may be null, so each one needs a null check before
     * arithmetic.
     */
    private Double subtotal;
    private Double total;
    private Double paidAmt;
    private Double discountAmt;
    /**
     * The discount and its percent are kept as Strings beside the numeric discountAmt, and this
     * class does not parse either.
     */
    private String discount;
    private String discountPercent;
    /**
     * Discount and tax are kept as ids, with the tax name and rate copied beside its id.
     */
    private Long discountID;
    private Long taxID;
    private String taxName;
    /**
     * taxRate and taxAmt are set separately, so this class does not keep them consistent.
     */
    private Double taxRate;
    private String taxType;
    private Double taxAmt;
    private Long supplierID;
    private String supplierName;
    private String supplierPhone;
    private String supplierCarNo;
    private String remark;
    /**
     * Line items share the SalesAndPurchaseItem type used by sales.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    /**
     * Ids kept apart from the item list; nothing here removes them from it.
     */
    private List<Long> deleteList;
    /**
     * Only a setter exists, so nothing in this class reads the edit flag back.
     */
    private boolean purchaseEdit;
    /**
     * Read through isHold rather than through a getter named after the field.
     */
    private boolean purchaseHold;
    /**
     * Header and footer text are plain strings, set and read only through their accessors.
     */
    private String headerText;
    private String footerText;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPurchaseVocherNo() {
        return purchaseVocherNo;
    }

    public void setPurchaseVocherNo(String purchaseVocherNo) {
        this.purchaseVocherNo = purchaseVocherNo;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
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

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public Long getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Long discountID) {
        this.discountID = discountID;
    }

    public Long getTaxID() {
        return taxID;
    }

    public void setTaxID(Long taxID) {
        this.taxID = taxID;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public Double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(Double taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public Double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(Double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public Long getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(Long supplierID) {
        this.supplierID = supplierID;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public String getSupplierCarNo() {
        return supplierCarNo;
    }

    public void setSupplierCarNo(String supplierCarNo) {
        this.supplierCarNo = supplierCarNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SalesAndPurchaseItem> getSalesAndPurchaseItemList() {
        return salesAndPurchaseItemList;
    }

    public void setSalesAndPurchaseItemList(List<SalesAndPurchaseItem> salesAndPurchaseItemList) {
        this.salesAndPurchaseItemList = salesAndPurchaseItemList;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }

    public void setPurchaseEdit(boolean purchaseEdit) {
        this.purchaseEdit = purchaseEdit;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * Returns the purchaseHold flag, which is false until setPurchaseHold sets it.
     */
    public boolean isHold() {
        return purchaseHold;
    }

    public void setPurchaseHold(boolean purchaseHold) {
        this.purchaseHold = purchaseHold;
    }
}
