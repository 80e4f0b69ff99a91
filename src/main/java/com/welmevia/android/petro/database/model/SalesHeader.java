/*
 * Gathers everything about one sale in a single mutable object. It holds the voucher number and
 * date parts, money totals, discount and tax details, customer and user identity, an optional
 * delivery, the line items, ids marked for deletion, edit and hold flags, and receipt header and
 * footer text. Every accessor stores or returns values as given, with no computation, so the
 * caller must set totals, tax and balance consistently. The lists and the SaleDelivery are held by
 * reference, so a caller that changes a returned list also changes this header's list.
 */
package com.welmevia.android.petro.database.model;

import java.util.List;

public class SalesHeader {
    /**
     * id is a Long, so it reads null until setId is called, unlike a primitive, which would read
     * 0.
     */
    private Long id;
    private String saleVocherNo;
    /**
     * saleDate and the day, month and year strings are separate fields; setting one does not
     * update the others.
     */
    private String saleDate;
    private String day;
    private String month;
    private String year;
    private String type;
    /**
     * subtotal, total, paidAmt and balance are boxed Doubles that start null, and unboxing any of
     * them before it is set throws NullPointerException. No method here derives total from
     * subtotal, discount and tax, or balance from total and paidAmt.
     */
    private Double subtotal;
    private Double total;
    private Double paidAmt;
    private Double balance;
    /**
     * changeBalance, discount and disInPercent are Strings, unlike the Double amounts, so numeric
     * use needs parsing. For example, Double.parseDouble("5") gives 5.0, while empty or
     * non-numeric text throws NumberFormatException.
     */
    private String changeBalance;
    private String discount;
    private String disInPercent;
    private Double discountAmt;
    private Long discountID;
    /**
     * taxID, taxName, taxRate, taxType and taxAmt parallel the id, name, rate and type of a Tax
     * but are stored as separate values rather than a Tax reference. taxAmt is not computed from
     * taxRate here.
     */
    private Long taxID;
    private String taxName;
    private Double taxRate;
    private String taxType;
    private Double taxAmt;
    /**
     * The customer id, name, phone and address are set independently, and nothing here checks that
     * the name belongs to the id.
     */
    private Long customerID;
    private String customerName;
    private String customerPhone;
    private String customerAddress;
    private Long userId;
    private String currentUserName;
    /**
     * remark has a setter but no getter in this class.
     */
    private String remark;
    /**
     * saleDelivery stays null until setSaleDelivery, so getSaleDelivery().getAddress() throws
     * NullPointerException on a header without one.
     */
    private SaleDelivery saleDelivery;
    /**
     * The item list starts null, not empty, so iterating getSalesAndPurchaseItemList() before the
     * setter runs throws NullPointerException.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    /**
     * deleteList holds Long ids and also starts null; the setter stores the caller's list without
     * copying it.
     */
    private List<Long> deleteList;
    /**
     * saleEdit and saleHold are primitives that default to false; saleEdit has only a setter, and
     * saleHold is read through isHold.
     */
    private boolean saleEdit;
    private boolean saleHold;
    private String pumpNozzleName;
    private String headerText;
    private String footerText;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSaleVocherNo() {
        return saleVocherNo;
    }

    public void setSaleVocherNo(String saleVocherNo) {
        this.saleVocherNo = saleVocherNo;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public void setChangeBalance(String changeBalance) {
        this.changeBalance = changeBalance;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDisInPercent() {
        return disInPercent;
    }

    public void setDisInPercent(String disInPercent) {
        this.disInPercent = disInPercent;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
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

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SaleDelivery getSaleDelivery() {
        return saleDelivery;
    }

    public void setSaleDelivery(SaleDelivery saleDelivery) {
        this.saleDelivery = saleDelivery;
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

    public void setSaleEdit(boolean saleEdit) {
        this.saleEdit = saleEdit;
    }

    public String getPumpNozzleName() {
        return pumpNozzleName;
    }

    public void setPumpNozzleName(String pumpNozzleName) {
        this.pumpNozzleName = pumpNozzleName;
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
     * Returns saleHold; under JavaBeans naming this getter describes a property called hold, while
     * setSaleHold describes one called saleHold.
     */
    public boolean isHold() {
        return saleHold;
    }

    public void setSaleHold(boolean saleHold) {
        this.saleHold = saleHold;
    }
}
