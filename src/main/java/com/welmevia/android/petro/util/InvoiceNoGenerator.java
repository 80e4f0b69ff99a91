package com.welmevia.android.petro.util;

import android.content.Context;
import android.database.Cursor;

import com.welmevia.android.petro.database.DatabaseHelper;

/**
 * Document numbers from DocumentNumberSetting: prefix, nextNumber padded with zeros to minDigit,
 * suffix. getInvoiceNo only reads; updateInvoiceNextNum then moves the numbering last read on by
 * one.
 */
public class InvoiceNoGenerator {
    private Context context;
    private Long menuID;

    public InvoiceNoGenerator(Context context) {
        this.context = context;
    }

    /**
     * key is the menu's name, except that sales numbers are asked for as SALE_INVOICE_NO ("Sales")
     * and kept under SALE_MENU_NAME ("Sale"). An unknown key gives null.
     */
    public String getInvoiceNo(String key) {
        String menuName = key.equals(AppConstant.SALE_INVOICE_NO) ? AppConstant.SALE_MENU_NAME : key;
        String invoiceNo = null;
        menuID = null;
        Cursor cursor = DatabaseHelper.getHelperInstance(context).getReadableDatabase().rawQuery(
                "select d.menuID, ifnull(d.prefix, ''), d.nextNumber, d.minDigit, ifnull(d.suffix, '') " +
                        "from DocumentNumberSetting d, Menu m where d.menuID = m.id and m.name = ?", new String[]{menuName});
        if (cursor.moveToFirst()) {
            menuID = cursor.getLong(0);
            StringBuilder number = new StringBuilder(Long.toString(cursor.getLong(2)));
            while (number.length() < cursor.getInt(3)) {
                number.insert(0, '0');
            }
            invoiceNo = cursor.getString(1) + number + cursor.getString(4);
        }
        cursor.close();
        return invoiceNo;
    }

    public void updateInvoiceNextNum() {
        if (menuID != null) {
            DatabaseHelper.getHelperInstance(context).getWritableDatabase().execSQL(
                    "update DocumentNumberSetting set nextNumber = nextNumber + 1 where menuID = ?", new Object[]{menuID});
        }
    }
}
