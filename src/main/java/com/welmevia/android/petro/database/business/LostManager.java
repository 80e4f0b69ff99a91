package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.LostDAO;
import com.welmevia.android.petro.database.model.LostItem;

import java.util.List;

public class LostManager {

    private LostDAO lostDAO;

    public LostManager(Context context) {
        lostDAO = LostDAO.getLostDaoInstance(context);
    }

    public boolean addNewLost(Long stockId, String date, int stockQuantity, String remark,
                              String day, String month, String year, Long userID) {
        return lostDAO.addNewLost(stockId, date, stockQuantity, remark, day, month, year, userID);
    }

    /**
     * Every lost, newest first, read over all dates: LostDAO.getAllLosts joins the main database's
     * UserRole table, which nothing fills (the users live in the API database), and leaves out the
     * stock id that the detail reads.
     */
    public List<LostItem> getAllLosts(int offSet, int limit) {
        return lostDAO.getAllLostsByDateRange("0", "99999999", offSet, limit);
    }

    public LostItem getLostDetail(String startingDate, String endingDate, Long stockID, Long lostId) {
        return lostDAO.getLostDetail(startingDate, endingDate, stockID, lostId);
    }

    public boolean deleteLost(Long lostID) {
        return lostDAO.deleteLost(lostID);
    }
}
