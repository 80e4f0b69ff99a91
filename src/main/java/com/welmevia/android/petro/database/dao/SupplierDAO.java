/*
 * Keeps the Supplier table and works out what is still owed to each supplier by comparing Purchase
 * balances with the sums in SupplierOutstanding. Writes either build the inherited contentValues
 * and hand it to the private update, or insert directly with an id from IdGeneratorDAO. Lookups go
 * through findID, which skips deleted rows. Every list goes through getSuppliers, which maps the
 * first three selected columns and also the business name and address when a query selects five.
 * The OWED expression is shared by the balance check and the outstanding list, so both measure
 * debt the same way.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppliers. A deleted supplier keeps its row (isDeleted = 1) so that its purchases still name
 * it. The list methods take a status: rows whose isDeleted equals it are left out, so 1 gives the
 * active suppliers and 2 all of them.
 */
public class SupplierDAO extends ParentDAO {
    private static ParentDAO supplierDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Reused fields: getSuppliers gives supplierList a new list on each call, so a list already
     * returned is not changed by later calls.
     */
    private ArrayList<Supplier> supplierList;
    private Supplier supplier;

    /**
     * What each purchase still owes: its balance less the payments made on it.
     */
    private static final String OWED = "(p.balance - ifnull((select sum(paidAmt) from SupplierOutstanding " +
            "where purchaseID = p.id), 0.0))";

    private SupplierDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    /**
     * Keeps the first instance it builds; the context passed on later calls is not used.
     */
    public static SupplierDAO getSupplierDapInstance(Context context) {
        if (supplierDaoInstance == null) {
            supplierDaoInstance = new SupplierDAO(context);
        }
        return (SupplierDAO) supplierDaoInstance;
    }

    /**
     * The supplier table has no e-mail column, so email is not kept. The id is the last generated
     * value plus one; the outcome is in flag.
     */
    public Long addNewSupplier(String name, String address, String email, String phone, String carNo,
                               InsertedBooleanHolder flag) {
        genID = idGeneratorDAO.getLastIdValue(AppConstant.SUPPLIER_TABLE_NAME) + 1;
        contentValues = new ContentValues();
        contentValues.put(AppConstant.SUPPLIER_ID, genID);
        // Stored trimmed so that findIDByName, which also trims, matches it.
        contentValues.put(AppConstant.SUPPLIER_NAME, name.trim());
        contentValues.put(AppConstant.SUPPLIER_ADDRESS, address);
        contentValues.put(AppConstant.SUPPLIER_PHONE_NUM, phone);
        contentValues.put(AppConstant.SUPPLIER_CAR_NO, carNo);
        // This flag is the caller's parameter, not the inherited field, so the outcome lands in
        // the caller's own holder.
        databaseWriteTransaction(flag);
        try {
            database.insertOrThrow(AppConstant.SUPPLIER_TABLE_NAME, null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    public boolean updateSupplierByID(String name, String businessName, String address, String phone, Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.SUPPLIER_NAME, name.trim());
        contentValues.put(AppConstant.SUPPLIER_BUSINESS_NAME, businessName);
        contentValues.put(AppConstant.SUPPLIER_ADDRESS, address);
        contentValues.put(AppConstant.SUPPLIER_PHONE_NUM, phone);
        // Name, business name, address and phone are overwritten; the car number and isDeleted
        // keep their values.
        return update(id);
    }

    /**
     * Used by the purchases, which name the supplier and give only new contact details; email is
     * not kept.
     */
    public boolean updateSupplierByID(String phone, String email, String carNo, Long id) {
        contentValues = new ContentValues();
        // Only phone and car number are sent, so the name and the other columns stay as they are.
        contentValues.put(AppConstant.SUPPLIER_PHONE_NUM, phone);
        contentValues.put(AppConstant.SUPPLIER_CAR_NO, carNo);
        return update(id);
    }

    public boolean deleteSupplier(Long id) {
        contentValues = new ContentValues();
        // Afterwards findID and getAllSuppliersArrayList no longer see the row, so a new supplier
        // may take the same name.
        contentValues.put(AppConstant.SUPPLIER_IS_DELETED, 1);
        return update(id);
    }

    private boolean update(Long id) {
        databaseWriteTransaction(flag);
        try {
            // Changes only the row with this id; an id with no row changes nothing and raises no
            // error.
            database.update(AppConstant.SUPPLIER_TABLE_NAME, contentValues, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * True when nothing is owed to the supplier, so it may be deleted.
     */
    public boolean checkSupplierBalance(Long id) {
        // OWED refers to p, so the Purchase alias must stay p, and ifnull turns the null sum for a
        // supplier with no purchases into 0. Example: balances 300 and 200, with 300 paid on the
        // first, give 0 + 200 = 200, so the check is false.
        query = "select ifnull(sum(" + OWED + "), 0.0) from Purchase p where p.supplierID = ?";
        Double balance = 0.0;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{id.toString()});
            if (cursor.moveToFirst()) {
                balance = cursor.getDouble(0);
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
        // Zero or less counts as settled.
        return balance <= 0;
    }

    public boolean checkSupplierAlreadyExists(String name) {
        // Deleted suppliers are not counted, so their names can be used again.
        return findIDByName(name) != 0L;
    }

    /**
     * The find methods give 0 when no supplier that is not deleted matches.
     */
    public Long findIDByName(String name) {
        return findID("name = ?", new String[]{name.trim()});
    }

    public Long findIDByBusinessName(String businessName) {
        return findID("businessName = ?", new String[]{businessName.trim()});
    }

    public Long findIDByNameAndBusinessName(String name, String businessName) {
        return findID("name = ? and businessName = ?", new String[]{name.trim(), businessName.trim()});
    }

    private Long findID(String where, String[] args) {
        // where is appended to fixed text, so callers bind values only through args. When several
        // rows match, the first one the cursor returns wins.
        query = "select id from Supplier where isDeleted = 0 and " + where;
        // id is inherited and is reset here, so a miss returns 0 rather than an earlier result.
        id = 0L;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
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
        return id;
    }

    public Supplier getSupplierById(Long id) {
        // The only query that selects five columns, so this Supplier also carries its business
        // name and address. There is no isDeleted test, so deleted suppliers are found too.
        List<Supplier> list = getSuppliers("select id, name, phoneNo, businessName, address from Supplier where id = ?", new String[]{id.toString()});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Supplier> getAllSuppliers(int offset, int limit, int status) {
        // limit ?, ? is SQLite's offset, count form: an offset of 20 and a limit of 10 give rows
        // 21 to 30 in id order.
        return getSuppliers("select id, name, phoneNo from Supplier where isDeleted <> ? order by id limit ?, ?",
                new String[]{String.valueOf(status), String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Supplier> getAllSuppliersByNameOnSearch(int offset, int limit, String keyword, int status) {
        // The keyword is trimmed and wrapped in % so that it matches anywhere in the name.
        return getSuppliers("select id, name, phoneNo from Supplier where isDeleted <> ? and name like ? order by id " +
                "limit ?, ?", new String[]{String.valueOf(status), "%" + keyword.trim() + "%", String.valueOf(offset),
                String.valueOf(limit)});
    }

    public ArrayList<Supplier> getAllSuppliersArrayList() {
        return getSuppliers("select id, name, phoneNo from Supplier where isDeleted = 0 order by id", null);
    }

    /**
     * Suppliers that are still owed something.
     */
    public List<Supplier> getAllSuppliersOutstand() {
        // Grouping by s.id lists a supplier once however many purchases it has, and only suppliers
        // with at least one purchase can appear.
        return getSuppliers("select s.id, s.name, s.phoneNo from Supplier s, Purchase p where p.supplierID = s.id " +
                "group by s.id having sum(" + OWED + ") > 0 order by s.id", null);
    }

    private ArrayList<Supplier> getSuppliers(String query, String[] args) {
        this.query = query;
        supplierList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    supplier = new Supplier();
                    supplier.setId(cursor.getLong(0));
                    supplier.setName(cursor.getString(1));
                    supplier.setPhoneNo(cursor.getString(2));
                    // Only getSupplierById reads these two, for the supplier form and detail.
                    if (cursor.getColumnCount() > 3) {
                        supplier.setBusinessName(cursor.getString(3));
                        supplier.setAddress(cursor.getString(4));
                    }
                    supplierList.add(supplier);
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
        return supplierList;
    }
}
