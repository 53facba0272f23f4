/*
 * Drives an in-app KeyboardView loaded from the password keyboard layout and writes each key press
 * straight into one EditText at its cursor. The constructor binds the layout and the listener, and
 * onKey then routes each key: delete, shift, cancel/done, or a plain character. The upperCase flag
 * is the state shared between onKey and toggleCase, which relabels the letter keys in place.
 * showKeyboard and hideKeyboard only change the view's visibility, so the caller decides when the
 * keyboard appears.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import java.util.List;

/**
 * 密码输入用的应用内键盘（数字与字母），把按键写入给定的输入框。
 */
public class KeyboardUtil {
    private final KeyboardView keyboardView;
    private final EditText editText;
    private final Keyboard keyboard;
    /**
     * Starts lowercase, and each shift press flips it.
     */
    private boolean upperCase = false;

    public KeyboardUtil(KeyboardView keyboardView, Context context, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        this.keyboard = new Keyboard(context, R.xml.keyboard_password);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // The listener field's initializer runs before this constructor body, so the field is
        // already set here.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void showKeyboard() {
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    private void toggleCase() {
        upperCase = !upperCase;
        List<Keyboard.Key> keys = keyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Only single-letter keys with a code below 128 change case, so function keys, which
            // have negative codes, keep their labels and codes.
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))
                    && key.codes[0] < 128) {
                char c = key.label.charAt(0);
                char changed = upperCase ? Character.toUpperCase(c) : Character.toLowerCase(c);
                key.label = String.valueOf(changed);
                // The code changes along with the label so that onKey inserts the character the
                // key shows; for example, 'a' becomes 'A' after one shift.
                key.codes[0] = changed;
            }
        }
        // Redraws every key so the new labels appear.
        keyboardView.invalidateAllKeys();
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0 && start > 0) {
                    // Deletes the one character before the cursor; with the cursor at position 0,
                    // nothing happens.
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleCase();
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else if (editable != null) {
                // getSelectionStart gives -1 when the field has no selection, so the insert falls
                // back to position 0.
                editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
            }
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
}
