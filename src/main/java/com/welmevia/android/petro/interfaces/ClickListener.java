package com.welmevia.android.petro.interfaces;

/**
 * Reports the adapter position of a clicked row or row button.
 */
public interface ClickListener {
    void onClick(int position);
}
