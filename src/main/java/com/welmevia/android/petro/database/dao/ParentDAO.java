/*
 * Base class for the DAOs. It holds the static database helpers, plus per-instance database,
 * cursor, query and statement fields that subclass methods reuse, and the transaction helpers that
 * queries go through. A subclass method opens a transaction with one of the database...Transaction
 * methods, runs its statements on database, calls setTransactionSuccessful on success and
 * endTransaction in a finally block. The listener then records commit or rollback in the
 * InsertedBooleanHolder passed in. The class also pads dates, builds paging clauses and forwards
 * temp-table creation and dropping to DatabaseHelper.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;

import com.welmevia.android.petro.database.ApiDatabaseHelper;
import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParentDAO {
    private Context context;

    /**
     * Static, so all DAO instances share one helper; each constructor reassigns it from
     * getHelperInstance.
     */
    protected static DatabaseHelper databaseHelper;
    protected static ApiDatabaseHelper apiDatabaseHelper;
    /**
     * Set anew by each transaction helper. Because database, cursor and query are instance fields,
     * calls on one DAO instance must not overlap.
     */
    protected SQLiteDatabase database;
    protected Cursor cursor;
    protected String date;
    protected int count;
    protected Long id;
    protected Long genID;
    protected Long adjustgenID;
    private Long adjustPriceID;
    protected String query;

    protected InsertedBooleanHolder flag;
    protected SQLiteStatement statement;
    protected ContentValues contentValues;

    public ParentDAO(Context context) {
        databaseHelper = DatabaseHelper.getHelperInstance(context);
        apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
        this.flag = new InsertedBooleanHolder();
        contentValues=new ContentValues();
        this.context=context;
    }

    /**
     * Begins a non-exclusive (immediate-mode) transaction on the writable database. status is
     * false from onBegin and becomes true only in onCommit, which happens when the caller marked
     * success before endTransaction; a rollback sets it false again.
     */
    public void databaseWriteTransaction(final InsertedBooleanHolder status) {
        database = this.databaseHelper.getWritableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    /**
     * Same as the overload above, but records no outcome anywhere.
     */
    public void databaseWriteTransaction() {
        database = this.databaseHelper.getWritableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onCommit() {

            }

            @Override
            public void onRollback() {

            }
        });
    }

    /**
     * Opens the readable database of ApiDatabaseHelper and tracks status the same way as
     * databaseWriteTransaction.
     */
    public void databaseReadTransactionApi(final InsertedBooleanHolder status) {
        database = this.apiDatabaseHelper.getReadableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    /**
     * Even for plain selects, the caller must call setTransactionSuccessful for status to become
     * true, and must call endTransaction to finish the transaction.
     */
    public void databaseReadTransaction(final InsertedBooleanHolder status) {
        database = this.databaseHelper.getReadableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    public boolean createPurchasePriceTempTable(String startDate, String endDate) {
        return this.databaseHelper.createPurchasePriceTempTable(startDate, endDate);
    }

    /**
     * Forwards to the helper's createTempTableForStockBalance, limited to one stock.
     */
    public boolean createPurchasePriceTempTableForLost(String startDate, String endDate, Long stockId) {
        return this.databaseHelper.createTempTableForStockBalance(startDate, endDate, stockId);
    }

    public boolean createTempTableForProfitAndLoss(String startDate, String endDate) {
        return this.databaseHelper.createPurchasePriceTempTableForProfitAndLoss(startDate, endDate);
    }

    public boolean createPurchasePriceTempTableForValuation(String date) {
        return this.databaseHelper.createPurchasePriceTempTableForValuation(date);
    }

    public boolean createPurchasePriceTempTableForStockValuation(String date, Long stockId) {
        return this.databaseHelper.createPurchasePriceTempTableForStockValuation(date, stockId);
    }

    public boolean dropPurchasePriceTempTable() {
        return this.databaseHelper.dropPurchasePriceTempTable();
    }



    /**
     * Pads month and day to two digits: day "7", month "12" and year Y give Y + "-12-07". Both
     * must be numeric, or NumberFormatException is thrown, and must have no leading zero, since
     * "07" would become "007". The result is also left in the date field.
     */
    public String formatDateWithDash(String day, String month, String year){
        date = "";
        if(Integer.parseInt(month)<10){
            date = year +"-0"+month;
        }else{
            date = year +"-"+month;
        }

        date = date+"-";

        if(Integer.parseInt(day)<10){
            date = date +"0"+day;
        }else{
            date = date + day;
        }
        return date;
    }

    /**
     * Shuts down the static helper and fetches one again with this instance's Context, which
     * affects every DAO. Each DAO picks it up at its next transaction call, because those calls
     * reload database.
     */
    public void deactivateHelper() {
        databaseHelper.shutDownHelper();
        databaseHelper = DatabaseHelper.getHelperInstance(context);
    }

    /** Paging as the list screens ask for it: offset 0 and limit 0 mean no limit. */
    protected static String limit(int offset, int limit) {
        // Only when both values are zero is there no limit; offset 0 with limit 10 still yields "
        // limit ?, ?", whose two markers need the values from limitArgs.
        return offset == 0 && limit == 0 ? "" : " limit ?, ?";
    }

    /**
     * args followed by the values of limit(offset, limit)'s parameters, if it has any.
     */
    protected static String[] limitArgs(String[] args, int offset, int limit) {
        // Uses the same condition as limit, so the arguments match the markers that limit added.
        if (offset == 0 && limit == 0) {
            return args;
        }
        // For example, args {"x"} with offset 20 and limit 10 give {"x", "20", "10"}, and null
        // args give just the two paging values.
        List<String> values = new ArrayList<>();
        if (args != null) {
            values.addAll(Arrays.asList(args));
        }
        values.add(String.valueOf(offset));
        values.add(String.valueOf(limit));
        return values.toArray(new String[0]);
    }

    /** A report filter that means every row: null, empty or "All". */
    protected static boolean isAll(String filter) {
        // equalsIgnoreCase also accepts "ALL", and null is tested first so the later calls never
        // see it.
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase("all");
    }

    /** The first column of each row of a query without arguments. */
    protected List<String> names(String sql) {
        // Empty when the query returns no rows; after an SQLiteException it holds the names read
        // so far.
        List<String> names = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(sql, null);
            // moveToNext starts from before the first row, so the first row is included.
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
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
        return names;
    }
}
