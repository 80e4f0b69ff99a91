package com.welmevia.android.petro.interfaces;

import com.welmevia.android.petro.database.model.Discount;

/**
 * Receives the discount chosen in the discount dialog.
 */
public interface ActionDoneListener {
    void onActionDone(Discount discount);
}
