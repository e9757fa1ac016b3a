package com.hz.hkrt.mercher.common.widget.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.hz.hkrt.mercher.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount keypad (res/xml/joker_keyborad_helper.xml): digits, ".", "+", "-", delete
 * (Keyboard.KEYCODE_DELETE) and confirm (Keyboard.KEYCODE_DONE). The typed text lives in the
 * attached EditText. Amounts joined by "+" or "-" are allowed; each amount takes at most one "."
 * and two decimals, and a second operator replaces the one before it.
 */
public class JokerKeyBoradHelper {

    private final Keyboard keyboard;
    private final JokerCustomKeyBoradView keyboardView;
    private EditText editText;
    private KeyboardCallBack keyboardCallBack;

    public JokerKeyBoradHelper(Activity activity, JokerCustomKeyBoradView keyboardView) {
        this.keyboardView = keyboardView;
        keyboard = new Keyboard(activity, R.xml.joker_keyborad_helper);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public void setKeyboardCallBack(KeyboardCallBack keyboardCallBack) {
        this.keyboardCallBack = keyboardCallBack;
    }

    /**
     * With add the parts are summed, and a part may itself hold "-" ("10-2" counts 8); otherwise
     * every later part is taken from the first. Empty parts count 0. The result has two decimals,
     * e.g. ["10-2", "3"], true gives "11.00" and ["10", "2", "3"], false gives "5.00".
     */
    public String calculate(String[] parts, boolean add) {
        BigDecimal total = null;
        for (String part : parts) {
            BigDecimal value = add ? difference(part.split("-", -1)) : value(part);
            if (total == null) {
                total = value;
            } else {
                total = add ? total.add(value) : total.subtract(value);
            }
        }
        return (total == null ? BigDecimal.ZERO : total).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public Keyboard.Key findKey(int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    private static BigDecimal difference(String[] parts) {
        BigDecimal result = value(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            result = result.subtract(value(parts[i]));
        }
        return result;
    }

    private static BigDecimal value(String text) {
        return text.isEmpty() || ".".equals(text) ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /**
     * The text after applying one key; unchanged when the key is not allowed there.
     */
    private static String apply(String text, int code) {
        if (code == Keyboard.KEYCODE_DELETE) {
            return text.isEmpty() ? text : text.substring(0, text.length() - 1);
        }
        if (code == Keyboard.KEYCODE_DONE) {
            return text;
        }
        char c = (char) code;
        boolean endsWithOperator = text.endsWith("+") || text.endsWith("-");
        if (c == '+' || c == '-') {
            if (endsWithOperator) {
                return text.substring(0, text.length() - 1) + c;
            }
            // A total may start with "-", never with "+".
            return text.isEmpty() && c == '+' ? text : text + c;
        }
        String current = text.substring(Math.max(text.lastIndexOf('+'), text.lastIndexOf('-')) + 1);
        int point = current.indexOf('.');
        if (c == '.') {
            if (point >= 0) {
                return text;
            }
            return current.isEmpty() ? text + "0." : text + c;
        }
        if (point >= 0 && current.length() - point > 2) {
            return text;
        }
        return text + c;
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (keyboardCallBack != null) {
                keyboardCallBack.onKeyPress(findKey(primaryCode));
            }
            String text = apply(editText.getText().toString(), primaryCode);
            if (!text.equals(editText.getText().toString())) {
                editText.setText(text);
            }
            if (keyboardCallBack != null) {
                keyboardCallBack.onInputChanged(primaryCode, text);
                if (primaryCode == Keyboard.KEYCODE_DONE) {
                    keyboardCallBack.onConfirm();
                }
            }
            // A callback may have relabelled a key.
            keyboardView.invalidateAllKeys();
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public interface KeyboardCallBack {
        void onKeyPress(Keyboard.Key key);

        void onInputChanged(int code, String key);

        void onConfirm();
    }
}
