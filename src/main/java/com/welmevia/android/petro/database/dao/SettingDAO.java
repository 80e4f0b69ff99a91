/*
 * Stores the business profile, the tax list and the discount list, running each write in one write
 * transaction through shared private helpers. Public setters first fill the inherited
 * contentValues field and then call saveBusinessSetting, insert or update, which read that field.
 * The two steps must therefore run in that order, with no other call on this instance in between.
 * Tax and discount inserts take their ids from IdGeneratorDAO, and clearDefault runs inside the
 * same transaction, so a failed write also undoes the reset of the old default. List reads give an
 * empty list, and the default lookups give a zero placeholder, when nothing matches.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.database.model.Tax;
import com.welmevia.android.petro.util.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The business details (the one BusinessSetting row, id 1), taxes and discounts.
 * BusinessSetting keeps the address in street, and in its custom fields: 1 the registration
 * number, 2 the tax number, 3 the language, 4 the date format, 5 the date-time format. The
 * currency is the Currency row that currencyID points to: its symbol is the sign shown with
 * amounts, its description where the sign goes.
 */
public class SettingDAO extends ParentDAO {
    private static ParentDAO settingDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;

    /**
     * The language is kept in custom field 3; the constant keeps the writes and the select in
     * getBusinessSettingLanguage on the same column.
     */
    private static final String LANGUAGE = AppConstant.BUSINESS_SETTING_CUSTOM_FIELD_3;

    public SettingDAO(Context context) {
        super(context);
        // IdGeneratorDAO supplies the next ids that insert gives to new taxes and discounts.
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static SettingDAO getSettingDaoInstance(Context context) {
        if (settingDaoInstance == null) {
            settingDaoInstance = new SettingDAO(context);
        }
        return (SettingDAO) settingDaoInstance;
    }

    /******************************Business setting*****************************************/

    public boolean addBusinessSetting(String name, String address, String phone, String email, String website,
                                      String regNo, Long currencyID, byte[] logo, String language,
                                      String dateFormat, String currency) {
        // No tax number or date-time format is written here, so an existing row keeps those
        // columns. The Currency row gets a null description because no place is passed.
        contentValues = businessValues(name, address, phone, email, website, regNo);
        contentValues.put(AppConstant.BUSINESS_SETTING_CURRENCY_ID, currencyID);
        contentValues.put(AppConstant.BUSINESS_SETTING_LOGO, logo);
        contentValues.put(LANGUAGE, language);
        contentValues.put(AppConstant.BUSINESS_SETTING_CUSTOM_FIELD_4, dateFormat);
        return saveBusinessSetting(currencyID, currency, null);
    }

    public boolean updateBusinessSetting(String name, String address, String phone, String email, String website,
                                         String regNo, String taxNo, String currency, Long currencyID, byte[] logo,
                                         String language, String dateFormat, String currencyPlace,
                                         String dateTimeFormat) {
        // Writes every business column this class handles, including the tax number and the
        // date-time format that addBusinessSetting leaves out.
        contentValues = businessValues(name, address, phone, email, website, regNo);
        contentValues.put(AppConstant.BUSINESS_SETTING_CUSTOM_FIELD_2, taxNo);
        contentValues.put(AppConstant.BUSINESS_SETTING_CURRENCY_ID, currencyID);
        contentValues.put(AppConstant.BUSINESS_SETTING_LOGO, logo);
        contentValues.put(LANGUAGE, language);
        contentValues.put(AppConstant.BUSINESS_SETTING_CUSTOM_FIELD_4, dateFormat);
        contentValues.put(AppConstant.BUSINESS_SETTING_CUSTOM_FIELD_5, dateTimeFormat);
        return saveBusinessSetting(currencyID, currency, currencyPlace);
    }

    public boolean updateBusinessSetting(String name, String address, String phone, String email, String website,
                                         String regNo) {
        contentValues = businessValues(name, address, phone, email, website, regNo);
        // A null currency skips the Currency write, so the currency, logo, language and formats
        // stay as stored.
        return saveBusinessSetting(null, null, null);
    }

    public boolean addBusinessSettingLanguage(String language) {
        contentValues = new ContentValues();
        contentValues.put(LANGUAGE, language);
        // Only the language is sent: an existing row keeps everything else, and a missing row is
        // created holding just id 1 and the language.
        return saveBusinessSetting(null, null, null);
    }

    private ContentValues businessValues(String name, String address, String phone, String email, String website,
                                         String regNo) {
        ContentValues values = new ContentValues();
        values.put(AppConstant.BUSINESS_SETTING_BUSINESS_NAME, name);
        values.put(AppConstant.BUSINESS_SETTING_STREET, address);
        values.put(AppConstant.BUSINESS_SETTING_PHONE_NUM, phone);
        values.put(AppConstant.BUSINESS_SETTING_EMAIL, email);
        values.put(AppConstant.BUSINESS_SETTING_WEBSITE, website);
        values.put(AppConstant.BUSINESS_SETTING_CUSTOM_FIELD_1, regNo);
        return values;
    }

    /**
     * Writes contentValues into row 1, adding the row if there is none, and, when a currency is
     * given, the Currency row currencyID.
     */
    private boolean saveBusinessSetting(Long currencyID, String currency, String currencyPlace) {
        databaseWriteTransaction(flag);
        try {
            // update returns the number of rows it changed. A result of 0 means row 1 does not
            // exist yet, so the id is added and the same values are inserted. Example: on a fresh
            // install the first save changes 0 rows and inserts id 1.
            if (database.update(AppConstant.BUSINESS_SETTING_TABLE_NAME, contentValues, "id = 1", null) == 0) {
                contentValues.put(AppConstant.BUSINESS_SETTING_ID, 1);
                database.insertOrThrow(AppConstant.BUSINESS_SETTING_TABLE_NAME, null, contentValues);
            }
            // The currency text is stored as both name and symbol, and isDefault is set to 1.
            // CONFLICT_REPLACE replaces the whole Currency row that has this id, so saving again
            // under the same currencyID overwrites it instead of failing.
            if (currency != null) {
                ContentValues currencyValues = new ContentValues();
                currencyValues.put(AppConstant.CURRENCY_ID, currencyID);
                currencyValues.put(AppConstant.CURRENCY_NAME, currency);
                currencyValues.put(AppConstant.CURRENCY_SYMBOL, currency);
                currencyValues.put(AppConstant.CURRENCY_DESCRIPTION, currencyPlace);
                currencyValues.put(AppConstant.CURRENCY_IS_DEFAULT, 1);
                database.insertWithOnConflict(AppConstant.CURRENCY_TABLE_NAME, null, currencyValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only when nothing threw; otherwise endTransaction rolls back the business
            // row and the currency row together.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The result is read from flag as the transaction helper left it; this method does not set
        // it.
        return flag.isInserted();
    }

    /**
     * null until a language is chosen.
     */
    public String getBusinessSettingLanguage() {
        String language = null;
        // Reads row 1 only; with no row the cursor is empty and language stays null.
        query = "select " + LANGUAGE + " from BusinessSetting where id = 1";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                language = cursor.getString(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return language;
    }

    /**
     * An empty BusinessSetting (all null) when the row is missing.
     */
    public BusinessSetting getBusinessSetting() {
        BusinessSetting businessSetting = new BusinessSetting();
        // The left join keeps the business row when currencyID is null or names no Currency row;
        // the sign is then null. Columns are read by position, so the select list and the getters
        // below must change together.
        query = "select b.businessName, b.street, b.phoneNo, b.state, b.defaultUnit, c.symbol, b.email, b.website, " +
                "b.customField1 from BusinessSetting b " +
                "left join Currency c on c.id = b.currencyID where b.id = 1";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                businessSetting.setBusinessName(cursor.getString(0));
                businessSetting.setAddress(cursor.getString(1));
                businessSetting.setPhoneNo(cursor.getString(2));
                businessSetting.setState(cursor.getString(3));
                businessSetting.setDefaultUnit(cursor.getString(4));
                businessSetting.setSign(cursor.getString(5));
                businessSetting.setEmail(cursor.getString(6));
                businessSetting.setWebsite(cursor.getString(7));
                businessSetting.setRegNo(cursor.getString(8));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return businessSetting;
    }

    /**
     * Empties the Unit table.
     */
    public boolean truncateUnittoUnicode() {
        databaseWriteTransaction(flag);
        try {
            // A null where clause deletes every row; the table itself remains.
            database.delete(AppConstant.UNIT_TABLE_NAME, null, null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /******************************Tax and discount*****************************************/

    /**
     * isDefault 1 makes this the one default tax. The id is the last generated value plus one.
     */
    public Long addNewTax(String name, Double rate, String type, String description, Integer isDefault) {
        contentValues = new ContentValues();
        // The name is trimmed so that the trimmed lookup in checkTaxNameAlreadyExists finds it.
        contentValues.put(AppConstant.TAX_NAME, name.trim());
        contentValues.put(AppConstant.TAX_RATE, rate);
        contentValues.put(AppConstant.TAX_TYPE, type);
        contentValues.put(AppConstant.TAX_DESCRIPTION, description);
        contentValues.put(AppConstant.TAX_IS_DEFAULT, isDefault);
        return insert(AppConstant.TAX_TABLE_NAME, isDefault);
    }

    public boolean updateTax(String name, Double rate, String type, String description, Integer isDefault, Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.TAX_NAME, name.trim());
        contentValues.put(AppConstant.TAX_RATE, rate);
        contentValues.put(AppConstant.TAX_TYPE, type);
        contentValues.put(AppConstant.TAX_DESCRIPTION, description);
        contentValues.put(AppConstant.TAX_IS_DEFAULT, isDefault);
        // The row is chosen by id alone, and all five columns are overwritten.
        return update(AppConstant.TAX_TABLE_NAME, isDefault, id);
    }

    public boolean checkTaxNameAlreadyExists(String name) {
        return exists("select id from Tax where name = ?", name.trim());
    }

    public Double getTaxRateByID(Long id) {
        Double rate = 0.0;
        // The loop keeps the last row it reads; with no tax of that id the rate stays 0.0.
        for (Tax tax : getTaxes("id = ?", new String[]{id.toString()})) {
            rate = tax.getRate();
        }
        return rate;
    }

    public List<Tax> getAllTaxs() {
        // 1 = 1 fills the where slot of getTaxes so that every row is listed.
        return getTaxes("1 = 1", null);
    }

    /**
     * With no default tax set, a tax with no id, rate 0 and type Exclusive, which adds nothing.
     */
    public Tax getDefaultTax() {
        List<Tax> taxes = getTaxes("isDefault = 1", null);
        // If more than one row were flagged, the lowest id would win, because getTaxes orders by
        // id.
        return taxes.isEmpty() ? new Tax(null, "", 0.0, Tax.TaxType.Exclusive.toString(), "") : taxes.get(0);
    }

    public boolean deleteTax(Long id) {
        return delete(AppConstant.TAX_TABLE_NAME, id);
    }

    private List<Tax> getTaxes(String where, String[] args) {
        // where is pasted into the SQL text, so callers pass only fixed conditions and bind values
        // through args, as getTaxRateByID does.
        query = "select id, name, rate, type, description from Tax where " + where + " order by id";
        List<Tax> taxList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            // moveToFirst with do-while reads every row and leaves the list empty when there are
            // none.
            if (cursor.moveToFirst()) {
                do {
                    taxList.add(new Tax(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2),
                            cursor.getString(3), cursor.getString(4)));
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return taxList;
    }

    /**
     * isPercent 1 takes amount as a percentage of the subtotal, 0 as a flat amount; isDefault 1
     * makes this the one default discount.
     */
    public Long addNewDiscount(String name, Double amount, Integer isPercent, String description, Integer isDefault) {
        contentValues = new ContentValues();
        // Trimmed for the same reason as tax names, so checkDiscountNameAlreadyExists matches.
        contentValues.put(AppConstant.DISCOUNT_NAME, name.trim());
        contentValues.put(AppConstant.DISCOUNT_AMOUNT, amount);
        contentValues.put(AppConstant.DISCOUNT_IS_PERCENT, isPercent);
        contentValues.put(AppConstant.DISCOUNT_DESCRIPTION, description);
        contentValues.put(AppConstant.DISCOUNT_IS_DEFAULT, isDefault);
        return insert(AppConstant.DISCOUNT_TABLE_NAME, isDefault);
    }

    public boolean updateDiscount(String name, Double amount, int isPercent, String description, Integer isDefault,
                                  Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.DISCOUNT_NAME, name.trim());
        contentValues.put(AppConstant.DISCOUNT_AMOUNT, amount);
        contentValues.put(AppConstant.DISCOUNT_IS_PERCENT, isPercent);
        contentValues.put(AppConstant.DISCOUNT_DESCRIPTION, description);
        contentValues.put(AppConstant.DISCOUNT_IS_DEFAULT, isDefault);
        return update(AppConstant.DISCOUNT_TABLE_NAME, isDefault, id);
    }

    public boolean checkDiscountNameAlreadyExists(String name) {
        return exists("select id from Discount where name = ?", name.trim());
    }

    public List<Discount> getAllDiscounts() {
        return getDiscounts("1 = 1");
    }

    /**
     * With no default discount set, a flat discount of 0 with no id.
     */
    public Discount getDefaultDiscount() {
        List<Discount> discounts = getDiscounts("isDefault = 1");
        return discounts.isEmpty() ? new Discount(null, "", 0.0) : discounts.get(0);
    }

    public boolean deleteDiscount(Long id) {
        return delete(AppConstant.DISCOUNT_TABLE_NAME, id);
    }

    private List<Discount> getDiscounts(String where) {
        // This query binds no args, so the where text must not carry values.
        query = "select id, name, amount, isPercent from Discount where " + where + " order by id";
        List<Discount> discountList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Discount discount = new Discount(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2));
                    // Set after construction because the constructor takes only id, name and
                    // amount.
                    discount.setIsPercent(cursor.getInt(3));
                    discountList.add(discount);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * Inserts contentValues with the next id; a new default clears the table's other defaults.
     */
    private Long insert(String table, Integer isDefault) {
        // The id is worked out and put into contentValues before the transaction opens, and the
        // same value is returned whatever the insert's outcome.
        genID = idGeneratorDAO.getLastIdValue(table) + 1;
        contentValues.put("id", genID);
        databaseWriteTransaction(flag);
        try {
            // Clearing comes first and in the same transaction, so the new row ends up as the only
            // one with isDefault 1, and a throwing insert rolls the old default back. Example: tax
            // 3 is the default; adding tax 5 with isDefault 1 sets every row to 0, then inserts 5
            // with 1.
            clearDefault(table, isDefault);
            database.insertOrThrow(table, null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    private boolean update(String table, Integer isDefault, Long id) {
        databaseWriteTransaction(flag);
        try {
            // Clearing all rows also clears the row being edited; the update that follows sets its
            // isDefault back from contentValues.
            clearDefault(table, isDefault);
            database.update(table, contentValues, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    private void clearDefault(String table, Integer isDefault) {
        // A null or 0 leaves the other rows alone; the null test avoids unboxing a null Integer.
        if (isDefault != null && isDefault == 1) {
            ContentValues values = new ContentValues();
            values.put("isDefault", 0);
            // No where clause, so every row of the table is set to 0.
            database.update(table, values, null, null);
        }
    }

    private boolean delete(String table, Long id) {
        databaseWriteTransaction(flag);
        try {
            // The tax or discount row is removed outright, unlike the soft delete used for
            // suppliers.
            database.delete(table, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    private boolean exists(String query, String value) {
        // The parameter hides the inherited query field, which is set as well so that both hold
        // the same text.
        this.query = query;
        boolean exists = false;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{value});
            // Any matching row counts; its column is never read.
            exists = cursor.moveToFirst();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }
}
