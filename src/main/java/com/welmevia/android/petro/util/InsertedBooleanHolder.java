package com.welmevia.android.petro.util;

/**
 * Mutable outcome of a database write, set by the transaction listener in ParentDAO.
 */
public class InsertedBooleanHolder {
    private boolean inserted;

    public boolean isInserted() {
        return inserted;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }
}
