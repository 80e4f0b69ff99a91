/*
 * A number pad view that inflates its key layout into itself and forwards each button press to one
 * registered listener. Every constructor calls init, which binds the digit keys to onKeyPress, the
 * delete and clear keys to onDelete and onClear, and four amount keys to onAddNum. Presses made
 * while no listener is set are dropped, so the host should call setKeyPressListner before the pad
 * is used. What a listener does with the values is up to the host.
 */
package com.example.numberpad;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyBoardView extends RelativeLayout {
    private View keyboardView;
    /**
     * The single receiver of key events; it is null until setKeyPressListner is called, and each
     * click handler checks it before calling.
     */
    private KeyPressListner keyPressListner;

    /**
     * Each constructor passes its arguments to RelativeLayout and then runs init, so the keys are
     * wired whether the view is built in code or from XML.
     */
    public KeyBoardView(Context context) {
        super(context);
        init(context);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument form uses a RelativeLayout constructor that exists from API 21 on, hence
     * the target annotation.
     */
    @TargetApi(21)
    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Must run once per instance before any key can reach the listener; the key layout has to
     * define every id looked up below.
     */
    public void init(Context context) {
        // With attachToRoot set to true, the keys become children of this view and inflate returns
        // this view itself, so keyboardView is this layout.
        keyboardView = LayoutInflater.from(context).inflate(R.layout.key_board_view, this, true);
        // Digit keys one through nine each send their own digit, e.g. the key with id one calls
        // onKeyPress(1).
        keyboardView.findViewById(R.id.one).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the press is ignored rather than failing.
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(1);
                }

            }
        });
        keyboardView.findViewById(R.id.two).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(2);
                }

            }
        });
        keyboardView.findViewById(R.id.three).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(3);
                }

            }
        });
        keyboardView.findViewById(R.id.four).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(4);
                }

            }
        });
        keyboardView.findViewById(R.id.five).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(5);
                }

            }
        });
        keyboardView.findViewById(R.id.six).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(6);
                }

            }
        });
        keyboardView.findViewById(R.id.seven).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(7);
                }

            }
        });
        keyboardView.findViewById(R.id.eight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(8);
                }

            }
        });
        keyboardView.findViewById(R.id.nine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(9);
                }

            }
        });
        // Zero goes through the same onKeyPress path with the value 0.
        keyboardView.findViewById(R.id.zero).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onKeyPress(0);
                }

            }
        });
        // Delete and clear carry no value; the listener decides how much of its input each one
        // removes.
        keyboardView.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onDelete();
                }

            }
        });
        keyboardView.findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onClear();
                }

            }
        });
        // The amount keys call onAddNum with the fixed values 500, 1000, 5000 and 10000, apart
        // from onKeyPress, so a listener can treat them as whole amounts rather than digits.
        keyboardView.findViewById(R.id.five_hundred).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onAddNum(500);
                }

            }
        });
        keyboardView.findViewById(R.id.one_thousand).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onAddNum(1000);
                }

            }
        });
        keyboardView.findViewById(R.id.five_thousand).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onAddNum(5000);
                }

            }
        });
        keyboardView.findViewById(R.id.ten_thousand).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyPressListner != null) {
                    keyPressListner.onAddNum(10000);
                }

            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setKeyPressListner(KeyPressListner keyPressListner) {
        this.keyPressListner = keyPressListner;
    }

    /**
     * Callback contract for the pad: onKeyPress gets a single digit from 0 to 9, onAddNum gets one
     * of the four fixed amounts, and onDelete and onClear signal the two edit keys.
     */
    public interface KeyPressListner {
        void onKeyPress(int value);

        void onDelete();

        void onClear();

        void onAddNum(int value);
    }
}
