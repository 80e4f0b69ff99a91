package com.welmevia.android.petro.database.model;

import java.io.Serializable;

/**
 * Holds a summary row for a purchase: its id, voucher number, supplier id and name, and a hold
 * flag. It is Serializable, and all its fields are Serializable types or primitives.
 */
public class PurchaseHistory implements Serializable {
    private Long id;
    private String voucherNo;
    private Long supplierID;
    private String supplierName;
    /**
     * A primitive boolean, so a row is treated as not held unless setHold(true) is called.
     */
    private boolean hold;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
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

    public boolean isHold() {
        return hold;
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }
}
