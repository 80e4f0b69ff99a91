package com.welmevia.android.petro.fragments.inventoryfragments;

import android.os.Bundle;
import android.view.View;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.DamageManager;

/**
 * One damage record (DETAIL_TYPE DAMAGED_DETAIL, extras from DamageListFragmentWithAddDailog), with
 * a delete after confirmation: the lost detail's screen over a damage, without the value row.
 */
public class DamagedDetailNewFragment extends LostDetailNewFragment {

    @Override
    protected int titleAttr() {
        return R.attr.damaged;
    }

    @Override
    protected void showValue(View layout, Bundle args) {
        layout.findViewById(R.id.value_layout).setVisibility(View.GONE);
    }

    @Override
    protected void delete(Long id) {
        new DamageManager(getContext()).deleteDamage(id);
    }
}
