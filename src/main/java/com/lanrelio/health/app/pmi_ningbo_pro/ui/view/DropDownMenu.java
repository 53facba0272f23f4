/*
 * Stacks a horizontal tab row, a 1px grey line and a container frame. setDropDownMenu fills the
 * container with three layers in drawing order: content at index 0, a translucent mask at 1, and a
 * frame holding every popup at 2, so each later layer covers the earlier ones. currentTabPosition
 * is the shared state: switchMenu sets it, closeMenu resets it to -1, and setTabText and isShowing
 * read it. The mask and popup frame are created in setDropDownMenu, so it must run before any tab
 * can open.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of filter tabs above a content view. Tapping a tab opens its pop-up view over the content
 * (tapping it again, or the dimmed area, closes it); setTabText names the open tab after a choice.
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Index of the open tab, which is also the index of its popup inside popupMenuViews; -1 means
     * no tab is open.
     */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // The tab row wraps its text height; the container added below takes the remaining height.
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View underline = new View(context);
        underline.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        addView(underline, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab per text; popupViews.get(i) opens under tab i; contentView fills the rest.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i opens popup i, so the two lists must match; a mismatch throws before any view is
        // changed.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing lets the menu be rebuilt. Emptying the old popup frame detaches the previous
        // popups, since a view that still has a parent cannot be added to another.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        if (popupMenuViews != null) {
            popupMenuViews.removeAllViews();
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            // Final so the click listener can pass this exact view to switchMenu, which finds the
            // tab's index by identity.
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            // 12dp converted to pixels, e.g. 36px at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        // The 0x88 alpha lets the content show through as a grey tint.
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask stays hidden until a tab opens; it then catches taps below the popup and closes
        // the menu.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popup.setBackgroundColor(Color.WHITE);
            // Popups sit in the frame at the same indices as their tabs and all start GONE, so at
            // most the chosen one shows.
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // WRAP_CONTENT keeps the popup at the top of the content, leaving the mask visible beneath
        // it.
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the text of the open tab; does nothing when no tab is open.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            // Hides the open popup, the frame and the mask and restores the dark text before
            // forgetting the index.
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(Color.rgb(0x33, 0x33, 0x33));
            currentTabPosition = -1;
        }
    }

    /**
     * Walks every tab once. The tapped tab closes the menu if it was already open; otherwise it
     * turns blue and shows its popup. Every other tab goes back to dark text and hides its popup.
     * Going from tab 0 to tab 2 therefore hides popup 0 while the frame and mask stay up.
     */
    private void switchMenu(View target) {
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            TextView tab = (TextView) tabMenuView.getChildAt(i);
            if (target == tab) {
                if (currentTabPosition == i) {
                    closeMenu();
                } else {
                    // The frame and mask only need showing when coming from the closed state.
                    if (currentTabPosition == -1) {
                        popupMenuViews.setVisibility(VISIBLE);
                        maskView.setVisibility(VISIBLE);
                    }
                    popupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                    tab.setTextColor(Color.rgb(0x2D, 0x7F, 0xD8));
                    currentTabPosition = i;
                }
            } else {
                tab.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                popupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
