/*
 * Records, pages through and deletes damaged or lost stock by passing each call straight to the
 * DamageDAO got from the context; pages come back as LostItem rows.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.DamageDAO;
import com.welmevia.android.petro.database.model.LostItem;

import java.util.List;

public class DamageManager {

    private DamageDAO damageDAO;

    public DamageManager(Context context) {
        damageDAO = DamageDAO.getDamageDaoInstance(context);
    }

    /**
     * The date goes to DamageDAO both whole and as separate day, month and year strings, together
     * with the id of the recording user.
     */
    public boolean addNewDamage(Long stockId, String date, int stockQuantity, String remark,
                                String day, String month, String year, Long userID) {
        return damageDAO.addNewDamage(stockId, date, stockQuantity, remark, day, month, year, userID);
    }

    public List<LostItem> getAllDamages(int offSet, int limit) {
        return damageDAO.getAllDamages(offSet, limit);
    }

    public boolean deleteDamage(Long damageID) {
        return damageDAO.deleteDamage(damageID);
    }
}
