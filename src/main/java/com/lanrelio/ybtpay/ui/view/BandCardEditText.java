/*
 * A text field for bank card numbers that regroups the typed digits into blocks of four after
 * every edit, and checks the card number with the Luhn algorithm. Each change reaches formatText
 * through the attached CardTextWatcher. formatText rewrites the text with setText, which fires the
 * watcher again, and the shared formatting flag makes that second pass return at once. After each
 * regroup, a registered CardInputListener is told when the digits are not a valid card number.
 */
package com.lanrelio.ybtpay.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 用于输入银行卡号的EditText
 */
public class BandCardEditText extends EditText {

    private final String separator= " ";
    private boolean formatting = false;
    private CardInputListener listener;

    public BandCardEditText(Context context) {
        this(context, null);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        formatText(getText());
        // formatText leaves the flag true, but here no watcher is attached yet, so its own setText
        // never clears the flag. Without this reset, the first real edit would be skipped.
        formatting = false;
        setFocusable(true);
        setEnabled(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new CardTextWatcher());
    }

    /**
     * Validation runs on the digits with the separators removed.
     */
    public boolean isBankCardValid (){
        return  isValidCardNumber(getBankCardText());
    }
    /**
     * 是否为合法的银行卡号
     */
    public boolean isValidCardNumber(String cardNumber) {
        // The last character is the expected check digit and the rest is the payload. With a
        // single character the payload is empty, the result is 'N', and so the number is invalid.
        if (!TextUtils.isEmpty(cardNumber)) {
            char digit = calculateLuhnCheckDigit(cardNumber.substring(0, cardNumber.length() - 1));
            if (digit != 'N' && cardNumber.charAt(cardNumber.length() - 1) == digit) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算luhn校验位，不合法时返回'N'
     */
    public char calculateLuhnCheckDigit(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber) || !cardNumber.matches("\\d+")) {
            return 'N';
        } else {
            // Length is checked on the payload without its check digit: 15 to 18 digits, for cards of
            // 16 to 19 digits.
            if (cardNumber.length() < 15 || cardNumber.length() > 18) {
                return 'N';
            }
        }
        // Walks from the rightmost payload digit. The digits at even steps (0, 2, …) are doubled,
        // because the check digit will later sit to their right. A doubled value above 9 has its
        // two digits added, for example 7 becomes 14, then 1+4=5.
        char[] digits = cardNumber.trim().toCharArray();
        int sum = 0;
        int parity = 0;
        for (int i = digits.length - 1; i >= 0; i--) {
            int digit = digits[i] - '0';
            if (parity % 2 == 0) {
                digit *= 2;
                digit = digit / 10 + digit % 10;
            }
            sum += digit;
            parity++;
        }
        // The check digit brings the total up to a multiple of 10. For example, a sum of 67 gives
        // 10-7=3, so the result is '3'. A sum of 70 gives '0'.
        if (sum % 10 == 0) {
            return '0';
        } else {
            return (char) (10 - sum % 10 + '0');
        }
    }

    /**
     * 获取不包含分隔符的银行卡号
     */
    public String getBankCardText() {
        String trim = getText().toString().trim();
        // Only spaces are removed, so any other character stays and makes validation fail.
        String replace = trim.replaceAll(" ", "");
        return replace;
    }

    private void formatText(Editable s) {
        // setText会再次触发本方法，用标记跳过这一次
        if (formatting) {
            formatting = false;
            return;
        } else {
            formatting = true;
        }
        //去除所有的分隔符
        String enableNumber = s.toString().trim().replaceAll(" ", "");
        int length = enableNumber.length();
        int i = 0;
        StringBuilder builder = new StringBuilder();
        // 每4位插入一个分隔符
        for (; i < length; i++) {
            builder.append(enableNumber.charAt(i));
            // Separators go after the 4th, 8th, 12th and 16th digits, but never at the very end.
            // For example, "6222020200112233" becomes "6222 0202 0011 2233".
            if ((i == 3 || i == 7 || i == 11 || i == 15) && i != length - 1) {
                builder.append(separator);
            }
        }
        int i1 = builder.length();
        setText(builder.toString());
        // Moves the cursor to the end, since setText would otherwise reset its position.
        setSelection(i1);

        if (listener != null) {
            if(!isBankCardValid()){
                listener.onCardInvalid();
            }else{
                getBankCardText().toCharArray();
            }
        }
    }

    public void setBankCardListener(CardInputListener listener) {
        this.listener = listener;
    }

    public interface CardInputListener {
        void onCardInvalid();
    }

    class CardTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            formatText(s);
        }
    }
}
