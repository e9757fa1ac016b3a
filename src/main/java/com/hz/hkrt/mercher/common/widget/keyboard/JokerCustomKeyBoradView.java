package com.hz.hkrt.mercher.common.widget.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-screen keypad view; JokerKeyBoradHelper gives it its keys and handles the presses.
 */
public class JokerCustomKeyBoradView extends KeyboardView {

    public JokerCustomKeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JokerCustomKeyBoradView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
