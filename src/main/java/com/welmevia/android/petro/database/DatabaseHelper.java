/*
 * Builds the whole main schema in onCreate from column fragments and records each table
 * createTable makes. It then gives each recorded table an IdGenerator row and an after-insert
 * trigger before seeding default settings and master rows. clearAllData reuses onCreate after
 * dropping every user table inside one transaction, and restore overwrites database files with
 * decrypted copies from a zip backup. The other public methods build report tables in SQLite's
 * connection-local temp schema: createPurchasePriceTemp fills PurchasePriceTemp with a price per
 * stock, createTempTableForStockBalance adds a temp SalesPurchaseTemp that uses it, and
 * dropPurchasePriceTempTable removes both, so building, querying and dropping must happen before
 * the helper's connection is closed.
 */
package com.welmevia.android.petro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.util.AppConstant;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single shared helper for the main database, the file named by AppConstant.SHARED_PREFERENCE_DB
 * (DATABASE_NAME unless switched; shutDownHelper lets the next getHelperInstance open the new
 * name). The DAOs give new rows the id IdGenerator holds for the table plus one; an insert trigger
 * on each table moves that value up to the new id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;

    /**
     * Type suffixes joined onto column names: AppConstant.STOCK_ID + PK gives "<name> integer
     * primary key". An integer primary key is SQLite's rowid alias, so an insert without an id
     * gets one assigned.
     */
    private static final String PK = " integer primary key";
    private static final String T = " text";
    private static final String R_ = " real";
    private static final String I = " integer";
    /**
     * Rows inserted without these columns, such as the seeded customer and supplier, hold 0 in
     * them.
     */
    private static final String FLAG = " integer default 0";
    private static final String B = " blob";
    /**
     * Five spare text columns appended to the tables that take them. They reuse the stock
     * custom-field names, so all those tables share the same five column names.
     */
    private static final String CUSTOM_FIELDS = AppConstant.STOCK_CUSTOM_FIELD_1 + T + ", "
            + AppConstant.STOCK_CUSTOM_FIELD_2 + T + ", " + AppConstant.STOCK_CUSTOM_FIELD_3 + T + ", "
            + AppConstant.STOCK_CUSTOM_FIELD_4 + T + ", " + AppConstant.STOCK_CUSTOM_FIELD_5 + T;
    /**
     * Lives only in the temp schema; createPurchasePriceTemp creates it and
     * dropPurchasePriceTempTable removes it.
     */
    private static final String PURCHASE_PRICE_TEMP = "PurchasePriceTemp";
    private static final String ADJUST_STOCK_PRICE = "AdjustStockPrice";
    private static final String ADJUST_STOCK_PRICE_DETAIL = "AdjustStockPriceDetail";

    private static DatabaseHelper helperInstance;
    /**
     * Application context from getHelperInstance; restore uses it for the cache folder, resource
     * strings and database paths.
     */
    private Context context;
    /**
     * Filled by createTable while onCreate runs, then walked by the IdGenerator loop, so only
     * tables created through createTable get a counter and trigger.
     */
    private List<String> tables;

    private DatabaseHelper(Context context) {
        super(context, AppConstant.SHARED_PREFERENCE_DB, null, DATABASE_VERSION);
        this.context = context;
    }

    public static DatabaseHelper getHelperInstance(Context context) {
        // Storing the application context keeps the long-lived singleton from holding on to the
        // caller's Activity.
        if (helperInstance == null) helperInstance = new DatabaseHelper(context.getApplicationContext());
        return helperInstance;
    }

    public void shutDownHelper() {
        // Closing the connection also discards any temp tables built on it.
        close();
        helperInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh list on each run, so the onCreate that clearAllData repeats does not register
        // tables twice.
        tables = new ArrayList<>();
        createTable(db, AppConstant.STOCK_TABLE_NAME, AppConstant.STOCK_ID + PK, AppConstant.STOCK_CODE_NUM + T,
                AppConstant.STOCK_BARCODE + T, AppConstant.STOCK_NAME + T, AppConstant.STOCK_CATEGORY_ID + I,
                AppConstant.STOCK_UNIT_ID + I, AppConstant.STOCK_INVENTORY_QTY + R_ + " default 0",
                AppConstant.STOCK_CAPACITY_QTY + R_, AppConstant.STOCK_REORDER_QTY + R_ + " default 0",
                AppConstant.STOCK_PURCHASE_PRICE + R_, AppConstant.STOCK_WHOLESALE_PRICE + R_,
                AppConstant.STOCK_NORMAL_PRICE + R_, AppConstant.STOCK_RETAIL_PRICE + R_,
                AppConstant.STOCK_DESCRIPTION + T, AppConstant.STOCK_COLOR + T, AppConstant.STOCK_SIZE + T,
                AppConstant.STOCK_BRAND + T, AppConstant.STOCK_OPENING_DATE + T, AppConstant.STOCK_OPENING_QTY + R_,
                AppConstant.STOCK_OPENING_PRICE + R_, AppConstant.STOCK_OPENING_TIME + I, AppConstant.CREATED_DATE + T,
                AppConstant.STOCK_MINUS_STOCK_QTY + R_ + " default 0", AppConstant.STOCK_IS_DELETED + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.STOCK_IMAGE_TABLE_NAME, AppConstant.STOCK_IMAGE_ID + PK,
                AppConstant.STOCK_IMAGE_STOCK_ID + I, AppConstant.STOCK_IMAGE_IMG + B, CUSTOM_FIELDS);
        // This table's key column is the literal name id rather than an AppConstant name.
        createTable(db, AppConstant.ADJUSTMENT_TABLE_NAME, "id" + PK, AppConstant.ADJUSTMENT_STOCK_ID + I,
                AppConstant.ADJUSTMENT_QTY + R_, AppConstant.ADJUSTMENT_PRICE + R_, AppConstant.ADJUSTMENT_DATE + T,
                AppConstant.ADJUSTMENT_DAY + T, AppConstant.ADJUSTMENT_MONTH + T, AppConstant.ADJUSTMENT_YEAR + T,
                AppConstant.ADJUSTMENT_TIME + I);
        createTable(db, AppConstant.ADJUST_STOCK_TABLE_NAME, AppConstant.ADJUST_STOCK_ID + PK,
                AppConstant.ADJUSTMENT_STOCK_TRANSITION_NO + T, AppConstant.ADJUSTMENT_STOCK_USER_ID + I,
                AppConstant.ADJUSTMENT_STOCK_REMARK + T, AppConstant.ADJUSTMENT_STOCK_DATE + T,
                AppConstant.ADJUSTMENT_STOCK_DAY + T, AppConstant.ADJUSTMENT_STOCK_MONTH + T,
                AppConstant.ADJUSTMENT_STOCK_YEAR + T, AppConstant.ADJUSTMENT_STOCK_TIME + I,
                AppConstant.ADJUST_STOCK_OLD_UNIT_NAME + T, CUSTOM_FIELDS);
        createTable(db, AppConstant.ADJUST_STOCK_DETAIL_TABLE_NAME, AppConstant.ADJUST_STOCK_DETAIL_ID + PK,
                AppConstant.ADJUST_DETAIL_ADJUST_STOCK_ID + I, AppConstant.ADJUST_STOCK_DETAIL_STOCK_ID + I,
                AppConstant.ADJUST_STOCK_DETAIL_OLD_QUANTITY + R_, AppConstant.ADJUST_STOCK_DETAIL_NEW_QUANTITY + R_,
                AppConstant.ADJUST_STOCK_DETAIL_UNIT_NAME + T, AppConstant.ADJUST_STOCK_OLD_UNIT_NAME + T, CUSTOM_FIELDS);
        // StockDAO's price adjustments; AppConstant names neither table.
        createTable(db, ADJUST_STOCK_PRICE, "id" + PK, "transitionNo" + T, "userID" + I, "remark" + T,
                "date" + T, "day" + T, "month" + T, "year" + T, "createdDate" + I, CUSTOM_FIELDS);
        createTable(db, ADJUST_STOCK_PRICE_DETAIL, "id" + PK, "adjustStockID" + I, "stockID" + I,
                "stockName" + T, "oldPrice" + R_, "newPrice" + R_);

        // Joined into one comma-separated string so the purchase and held-purchase tables share
        // it; createTable's own join then treats it as a single element.
        String purchaseColumns = TextUtils.join(", ", new String[]{AppConstant.PURCHASE_SUPPLIER_ID + I,
                AppConstant.PURCHASE_VOUCHER_NUM + T, AppConstant.PURCHASE_DATE + T, AppConstant.PURCHASE_DAY + T,
                AppConstant.PURCHASE_MONTH + T, AppConstant.PURCHASE_YEAR + T, AppConstant.PURCHASE_TIME + I,
                AppConstant.PURCHASE_CREATED_TIME + I, AppConstant.PURCHASE_TOTAL_AMOUNT + R_,
                AppConstant.PURCHASE_SUB_TOTAL + R_, AppConstant.PURCHASE_PAID_AMOUNT + R_,
                AppConstant.PURCHASE_BALANCE + R_, AppConstant.PURCHASE_TAX_AMOUNT + R_,
                AppConstant.PURCHASE_TAX_ID + I, AppConstant.PURCHASE_TAX_TYPE + T, AppConstant.PURCHASE_TAX_RATE + R_,
                AppConstant.PURCHASE_DISCOUNT_AMOUNT + R_, AppConstant.PURCHASE_DISCOUNT_ID + I,
                AppConstant.PURCHASE_DISCOUNT + T, AppConstant.PURCHASE_REMARK + T, AppConstant.CURRENT_USER_ID + T,
                AppConstant.PURCHASE_CUSTOM_FIELD_2 + T, AppConstant.PURCHASE_CUSTOM_FIELD_3 + T,
                AppConstant.PURCHASE_CUSTOM_FIELD_4 + T, AppConstant.PURCHASE_CUSTOM_FIELD_5 + T});
        String purchaseDetailColumns = TextUtils.join(", ", new String[]{
                AppConstant.PURCHASE_DETAIL_PURCHASE_ID + I, AppConstant.PURCHASE_DETAIL_STOCK_ID + I,
                AppConstant.PURCHASE_DETAIL_QTY + R_, AppConstant.PURCHASE_DETAIL_PRICE + R_,
                AppConstant.PURCHASE_DETAIL_TOTAL + R_, AppConstant.PURCHASE_DETAIL_DISCOUNT_AMT + R_,
                AppConstant.PURCHASE_DETAIL_DISCOUNT + T, AppConstant.PURCHASE_DETAIL_TAX_ID + I,
                AppConstant.PURCHASE_DETAIL_TAX_TYPE + T, AppConstant.PURCHASE_DETAIL_TAX_RATE + R_,
                AppConstant.PURCHASE_DETAIL_TAX_AMT + R_, CUSTOM_FIELDS});
        createTable(db, AppConstant.PURCHASE_TABLE_NAME, AppConstant.PURCHASE_ID + PK, purchaseColumns);
        createTable(db, AppConstant.PURCHASE_DETAIL_TABLE_NAME, AppConstant.PURCHASE_DETAIL_ID + PK, purchaseDetailColumns);
        // A held purchase keeps the columns of the purchase it becomes.
        createTable(db, AppConstant.PURCHASE_HOLD_TABLE_NAME, AppConstant.PURCHASE_ID + PK, purchaseColumns);
        createTable(db, AppConstant.PURCHASE_HOLD_DETAIL_TABLE_NAME, AppConstant.PURCHASE_DETAIL_ID + PK, purchaseDetailColumns);
        createTable(db, AppConstant.PURCHASE_TEMP_TABLE_NAME, AppConstant.PURCHASE_TEMP_ID + PK,
                AppConstant.PURCHASE_TEMP_STOCK_ID + I, AppConstant.PURCHASE_TEMP_QTY + R_,
                AppConstant.PURCHASE_TEMP_PRICE + R_, AppConstant.PURCHASE_TEMP_TIME + I);

        createTable(db, AppConstant.SUPPLIER_TABLE_NAME, AppConstant.SUPPLIER_ID + PK, AppConstant.SUPPLIER_NAME + T,
                AppConstant.SUPPLIER_PHONE_NUM + T, AppConstant.SUPPLIER_ADDRESS + T, AppConstant.SUPPLIER_CAR_NO + T,
                AppConstant.SUPPLIER_BALANCE + R_ + " default 0", AppConstant.SUPPLIER_BUSINESS_NAME + T,
                AppConstant.SUPPLIER_IS_DELETED + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.SUPPLIER_OUTSTANDING_TABLE_NAME, AppConstant.SUPPLIER_OUTSTANDING_ID + PK,
                AppConstant.SUPPLIER_OUTSTANDING_PURCHASE_ID + I, AppConstant.SUPPLIER_OUTSTANDING_SUPPLIER_ID + I,
                AppConstant.SUPPLIER_OUTSTANDING_INVOICE_NUM + T, AppConstant.SUPPLIER_OUTSTANDING_PAID_AMOUNT + R_,
                AppConstant.SUPPLIER_OUTSTANDING_DATE + T, AppConstant.SUPPLIER_OUTSTANDING_DAY + T,
                AppConstant.SUPPLIER_OUTSTANDING_MONTH + T, AppConstant.SUPPLIER_OUTSTANDING_YEAR + T,
                AppConstant.SUPPLIER_OUTSTANDING_TIME + I, CUSTOM_FIELDS);

        String salesColumns = TextUtils.join(", ", new String[]{AppConstant.SALES_CUSTOMER_ID + I,
                AppConstant.SALES_VOUCHER_NUM + T, AppConstant.SALES_DATE + T, AppConstant.SALES_DAY + T,
                AppConstant.SALES_MONTH + T, AppConstant.SALES_YEAR + T, AppConstant.SALES_TIME + I,
                AppConstant.SALES_CREATED_TIME + I, AppConstant.SALES_TOTAL_AMOUNT + R_, AppConstant.SALES_SUB_TOTAL + R_,
                AppConstant.SALES_PAID_AMOUNT + R_, AppConstant.SALES_BALANCE + R_, AppConstant.SALES_CHANGE_CASH + R_,
                AppConstant.SALES_TAX_AMOUNT + R_, AppConstant.SALES_TAX_ID + I, AppConstant.SALES_TAX_TYPE + T,
                AppConstant.SALES_TAX_RATE + R_, AppConstant.SALES_DISCOUNT_AMOUNT + R_,
                AppConstant.SALES_DISCOUNT_ID + I, AppConstant.SALES_DISCOUNT + T, AppConstant.SALES_REMARK + T,
                AppConstant.SALES_TYPE + T, AppConstant.SALES_USER_ID + I, AppConstant.SALES_PUMPNOZZLE_ID + I,
                AppConstant.SALES_CUSTOM_FIELD_5 + T, CUSTOM_FIELDS});
        String salesDetailColumns = TextUtils.join(", ", new String[]{AppConstant.SALES_DETAIL_SALES_ID + I,
                AppConstant.SALES_DETAIL_STOCK_ID + I, AppConstant.SALES_DETAIL_QTY + R_,
                AppConstant.SALES_DETAIL_PRICE + R_, AppConstant.SALES_DETAIL_TOTAL + R_,
                AppConstant.SALES_DETAIL_DISCOUNT_AMT + R_, AppConstant.SALES_DETAIL_DISCOUNT + T,
                AppConstant.SALES_DETAIL_TAX_ID + I, AppConstant.SALES_DETAIL_TAX_TYPE + T,
                AppConstant.SALES_DETAIL_TAX_RATE + R_, AppConstant.SALES_DETAIL_TAX_AMOUNT + R_, CUSTOM_FIELDS});
        createTable(db, AppConstant.SALES_TABLE_NAME, AppConstant.SALES_ID + PK, salesColumns);
        createTable(db, AppConstant.SALES_DETAIL_TABLE_NAME, AppConstant.SALES_DETAIL_ID + PK, salesDetailColumns);
        // A held sale keeps the columns of the sale it becomes.
        createTable(db, AppConstant.SALES_HOLD_TABLE_NAME, AppConstant.SALES_ID + PK, salesColumns);
        createTable(db, AppConstant.SALES_HOLD_DETAIL_TABLE_NAME, AppConstant.SALES_DETAIL_ID + PK, salesDetailColumns);
        createTable(db, AppConstant.SALES_TEMP_TABLE_NAME, AppConstant.SALES_TEMP_ID + PK,
                AppConstant.SALES_TEMP_STOCK_ID + I, AppConstant.SALES_TEMP_DETAIL_ID + I,
                AppConstant.SALES_TEMP_QTY + R_, AppConstant.SALES_TEMP_PRICE + R_, AppConstant.SALES_TEMP_TIME + I,
                AppConstant.SALES_TEMP_TYPE + T);
        // Made with execSQL rather than createTable, so SalesPurchaseTemp gets no IdGenerator row
        // or trigger.
        db.execSQL(salesPurchaseTemp(""));

        createTable(db, AppConstant.CUSTOMER_TABLE_NAME, AppConstant.CUSTOMER_ID + PK, AppConstant.CUSTOMER_NAME + T,
                AppConstant.CUSTOMER_PHONE_NUM + T, AppConstant.CUSTOMER_ADDRESS + T,
                AppConstant.CUSTOMER_BALANCE + R_ + " default 0", AppConstant.CUSTOMER_BUSINESS_NAME + T,
                AppConstant.CUSTOMER_IS_DELETED + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.CUSTOMER_OUTSTANDING_TABLE_NAME, AppConstant.CUSTOMER_OUTSTANDING_ID + PK,
                AppConstant.CUSTOMER_OUTSTANDING_SALES_ID + I, AppConstant.CUSTOMER_OUTSTANDING_CUSTOMER_ID + I,
                AppConstant.CUSTOMER_OUTSTANDING_INVOICE_NUM + T, AppConstant.CUSTOMER_OUTSTANDING_PAID_AMOUNT + R_,
                AppConstant.CUSTOMER_OUTSTANDING_DATE + T, AppConstant.CUSTOMER_OUTSTANDING_DAY + T,
                AppConstant.CUSTOMER_OUTSTANDING_MONTH + T, AppConstant.CUSTOMER_OUTSTANDING_YEAR + T,
                AppConstant.CUSTOMER_OUTSTANDING_TIME + I, CUSTOM_FIELDS);
        // Pump nozzles use their own five custom-field names instead of CUSTOM_FIELDS.
        createTable(db, AppConstant.PUMP_NOZZLE_TABLE_NAME, AppConstant.PUMP_NOZZLE_ID + PK,
                AppConstant.PUMP_NOZZLE_NAME + T, AppConstant.PUMP_NOZZLE_IS_DELETED + FLAG,
                AppConstant.PUMP_NOZZLE_CUSTOM_FIELD_1 + T, AppConstant.PUMP_NOZZLE_CUSTOM_FIELD_2 + T,
                AppConstant.PUMP_NOZZLE_CUSTOM_FIELD_3 + T, AppConstant.PUMP_NOZZLE_CUSTOM_FIELD_4 + T,
                AppConstant.PUMP_NOZZLE_CUSTOM_FIELD_5 + T);
        createTable(db, AppConstant.DELIVERY_TABLE_NAME, AppConstant.DELIVERY_ID + PK, AppConstant.DELIVERY_SALES_ID + I,
                AppConstant.DELIVERY_PHONE_NUM + T, AppConstant.DELIVERY_ADDRESS + T, AppConstant.DELIVERY_AGENT + T,
                AppConstant.DELIVERY_CHARGES + R_, AppConstant.DELIVERY_IS_INCLUSIVE + FLAG,
                AppConstant.DELIVERY_DATE + T, AppConstant.DELIVERY_DAY + T, AppConstant.DELIVERY_MONTH + T,
                AppConstant.DELIVERY_YEAR + T, AppConstant.DELIVERY_TIME + I, AppConstant.DELIVERY_STATUS + FLAG,
                CUSTOM_FIELDS);
        createTable(db, AppConstant.PICKUP_TABLE_NAME, AppConstant.PICKUP_ID + PK, AppConstant.PICKUP_SALES_ID + I,
                AppConstant.PICKUP_PHONE_NUM + T, AppConstant.PICKUP_DATE + T, AppConstant.PICKUP_DAY + T,
                AppConstant.PICKUP_MONTH + T, AppConstant.PICKUP_YEAR + T, AppConstant.PICKUP_STATUS + FLAG,
                CUSTOM_FIELDS);
        createTable(db, AppConstant.LOST_TABLE_NAME, AppConstant.LOST_ID + PK, AppConstant.LOST_STOCK_ID + I,
                AppConstant.LOST_STOCK_QTY + R_, AppConstant.LOST_DATE + T, AppConstant.LOST_REMARK + T,
                AppConstant.LOST_USER_ID + I, AppConstant.LOST_DAY + T, AppConstant.LOST_MONTH + T,
                AppConstant.LOST_YEAR + T, AppConstant.LOST_TIME + I, AppConstant.CREATED_DATE + T, CUSTOM_FIELDS);
        createTable(db, AppConstant.DAMAGE_TABLE_NAME, AppConstant.DAMAGE_ID + PK, AppConstant.DAMAGE_STOCK_ID + I,
                AppConstant.DAMAGE_STOCK_QTY + R_, AppConstant.DAMAGE_DATE + T, AppConstant.DAMAGE_REMARK + T,
                AppConstant.DAMAGE_USER_ID + I, AppConstant.DAMAGE_DAY + T, AppConstant.DAMAGE_MONTH + T,
                AppConstant.DAMAGE_YEAR + T, AppConstant.DAMAGE_TIME + I, AppConstant.CREATED_DATE + T, CUSTOM_FIELDS);
        createTable(db, AppConstant.REFUND_TABLE_NAME, AppConstant.REFUND_ID + PK, AppConstant.REFUND_SALES_ID + I,
                AppConstant.REFUND_VOUCHER_NO + T, AppConstant.REFUND_CUSTOMER_ID + I, AppConstant.REFUND_AMOUNT + R_,
                AppConstant.REFUND_REMARK + T, AppConstant.REFUND_DATE + T, AppConstant.REFUND_DAY + T,
                AppConstant.REFUND_MONTH + T, AppConstant.REFUND_YEAR + T, AppConstant.REFUND_TIME + I, CUSTOM_FIELDS);
        createTable(db, AppConstant.EXPENSE_TABLE_NAME, AppConstant.EXPENSE_ID + PK, AppConstant.EXPENSE_REFUND_ID + I,
                AppConstant.EXPENSE_EXPENSE_NAME_ID + I, AppConstant.EXPENSE_AMOUNT + R_, AppConstant.EXPENSE_REMARK + T,
                AppConstant.EXPENSE_DATE + T, AppConstant.EXPENSE_DAY + T, AppConstant.EXPENSE_MONTH + T,
                AppConstant.EXPENSE_YEAR + T, AppConstant.EXPENSE_TIME + I, CUSTOM_FIELDS);
        createTable(db, AppConstant.EXPENSE_NAME_TABLE_NAME, AppConstant.EXPENSE_NAME_ID + PK,
                AppConstant.EXPENSE_NAME_NAME + T, AppConstant.EXPENSE_NAME_TYPE + T, CUSTOM_FIELDS);
        createTable(db, AppConstant.USER_TABLE_NAME, AppConstant.USER_ID + PK, AppConstant.USER_USER_NAME + T,
                AppConstant.USER_ROLE + T, AppConstant.USER_PASSWORD + T, AppConstant.USER_DESCRIPTION + T,
                AppConstant.USER_IS_DELETED + FLAG, CUSTOM_FIELDS);

        createTable(db, AppConstant.CATEGORY_TABLE_NAME, AppConstant.CATEGORY_ID + PK, AppConstant.CATEGORY_NAME + T,
                AppConstant.CATEGORY_PARENT_ID + I, AppConstant.CATEGORY_LEVEL + I, AppConstant.CATEGORY_DESCRIPTION + T,
                CUSTOM_FIELDS);
        createTable(db, AppConstant.UNIT_TABLE_NAME, AppConstant.UNIT_ID + PK, AppConstant.UNIT_UNIT + T,
                AppConstant.UNIT_DESCRIPTION + T, AppConstant.UNIT_IS_DEFAULT + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.CURRENCY_TABLE_NAME, AppConstant.CURRENCY_ID + PK, AppConstant.CURRENCY_NAME + T,
                AppConstant.CURRENCY_SYMBOL + T, AppConstant.CURRENCY_DESCRIPTION + T,
                AppConstant.CURRENCY_IS_DEFAULT + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.TAX_TABLE_NAME, AppConstant.TAX_ID + PK, AppConstant.TAX_NAME + T,
                AppConstant.TAX_TYPE + T, AppConstant.TAX_RATE + R_, AppConstant.TAX_DESCRIPTION + T,
                AppConstant.TAX_IS_DEFAULT + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.DISCOUNT_TABLE_NAME, AppConstant.DISCOUNT_ID + PK, AppConstant.DISCOUNT_NAME + T,
                AppConstant.DISCOUNT_IS_PERCENT + FLAG, AppConstant.DISCOUNT_AMOUNT + R_,
                AppConstant.DISCOUNT_DESCRIPTION + T, AppConstant.DISCOUNT_IS_DEFAULT + FLAG, CUSTOM_FIELDS);
        createTable(db, AppConstant.BUSINESS_SETTING_TABLE_NAME, AppConstant.BUSINESS_SETTING_ID + PK,
                AppConstant.BUSINESS_SETTING_BUSINESS_NAME + T, AppConstant.BUSINESS_SETTING_STREET + T,
                AppConstant.BUSINESS_SETTING_TOWNSHIP + T, AppConstant.BUSINESS_SETTING_CITY + T,
                AppConstant.BUSINESS_SETTING_STATE + T, AppConstant.BUSINESS_SETTING_PHONE_NUM + T,
                AppConstant.BUSINESS_SETTING_EMAIL + T, AppConstant.BUSINESS_SETTING_WEBSITE + T,
                AppConstant.BUSINESS_SETTING_LOGO + B, AppConstant.BUSINESS_SETTING_DEFAULT_UNIT + T,
                AppConstant.BUSINESS_SETTING_CURRENCY_ID + I, AppConstant.BUSINESS_SETTING_VALUATION_METHOD + T,
                CUSTOM_FIELDS);
        createTable(db, AppConstant.MENU_TABLE_NAME, AppConstant.MENU_ID + PK, AppConstant.MENU_NAME + T, CUSTOM_FIELDS);
        // Holds one numbering per menu (prefix, next number, minimum digits, suffix), seeded by
        // addDefaultRows.
        createTable(db, AppConstant.DOCUMENT_NUMBER_SETTING_TABLE_NAME, AppConstant.DOCUMENT_NUMBER_SETTING_ID + PK,
                AppConstant.DOCUMENT_NUMBER_SETTING_MENU_ID + I, AppConstant.DOCUMENT_NUMBER_SETTING_PREFIX + T,
                AppConstant.DOCUMENT_NUMBER_SETTING_NEXT_NUMBER + I, AppConstant.DOCUMENT_NUMBER_SETTING_MIN_DIGIT + I,
                AppConstant.DOCUMENT_NUMBER_SETTING_SUFFIX + T, CUSTOM_FIELDS);
        createTable(db, AppConstant.EMAIL_SETTING_TABLE_NAME, AppConstant.EMAIL_SETTING_ID + PK,
                AppConstant.EMAIL_PROPERTY_KEY + T, AppConstant.EMAIL_PROPERTY_VALUE + T, CUSTOM_FIELDS);
        // The only autoincrement key here, so SQLite never hands a deleted recipient's id to a new
        // row.
        createTable(db, AppConstant.RECIPIENTS_TABLE_NAME, AppConstant.RECIPIENTS_ID + PK + " autoincrement",
                AppConstant.RECIPIENTS_EMAIL + T, AppConstant.MAIL_TYPE + T, AppConstant.MAIL_INTENT_TYPE + T,
                CUSTOM_FIELDS);

        // IdGenerator is created after the tables it counts, so the loop below covers exactly those.
        db.execSQL("create table " + AppConstant.ID_GENERATOR_TABLE_NAME + "(" + AppConstant.ID_GENERATOR_ID + PK
                + ", " + AppConstant.ID_GENERATOR_TABLE_NAME_DESCRIPTION + T + ", " + AppConstant.ID_GENERATOR_VALUE + I + ")");
        // Runs after every createTable call, so each of those tables gets exactly one IdGenerator
        // row, starting at 0, and one trigger named after the table plus IdGenerator.
        for (String table : tables) {
            ContentValues values = new ContentValues();
            values.put(AppConstant.ID_GENERATOR_TABLE_NAME_DESCRIPTION, table);
            values.put(AppConstant.ID_GENERATOR_VALUE, 0);
            db.insert(AppConstant.ID_GENERATOR_TABLE_NAME, null, values);
            // The trigger reads new.id, so it expects an id column on each table. The value <
            // new.id test only ever raises the counter: with the value at 7, an insert with id 5
            // leaves 7 and one with id 9 sets 9.
            db.execSQL("create trigger " + table + "IdGenerator after insert on " + table + " begin update "
                    + AppConstant.ID_GENERATOR_TABLE_NAME + " set " + AppConstant.ID_GENERATOR_VALUE + " = new.id where "
                    + AppConstant.ID_GENERATOR_TABLE_NAME_DESCRIPTION + " = '" + table + "' and "
                    + AppConstant.ID_GENERATOR_VALUE + " < new.id; end");
        }
        // Seeding runs after the triggers exist, so the explicit ids inserted there move the
        // counters up; the nine menu rows leave the menu counter at 9, and the next DAO-made menu
        // gets 10.
        addDefaultRows(db);
    }

    private void createTable(SQLiteDatabase db, String table, String... columns) {
        // The name joins the table list only after execSQL succeeds; a failure throws out of
        // onCreate.
        db.execSQL("create table " + table + "(" + TextUtils.join(", ", columns) + ")");
        tables.add(table);
    }

    /**
     * SalesPurchaseTemp: which purchase price (and quantity of it) each sale ('s'), damage ('d') or
     * lost ('l') row was valued at.
     */
    private String salesPurchaseTemp(String temp) {
        // temp is "" for the stored table or "temp " for a connection-local copy; the trailing
        // space is needed to produce "create temp table".
        return "create " + temp + "table " + AppConstant.SALES_PURCHASE_TEMP_TABLE_NAME + "("
                + AppConstant.SALES_PURCHASE_TEMP_DETAIL_ID + I + ", " + AppConstant.SALES_PURCHASE_TEMP_STOCK_ID + I
                + ", " + AppConstant.SALES_PURCHASE_PURCHASE_TEMP_ID + I + ", "
                + AppConstant.SALES_PURCHASE_PURCHASE_TEMP_QTY + R_ + ", "
                + AppConstant.SALES_PURCHASE_PURCHASE_TEMP_PRICE + R_ + ", "
                + AppConstant.SALES_PURCHASE_SALES_TEMP_TYPE + T + ", " + AppConstant.SALES_PURCHASE_SALES_TEMP_ID + I + ")";
    }

    private void addDefaultRows(SQLiteDatabase db) {
        // The nine SMTP properties EmailSettingFragment shows and edits, in id order.
        String[][] emailProperties = {{"mail.transport.protocol", "smtp"}, {"mail.smtp.host", ""},
                {"mail.smtp.port", "587"}, {"mail.smtp.auth", "true"}, {"mail.smtp.starttls.enable", "true"},
                {"mail.smtp.starttls.required", "false"}, {"mail.smtp.ssl.enable", "false"},
                {"mail.smtp.connectiontimeout", "10000"}, {"mail.smtp.timeout", "10000"}};
        // Ids run from 1 to 9 in array order; the port property, for example, gets id 3 with value
        // 587.
        for (int i = 0; i < emailProperties.length; i++) {
            ContentValues values = new ContentValues();
            values.put(AppConstant.EMAIL_SETTING_ID, i + 1);
            values.put(AppConstant.EMAIL_PROPERTY_KEY, emailProperties[i][0]);
            values.put(AppConstant.EMAIL_PROPERTY_VALUE, emailProperties[i][1]);
            db.insert(AppConstant.EMAIL_SETTING_TABLE_NAME, null, values);
        }

        ContentValues values = new ContentValues();
        // The single settings row. createPurchasePriceTemp reads the valuation method from the
        // first row it gets, which is FIFO here.
        values.put(AppConstant.BUSINESS_SETTING_ID, 1);
        values.put(AppConstant.BUSINESS_SETTING_BUSINESS_NAME, "");
        values.put(AppConstant.BUSINESS_SETTING_DEFAULT_UNIT, "Liter");
        values.put(AppConstant.BUSINESS_SETTING_VALUATION_METHOD, "FIFO");
        // Refers to the currency row inserted next, whose id is also 1.
        values.put(AppConstant.BUSINESS_SETTING_CURRENCY_ID, 1);
        db.insert(AppConstant.BUSINESS_SETTING_TABLE_NAME, null, values);

        // The business setting's currency, whose symbol MainActivity sets as AppConstant.CURRENCY
        // (default MK) for the vouchers and slips.
        values = new ContentValues();
        values.put(AppConstant.CURRENCY_ID, 1);
        values.put(AppConstant.CURRENCY_NAME, "MK");
        values.put(AppConstant.CURRENCY_SYMBOL, "MK");
        values.put(AppConstant.CURRENCY_IS_DEFAULT, 1);
        db.insert(AppConstant.CURRENCY_TABLE_NAME, null, values);

        String[] units = {"Liter", "Gallon"};
        for (int i = 0; i < units.length; i++) {
            values = new ContentValues();
            values.put(AppConstant.UNIT_ID, i + 1);
            values.put(AppConstant.UNIT_UNIT, units[i]);
            // Only Liter, at index 0, is marked default, matching the business setting's default
            // unit.
            values.put(AppConstant.UNIT_IS_DEFAULT, i == 0 ? 1 : 0);
            db.insert(AppConstant.UNIT_TABLE_NAME, null, values);
        }

        // Quick stock setup puts new stock in category 1.
        values = new ContentValues();
        values.put(AppConstant.CATEGORY_ID, 1);
        values.put(AppConstant.CATEGORY_NAME, "Default");
        values.put(AppConstant.CATEGORY_LEVEL, 0);
        db.insert(AppConstant.CATEGORY_TABLE_NAME, null, values);

        // The sale and purchase forms fall back to the first tax, and the sale update to tax id 1.
        values = new ContentValues();
        values.put(AppConstant.TAX_ID, 1);
        values.put(AppConstant.TAX_NAME, "No tax");
        values.put(AppConstant.TAX_TYPE, "Exclusive");
        values.put(AppConstant.TAX_RATE, 0.0);
        values.put(AppConstant.TAX_IS_DEFAULT, 1);
        db.insert(AppConstant.TAX_TABLE_NAME, null, values);

        values = new ContentValues();
        // Customer and supplier id 1 hold the default names from AppConstant; every other column
        // takes its default or null, for example a balance of 0.
        values.put(AppConstant.CUSTOMER_ID, 1);
        values.put(AppConstant.CUSTOMER_NAME, AppConstant.DEFAULT_CUSTOMER);
        db.insert(AppConstant.CUSTOMER_TABLE_NAME, null, values);
        values = new ContentValues();
        values.put(AppConstant.SUPPLIER_ID, 1);
        values.put(AppConstant.SUPPLIER_NAME, AppConstant.DEFAULT_SUPPLIER);
        db.insert(AppConstant.SUPPLIER_TABLE_NAME, null, values);

        // One numbering per menu; InvoiceNoGenerator finds it by the menu's name.
        String[][] menus = {{AppConstant.SALE_MENU_NAME, "S"}, {AppConstant.PURCHASE_MENU_NAME, "P"},
                {"Refund", "R"}, {AppConstant.CUSTOMER_OUTSTANDING_INVOICE_NO, "CP"},
                {AppConstant.SUPPLIER_OUTSTANDING_INVOICE_NO, "SP"}, {AppConstant.LOST_MENU_NAME, "L"},
                {AppConstant.DAMAGE_MENU_NAME, "D"}, {AppConstant.ADJUSTMENT_STOCK_NO, "AS"},
                {"Adjustment Stock Price", "AP"}};
        // Menu i+1 and its numbering row share id i+1. The third pair, for example, is menu 3,
        // Refund, with prefix R, next number 1, a minimum of 6 digits and an empty suffix.
        for (int i = 0; i < menus.length; i++) {
            values = new ContentValues();
            values.put(AppConstant.MENU_ID, i + 1);
            values.put(AppConstant.MENU_NAME, menus[i][0]);
            db.insert(AppConstant.MENU_TABLE_NAME, null, values);
            values = new ContentValues();
            values.put(AppConstant.DOCUMENT_NUMBER_SETTING_ID, i + 1);
            values.put(AppConstant.DOCUMENT_NUMBER_SETTING_MENU_ID, i + 1);
            values.put(AppConstant.DOCUMENT_NUMBER_SETTING_PREFIX, menus[i][1]);
            values.put(AppConstant.DOCUMENT_NUMBER_SETTING_NEXT_NUMBER, 1);
            values.put(AppConstant.DOCUMENT_NUMBER_SETTING_MIN_DIGIT, 6);
            values.put(AppConstant.DOCUMENT_NUMBER_SETTING_SUFFIX, "");
            db.insert(AppConstant.DOCUMENT_NUMBER_SETTING_TABLE_NAME, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Empties the whole main database: every table is dropped and created again with its default
     * rows.
     */
    public boolean clearAllData() {
        // Names come from sqlite_master before the transaction starts, leaving out SQLite's
        // internal tables and android_metadata, which Android keeps for the locale.
        SQLiteDatabase db = getWritableDatabase();
        List<String> dropped = new ArrayList<>();
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' "
                + "and name <> 'android_metadata'", null);
        while (cursor.moveToNext()) {
            dropped.add(cursor.getString(0));
        }
        cursor.close();
        db.beginTransaction();
        try {
            for (String table : dropped) {
                // Dropping a table also drops its triggers, so onCreate can create them again
                // under the same names.
                db.execSQL("drop table " + table);
            }
            // onCreate runs in the same transaction, so an SQLiteException while dropping or
            // rebuilding rolls everything back to the old data.
            onCreate(db);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            // The return still passes through finally, which ends the transaction without marking
            // it successful.
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Restores a backup written by DataManagementDao.backup: backupFile is the zip, whose database
     * files go back, decrypted, to the databases folder under their own names.
     */
    public String restore(String backupFile) {
        // Extracted files land in a restore folder under the cache directory, and each is deleted
        // once it has been written back.
        File restoreDir = new File(context.getCacheDir(), "restore");
        // One resource string serves both as the zip password, with ';' appended, and as the key
        // bytes for the cipher named by another resource string.
        String password = context.getString(R.string.title_name);
        try {
            ZipFile zip = new ZipFile(backupFile);
            if (zip.isEncrypted()) {
                zip.setPassword(password + ";");
            }
            zip.extractAll(restoreDir.getPath());
            // The helper's connection is closed before the database files are overwritten; the
            // next getWritableDatabase opens the restored file.
            close();
            // Each extracted entry is decrypted whole and written to the database path of the same
            // name, replacing any file already there.
            for (File file : restoreDir.listFiles()) {
                SecretKeySpec key = new SecretKeySpec(password.getBytes(), context.getString(R.string.algorithm));
                Cipher cipher = Cipher.getInstance(context.getString(R.string.algorithm));
                cipher.init(Cipher.DECRYPT_MODE, key);
                // The whole file is held in memory for a single doFinal call.
                byte[] bytes = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    in.read(bytes);
                }
                byte[] plain = cipher.doFinal(bytes);
                try (FileOutputStream out = new FileOutputStream(context.getDatabasePath(file.getName()))) {
                    out.write(plain);
                }
                file.delete();
            }
            // The caller gets "success" or "fail" as text rather than a boolean.
            return "success";
        } catch (ZipException | IOException | GeneralSecurityException e) {
            e.printStackTrace();
            return "fail";
        }
    }

    /**
     * PurchasePriceTemp(stockID, price): one row per stock, its purchase price by the valuation
     * method of BusinessSetting over purchases dated in the range: AVG the quantity-weighted mean,
     * LIFO the latest purchase, anything else (FIFO) the earliest. A stock with no such purchase
     * keeps its opening price.
     */
    public boolean createPurchasePriceTempTable(String startDate, String endDate) {
        // Both dates bind to the two placeholders in order. p.date is a text column, so the bounds
        // compare as strings and must use the same format.
        return createPurchasePriceTemp(" and p.date >= ? and p.date <= ?", null, startDate, endDate);
    }

    /**
     * Builds exactly the same range prices as createPurchasePriceTempTable.
     */
    public boolean createPurchasePriceTempTableForProfitAndLoss(String startDate, String endDate) {
        return createPurchasePriceTemp(" and p.date >= ? and p.date <= ?", null, startDate, endDate);
    }

    /**
     * Prices as of a date: purchases up to and including it.
     */
    public boolean createPurchasePriceTempTableForValuation(String date) {
        return createPurchasePriceTemp(" and p.date <= ?", null, date);
    }

    public boolean createPurchasePriceTempTableForStockValuation(String date, Long stockId) {
        // Prices only the given stock; its id binds after the date.
        return createPurchasePriceTemp(" and p.date <= ?", stockId, date);
    }

    /**
     * Prices one stock over the range, then values each of its sales, damages and losts in the
     * range at that price in a connection-local SalesPurchaseTemp, which hides the stored one
     * until dropPurchasePriceTempTable.
     */
    public boolean createTempTableForStockBalance(String startDate, String endDate, Long stockId) {
        // PurchasePriceTemp must hold this stock's price first. The joins below match on it, so
        // only this stock's movements are copied.
        if (!createPurchasePriceTemp(" and p.date >= ? and p.date <= ?", stockId, startDate, endDate)) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The insert column order matches each select: detail id, stock id, quantity, price, type
        // letter, then sales id (null for damage and lost). The purchase-temp id column stays
        // null.
        String insert = "insert into temp." + AppConstant.SALES_PURCHASE_TEMP_TABLE_NAME + "("
                + AppConstant.SALES_PURCHASE_TEMP_DETAIL_ID + ", " + AppConstant.SALES_PURCHASE_TEMP_STOCK_ID + ", "
                + AppConstant.SALES_PURCHASE_PURCHASE_TEMP_QTY + ", " + AppConstant.SALES_PURCHASE_PURCHASE_TEMP_PRICE
                + ", " + AppConstant.SALES_PURCHASE_SALES_TEMP_TYPE + ", " + AppConstant.SALES_PURCHASE_SALES_TEMP_ID + ") ";
        // The same two bounds bind each of the three inserts.
        String[] args = {startDate, endDate};
        try {
            // Dropped and created again so repeated calls start empty; while the temp copy exists,
            // an unqualified use of the name reaches it before the stored table.
            db.execSQL("drop table if exists temp." + AppConstant.SALES_PURCHASE_TEMP_TABLE_NAME);
            db.execSQL(salesPurchaseTemp("temp "));
            // A sale detail in range with quantity 5, for a stock priced 1200.0 in
            // PurchasePriceTemp, inserts (detail id, stock id, 5, 1200.0, 's', sales id); details
            // of sales outside the range are skipped.
            db.execSQL(insert + "select d.id, d.stockID, d.qty, t.price, 's', d.salesID from SalesDetail d, Sales s, "
                    + PURCHASE_PRICE_TEMP + " t where d.salesID = s.id and t.stockID = d.stockID and s.date >= ? "
                    + "and s.date <= ?", args);
            // Damage and lost rows carry their own dates and stockQty, so no header join is
            // needed.
            db.execSQL(insert + "select d.id, d.stockID, d.stockQty, t.price, 'd', null from Damage d, "
                    + PURCHASE_PRICE_TEMP + " t where t.stockID = d.stockID and d.date >= ? and d.date <= ?", args);
            db.execSQL(insert + "select l.id, l.stockID, l.stockQty, t.price, 'l', null from Lost l, "
                    + PURCHASE_PRICE_TEMP + " t where t.stockID = l.stockID and l.date >= ? and l.date <= ?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Both drops use if exists, so this returns true even when neither temp table was built.
     */
    public boolean dropPurchasePriceTempTable() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("drop table if exists temp." + PURCHASE_PRICE_TEMP);
            db.execSQL("drop table if exists temp." + AppConstant.SALES_PURCHASE_TEMP_TABLE_NAME);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The ? placeholders in dateCondition take the dates in order. stockId, if given, binds last,
     * matching where its placeholder falls in the final statement.
     */
    private boolean createPurchasePriceTemp(String dateCondition, Long stockId, String... dates) {
        SQLiteDatabase db = getWritableDatabase();
        // Stays null when there is no settings row, which falls through to the earliest-purchase
        // branch.
        String method = null;
        Cursor cursor = db.rawQuery("select " + AppConstant.BUSINESS_SETTING_VALUATION_METHOD + " from "
                + AppConstant.BUSINESS_SETTING_TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            // Only the first row's method counts.
            method = cursor.getString(0);
        }
        cursor.close();

        // A correlated subquery: s.id refers to the outer Stock row, so each stock gets its own
        // price.
        String purchases = " from PurchaseDetail d, Purchase p where d.purchaseID = p.id and d.stockID = s.id" + dateCondition;
        String price;
        if ("AVG".equalsIgnoreCase(method)) {
            // Purchases of 10 at 100 and 30 at 120 give (1000 + 3600) / 40 = 115.0. If the
            // quantities sum to 0, SQLite's division gives null and the opening price is used
            // instead.
            price = "select round(sum(d.qty * d.price) / sum(d.qty), 2)" + purchases;
        } else if ("LIFO".equalsIgnoreCase(method)) {
            // The latest purchase by date, then time, then detail id to break ties within one
            // voucher.
            price = "select d.price" + purchases + " order by p.date desc, p.time desc, d.id desc limit 1";
        } else {
            // The earliest purchase, using the same ordering in ascending order.
            price = "select d.price" + purchases + " order by p.date, p.time, d.id limit 1";
        }
        List<String> args = new ArrayList<>();
        for (String date : dates) {
            args.add(date);
        }
        // Without stockId, every Stock row gets a price row, deleted ones included.
        String stockCondition = "";
        if (stockId != null) {
            stockCondition = " where s.id = ?";
            args.add(stockId.toString());
        }
        try {
            // Dropped first so each call replaces earlier prices on this connection.
            db.execSQL("drop table if exists temp." + PURCHASE_PRICE_TEMP);
            db.execSQL("create temp table " + PURCHASE_PRICE_TEMP + "(stockID integer, price real)");
            // ifnull keeps openingPrice only when the subquery finds nothing, for example for a
            // stock first bought after the end date.
            db.execSQL("insert into temp." + PURCHASE_PRICE_TEMP + "(stockID, price) select s.id, ifnull((" + price
                    + "), s.openingPrice) from Stock s" + stockCondition, args.toArray());
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
