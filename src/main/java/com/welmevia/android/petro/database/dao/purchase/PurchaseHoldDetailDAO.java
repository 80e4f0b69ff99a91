/*
 * Reads the lines of a held purchase by calling PurchaseDetailDAO.readItems with
 * PurchaseHoldDAO.HOLD_DETAIL, so held and real purchase lines go through the same query and the
 * same mapping.
 */
package com.welmevia.android.petro.database.dao.purchase;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;

import java.util.List;

/**
 * Lines of a held purchase (PurchaseHoldDetail); they have the columns of PurchaseDetail.
 */
public class PurchaseHoldDetailDAO extends ParentDAO {

    private static ParentDAO purchaseHoldDetailDaoInstance;
    private PurchaseDetailDAO purchaseDetailDAO;

    private PurchaseHoldDetailDAO(Context context) {
        super(context);
        purchaseDetailDAO = PurchaseDetailDAO.getPurchaseDetailDaoInstance(context);
    }

    /**
     * Returns the one instance, made on the first call with that call's Context. The method name
     * matches PurchaseDetailDAO's, but the result is a PurchaseHoldDetailDAO.
     */
    public static PurchaseHoldDetailDAO getPurchaseDetailDaoInstance(Context context) {
        if (purchaseHoldDetailDaoInstance == null) {
            purchaseHoldDetailDaoInstance = new PurchaseHoldDetailDAO(context);
        }
        return (PurchaseHoldDetailDAO) purchaseHoldDetailDaoInstance;
    }

    public List<SalesAndPurchaseItem> getPurchaseDetailsByPurchaseID(Long holdID) {
        return purchaseDetailDAO.readItems(PurchaseHoldDAO.HOLD_DETAIL, holdID);
    }
}
