/*
 * Draws an overlay from state held on the application object: colored dots at up to three marker
 * positions and, when enabled, a pulsing filled arc. The camera framing rectangle gates all
 * drawing. While that rectangle exists, every onDraw posts an immediate invalidate of it, so
 * drawing repeats and each pass moves the arc one step. refresh forces a redraw from outside.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.detect.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.detect.camera.CameraManager;

/**
 * 人脸检测动画效果
 */
public final class ViewfinderView extends View {

    private int startAngle = 45;
    private int sweepAngle = 270;
    private int startStep = -10;
    private int sweepStep = 20;
    private final Paint paint;
    private final int greenColor;
    private final int redColor;
    private final int blueColor;
    private RectF arcBounds = new RectF();
    HealthCareApplication app;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        app = (HealthCareApplication) getContext().getApplicationContext();
        Resources resources = getResources();
        greenColor = resources.getColor(R.color.green);
        redColor = resources.getColor(R.color.color_red);
        blueColor = resources.getColor(R.color.blue);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();

        // Without a framing rectangle nothing is drawn and no further redraw is posted, so the
        // loop stops until refresh or another invalidate.
        if (frame == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);

        // Each marker array holds a flag at index 0, where 1 means draw, and the circle's x and y
        // at indexes 1 and 2; every circle has radius 30.
        int[] lff = app.leftMarker;
        if (lff[0] == 1) {
            paint.setColor(redColor);
            canvas.drawCircle(lff[1], lff[2], 30, paint);
        }

        int[] rff = app.rightMarker;
        if (rff[0] == 1) {
            paint.setColor(greenColor);
            canvas.drawCircle(rff[1], rff[2], 30, paint);
        }

        int[] mff = app.middleMarker;
        if (mff[0] == 1) {
            paint.setColor(blueColor);
            canvas.drawCircle(mff[1], mff[2], 30, paint);
        }

        if (app.showProgressArc) {
            paint.setColor(0xFF0000FF);
            // The paint is shared, so anti-aliasing stays on for the circles in later passes.
            paint.setAntiAlias(true);
            arcBounds.set(150, 20, 220, 70);
            // The sweep grows by 20 and the start angle drops by 10 until the sweep reaches 360,
            // and then both reverse. Starting from 45/270, the start/sweep pairs run 35/290
            // through -5/370 and back to 45/270, so the wedge swings between 270 and 370 degrees.
            if (sweepAngle >= 360) {
                startStep = 10;
                sweepStep = -20;
            } else if (sweepAngle <= 270) {
                startStep = -10;
                sweepStep = 20;
            }
            startAngle += startStep;
            sweepAngle += sweepStep;
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
        }

        // Request another redraw of the frame area.
        postInvalidateDelayed(0, frame.left, frame.top,
                frame.right, frame.bottom);
    }
}
