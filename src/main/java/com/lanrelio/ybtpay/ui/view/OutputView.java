/*
 * Paints a bitmap, which callers assign to the public field, at the view's top-left corner at its
 * own size, with no scaling. Assigning the field does not redraw the view by itself.
 */
package com.lanrelio.ybtpay.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于输出图片的View
 */
public class OutputView extends View {

    private final Paint paint = new Paint();
    public Bitmap bitmap = null;

    public OutputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // While no bitmap is set, nothing is drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
