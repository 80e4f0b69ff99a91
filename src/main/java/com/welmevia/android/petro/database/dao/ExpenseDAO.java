/*
 * Stores income and expense entries, each linked to a name row that carries the type, and reads
 * them back a page at a time, by date range or by name. A write opens one transaction, finds or
 * creates the name through values(), writes the entry, then stamps its time with setTime, so a
 * failure in any step rolls back the name too. Reads join entries to names, filter by the type's
 * text, and order by time and then id so entries with the same time keep a stable order. Ids come
 * from IdGeneratorDAO, and outcomes are read from the inherited flag.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ExpenseName;
import com.welmevia.android.petro.util.AppConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Income and expense entries. Each entry (Expense) points to a name (ExpenseName) whose type is
 * Income or Expense; a name is added the first time it is used with its type.
 */
public class ExpenseDAO extends ParentDAO {
    /**
     * Built on the first request and shared; the context of later requests is not used.
     */
    private static ParentDAO expenseDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private List<ExpenseIncome> expenseIncomeList;
    private ExpenseIncome expenseIncome;

    private ExpenseDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static ExpenseDAO getExpenseDaoInstance(Context context) {
        if (expenseDaoInstance == null) {
            expenseDaoInstance = new ExpenseDAO(context);
        }
        return (ExpenseDAO) expenseDaoInstance;
    }

    public List<ExpenseName> getAllExpenseNames(String type) {
        query = "select id, name from ExpenseName where type = ? order by name";
        List<ExpenseName> nameList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{type});
            // Stepping with moveToNext from before the first row handles an empty result without a
            // separate check.
            while (cursor.moveToNext()) {
                ExpenseName expenseName = new ExpenseName();
                expenseName.setId(cursor.getLong(0));
                expenseName.setName(cursor.getString(1));
                nameList.add(expenseName);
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
        return nameList;
    }

    /**
     * date is yyyyMMdd; the time column is epoch seconds for that date at the current local time of
     * day (set again on an edit), so entries of one date still sort by when they were made.
     */
    public boolean addNewIncomeOrExpense(String name, String type, Double amount, String remark, String day,
                                         String month, String year, String date) {
        databaseWriteTransaction(flag);
        try {
            contentValues = values(name, type, amount, remark, day, month, year, date);
            // Taken after values(), which may already have used the name counter in this same
            // transaction.
            genID = idGeneratorDAO.getLastIdValue(AppConstant.EXPENSE_TABLE_NAME) + 1;
            contentValues.put(AppConstant.EXPENSE_ID, genID);
            database.insertOrThrow(AppConstant.EXPENSE_TABLE_NAME, null, contentValues);
            // Must follow the insert, because setTime updates the row by its id.
            setTime(genID, day, month, year);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean updateExpenseOrIncome(String date, Double amount, String name, String type, String remark,
                                         String day, String month, String year, Long id) {
        databaseWriteTransaction(flag);
        try {
            contentValues = values(name, type, amount, remark, day, month, year, date);
            // The name link, amount, remark and date parts are replaced; the id stays.
            database.update(AppConstant.EXPENSE_TABLE_NAME, contentValues, "id = ?", new String[]{id.toString()});
            // Runs in the same transaction as the update, so both are kept or neither is.
            setTime(id, day, month, year);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Runs inside the caller's transaction: finds or adds the name, then fills the entry's values.
     */
    private ContentValues values(String name, String type, Double amount, String remark, String day,
                                 String month, String year, String date) {
        Long nameID = null;
        // The lookup is by trimmed name and type together, so text used for both income and
        // expense gets two rows, one Income and one Expense.
        cursor = database.rawQuery("select id from ExpenseName where name = ? and type = ?", new String[]{name.trim(), type});
        if (cursor.moveToFirst()) {
            nameID = cursor.getLong(0);
        }
        // Closed here because the write methods' finally blocks do not close cursor.
        cursor.close();
        if (nameID == null) {
            // A new name gets the last ExpenseName id plus one: 9 becomes 10.
            nameID = idGeneratorDAO.getLastIdValue(AppConstant.EXPENSE_NAME_TABLE_NAME) + 1;
            ContentValues nameValues = new ContentValues();
            nameValues.put(AppConstant.EXPENSE_NAME_ID, nameID);
            nameValues.put(AppConstant.EXPENSE_NAME_NAME, name.trim());
            nameValues.put(AppConstant.EXPENSE_NAME_TYPE, type);
            // insertOrThrow throws on failure, and because the caller has not yet marked the
            // transaction successful, the entry write is abandoned with it.
            database.insertOrThrow(AppConstant.EXPENSE_NAME_TABLE_NAME, null, nameValues);
        }
        ContentValues values = new ContentValues();
        values.put(AppConstant.EXPENSE_EXPENSE_NAME_ID, nameID);
        values.put(AppConstant.EXPENSE_AMOUNT, amount);
        values.put(AppConstant.EXPENSE_REMARK, remark);
        values.put(AppConstant.EXPENSE_DAY, day);
        values.put(AppConstant.EXPENSE_MONTH, month);
        values.put(AppConstant.EXPENSE_YEAR, year);
        values.put(AppConstant.EXPENSE_DATE, date);
        return values;
    }

    private void setTime(Long id, String day, String month, String year) {
        // The dashed date from formatDateWithDash and the id fill the two ? in that order.
        database.execSQL("update Expense set time = strftime('%s', ?, time('now', 'localtime')) where id = ?",
                new Object[]{formatDateWithDash(day, month, year), id});
    }

    /**
     * Income entries dated from startDate to endDate (yyyyMMdd, inclusive), newest first.
     */
    public List<ExpenseIncome> getAllIncome(int offset, int limit, String startDate, String endDate) {
        // Dates compare as text, which matches calendar order because yyyyMMdd strings share one
        // length and put the year first.
        return getIncome(ExpenseIncome.Type.Income, "e.date >= ? and e.date <= ?", new String[]{startDate, endDate}, offset, limit);
    }

    public List<ExpenseIncome> getAllIncomeNameSearch(String keyword, int offset, int limit) {
        // No date bounds; only income names containing the trimmed keyword are returned.
        return getIncome(ExpenseIncome.Type.Income, "n.name like ?", new String[]{"%" + keyword.trim() + "%"}, offset, limit);
    }

    /**
     * Expense entries dated from startDate to endDate (yyyyMMdd, inclusive), newest first.
     */
    public List<ExpenseIncome> getAllExpense(int offset, int limit, String startDate, String endDate) {
        return getIncome(ExpenseIncome.Type.Expense, "e.date >= ? and e.date <= ?", new String[]{startDate, endDate}, offset, limit);
    }

    private List<ExpenseIncome> getIncome(ExpenseIncome.Type type, String where, String[] args, int offset, int limit) {
        // where is inserted as text and its ? come after the type's ?, so args must follow the
        // clause's order.
        query = "select e.id, n.name, e.amount, e.remark, e.day, e.month, e.year, n.type from Expense e, ExpenseName n " +
                "where e.expenseNameID = n.id and n.type = ? and " + where +
                " order by e.time desc, e.id desc limit ?, ?";
        List<String> values = new ArrayList<>();
        // The type's text is bound first because n.type = ? is the first placeholder in the SQL.
        values.add(type.toString());
        values.addAll(Arrays.asList(args));
        values.add(String.valueOf(offset));
        // Offset and limit fill the last two ?: offset 40 and limit 20 return entries 41 to 60.
        values.add(String.valueOf(limit));
        expenseIncomeList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, values.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    expenseIncome = new ExpenseIncome();
                    expenseIncome.setId(cursor.getLong(0));
                    expenseIncome.setName(cursor.getString(1));
                    expenseIncome.setAmount(cursor.getDouble(2));
                    expenseIncome.setRemark(cursor.getString(3));
                    expenseIncome.setDay(cursor.getString(4));
                    expenseIncome.setMonth(cursor.getString(5));
                    expenseIncome.setYear(cursor.getString(6));
                    expenseIncome.setType(cursor.getString(7));
                    expenseIncomeList.add(expenseIncome);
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
        return expenseIncomeList;
    }
}
