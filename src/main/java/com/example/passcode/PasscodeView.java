/*
 * Builds a passcode pad in code: a row of PASSCODE_LENGTH dot views, a three-column grid of twelve
 * keys and a change-user button, stacked vertically. Digit keys append to the passcode buffer and
 * the delete key trims it. After each change, showDots repaints every dot from the buffer's
 * length. The listener hears when the first digit lands and when the buffer reaches full length.
 * The buffer then stays full and ignores more digits until reset() or a delete makes room.
 */
package com.example.passcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.example.passcode.interfaces.ChangeUserClickListener;
import com.example.passcode.interfaces.PasscodeListener;

/**
 * A passcode entry: a row of dots that fill as digits are typed on the number pad below, a delete
 * key, and a "change user" button. The listener hears the first digit and the whole passcode.
 */
public class PasscodeView extends LinearLayout {
    /**
     * Sets both the number of dots and the cap on the buffer, so changing it resizes both
     * together.
     */
    public static final int PASSCODE_LENGTH = 4;
    private static final int FILLED = Color.parseColor("#1565C0");
    private static final int EMPTY = Color.parseColor("#CFD8DC");

    /**
     * Typed digits; its length is the count of filled dots, and addDigit keeps it between 0 and
     * PASSCODE_LENGTH.
     */
    private final StringBuilder passcode = new StringBuilder();
    private final View[] dots = new View[PASSCODE_LENGTH];
    private Button changeUserButton;
    private PasscodeListener passcodeListener;
    private ChangeUserClickListener changeUserClickListener;

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        // 16 dp in pixels; at density 2.0 each dot is 32 px square, with 16 px side margins and 32
        // px above and below.
        int size = (int) (16 * density);
        for (int i = 0; i < PASSCODE_LENGTH; i++) {
            dots[i] = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dotRow.addView(dots[i], params);
        }
        addView(dotRow);

        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        // Twelve keys fill four rows of three; the blank key sits under 7, so 0 lands in the
        // middle column under 8.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
        for (final String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setTextSize(22);
            if (key.isEmpty()) {
                // INVISIBLE, unlike GONE, keeps the blank key's grid cell, which holds 0 and
                // delete in their columns.
                button.setVisibility(INVISIBLE);
            } else if (key.equals("\u232B")) {
                button.setOnClickListener(v -> deleteDigit());
            } else {
                button.setOnClickListener(v -> addDigit(key));
            }
            pad.addView(button, new GridLayout.LayoutParams(new LayoutParams((int) (80 * density), (int) (64 * density))));
        }
        addView(pad);

        changeUserButton = new Button(context);
        changeUserButton.setOnClickListener(v -> {
            if (changeUserClickListener != null) {
                changeUserClickListener.onClick();
            }
        });
        addView(changeUserButton);
        showDots();
    }

    public void setPasscodeListener(PasscodeListener passcodeListener) {
        this.passcodeListener = passcodeListener;
    }

    public void setChangeUserClickListener(ChangeUserClickListener changeUserClickListener) {
        this.changeUserClickListener = changeUserClickListener;
    }

    /**
     * The change-user button shows only with a text.
     */
    public void setChangeUserText(String text) {
        changeUserButton.setText(text);
        // Only null hides the button, using GONE so it takes no space; an empty string leaves an
        // empty button that is still visible.
        changeUserButton.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * Empties the dots for a new entry.
     */
    public void reset() {
        passcode.setLength(0);
        showDots();
    }

    private void addDigit(String digit) {
        // A full buffer drops the digit, so a fifth key press before reset() neither changes the
        // dots nor calls the listener again.
        if (passcode.length() >= PASSCODE_LENGTH) {
            return;
        }
        passcode.append(digit);
        showDots();
        // Fires whenever the length becomes 1, including after deleting back to empty and typing
        // again.
        if (passcode.length() == 1 && passcodeListener != null) {
            passcodeListener.onStartOfPassCode();
        }
        // The full passcode goes out while the buffer stays full; a new entry needs reset() or
        // deletes first.
        if (passcode.length() == PASSCODE_LENGTH && passcodeListener != null) {
            passcodeListener.onEndOfPassCode(passcode.toString());
        }
    }

    private void deleteDigit() {
        // Delete on an empty buffer does nothing.
        if (passcode.length() > 0) {
            passcode.setLength(passcode.length() - 1);
            showDots();
        }
    }

    private void showDots() {
        for (int i = 0; i < PASSCODE_LENGTH; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Indices below the buffer length are filled: with two digits typed, dots 0 and 1 take
            // FILLED and dots 2 and 3 take EMPTY.
            dot.setColor(i < passcode.length() ? FILLED : EMPTY);
            dots[i].setBackground(dot);
        }
    }
}
