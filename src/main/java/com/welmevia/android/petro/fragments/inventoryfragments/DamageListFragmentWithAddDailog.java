package com.welmevia.android.petro.fragments.inventoryfragments;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.database.business.DamageManager;
import com.welmevia.android.petro.database.model.LostItem;

import java.util.List;

/**
 * The Damaged tab of the Inventory screen: recorded damages newest first, a dialog to record one, and a
 * row opens DAMAGED_DETAIL. Rows are LostItem, the shape Lost and Damage share.
 */
public class DamageListFragmentWithAddDailog extends LostListFragmentWithAddDialog {

    @Override
    protected int titleAttr() {
        return R.attr.damaged;
    }

    @Override
    protected DetailActivity.DETAILS_TYPE detailType() {
        return DetailActivity.DETAILS_TYPE.DAMAGED_DETAIL;
    }

    @Override
    protected boolean add(Long stockId, String date, int qty, String remark, String day, String month, String year, Long userId) {
        return new DamageManager(getContext()).addNewDamage(stockId, date, qty, remark, day, month, year, userId);
    }

    @Override
    protected List<LostItem> load(int limit) {
        return new DamageManager(getContext()).getAllDamages(0, limit);
    }
}
