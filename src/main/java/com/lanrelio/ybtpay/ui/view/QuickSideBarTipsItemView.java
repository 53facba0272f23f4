package com.lanrelio.ybtpay.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The bubble of QuickSideBarTipsView that shows the letter being touched on the side bar. The
 * attributes belong to the enclosing tips view and are not applied to the bubble.
 */
public class QuickSideBarTipsItemView extends TextView {

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(0xcc3f51b5);
        setBackgroundDrawable(bubble);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        int size = (int) (64 * density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
