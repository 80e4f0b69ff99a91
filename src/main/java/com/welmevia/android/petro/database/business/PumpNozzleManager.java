/*
 * Hands pump listing, adding, renaming and deleting to the single PumpNozzleDao instance and
 * returns its results unchanged.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.PumpNozzleDao;
import com.welmevia.android.petro.database.model.PumpNozzle;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.List;

/**
 * Facade over PumpNozzleDao for the pumps (nozzles) sales are made from.
 */
public class PumpNozzleManager {
    private PumpNozzleDao pumpNozzleDao;
    private Context context;

    public PumpNozzleManager(Context context) {
        this.context = context;
        // The DAO is built on the first request with this context and shared after that.
        pumpNozzleDao = PumpNozzleDao.getPumpDaoInstance(context);
    }

    /**
     * The pumps that are not deleted (isDeleted 1), in id order.
     */
    public List<PumpNozzle> getAllPumpList(int offset, int limit) {
        // The third argument is the isDeleted value the DAO filters on, while offset and limit
        // page the list.
        return pumpNozzleDao.getAllPumpList(offset, limit, 1);
    }

    public Long addNewPump(String name, InsertedBooleanHolder holder) {
        return pumpNozzleDao.addPumpNozzle(name, holder);
    }

    public boolean editPumpName(String name, Long id) {
        return pumpNozzleDao.editPumpNozzle(name, id);
    }

    public boolean deletePump(Long id) {
        return pumpNozzleDao.deletePump(id);
    }
}
