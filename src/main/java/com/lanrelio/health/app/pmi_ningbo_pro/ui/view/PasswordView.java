/*
 * Builds its layout in code: a title row, six grey boxes and a four-row keypad of Buttons. Each
 * key's listener calls addDigit or deleteDigit, which change the password buffer and the box at
 * its end together, so box i shows a dot exactly when the buffer holds more than i digits.
 * onFinishInput runs each time the length reaches six. getStrPassword reads the buffer, and the
 * cancel icon is exposed for the caller to attach its own handling.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.listener.VoidCallback;

/**
 * Six-digit pay password entry with its own number pad: a title row with a cancel icon, six boxes
 * that show a dot per entered digit, and the keys 1-9, 0 and delete. When the sixth digit is in,
 * the finish callback runs.
 */
public class PasswordView extends LinearLayout {

    /**
     * Sets both the number of boxes and the cap in addDigit.
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Digits entered so far, in order, never more than PASSWORD_LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private ImageView cancelImageView;
    private VoidCallback onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        initViews(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews(Context context) {
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(dp(12), dp(10), dp(12), dp(10));
        cancelImageView = new ImageView(context);
        cancelImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Spoken text for the icon, which shows no label.
        cancelImageView.setContentDescription("取消");
        titleRow.addView(cancelImageView, new LayoutParams(dp(32), dp(32)));
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The empty 32dp spacer matches the cancel icon, so the title sits centred in the row.
        View spacer = new View(context);
        titleRow.addView(spacer, new LayoutParams(dp(32), dp(32)));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(HORIZONTAL);
        boxRow.setPadding(dp(16), dp(8), dp(16), dp(16));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            box.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
            // Width 0 with weight 1 splits the row equally among the six 44dp-tall boxes.
            LayoutParams lp = new LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(2), 0, dp(2), 0);
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The empty key fills the bottom-left slot and is disabled below. The "删除" label is both
        // shown and matched in the click listener to pick the delete key.
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "删除"}};
        for (String[] rowKeys : keys) {
            LinearLayout keyRow = new LinearLayout(context);
            keyRow.setOrientation(HORIZONTAL);
            // Final because the click listener captures it.
            for (final String key : rowKeys) {
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("删除".equals(key)) {
                            deleteDigit();
                        } else {
                            addDigit(key);
                        }
                    }
                });
                keyRow.addView(button, new LayoutParams(0, dp(52), 1));
            }
            addView(keyRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addDigit(String digit) {
        // Taps after the sixth digit are ignored, so the buffer and the boxes never go past six.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        // The box at the new length minus one is the one just filled, e.g. the third digit fills
        // boxes[2].
        boxes[password.length() - 1].setText("●");
        // Deleting and entering a digit again reaches six again and runs the callback again; with
        // no callback set, nothing runs.
        if (password.length() == PASSWORD_LENGTH && onFinishInput != null) {
            onFinishInput.onComplete();
        }
    }

    private void deleteDigit() {
        if (password.length() == 0) {
            return;
        }
        // The box is cleared before the digit is removed because its index comes from the current
        // length, e.g. length 4 clears boxes[3].
        boxes[password.length() - 1].setText("");
        password.deleteCharAt(password.length() - 1);
    }

    public void setOnFinishInput(VoidCallback onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    /**
     * May hold fewer than six digits if read before input is finished.
     */
    public String getStrPassword() {
        return password.toString();
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }
}
