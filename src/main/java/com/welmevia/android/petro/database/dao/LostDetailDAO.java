package com.welmevia.android.petro.database.dao;

import android.content.Context;

/**
 * LostDAO keeps one of these; no lost record has detail rows of its own yet, so it holds no
 * queries.
 */
public class LostDetailDAO extends ParentDAO {
    private static ParentDAO lostDetailDaoInstance;

    private LostDetailDAO(Context context) {
        super(context);
    }

    public static LostDetailDAO getLostDetailDaoInstance(Context context) {
        if (lostDetailDaoInstance == null) {
            lostDetailDaoInstance = new LostDetailDAO(context);
        }
        return (LostDetailDAO) lostDetailDaoInstance;
    }
}
