/*
 * Keeps one numeric counter per table name in the IdGenerator table: addNewID inserts a row for a
 * table, and getLastIdValue reads its stored value, returning 0 when the table has no row. The
 * constructor assigns databaseHelper explicitly from DatabaseHelper, and a single instance is
 * created lazily.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;

import com.welmevia.android.petro.database.DatabaseHelper;

/**
 * Table IdGenerator
 *  Used to store table name with id value
 */

public class IdGeneratorDAO extends ParentDAO{
    private static ParentDAO idGeneratorDaoInstance;

    private Context context;
    private IdGeneratorDAO(Context context){
        super(context);
        this.context=context;
        this.databaseHelper= DatabaseHelper.getHelperInstance(context);
    }

    public static IdGeneratorDAO getIdGeneratorDaoInstance(Context context){
        if(idGeneratorDaoInstance==null){
            idGeneratorDaoInstance=new IdGeneratorDAO(context);
        }
        return (IdGeneratorDAO)idGeneratorDaoInstance;

    }


    public boolean addNewID(String tablename, Integer id){
        query="insert into IdGenerator(tableName, value) values(?,?)";
        database = databaseHelper.getWritableDatabase();
        statement=database.compileStatement(query);
        statement.bindString(1,tablename);
        // The id is bound as text through toString.
        statement.bindString(2,id.toString());
        statement.execute();
        statement.clearBindings();
        statement.close();
        // Returns true whenever it gets this far; a failed insert surfaces as an exception from
        // execute instead.
        return true;
    }

    public Long getLastIdValue(String tablename) {
        // The 0 default for a missing row matches the value truncateData writes when it resets a
        // counter.
        Long id = 0L;

        query = "select value from IdGenerator where tableName=?";
        database = databaseHelper.getWritableDatabase();
        cursor = database.rawQuery(query, new String[]{tablename});

        if (cursor.moveToFirst()) {
            id=cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

}
