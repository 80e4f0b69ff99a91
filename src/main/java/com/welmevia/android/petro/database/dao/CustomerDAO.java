/*
 * Adds, edits, soft-deletes and lists customers, and works out whether a customer still owes
 * money. Writes go through a shared update helper that applies whatever the caller last put into
 * the inherited contentValues to the row with the given id, so each caller fills contentValues
 * first and then calls update. Reads page with an SQL limit clause whose offset and count are
 * bound after the caller's filter arguments. All database work runs inside the inherited
 * transaction helpers, with SQLiteException printed and not rethrown.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Customers. A deleted customer keeps its row (isDeleted = 1) so that its sales still name it;
 * lists and name lookups only see the others.
 */
public class CustomerDAO extends ParentDAO {
    /**
     * Created once by getCustomerDaoInstance with the first context and cast back to CustomerDAO
     * on every call.
     */
    private static ParentDAO customerDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private List<Customer> customerList;
    private Customer customer;

    private CustomerDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static CustomerDAO getCustomerDaoInstance(Context context) {
        if (customerDaoInstance == null) {
            customerDaoInstance = new CustomerDAO(context);
        }
        return (CustomerDAO) customerDaoInstance;
    }

    /**
     * The id is the last generated value plus one; the outcome is in flag.
     */
    public Long addNewCustomer(String name, String address, String phone, double balance, InsertedBooleanHolder flag) {
        // Ids come from a counter kept per table name, here the last id plus one: 41 becomes 42.
        genID = idGeneratorDAO.getLastIdValue(AppConstant.CUSTOMER_TABLE_NAME) + 1;
        contentValues = new ContentValues();
        contentValues.put(AppConstant.CUSTOMER_ID, genID);
        // The name is trimmed on every write so the trimmed lookup in findIdByName matches it.
        contentValues.put(AppConstant.CUSTOMER_NAME, name.trim());
        contentValues.put(AppConstant.CUSTOMER_ADDRESS, address);
        contentValues.put(AppConstant.CUSTOMER_PHONE_NUM, phone);
        contentValues.put(AppConstant.CUSTOMER_BALANCE, balance);
        databaseWriteTransaction(flag);
        try {
            database.insertOrThrow(AppConstant.CUSTOMER_TABLE_NAME, null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    public boolean checkCustomerAlreadyExists(String name) {
        // A zero id means no match, so a name held only by deleted customers can be used again.
        return findIdByName(name) != 0L;
    }

    /**
     * 0 when no customer that is not deleted has that (trimmed) name.
     */
    public Long findIdByName(String name) {
        query = "select id from Customer where name = ? and isDeleted = 0";
        id = 0L;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name.trim()});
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

    public boolean updateCustomer(String name, String address, String phone, Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.CUSTOMER_NAME, name.trim());
        contentValues.put(AppConstant.CUSTOMER_ADDRESS, address);
        contentValues.put(AppConstant.CUSTOMER_PHONE_NUM, phone);
        // Name, address and phone replace the stored ones; balance and isDeleted are left alone.
        return update(id);
    }

    /**
     * Used by the sales, which name the customer and give only new contact details.
     */
    public boolean updateCustomer(String phone, String address, Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.CUSTOMER_PHONE_NUM, phone);
        contentValues.put(AppConstant.CUSTOMER_ADDRESS, address);
        return update(id);
    }

    public boolean deleteCustomer(Long id) {
        contentValues = new ContentValues();
        contentValues.put(AppConstant.CUSTOMER_IS_DELETED, 1);
        // This method does no balance check of its own.
        return update(id);
    }

    private boolean update(Long id) {
        // contentValues must already hold the columns to change; the where clause binds the id as
        // text.
        databaseWriteTransaction(flag);
        try {
            database.update(AppConstant.CUSTOMER_TABLE_NAME, contentValues, "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The result comes from flag, not from the number of rows database.update changed.
        return flag.isInserted();
    }

    /**
     * True when the customer owes nothing, so it may be deleted: each sale's balance less the
     * payments made on it, cancelled sales left out.
     */
    public boolean checkCustomerBalance(Long id) {
        // Example: sales with balances 100 and 50 and payments of 100 and 20 leave 0 + 30 = 30, so
        // the result is false; a customer with no sales gives 0 through the outer ifnull, so true.
        // Sale types ending in Cancel are skipped by the like pattern.
        query = "select ifnull(sum(s.balance - ifnull((select sum(paidAmt) from CustomerOutstanding " +
                "where salesID = s.id), 0.0)), 0.0) from Sales s where s.customerID = ? and s.type not like '%Cancel'";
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
        // Zero or a credit (a negative sum) counts as settled.
        return balance <= 0;
    }

    public Customer getCustomerByID(Long id) {
        // No isDeleted filter here, so a deleted customer is still found by id.
        List<Customer> list = getCustomers("id = ?", new String[]{id.toString()}, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Customer> getAllCustomers(int offset, int limit) {
        return getCustomers("isDeleted = 0", null, offset, limit);
    }

    public List<Customer> getAllCustomersByNameOnSearch(int offset, int limit, String keyword) {
        // The keyword is trimmed and wrapped in % so it matches anywhere in the name.
        return getCustomers("isDeleted = 0 and name like ?", new String[]{"%" + keyword.trim() + "%"}, offset, limit);
    }

    private List<Customer> getCustomers(String where, String[] args, int offset, int limit) {
        // where is joined into the SQL text, and each caller in this class passes a fixed clause;
        // values go through ? placeholders.
        query = "select id, name, phoneNo, address from Customer where " + where + " order by id limit ?, ?";
        List<String> values = new ArrayList<>();
        if (args != null) {
            values.addAll(Arrays.asList(args));
        }
        // Offset and limit go last to fill the two ? of limit: offset 20 and limit 10 give rows 21
        // to 30 in id order.
        values.add(String.valueOf(offset));
        values.add(String.valueOf(limit));
        customerList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, values.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    customer = new Customer(cursor.getLong(0), cursor.getString(1));
                    customer.setPhoneNo(cursor.getString(2));
                    customer.setAddress(cursor.getString(3));
                    customerList.add(customer);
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
        return customerList;
    }
}
