/*
 * Declares a parameterless click callback that implementers supply.
 */
package com.example.passcode.interfaces;

public interface ChangeUserClickListener {
    void onClick();
}
