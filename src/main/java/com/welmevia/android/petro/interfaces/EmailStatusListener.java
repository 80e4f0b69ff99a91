package com.welmevia.android.petro.interfaces;

/**
 * Receives whether an e-mail was sent.
 */
public interface EmailStatusListener {
    void emailStatusListener(Boolean status);
}
