/*
 * Draws a vertical list of index letters, centred as a block in the view, and turns touches on it
 * into a selected index. The constructor loads the default letters from a resource array and reads
 * colours, sizes and item height from the layout attributes. onMeasure sizes the view from those
 * values, and onDraw draws each letter in its slot, enlarged and bold when selected. onTouchEvent
 * maps the finger's y to a slot, stores it in choose and reports it to the listener; releasing the
 * finger clears the selection. onDraw and onTouchEvent share one offset from top(), so a drawn
 * letter and its touch area stay aligned.
 */
package com.lanrelio.ybtpay.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelio.ybtpay.R;
import com.lanrelio.ybtpay.util.StatusListener;

import java.util.Arrays;
import java.util.List;

/**
 * A vertical bar of index letters. Touching it reports the letter under the finger through
 * StatusListener.onStatusChanged(letter, index, y), and onFlagChanged(true/false) while the touch
 * starts and ends.
 */
public class QuickSideBarView extends View {
    private List<String> letters;
    private StatusListener listener;
    /**
     * -1 means no letter is selected; otherwise it is an index into letters.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor;
    private int textColorChoose;
    private float textSize;
    private float textSizeChoose;
    private float itemHeight;
    private int backgroundColor;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        letters = Arrays.asList(context.getResources().getStringArray(R.array.quickSideBarLetters));
        // Each default size is a dp value times density, e.g. 16 dp at density 2 gives a 32-pixel
        // item. recycle returns the TypedArray once every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuickSideBarView);
        textColor = a.getColor(R.styleable.QuickSideBarView_sidebarTextColor, Color.GRAY);
        textColorChoose = a.getColor(R.styleable.QuickSideBarView_sidebarTextColorChoose, Color.BLACK);
        textSize = a.getDimension(R.styleable.QuickSideBarView_sidebarTextSize, 12 * density);
        textSizeChoose = a.getDimension(R.styleable.QuickSideBarView_sidebarTextSizeChoose, 14 * density);
        itemHeight = a.getDimension(R.styleable.QuickSideBarView_sidebarItemHeight, 16 * density);
        backgroundColor = a.getColor(R.styleable.QuickSideBarView_sidebarBackgroundColor, Color.TRANSPARENT);
        a.recycle();
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        // Cleared because the old index may point past the end of the new list.
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is twice the selected text size, and the height is one item per
        // letter. resolveSize lets the parent's measure spec cap or override both.
        int width = resolveSize((int) (textSizeChoose * 2), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * letters.size()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float top() {
        // Centres the letter block vertically: with height 500, item height 16 and 27 letters, the
        // block is 432 tall and top is 34. The result is negative when the view is shorter than
        // the block.
        return (getHeight() - itemHeight * letters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = top();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? textColorChoose : textColor);
            paint.setTextSize(i == choose ? textSizeChoose : textSize);
            paint.setFakeBoldText(i == choose);
            String letter = letters.get(i);
            float x = (getWidth() - paint.measureText(letter)) / 2;
            // The baseline sits mid-slot and is pushed down by half the text size. For top 34, i =
            // 2, item height 16 and text size 12, y = 34 + 32 + 14 = 80.
            float y = top + itemHeight * i + (itemHeight + paint.getTextSize()) / 2;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // The cast truncates toward zero, so a y less than one item above the block still maps to
        // 0. Indexes past the end are filtered out below.
        int index = (int) ((y - top()) / itemHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and background, and tells the
                // listener that the touch has ended.
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (listener != null) {
                    listener.onFlagChanged(false);
                }
                invalidate();
                break;
            default:
                // Every action other than up or cancel lands here, move included, and shows the
                // configured background.
                setBackgroundColor(backgroundColor);
                // The listener fires only when the finger enters a different slot, so moving
                // within one slot sends nothing new.
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onStatusChanged(letters.get(index), index, y);
                    }
                    invalidate();
                }
                // On a down, onStatusChanged, if it fires, comes before onFlagChanged(true).
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onFlagChanged(true);
                }
                break;
        }
        // Consuming every event keeps the move and up events of this touch coming to this view.
        return true;
    }
}
