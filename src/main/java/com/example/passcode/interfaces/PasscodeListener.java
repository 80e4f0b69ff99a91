/*
 * Callback pair marking the start of passcode entry and its end with the entered string.
 */
package com.example.passcode.interfaces;

public interface PasscodeListener {
    void onStartOfPassCode();
    void onEndOfPassCode(String passCode);
}
