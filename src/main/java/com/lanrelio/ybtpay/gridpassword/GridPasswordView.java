/*
 * Builds a password entry row from a hidden EditText and a set of TextView cells configured by XML
 * attributes. Typing goes into the EditText, whose length filter caps the input at the number of
 * cells. After each change, a TextWatcher fills the first cells with the transformation text and
 * clears the rest. Clicking the row, or calling requestInputFocus, focuses the hidden field and
 * opens the soft keyboard; getPassWord reads the typed text back.
 */
package com.lanrelio.ybtpay.gridpassword;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.ybtpay.R;

/**
 * A row of password cells. The typed characters are kept in a hidden input field; each cell shows
 * the transformation character (a dot by default) once its character is typed.
 */
public class GridPasswordView extends LinearLayout {
    private final EditText inputView;
    private final TextView[] cells;
    private final String transformation;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView);
        int textColor = a.getColor(R.styleable.gridPasswordView_gpvTextColor, Color.BLACK);
        float textSize = a.getDimension(R.styleable.gridPasswordView_gpvTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        int lineColor = a.getColor(R.styleable.gridPasswordView_gpvLineColor, 0xffcccccc);
        int gridColor = a.getColor(R.styleable.gridPasswordView_gpvGridColor, Color.WHITE);
        int lineWidth = a.getDimensionPixelSize(R.styleable.gridPasswordView_gpvLineWidth, 1);
        // Six cells unless the layout sets another length; the same number becomes the input's
        // length limit.
        int length = a.getInt(R.styleable.gridPasswordView_gpvPasswordLength, 6);
        String transformation = a.getString(R.styleable.gridPasswordView_gpvPasswordTransformation);
        int passwordType = a.getInt(R.styleable.gridPasswordView_gpvPasswordType, 0);
        // Recycled only after every attribute has been read, since a TypedArray cannot be used
        // once recycled.
        a.recycle();
        this.transformation = transformation == null ? "\u25CF" : transformation;

        inputView = new EditText(context);
        inputView.setId(R.id.inputView);
        inputView.setInputType(inputType(passwordType));
        // Input longer than the cell count is cut off, so every typed character has a cell.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        inputView.setCursorVisible(false);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        // A transparent background and text, plus a one-pixel width, keep the real field out of
        // sight while it still takes focus and input.
        inputView.setTextColor(Color.TRANSPARENT);
        addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        cells = new TextView[length];
        for (int i = 0; i < length; i++) {
            // Dividers go only between cells, so six cells get five dividers, each lineWidth
            // pixels wide.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(lineColor);
                addView(divider, new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(textColor);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cell.setBackgroundColor(gridColor);
            // Zero width with weight 1 makes the cells share the remaining width evenly.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < cells.length; i++) {
                    // For example, with length 6 and "123" typed, cells 0 to 2 show the
                    // transformation text and cells 3 to 5 are emptied, so deleting a character
                    // also clears its cell.
                    cells[i].setText(i < s.length() ? GridPasswordView.this.transformation : "");
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInputFocus();
            }
        });
    }

    /**
     * Maps the password type attribute: 1, 2 and 3 give text password variants, while 0 or any
     * other value gives a numeric password.
     */
    private static int inputType(int passwordType) {
        switch (passwordType) {
            case 1:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case 2:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            case 3:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
            default:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    /**
     * Focuses the hidden input field and opens the soft keyboard for it.
     */
    public void requestInputFocus() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, which the input method may decline.
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
