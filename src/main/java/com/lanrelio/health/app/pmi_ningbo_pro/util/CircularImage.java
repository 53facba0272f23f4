/*
 * Draws the ImageView's content clipped to a circle centred in the view, with the shorter side as
 * its diameter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成视图内切的圆。
 */
public class CircularImage extends ImageView {
    private final Path clipPath = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200x100 view the radius is 50 at centre (100, 50), so the circle touches the top
        // and bottom edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The single path is reset and reused on each frame, so no circles pile up and onDraw
        // allocates nothing.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore scope the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
