/*
 * Reads the lines of a held sale by asking the shared SalesDetailDAO to load items from the
 * SaleHoldDetails table, using the table name that SalesHoldDAO exposes within the package. One
 * instance is made on the first request and kept, together with the SalesDetailDAO it delegates
 * to.
 */
package com.welmevia.android.petro.database.dao.sales;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;

import java.util.List;

/**
 * Lines of a held sale (SaleHoldDetails); they have the columns of SalesDetail.
 */
public class SalesHoldDetailDAO extends ParentDAO {

    /**
     * Typed as ParentDAO, so the getter casts it back; the instance is built from the first
     * caller's context.
     */
    private static ParentDAO saleHoldDetailsDaoInstance;
    private SalesDetailDAO salesDetailDAO;

    private SalesHoldDetailDAO(Context context) {
        super(context);
        salesDetailDAO = SalesDetailDAO.getSalesDetailDaoInstance(context);
    }

    public static SalesHoldDetailDAO getSaleHoldDetailsDaoInstance(Context context) {
        if (saleHoldDetailsDaoInstance == null) {
            saleHoldDetailsDaoInstance = new SalesHoldDetailDAO(context);
        }
        return (SalesHoldDetailDAO) saleHoldDetailsDaoInstance;
    }

    public List<SalesAndPurchaseItem> getSaleHoldDetailsBySalesID(Long holdID) {
        // Passes the hold id as the parent key, so it returns the lines stored under that hold.
        return salesDetailDAO.readItems(SalesHoldDAO.HOLD_DETAIL, holdID);
    }
}
