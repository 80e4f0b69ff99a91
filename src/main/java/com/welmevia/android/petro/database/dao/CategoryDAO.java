/*
 * Stores categories in one table and reads them back by name or as one full list, through a single
 * lazily created instance. Each method opens a transaction through the inherited helpers, works
 * with inherited fields such as query, cursor and database, and ends the transaction in finally,
 * so a thrown SQLiteException is printed rather than passed up.
 */
package com.welmevia.android.petro.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.Category;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryDAO extends ParentDAO {
    /**
     * Typed as ParentDAO and cast on return; it is created once with the first context given, and
     * later contexts are ignored.
     */
    private static ParentDAO categoryDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    private List<Category> categoryList;
    private Category category;

    private CategoryDAO(Context context) {
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static CategoryDAO getCategoryDaoInstance(Context context) {
        if (categoryDaoInstance == null) {
            categoryDaoInstance = new CategoryDAO(context);
        }
        return (CategoryDAO) categoryDaoInstance;
    }

    /**
     * The id is the last generated value plus one; the outcome is in flag.
     */
    public Long addNewCategory(String name, String description, Long parentID, int level, InsertedBooleanHolder flag) {
        // Ids come from IdGeneratorDAO, not from SQLite autoincrement: a last value of 7 gives 8.
        genID = idGeneratorDAO.getLastIdValue(AppConstant.CATEGORY_TABLE_NAME) + 1;
        contentValues = new ContentValues();
        contentValues.put(AppConstant.CATEGORY_ID, genID);
        // Trimmed here so that findIdByName, which also trims, finds it again.
        contentValues.put(AppConstant.CATEGORY_NAME, name.trim());
        contentValues.put(AppConstant.CATEGORY_DESCRIPTION, description);
        contentValues.put(AppConstant.CATEGORY_PARENT_ID, parentID);
        contentValues.put(AppConstant.CATEGORY_LEVEL, level);
        databaseWriteTransaction(flag);
        try {
            database.insertOrThrow(AppConstant.CATEGORY_TABLE_NAME, null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // genID is returned whatever the insert did; whether the row was written is read from
        // flag.
        return genID;
    }

    /**
     * 0 when no category has that (trimmed) name.
     */
    public Long findIdByName(String name) {
        query = "select id from Category where name = ?";
        // Reset first because id is an inherited field that would otherwise keep the previous
        // call's value.
        id = 0L;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name.trim()});
            // Only the first matching row is read if the name occurs more than once.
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

    public List<Category> getAllCategories() {
        query = "select id, name from Category order by id";
        categoryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            // moveToFirst guards the do-while, so an empty table yields an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    category = new Category();
                    category.setId(cursor.getLong(0));
                    category.setName(cursor.getString(1));
                    categoryList.add(category);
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
        return categoryList;
    }
}
