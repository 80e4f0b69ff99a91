/*
 * Collects the fixed names the app shares: SQLite file names, table names with their column names,
 * preference and setting keys, report and print option keys, and a few integer response codes.
 * Each table block puts a *_TABLE_NAME constant first and that table's column literals after it.
 * Callers must match columns by the literal, not by the constant's name. Most members are static
 * final String literals, which Java inlines into every class that reads them, so a changed value
 * reaches a caller only after that caller is recompiled. The non-final statics at the end are
 * process-wide mutable state that any class can read or overwrite.
 */
package com.welmevia.android.petro.util;

/**
 * Holds only static members and declares no constructor, so Java supplies a public no-argument
 * one; an instance would carry no state of its own.
 */
public class AppConstant {
    /**
     * File name of the main SQLite database. SHARED_PREFERENCE_DB copies this string when the
     * class initializes, so the two stay equal unless that field is reassigned. Changing this
     * literal points the app at a different file rather than renaming the existing one.
     */
    public static final String DATABASE_NAME = "PetroBusinessSuite.sqlite";
    public static final String PREF_LAST_LOGIN_INFO = "LastLoginInfo";

    //stock table coloum name
    public static final String STOCK_TABLE_NAME = "Stock";
    /**
     * The literal "id" recurs as the key column in most tables below. A SQL statement that joins
     * two of these tables must qualify id with a table name or alias, or SQLite reports an
     * ambiguous column name.
     */
    public static final String STOCK_ID = "id";
    public static final String STOCK_NAME = "name";
    /**
     * Spelled in snake case, unlike the camelCase stock columns around it. Only the string literal
     * has to match the column in the database file; the constant's name plays no part in the SQL.
     */
    public static final String STOCK_CAPACITY_QTY = "fuel_capacity";
    /**
     * Sits in the stock block but holds "stockID". That is the same literal as the stock columns
     * of StockImage, AdjustmentStockDetail, PurchaseDetail, PurchaseTemp, SalesDetail, SalesTemp,
     * SalesPurchaseTemp, Lost and Damage. All of these constants compare equal, so the prefix is
     * the only thing that tells which table is meant.
     */
    public static final String ADJUSTMENT_STOCK_ID = "stockID";
    public static final String STOCK_INVENTORY_QTY = "inventoryQty";
    public static final String STOCK_NORMAL_PRICE = "normalPrice";
    public static final String STOCK_UNIT_ID = "unitID";
    public static final String STOCK_CATEGORY_ID = "categoryID";
    public static final String STOCK_COLOR = "color";
    public static final String STOCK_SIZE = "size";
    public static final String STOCK_BRAND = "brand";
    public static final String STOCK_PURCHASE_PRICE = "purchasePrice";
    public static final String STOCK_RETAIL_PRICE = "retailPrice";
    public static final String STOCK_WHOLESALE_PRICE = "wholesalePrice";
    /**
     * Placed among the stock columns, yet it names the same isDeleted literal as STOCK_IS_DELETED,
     * CUSTOMER_IS_DELETED, PUMP_NOZZLE_IS_DELETED and USER_IS_DELETED. Each one addresses the
     * isDeleted column of whichever table the statement targets.
     */
    public static final String SUPPLIER_IS_DELETED = "isDeleted";
    public static final String STOCK_IS_DELETED = "isDeleted";
    public static final String STOCK_DESCRIPTION = "description";
    public static final String STOCK_BARCODE = "barcode";
    public static final String STOCK_REORDER_QTY = "reorderQty";
    public static final String STOCK_CODE_NUM = "codeNo";
    public static final String STOCK_OPENING_QTY = "openingQty";
    public static final String STOCK_OPENING_TIME = "openingTime";
    public static final String STOCK_OPENING_DATE = "openingDate";
    public static final String STOCK_OPENING_PRICE = "openingPrice";
    /**
     * The customField1 to customField5 literals repeat with identical spelling across many tables.
     * Each table block still defines its own copies, so the constants for one table can be read
     * without the others. A few tables give a slot a different literal, for example Sales,
     * PumpNozzle and the two outstanding tables.
     */
    public static final String STOCK_CUSTOM_FIELD_1 = "customField1";
    public static final String STOCK_CUSTOM_FIELD_2 = "customField2";
    public static final String STOCK_CUSTOM_FIELD_3 = "customField3";
    public static final String STOCK_CUSTOM_FIELD_4 = "customField4";
    public static final String STOCK_CUSTOM_FIELD_5 = "customField5";
    /**
     * Carries no table prefix. PUMP_NOZZLE_CUSTOM_FIELD_1 holds the same "createdDate" literal, so
     * on PumpNozzle the first custom-field constant addresses createdDate, not a customField1
     * column.
     */
    public static final String CREATED_DATE = "createdDate";
    /**
     * The constant says MINUS_STOCK but the column literal is "minusInventoryQty". A text search
     * of SQL or a database dump must look for the literal.
     */
    public static final String STOCK_MINUS_STOCK_QTY = "minusInventoryQty";

    public static final String STOCK_IMAGE_TABLE_NAME = "StockImage";
    public static final String STOCK_IMAGE_ID = "id";
    public static final String STOCK_IMAGE_STOCK_ID = "stockID";
    public static final String STOCK_IMAGE_IMG = "img";
    public static final String STOCK_IMAGE_CUSTOM_FIELD_1 = "customField1";
    public static final String STOCK_IMAGE_CUSTOM_FIELD_2 = "customField2";
    public static final String STOCK_IMAGE_CUSTOM_FIELD_3 = "customField3";
    public static final String STOCK_IMAGE_CUSTOM_FIELD_4 = "customField4";
    public static final String STOCK_IMAGE_CUSTOM_FIELD_5 = "customField5";

    /**
     * This is a value, not a column, even though it sits among adjustment names. It pairs with
     * _modern ("Modern") further down. String.equals compares case-sensitively, so "classic" would
     * not match it.
     */
    public static final String _classic = "Classic";
    public static final String ADJUSTMENT_TABLE_NAME = "Adjustment";
    /**
     * Adjustment stores a date column beside separate year, month and day columns, as do
     * AdjustmentStock, Purchase, Sales, Delivery, Pickup, Lost, Damage, Expense, Refund and both
     * outstanding tables. A row whose date is written without matching year, month and day values
     * will be missed by queries that filter on those split columns.
     */
    public static final String ADJUSTMENT_DATE = "date";
    public static final String ADJUSTMENT_YEAR = "year";
    public static final String ADJUSTMENT_MONTH = "month";
    public static final String ADJUSTMENT_DAY = "day";
    public static final String ADJUSTMENT_PRICE = "price";
    public static final String ADJUSTMENT_QTY = "qty";
    public static final String ADJUSTMENT_TIME = "time";
    /**
     * Ends in lowercase "Id", unlike the "ID" suffix of stockID, salesID and the other reference
     * columns. SQLite matches identifiers without regard to ASCII case, but a Java String.equals
     * comparison of column names does not.
     */
    public static final String ADJUST_DETAIL_ADJUST_STOCK_ID = "adjustStockId";
    /**
     * Names for this table use two prefixes, ADJUST_STOCK_ and ADJUSTMENT_STOCK_. Several of the
     * columns, such as date, time and remark, have literals shared with other tables. Go by the
     * literal when mapping a constant to a column.
     */
    public static final String ADJUST_STOCK_TABLE_NAME = "AdjustmentStock";
    public static final String ADJUST_STOCK_ID = "id";
    public static final String ADJUST_STOCK_OLD_UNIT_NAME = "oldUnitName";
    /**
     * The detail row keeps both oldQuantity and newQuantity, so the change is recoverable from one
     * row. For example, old 120 and new 95 give newQuantity − oldQuantity = −25. The row also
     * keeps its own unitName next to the header's oldUnitName.
     */
    public static final String ADJUST_STOCK_DETAIL_TABLE_NAME = "AdjustmentStockDetail";
    public static final String ADJUST_STOCK_DETAIL_ID = "id";
    public static final String ADJUST_STOCK_DETAIL_STOCK_ID = "stockID";
    public static final String ADJUST_STOCK_DETAIL_OLD_QUANTITY = "oldQuantity";
    public static final String ADJUST_STOCK_DETAIL_NEW_QUANTITY = "newQuantity";
    public static final String ADJUST_STOCK_DETAIL_UNIT_NAME = "unitName";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_1 = "customField1";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_3 = "customField3";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_4 = "customField4";
    /**
     * Holds a space, unlike the identifier constants around it. By name it belongs with the other
     * *_INVOICE_NO values, such as "Supplier Outstanding" and "Customer Outstanding", rather than
     * with any column. An unquoted name containing a space cannot serve as a SQL identifier.
     */
    public static final String ADJUSTMENT_STOCK_NO = "Adjustment Stock";
    public static final String ADJUSTMENT_STOCK_TRANSITION_NO = "transitionNo";
    public static final String ADJUSTMENT_STOCK_USER_ID = "userID";
    public static final String ADJUSTMENT_STOCK_REMARK = "remark";
    public static final String ADJUSTMENT_STOCK_DATE = "date";
    public static final String ADJUSTMENT_STOCK_YEAR = "year";
    public static final String ADJUSTMENT_STOCK_MONTH = "month";
    public static final String ADJUSTMENT_STOCK_DAY = "day";
    public static final String ADJUSTMENT_STOCK_TIME = "time";
    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_1 = "customField1";
    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_2 = "customField2";
    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_3 = "customField3";
    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_4 = "customField4";
    //purchase menu name
    public static final String PURCHASE_MENU_NAME = "Purchase";
    /**
     * PURCHASE_MENU_NAME, PURCHASE_INVOICE_NO and PURCHASE_TABLE_NAME all hold "Purchase". They
     * compare equal, so a string check cannot tell which role a value came from. Editing one of
     * them leaves the other two unchanged.
     */
    public static final String PURCHASE_INVOICE_NO = "Purchase";
    public static final String PURCHASE_TABLE_NAME = "Purchase";
    public static final String PURCHASE_ID = "id";
    public static final String PURCHASE_SUPPLIER_ID = "supplierID";
    //for registration table
    public static final String REGISTRATION_TABLE_NAME = "Registration";
    public static final String REGISTRATION_USER_ID = "userID";
    public static final String REGISTRATION_BUSINESS_NAME = "businessName";
    /**
     * Purchase keeps its total in a column named "total", while Sales uses "totalAmount". SQL
     * written for both tables cannot share one literal for the total column.
     */
    public static final String PURCHASE_TOTAL_AMOUNT = "total";
    /**
     * The three report-type values here (stockBalanceReport, reorderItemExcel,
     * voucherReportByNetAmt), and salePurchaseItemReport below, are interleaved with purchase
     * columns. Nothing in this class ties them to a table or a column.
     */
    public static final String STOCK_BLANCE_REPORT = "stockBalanceReport";
    public static final String REORDER_ITEM_REPORT_TYPE = "reorderItemExcel";
    public static final String NET_AMOUNT_REPORT_TYPE = "voucherReportByNetAmt";
    public static final String PURCHASE_SUB_TOTAL = "subTotal";
    public static final String PURCHASE_PAID_AMOUNT = "paidAmt";
    public static final String SALE_PURCHASE_ITEM_REPORT = "salePurchaseItemReport";
    public static final String PURCHASE_TAX_AMOUNT = "taxAmt";
    public static final String PURCHASE_BALANCE = "balance";
    public static final String PURCHASE_DISCOUNT_AMOUNT = "discountAmt";
    public static final String PURCHASE_DISCOUNT_ID = "discountID";
    public static final String PURCHASE_TAX_ID = "taxID";
    /**
     * The declaration spans two lines but is an ordinary constant. Purchase keeps three
     * discount-related columns, discountID, discount and discountAmt, which differ only in suffix.
     * The tax fields follow the same pattern with taxID, taxType, taxRate and taxAmt.
     */
    public static final String PURCHASE_DISCOUNT
            = "discount";
    public static final String PURCHASE_TAX_TYPE = "taxType";
    public static final String PURCHASE_TAX_RATE = "taxRate";
    public static final String PURCHASE_DATE = "date";
    public static final String PURCHASE_YEAR = "year";
    public static final String PURCHASE_TIME = "time";
    public static final String PURCHASE_MONTH = "month";
    public static final String PURCHASE_DAY = "day";
    public static final String PURCHASE_VOUCHER_NUM = "voucherNo";
    public static final String PURCHASE_REMARK = "remark";
    /**
     * The Purchase custom-field literals put an underscore before the digit ("customField_2").
     * PurchaseDetail and most other tables use "customField2". SQLite treats the two spellings as
     * different identifiers. CURRENT_USER_ID also uses the underscore form.
     */
    public static final String PURCHASE_CUSTOM_FIELD_2 = "customField_2";
    public static final String PURCHASE_CUSTOM_FIELD_3 = "customField_3";
    public static final String PURCHASE_CUSTOM_FIELD_4 = "customField_4";
    public static final String PURCHASE_CUSTOM_FIELD_5 = "customField_5";
    public static final String PURCHASE_DETAIL_TABLE_NAME = "PurchaseDetail";
    public static final String PURCHASE_DETAIL_ID = "id";
    /**
     * Holds "purchaseID". SUPPLIER_OUTSTANDING_PURCHASE_ID has the same literal, so both
     * PurchaseDetail and SupplierOutstanding rows carry a column with this exact name.
     */
    public static final String PURCHASE_DETAIL_PURCHASE_ID = "purchaseID";
    public static final String PURCHASE_DETAIL_STOCK_ID = "stockID";
    public static final String PURCHASE_DETAIL_QTY = "qty";
    public static final String PURCHASE_DETAIL_PRICE = "price";
    public static final String PURCHASE_DETAIL_DISCOUNT_AMT = "discountAmt";
    public static final String PURCHASE_DETAIL_DISCOUNT = "discount";
    public static final String PURCHASE_DETAIL_TAX_ID = "taxID";
    public static final String PURCHASE_DETAIL_TAX_TYPE = "taxType";
    public static final String PURCHASE_DETAIL_TAX_RATE = "taxRate";
    public static final String PURCHASE_DETAIL_TAX_AMT = "taxAmt";
    public static final String PURCHASE_DETAIL_TOTAL = "total";
    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_1 = "customField1";
    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_2 = "customField2";
    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_3 = "customField3";
    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_4 = "customField4";
    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_5 = "customField5";
    public static final String PURCHASE_TEMP_TABLE_NAME = "PurchaseTemp";
    public static final String PURCHASE_TEMP_ID = "id";
    public static final String PURCHASE_TEMP_STOCK_ID = "stockID";
    public static final String PURCHASE_TEMP_QTY = "qty";
    public static final String PURCHASE_TEMP_PRICE = "price";
    public static final String PURCHASE_TEMP_TIME = "time";
    /**
     * Purchase and Sales both have a createdTime column, through this constant and
     * SALES_CREATED_TIME, in addition to their time column.
     */
    public static final String PURCHASE_CREATED_TIME = "createdTime";
    public static final String SUPPLIER_TABLE_NAME = "Supplier";
    public static final String SUPPLIER_ID = "id";
    public static final String SUPPLIER_NAME = "name";
    public static final String SUPPLIER_PHONE_NUM = "phoneNo";
    public static final String SUPPLIER_ADDRESS = "address";
    public static final String SUPPLIER_CAR_NO = "carNo";
    public static final String SUPPLIER_BALANCE = "balance";
    public static final String SUPPLIER_BUSINESS_NAME = "businessName";
    public static final String SUPPLIER_CUSTOM_FIELD_1 = "customField1";
    public static final String SUPPLIER_CUSTOM_FIELD_2 = "customField2";
    public static final String SUPPLIER_CUSTOM_FIELD_3 = "customField3";
    public static final String SUPPLIER_CUSTOM_FIELD_4 = "customField4";
    public static final String SUPPLIER_CUSTOM_FIELD_5 = "customField5";

    public static final String SUPPLIER_OUTSTANDING_TABLE_NAME = "SupplierOutstanding";
    public static final String SUPPLIER_OUTSTANDING_ID = "id";
    public static final String SUPPLIER_OUTSTANDING_PURCHASE_ID = "purchaseID";
    public static final String SUPPLIER_OUTSTANDING_SUPPLIER_ID = "supplierID";
    public static final String SUPPLIER_OUTSTANDING_INVOICE_NUM = "invoiceNo";
    public static final String SUPPLIER_OUTSTANDING_PAID_AMOUNT = "paidAmt";
    public static final String SUPPLIER_OUTSTANDING_YEAR = "year";
    public static final String SUPPLIER_OUTSTANDING_MONTH = "month";
    public static final String SUPPLIER_OUTSTANDING_DAY = "day";
    public static final String SUPPLIER_OUTSTANDING_TIME = "time";
    public static final String SUPPLIER_OUTSTANDING_DATE = "date";
    /**
     * The remark for this table is the customField1 column. This constant and SUPPLIER-style
     * customField1 literals therefore address one and the same column. CUSTOMER_OUTSTANDING_REMARK
     * repeats this layout.
     */
    public static final String SUPPLIER_OUTSTANDING_REMARK = "customField1";
    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_2 = "customField2";
    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_3 = "customField3";
    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_4 = "customField4";
    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_5 = "customField5";
    public static final String SUPPLIER_OUTSTANDING_INVOICE_NO = "Supplier Outstanding";
    public static final String PURCHASE_HOLD_DETAIL_TABLE_NAME = "PurchaseHoldDetail";
    public static final String PURCHASE_HOLD_TABLE_NAME = "PurchaseHold";
    //for id generator table
    public static final String ID_GENERATOR_TABLE_NAME = "IdGenerator";
    public static final String ID_GENERATOR_ID = "id";
    public static final String ID_GENERATOR_VALUE = "value";
    /**
     * Despite the _DESCRIPTION suffix, the column literal is "tableName". Together with id and
     * value, these three literals are the only IdGenerator columns defined here.
     */
    public static final String ID_GENERATOR_TABLE_NAME_DESCRIPTION = "tableName";
    //for currency table
    public static final String CURRENCY_TABLE_NAME = "Currency";
    public static final String CURRENCY_ID = "id";
    public static final String CURRENCY_NAME = "name";
    public static final String CURRENCY_SYMBOL = "symbol";
    public static final String CURRENCY_DESCRIPTION = "description";
    /**
     * The isDefault literal is shared by Currency, Unit, Discount and Tax. Nothing in this class
     * limits how many rows of a table may carry it.
     */
    public static final String CURRENCY_IS_DEFAULT = "isDefault";
    public static final String CURRENCY_CUSTOM_FIELD_1 = "customField1";
    public static final String CURRENCY_CUSTOM_FIELD_2 = "customField2";
    public static final String CURRENCY_CUSTOM_FIELD_3 = "customField3";
    public static final String CURRENCY_CUSTOM_FIELD_4 = "customField4";
    public static final String CURRENCY_CUSTOM_FIELD_5 = "customField5";
    //for unit table
    public static final String UNIT_TABLE_NAME = "Unit";
    public static final String UNIT_ID = "id";
    public static final String UNIT_UNIT = "unit";
    public static final String UNIT_DESCRIPTION = "description";
    public static final String UNIT_IS_DEFAULT = "isDefault";
    public static final String UNIT_CUSTOM_FIELD_1 = "customField1";
    public static final String UNIT_CUSTOM_FIELD_2 = "customField2";
    public static final String UNIT_CUSTOM_FIELD_3 = "customField3";
    public static final String UNIT_CUSTOM_FIELD_4 = "customField4";
    public static final String UNIT_CUSTOM_FIELD_5 = "customField5";
    //for discount table
    public static final String DISCOUNT_TABLE_NAME = "Discount";
    public static final String DISCOUNT_ID = "id";
    public static final String DISCOUNT_NAME = "name";
    public static final String DISCOUNT_IS_PERCENT = "isPercent";
    public static final String DISCOUNT_AMOUNT = "amount";
    public static final String DISCOUNT_DESCRIPTION = "description";
    public static final String DISCOUNT_IS_DEFAULT = "isDefault";
    public static final String DISCOUNT_CUSTOM_FIELD_1 = "customField1";
    public static final String DISCOUNT_CUSTOM_FIELD_2 = "customField2";
    public static final String DISCOUNT_CUSTOM_FIELD_3 = "customField3";
    public static final String DISCOUNT_CUSTOM_FIELD_4 = "customField4";
    public static final String DISCOUNT_CUSTOM_FIELD_5 = "customField5";
    public static final String CATEGORY_TABLE_NAME = "Category";
    public static final String CATEGORY_ID = "id";
    public static final String CATEGORY_NAME = "name";
    public static final String CATEGORY_PARENT_ID = "parentID";
    public static final String CATEGORY_LEVEL = "level";
    public static final String CATEGORY_DESCRIPTION = "description";
    public static final String CATEGORY_CUSTOM_FIELD_1 = "customField1";
    public static final String CATEGORY_CUSTOM_FIELD_2 = "customField2";
    public static final String CATEGORY_CUSTOM_FIELD_3 = "customField3";
    public static final String CATEGORY_CUSTOM_FIELD_4 = "customField4";
    public static final String CATEGORY_CUSTOM_FIELD_5 = "customField5";
    public static final String SALES_CHANGE_CASH = "saleChangeAmount";
    public static final String SALES_TABLE_NAME = "Sales";
    public static final String SALES_ID = "id";
    public static final String SALES_CUSTOMER_ID = "customerID";
    public static final String SALES_TOTAL_AMOUNT = "totalAmount";
    public static final String SALES_PAID_AMOUNT = "paidAmt";
    public static final String SALES_SUB_TOTAL = "subTotal";
    public static final String SALES_TAX_AMOUNT = "taxAmt";
    public static final String SALES_BALANCE = "balance";
    public static final String SALES_DISCOUNT_AMOUNT = "discountAmt";
    public static final String SALES_DISCOUNT_ID = "discountID";
    public static final String SALES_DISCOUNT = "discount";
    public static final String SALES_TAX_ID = "taxID";
    public static final String SALES_TAX_TYPE = "taxType";
    public static final String SALES_TAX_RATE = "taxRate";
    public static final String SALES_YEAR = "year";
    public static final String SALES_MONTH = "month";
    public static final String SALES_DAY = "day";
    public static final String SALES_TIME = "time";
    public static final String SALES_DATE = "date";
    public static final String SALES_VOUCHER_NUM = "voucherNo";
    public static final String SALES_REMARK = "remark";
    public static final String SALES_TYPE = "type";
    public static final String SALES_CUSTOM_FIELD_1 = "customField1";
    /**
     * The fifth custom-field constant for Sales holds "pumpNozzleName", the same literal as
     * PUMP_NOZZLE_NAME. Sales has no customField5 name in this class, so code that loops over
     * custom fields 1 to 5 would hit this column.
     */
    public static final String SALES_CUSTOM_FIELD_5 = "pumpNozzleName";
    /**
     * The column literal is "salseUserID", not "userID" as on Lost, Damage and AdjustmentStock.
     * Referring to it through this constant keeps the exact spelling.
     */
    public static final String SALES_USER_ID = "salseUserID";
    public static final String SALES_PUMPNOZZLE_ID = "pumpNozzleID";
    public static final String SALES_CREATED_TIME = "createdTime";
    public static final String SALES_PURCHASE_PURCHASE_TEMP_ID = "purchaseTempID";
    public static final String SALES_PURCHASE_PURCHASE_TEMP_QTY = "purchaseTempQty";
    public static final String SALES_PURCHASE_PURCHASE_TEMP_PRICE = "purchaseTempPrice";
    public static final String SALES_PURCHASE_SALES_TEMP_TYPE = "salesTempType";
    public static final String SALES_PURCHASE_SALES_TEMP_ID = "salesTempID";

    public static final String SALE_MENU_NAME = "Sale";

    /**
     * The invoice label "Sales" equals SALES_TABLE_NAME, but the menu name above is the singular
     * "Sale". The two do not compare equal.
     */
    public static final String SALE_INVOICE_NO = "Sales";
    public static final String SALES_DETAIL_TABLE_NAME = "SalesDetail";
    public static final String SALES_DETAIL_ID = "id";
    public static final String SALES_DETAIL_STOCK_ID = "stockID";
    public static final String SALES_DETAIL_PRICE = "price";
    public static final String SALES_DETAIL_QTY = "qty";
    public static final String SALES_DETAIL_TOTAL = "total";
    public static final String SALES_DETAIL_DISCOUNT_AMT = "discountAmt";
    public static final String SALES_DETAIL_DISCOUNT = "discount";
    public static final String SALES_DETAIL_TAX_ID = "taxID";
    public static final String SALES_DETAIL_TAX_TYPE = "taxType";
    public static final String SALES_DETAIL_TAX_RATE = "taxRate";
    public static final String SALES_DETAIL_TAX_AMOUNT = "taxAmt";
    public static final String SALES_DETAIL_CUSTOM_FIELD_1 = "customField1";
    public static final String SALES_DETAIL_CUSTOM_FIELD_2 = "customField2";
    public static final String SALES_DETAIL_CUSTOM_FIELD_3 = "customField3";
    public static final String SALES_DETAIL_CUSTOM_FIELD_4 = "customField4";
    public static final String SALES_DETAIL_CUSTOM_FIELD_5 = "customField5";
    public static final String SALES_TEMP_TABLE_NAME = "SalesTemp";
    public static final String SALES_TEMP_ID = "id";
    public static final String SALES_TEMP_STOCK_ID = "stockID";
    public static final String SALES_TEMP_PRICE = "price";
    /**
     * SalesTemp names its quantity column "salesTempQty", while PurchaseTemp, PurchaseDetail and
     * SalesDetail all use "qty".
     */
    public static final String SALES_TEMP_QTY = "salesTempQty";
    public static final String SALES_TEMP_TIME = "time";
    public static final String SALES_TEMP_TYPE = "type";
    public static final String SALES_DETAIL_SALES_ID = "salesID";
    /**
     * SALES_TEMP_DETAIL_ID and SALES_PURCHASE_TEMP_DETAIL_ID both hold "detailID".
     * SALES_DETAIL_SALES_ID, placed just above among the temp names, belongs by prefix to
     * SalesDetail.
     */
    public static final String SALES_TEMP_DETAIL_ID = "detailID";
    public static final String SALES_PURCHASE_TEMP_TABLE_NAME = "SalesPurchaseTemp";
    public static final String SALES_PURCHASE_TEMP_DETAIL_ID = "detailID";
    public static final String SALES_PURCHASE_TEMP_STOCK_ID = "stockID";
    /**
     * The sales hold header table is named just "Hold", without "Sales". Its detail table is
     * "SaleHoldDetails", while the purchase pair is PurchaseHold and PurchaseHoldDetail.
     */
    public static final String SALES_HOLD_TABLE_NAME = "Hold";
    public static final String SALES_HOLD_DETAIL_TABLE_NAME = "SaleHoldDetails";
    public static final String CUSTOMER_TABLE_NAME = "Customer";
    public static final String CUSTOMER_ID = "id";
    public static final String CUSTOMER_NAME = "name";
    public static final String CUSTOMER_PHONE_NUM = "phoneNo";
    public static final String CUSTOMER_ADDRESS = "address";
    public static final String CUSTOMER_BALANCE = "balance";
    public static final String CUSTOMER_BUSINESS_NAME = "businessName";
    public static final String CUSTOMER_CUSTOM_FIELD_1 = "customField1";
    public static final String CUSTOMER_CUSTOM_FIELD_2 = "customField2";
    public static final String CUSTOMER_CUSTOM_FIELD_3 = "customField3";
    public static final String CUSTOMER_CUSTOM_FIELD_4 = "customField4";
    public static final String CUSTOMER_CUSTOM_FIELD_5 = "customField5";
    public static final String CUSTOMER_IS_DELETED = "isDeleted";

    /**
     * CustomerOutstanding has the same layout as SupplierOutstanding, with salesID and customerID
     * taking the place of purchaseID and supplierID. Its remark is also stored in customField1.
     */
    public static final String CUSTOMER_OUTSTANDING_TABLE_NAME = "CustomerOutstanding";
    public static final String CUSTOMER_OUTSTANDING_ID = "id";
    public static final String CUSTOMER_OUTSTANDING_SALES_ID = "salesID";
    public static final String CUSTOMER_OUTSTANDING_CUSTOMER_ID = "customerID";
    public static final String CUSTOMER_OUTSTANDING_INVOICE_NUM = "invoiceNo";
    public static final String CUSTOMER_OUTSTANDING_PAID_AMOUNT = "paidAmt";
    public static final String CUSTOMER_OUTSTANDING_YEAR = "year";
    public static final String CUSTOMER_OUTSTANDING_MONTH = "month";
    public static final String CUSTOMER_OUTSTANDING_DAY = "day";
    public static final String CUSTOMER_OUTSTANDING_DATE = "date";
    public static final String CUSTOMER_OUTSTANDING_TIME = "time";
    public static final String CUSTOMER_OUTSTANDING_REMARK = "customField1";
    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_2 = "customField2";
    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_3 = "customField3";
    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_4 = "customField4";
    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_5 = "customField5";
    public static final String CUSTOMER_OUTSTANDING_INVOICE_NO = "Customer Outstanding";

    public static final String PUMP_NOZZLE_TABLE_NAME = "PumpNozzle";
    public static final String PUMP_NOZZLE_ID = "id";
    public static final String PUMP_NOZZLE_NAME = "pumpNozzleName";
    public static final String PUMP_NOZZLE_IS_DELETED = "isDeleted";
    /**
     * The first custom-field constant of PumpNozzle holds "createdDate", the same literal as
     * CREATED_DATE. Code that writes customField1 by a generic literal would not reach this
     * column.
     */
    public static final String PUMP_NOZZLE_CUSTOM_FIELD_1 = "createdDate";
    public static final String PUMP_NOZZLE_CUSTOM_FIELD_2 = "customField2";
    public static final String PUMP_NOZZLE_CUSTOM_FIELD_3 = "customField3";
    public static final String PUMP_NOZZLE_CUSTOM_FIELD_4 = "customField4";
    public static final String PUMP_NOZZLE_CUSTOM_FIELD_5 = "customField5";

    public static final String DELIVERY_TABLE_NAME = "Delivery";
    public static final String DELIVERY_ID = "id";
    public static final String DELIVERY_SALES_ID = "salesID";
    public static final String DELIVERY_PHONE_NUM = "phoneNo";
    public static final String DELIVERY_ADDRESS = "address";
    public static final String DELIVERY_AGENT = "agent";
    /**
     * The charges and isInclusive columns sit side by side on a Delivery row, alongside a status
     * column. Pickup also defines a status column.
     */
    public static final String DELIVERY_CHARGES = "charges";
    public static final String DELIVERY_IS_INCLUSIVE = "isInclusive";
    public static final String DELIVERY_DATE = "date";
    public static final String DELIVERY_YEAR = "year";
    public static final String DELIVERY_MONTH = "month";
    public static final String DELIVERY_DAY = "day";
    public static final String DELIVERY_TIME = "time";
    public static final String DELIVERY_CUSTOM_FIELD_1 = "customField1";
    public static final String DELIVERY_CUSTOM_FIELD_2 = "customField2";
    public static final String DELIVERY_CUSTOM_FIELD_3 = "customField3";
    public static final String DELIVERY_CUSTOM_FIELD_4 = "customField4";
    public static final String DELIVERY_CUSTOM_FIELD_5 = "customField5";
    public static final String DELIVERY_STATUS = "status";

    public static final String PICKUP_TABLE_NAME = "Pickup";
    public static final String PICKUP_ID = "id";
    public static final String PICKUP_SALES_ID = "salesID";
    public static final String PICKUP_PHONE_NUM = "phoneNo";
    public static final String PICKUP_DATE = "date";

    public static final String PICKUP_YEAR = "year";
    public static final String PICKUP_MONTH = "month";
    public static final String PICKUP_DAY = "day";
    public static final String PICKUP_CUSTOM_FIELD_1 = "customField1";
    public static final String PICKUP_CUSTOM_FIELD_2 = "customField2";
    public static final String PICKUP_CUSTOM_FIELD_3 = "customField3";
    public static final String PICKUP_CUSTOM_FIELD_4 = "customField4";
    public static final String PICKUP_CUSTOM_FIELD_5 = "customField5";
    public static final String PICKUP_STATUS = "status";
    public static final String LOST_TABLE_NAME = "Lost";
    public static final String LOST_ID = "id";
    public static final String LOST_STOCK_ID = "stockID";
    public static final String LOST_STOCK_QTY = "stockQty";
    public static final String LOST_DATE = "date";
    public static final String LOST_REMARK = "remark";
    public static final String LOST_USER_ID = "userID";
    public static final String LOST_YEAR = "year";
    public static final String LOST_MONTH = "month";
    public static final String LOST_DAY = "day";
    public static final String LOST_TIME = "time";
    public static final String LOST_CUSTOM_FIELD_1 = "customField1";
    public static final String LOST_CUSTOM_FIELD_2 = "customField2";
    public static final String LOST_CUSTOM_FIELD_3 = "customField3";
    public static final String LOST_CUSTOM_FIELD_4 = "customField4";
    public static final String LOST_CUSTOM_FIELD_5 = "customField5";
    public static final String LOST_INVOICE_NO = "Lost";
    public static final String LOST_MENU_NAME = "Lost";
    /**
     * Damage columns carry the same literals as Lost's: stockID, stockQty, date, remark, userID,
     * the split date parts, time and the custom fields. Only the table name differs between the
     * two. "Damage", like "Lost", is held by three constants.
     */
    public static final String DAMAGE_TABLE_NAME = "Damage";
    public static final String DAMAGE_ID = "id";
    public static final String DAMAGE_STOCK_ID = "stockID";
    public static final String DAMAGE_STOCK_QTY = "stockQty";
    public static final String DAMAGE_DATE = "date";
    public static final String DAMAGE_REMARK = "remark";
    public static final String DAMAGE_USER_ID = "userID";
    public static final String DAMAGE_YEAR = "year";
    public static final String DAMAGE_MONTH = "month";
    public static final String DAMAGE_DAY = "day";
    public static final String DAMAGE_TIME = "time";
    public static final String DAMAGE_CUSTOM_FIELD_1 = "customField1";
    public static final String DAMAGE_CUSTOM_FIELD_2 = "customField2";
    public static final String DAMAGE_CUSTOM_FIELD_3 = "customField3";
    public static final String DAMAGE_CUSTOM_FIELD_4 = "customField4";
    public static final String DAMAGE_CUSTOM_FIELD_5 = "customField5";
    public static final String DAMAGE_INVOICE_NO = "Damage";
    public static final String DAMAGE_MENU_NAME = "Damage";

    /**
     * The table literal is "UserRole". It differs from TABLE_USER_ROLES ("userRoles") further down
     * in both case and plural, so each names a separate identifier in any statement that uses it.
     */
    public static final String USER_TABLE_NAME = "UserRole";
    public static final String USER_ID = "id";
    public static final String USER_USER_NAME = "username";
    public static final String USER_ROLE = "role";
    public static final String USER_PASSWORD = "password";
    public static final String USER_DESCRIPTION = "description";
    public static final String USER_IS_DELETED = "isDeleted";
    public static final String USER_CUSTOM_FIELD_1 = "customField1";
    public static final String USER_CUSTOM_FIELD_2 = "customField2";
    public static final String USER_CUSTOM_FIELD_3 = "customField3";
    public static final String USER_CUSTOM_FIELD_4 = "customField4";
    public static final String USER_CUSTOM_FIELD_5 = "customField5";

    public static final String EXPENSE_TABLE_NAME = "Expense";
    public static final String EXPENSE_ID = "id";
    public static final String EXPENSE_REFUND_ID = "refundID";
    public static final String EXPENSE_EXPENSE_NAME_ID = "expenseNameID";
    public static final String EXPENSE_AMOUNT = "amount";
    public static final String EXPENSE_DATE = "date";
    public static final String EXPENSE_YEAR = "year";
    public static final String EXPENSE_MONTH = "month";
    public static final String EXPENSE_DAY = "day";
    public static final String EXPENSE_TIME = "time";
    public static final String EXPENSE_REMARK = "remark";
    public static final String EXPENSE_CUSTOM_FIELD_1 = "customField1";
    public static final String EXPENSE_CUSTOM_FIELD_2 = "customField2";
    public static final String EXPENSE_CUSTOM_FIELD_3 = "customField3";
    public static final String EXPENSE_CUSTOM_FIELD_4 = "customField4";
    public static final String EXPENSE_CUSTOM_FIELD_5 = "customField5";
    /**
     * ExpenseName rows hold name and type. Expense rows reach them through the expenseNameID
     * column and also carry a refundID column.
     */
    public static final String EXPENSE_NAME_TABLE_NAME = "ExpenseName";
    public static final String EXPENSE_NAME_ID = "id";
    public static final String EXPENSE_NAME_NAME = "name";
    public static final String EXPENSE_NAME_TYPE = "type";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_1 = "customField1";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_2 = "customField2";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_3 = "customField3";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_4 = "customField4";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_5 = "customField5";
    public static final String MENU_TABLE_NAME = "Menu";
    public static final String MENU_ID = "id";
    public static final String MENU_NAME = "name";
    public static final String MENU_CUSTOM_FIELD_1 = "customField1";
    public static final String MENU_CUSTOM_FIELD_2 = "customField2";
    public static final String MENU_CUSTOM_FIELD_3 = "customField3";
    public static final String MENU_CUSTOM_FIELD_4 = "customField4";
    public static final String MENU_CUSTOM_FIELD_5 = "customField5";
    public static final String TAX_TABLE_NAME = "Tax";
    public static final String TAX_ID = "id";
    public static final String TAX_NAME = "name";
    public static final String TAX_TYPE = "type";
    public static final String TAX_RATE = "rate";
    public static final String TAX_DESCRIPTION = "description";
    public static final String TAX_IS_DEFAULT = "isDefault";
    public static final String TAX_CUSTOM_FIELD_1 = "customField1";
    public static final String TAX_CUSTOM_FIELD_2 = "customField2";
    public static final String TAX_CUSTOM_FIELD_3 = "customField3";
    public static final String TAX_CUSTOM_FIELD_4 = "customField4";
    public static final String TAX_CUSTOM_FIELD_5 = "customField5";
    public static final String BUSINESS_SETTING_TABLE_NAME = "BusinessSetting";
    public static final String BUSINESS_SETTING_ID = "id";
    public static final String BUSINESS_SETTING_BUSINESS_NAME = "businessName";
    public static final String BUSINESS_SETTING_STREET = "street";
    public static final String BUSINESS_SETTING_TOWNSHIP = "township";
    public static final String BUSINESS_SETTING_CITY = "city";
    public static final String BUSINESS_SETTING_STATE = "state";
    public static final String BUSINESS_SETTING_PHONE_NUM = "phoneNo";
    public static final String BUSINESS_SETTING_EMAIL = "email";
    public static final String BUSINESS_SETTING_WEBSITE = "website";
    public static final String BUSINESS_SETTING_LOGO = "logo";
    public static final String BUSINESS_SETTING_DEFAULT_UNIT = "defaultUnit";
    public static final String BUSINESS_SETTING_CURRENCY_ID = "currencyID";
    public static final String BUSINESS_SETTING_VALUATION_METHOD = "valuationMethod";
    public static final String BUSINESS_SETTING_CUSTOM_FIELD_1 = "customField1";
    public static final String BUSINESS_SETTING_CUSTOM_FIELD_2 = "customField2";
    public static final String BUSINESS_SETTING_CUSTOM_FIELD_3 = "customField3";
    public static final String BUSINESS_SETTING_CUSTOM_FIELD_4 = "customField4";
    public static final String BUSINESS_SETTING_CUSTOM_FIELD_5 = "customField5";

    public static final String LICENSE_INFO_TABLE_NAME = "LicenseInfo";
    public static final String LICENSE_INFO_START_DATE = "startDate";
    public static final String LICENSE_INFO_END_DATE = "endDate";
    public static final String LICENSE_INFO_TYPE = "licenseType";
    public static final String LICENSE_INFO_DURATION = "duration";

    /**
     * Number settings are keyed by menuID, the literal that matches the Menu table's key by name.
     * Each setting holds prefix, nextNumber, minDigit and suffix columns.
     */
    public static final String DOCUMENT_NUMBER_SETTING_TABLE_NAME = "DocumentNumberSetting";
    public static final String DOCUMENT_NUMBER_SETTING_ID = "id";
    public static final String DOCUMENT_NUMBER_SETTING_MENU_ID = "menuID";
    public static final String DOCUMENT_NUMBER_SETTING_PREFIX = "prefix";
    public static final String DOCUMENT_NUMBER_SETTING_NEXT_NUMBER = "nextNumber";
    public static final String DOCUMENT_NUMBER_SETTING_MIN_DIGIT = "minDigit";
    public static final String DOCUMENT_NUMBER_SETTING_SUFFIX = "suffix";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_1 = "customField1";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_2 = "customField2";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_3 = "customField3";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_4 = "customField4";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_5 = "customField5";
    /**
     * EmailSetting stores settings as property_key and property_value rows, not one column per
     * setting. Both literals are snake case, unlike most columns here.
     */
    public static final String EMAIL_SETTING_TABLE_NAME = "EmailSetting";
    public static final String EMAIL_SETTING_ID = "id";
    public static final String EMAIL_PROPERTY_KEY = "property_key";
    public static final String EMAIL_PROPERTY_VALUE = "property_value";
    public static final String EMAIL_CUSTOM_FIELD_1 = "customField1";
    public static final String EMAIL_CUSTOM_FIELD_2 = "customField2";
    public static final String EMAIL_CUSTOM_FIELD_3 = "customField3";
    public static final String EMAIL_CUSTOM_FIELD_4 = "customField4";
    public static final String EMAIL_CUSTOM_FIELD_5 = "customField5";

    public static final String RECIPIENTS_TABLE_NAME = "Recipients";
    public static final String RECIPIENTS_ID = "id";
    public static final String RECIPIENTS_EMAIL = "email_address";
    public static final String MAIL_TYPE = "mailType";
    public static final String MAIL_INTENT_TYPE = "mailIntentType";
    public static final String RECIPIENTS_CUSTOM_FIELD_1 = "customField1";
    public static final String RECIPIENTS_CUSTOM_FIELD_2 = "customField2";
    public static final String RECIPIENTS_CUSTOM_FIELD_3 = "customField3";
    public static final String RECIPIENTS_CUSTOM_FIELD_4 = "customField4";
    public static final String RECIPIENTS_CUSTOM_FIELD_5 = "customField5";

    public static final String REFUND_TABLE_NAME = "Refund";
    public static final String REFUND_ID = "id";
    public static final String REFUND_SALES_ID = "salesID";
    public static final String REFUND_VOUCHER_NO = "voucherNo";
    public static final String REFUND_CUSTOMER_ID = "customerID";
    public static final String REFUND_AMOUNT = "amount";
    public static final String REFUND_DATE = "date";
    public static final String REFUND_REMARK = "remark";
    public static final String REFUND_YEAR = "year";
    public static final String REFUND_MONTH = "month";
    public static final String REFUND_DAY = "day";
    public static final String REFUND_TIME = "time";
    public static final String REFUND_CUSTOM_FIELD_1 = "customField1";
    public static final String REFUND_CUSTOM_FIELD_2 = "customField2";
    public static final String REFUND_CUSTOM_FIELD_3 = "customField3";
    public static final String REFUND_CUSTOM_FIELD_4 = "customField4";
    public static final String REFUND_CUSTOM_FIELD_5 = "customField5";

    public static final String MONTH_TEMP_TABLE_NAME = "MonthTemp";
    public static final String MONTH_TEMP_MONTH = "month";
    public static final String MONTH_TEMP_YEAR = "year";
    /**
     * RESPONSE_ALLOWED, RESPONSE_BLOCKED, RESPONSE_NOT_FOUND and RESPONSE_FULL are ints, not
     * Strings. Callers compare them with == against an int code. Their four values are distinct,
     * so a code matches at most one of them.
     */
    public static final int RESPONSE_ALLOWED = 200;
    public static final int RESPONSE_BLOCKED = 403;
    public static final int RESPONSE_NOT_FOUND = 404;
    public static final String ISACTIVATED = "isActivated";
    public static final String ISREGISTERED = "isRegistered";
    public static final String REGDATE = "REGDATE";
    public static final String ENDDATE = "endDate";
    public static final String ISUNEXPECTEDCHANGE = "isUnExpectedChange";
    public static final String ISNOEMBEDED = "isembended";
    /**
     * The print and voucher option values from here on (Pdf, Internal, the print quality keys,
     * paper sizes and display modes) are plain strings. Nothing here groups them into an enum, so
     * a typo in a caller's literal still compiles.
     */
    public static final String PDF = "Pdf";
    public static final String _Internal = "Internal";
    public static final String _HIGHPRINT = "highPrintQuality";
    public static final String _LOWPRINT = "lowPrintQuality";
    /**
     * The paper-size values carry an "Rd" prefix ("RdA5", "RdA4"), but the roll widths _58MM and
     * _80MM hold "58MM" and "80MM" unchanged.
     */
    public static final String _A5 = "RdA5";

    public static final String _A4 = "RdA4";
    public static final String _58MM = "58MM";
    public static final String _80MM = "80MM";
    public static final String _SingleDisplay = "singleDisplay";

    public static final String VOUCHERSETTING = "voucherSetting";
    public static final String VOUCHER_PDF_SETTING = "voucherPdfSetting";
    public static final String _DoubleDisplay = "doubleDisplay";
    /**
     * Declared apart from the other three RESPONSE_ codes but of the same int type. 423 is the
     * only one of the four outside the 200, 403 and 404 values above.
     */
    public static final int RESPONSE_FULL = 423;
    public static final String _ahead = "ahead";
    public static final String _keyword = "keyword";
    public static final String _modern = "Modern";
    public static final String IS_MYANMAR = "MYANMAR_KEY";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_ROLE = "user_role";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_LOGIN_TIME = "login_time";
    /**
     * This string equals the Android platform broadcast action for network connectivity changes. A
     * receiver registered with this action string gets that system broadcast.
     */
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String CONNECT_TO_WIFI = "WIFI";
    public static final String CONNECT_TO_MOBILE = "MOBILE";
    public static final String NOT_CONNECT = "NOT_CONNECT";
    /**
     * These three table names use a different style from the table constants above: "userRoles" is
     * camelCase, while "access_logs" and "authorized_devices" are snake case. The COLUMN_USER_*,
     * COLUMN_DEVICE_* and COLUMN_ACCESS_* literals below line up with them by prefix.
     */
    public static final String TABLE_USER_ROLES = "userRoles";
    public static final String TABLE_ACCESS_LOGS = "access_logs";
    public static final String TABLE_AUTHORIZED_DEVICES = "authorized_devices";
    /**
     * The permission values are capitalized ("Allowed", "Blocked"). A stored permission compared
     * with equals must match that case exactly.
     */
    public static final String PERMISSION_ALLOWED = "Allowed";
    public static final String PERMISSION_BLOCKED = "Blocked";
    /**
     * Names a second SQLite file, separate from DATABASE_NAME and SAMPLE_DATABASE_NAME. The three
     * literals differ, so each refers to its own database file.
     */
    public static final String API_DATABASE = "FusionPetroApi.sqlite";

    public static final String SAMPLE_DATABASE_NAME = "SampleBusinessSuite.sqlite";
    public static final String VOUCHERDISPLAY = "voucherDisplay";
    public static final String _ISPAIDWATERMARK = "isPaidWaterMark";

    /**
     * Holds "userName", with a capital N, while USER_USER_NAME holds "username". Registration also
     * uses REGISTRATION_USER_ID ("userID") and REGISTRATION_USER_STATUS.
     */
    public static final String REGISTRATION_USERNAME = "userName";
    /**
     * The current user id is held in a column spelled "customField_1", in the underscore form also
     * used by the Purchase custom fields.
     */
    public static final String CURRENT_USER_ID = "customField_1";
    public static final String REGISTRATION_USER_STATUS = "userStatus";

    /**
     * DEFAULT_CUSTOMER and DEFAULT_SUPPLIER both hold "Default". A name check cannot tell from the
     * value alone which of the two was meant.
     */
    public static final String DEFAULT_CUSTOMER = "Default";
    public static final String DEFAULT_SUPPLIER = "Default";
    /**
     * The index is zero-based. A month numbered from 1, such as 3, reads MONTHS[3 - 1] = "March".
     * Passing 12 without subtracting one throws ArrayIndexOutOfBoundsException. The final modifier
     * fixes only the array reference; its twelve elements are shared by every reader and can still
     * be assigned.
     */
    public static final String[] MONTHS = new String[]{"January", "February", "March", "April",
            "May",
            "June", "July", "August", "September", "October", "November", "December"};

    /**
     * The keys from here to PRINTER are upper-case literals, except SearchMethod, whose field name
     * is camelCase although its value "SEARCH_METHOD" is upper case.
     */
    public static final String DEFAULT_THEME_ACTION_BAR = "DEFAULT_THEME_ACTION_BAR";
    public static final String DEFAULT_THEME_NO_ACTION_BAR = "DEFAULT_THEME_NO_ACTION_BAR";
    public static final String SearchMethod = "SEARCH_METHOD";
    public static final String COUNT = "COUNT";
    public static final String THEME_NAME = "THEME_NAME";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    public static final String THEME = "THEME";
    public static final String PRINTER = "PRINTER";

    public static final String PASSCODE_TABLE_NAME = "Passcode";
    public static final String PASSCODE_ID = "id";
    public static final String PASSCODE_PASSCODE = "passcode";

    public static final String COLUMN_USER_ID = "id";
    public static final String COLUMN_USER_NAME = "name";
    public static final String COLUMN_USER_ROLE = "role";
    public static final String COLUMN_USER_PICTURE = "picture";
    public static final String COLUMN_USER_PASSCODE = "passcode";
    public static final String COLUMN_USER_LAST_LOGIN = "lastLogin";
    public static final String COLUMN_USER_DESCRIPTION = "description";
    public static final String COLUMN_DEVICE_ID = "id";
    public static final String COLUMN_DEVICE_SERIAL_NO = "serial_no";
    public static final String COLUMN_DEVICE_NAME = "device_name";
    public static final String COLUMN_DEVICE_PERMISSION = "permission";
    public static final String COLUMN_ACCESS_ID = "id";
    public static final String COLUMN_ACCESS_DATE_TIME = "date_time";
    public static final String COLUMN_ACCESS_DEVICE_ID = "device_id";
    public static final String COLUMN_ACCESS_USER_ID = "user_id";
    public static final String COLUMN_ACCESS_EVENT = "event";
    public static final String EVENT_IN = "in";
    public static final String EVENT_OUT = "out";
    public static final String COLUMN_AUTHORIZED_TYPE = "type";
    /**
     * The fields from here on are non-final statics with no volatile modifier. Every class in the
     * process shares one copy, and any class can reassign it. A write on one thread is not
     * guaranteed visible on another without separate synchronization, and each new process starts
     * again from these initializers.
     */
    public static boolean isAlreadyShowExpire = false;
    public static boolean clearDataBase = false;
    /**
     * url, token_name, token, user_name and password start as string literals and can be
     * overwritten by any caller. Every reader sees whatever was assigned last.
     */
    public static String url = "";
    public static String token_name = "";
    public static String token = "";
    public static String user_name = "";
    public static String password = "";
    /**
     * A boxed Long. Autoboxing caches values from −128 to 127, so currentUserId == otherLong
     * happens to be true for 1 but can be false for 1000. Compare ids with equals or after
     * unboxing.
     */
    public static Long currentUserId = 1l;
    public static String roleOfCurrentUser = "Admin";
    /**
     * Has no initializer, so it is null until something assigns it. VALUATION_METHOD.equals(x)
     * throws NullPointerException before that, while x.equals(VALUATION_METHOD) returns false.
     */
    public static String VALUATION_METHOD;
    public static String CURRENCY = "MK";
    /**
     * Takes the value of DATABASE_NAME once, at class initialization. Reassigning this field later
     * does not change DATABASE_NAME, and DATABASE_NAME, being final, can never change it back.
     */
    public static String SHARED_PREFERENCE_DB = DATABASE_NAME;

}
