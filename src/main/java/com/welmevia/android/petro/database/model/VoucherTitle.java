/*
 * Holds the header and footer text for a voucher, set through write-only setters.
 */
package com.welmevia.android.petro.database.model;

public class VoucherTitle {
    private String headerTxt;
    private String footerTxt;

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setFooterTxt(String footerTxt) {
        this.footerTxt = footerTxt;
    }
}
