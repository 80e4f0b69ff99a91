/*
 * Reads the Menu table through a lazily created singleton: one method looks up an id by exact
 * name, and one lists every menu name in id order. Both methods run their query inside a read
 * transaction opened by the inherited helper. Both close the transaction and the cursor in
 * finally, so an SQLiteException leaves neither open.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.petro.database.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menus (Sale, Purchase, ...) that document numbers are kept for.
 */
public class MenuDAO extends ParentDAO {
    private static ParentDAO menuDaoInstance;

    private MenuDAO(Context context) {
        super(context);
    }

    /**
     * Keeps the first instance it builds; the context passed on later calls is not used.
     */
    public static MenuDAO getMenuDaoInstance(Context context) {
        if (menuDaoInstance == null) {
            menuDaoInstance = new MenuDAO(context);
        }
        return (MenuDAO) menuDaoInstance;
    }

    /**
     * 0 when no menu has that name.
     */
    public Long findIdByname(String name) {
        query = "select id from Menu where name = ?";
        // id is an inherited field, so it is reset here; otherwise a miss could return the value
        // left by an earlier call.
        id = 0L;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name});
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

    public List<Menu> getAllMenus() {
        query = "select name from Menu order by id";
        List<Menu> menuList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // Only the name column is selected, so each Menu carries its name alone. The list
                // is empty, not null, when the table has no rows or the query fails.
                menuList.add(new Menu(cursor.getString(0)));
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
        return menuList;
    }
}
