/*
 * Holds a single QuickSideBarTipsItemView, built with this view's attributes and stretched to full
 * width. setText updates its text and moves it vertically to follow a given y position.
 */
package com.lanrelio.ybtpay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 快速侧边栏提示控件
 */
public class QuickSideBarTipsView extends RelativeLayout {
    private QuickSideBarTipsItemView itemView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        itemView = new QuickSideBarTipsItemView(context, attrs);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    public void setText(String text, int selectedIndex, float y, int targetHeight) {
        itemView.setText(text);
        LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
        // The item is placed above y, offset by the view's width divided by 2.8 and by
        // targetHeight. For example, y=500, width=280 and targetHeight=40 give 500-100-40=360.
        layoutParams.topMargin = (int) (y - getWidth() / 2.8 - targetHeight);
        // The params are applied again, so the new margin takes effect in the next layout.
        itemView.setLayoutParams(layoutParams);
    }
}
