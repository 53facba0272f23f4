/*
 * Full-screen transparent overlay that lets the user drag a view away like a sticky badge. On
 * press, the touch listener installed by attach or attachWithProvider hides the target and adds
 * the provider's copy at the target's center. Each move updates the finger and control points, and
 * onDraw joins anchor and finger with a curved neck that thins with distance. A release beyond the
 * nearTarget distance plays the bubble animation and reports onTipEnd a second later; any other
 * release restores the target and reports onTipCancel. getInstance keeps one overlay per activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import java.lang.ref.WeakReference;

/**
 * 一个使用贝塞尔曲线绘制黏性拖拽的类
 */
public class TipsView extends FrameLayout {

    /**
     * 气泡图像view
     */
    ImageView bubbleImage;
    /**
     * The Draggable content view.
     */
    View contentView;
    /**
     * 控制动画状态的boolean值
     */
    boolean dragging, nearTarget;

    /**
     * 拖拽气泡x坐标
     */
    float bubbleX = 0;
    /**
     * 拖拽气泡y坐标
     */
    float bubbleY = 0;

    /**
     * 贝兹曲线控制点x坐标
     */
    float controlX = 0;
    /**
     * 贝兹曲线控制点y坐标
     */
    float controlY = 0;

    /**
     * 气泡锚点x坐标
     */
    float anchorX = 500;
    /**
     * 气泡锚点y坐标
     */
    float anchorY = 100;

    /**
     * 按下时记录的本视图在屏幕上的位置偏移
     */
    float offsetX = 0, offsetY = 0;

    /**
     * Radius of both end circles and half-width of the neck, recomputed from the drag distance on
     * every draw.
     */
    float radius = 20;

    public TipsView(Context context) {
        super(context);
        initViews();
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private Path path;
    private Paint paint;

    private void initViews() {
        setBackgroundColor(Color.TRANSPARENT);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xffed5050);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleImage = new ImageView(getContext());
        bubbleImage.setLayoutParams(lp);
        bubbleImage.setImageResource(R.drawable.tips_bubble);
        // The bubble starts hidden, and its drawable must be an AnimationDrawable because the
        // release path casts it.
        bubbleImage.setVisibility(View.INVISIBLE);
        addView(bubbleImage);
    }

    /**
     * 设置曲线颜色(气泡颜色)
     *
     * @param color
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 计算路径
     */
    private void updatePath() {
        // radius = 20 - distance/15. At 150 px from the anchor it is 10; past 225 px it drops
        // below 5 and nearTarget becomes true, so negative radii are never drawn.
        radius = 20f - (float) Math.sqrt(Math.pow(bubbleY - anchorY, 2) + Math.pow(bubbleX - anchorX, 2)) / 15f;
        if (radius < 5f) {
            nearTarget = true;
        } else {
            nearTarget = false;
        }
        // θ = atan(dy/dx) is the angle of the anchor-to-finger line, and r(-sinθ, cosθ) is
        // perpendicular to it, giving the edge points at each end. A vertical line yields an
        // infinite slope, whose ±π/2 still gives a horizontal offset.
        float ox = (float) (radius * Math.sin(Math.atan((bubbleY - anchorY) / (bubbleX - anchorX))));
        float oy = (float) (radius * Math.cos(Math.atan((bubbleY - anchorY) / (bubbleX - anchorX))));
        float x1 = anchorX - ox, y1 = anchorY + oy;
        float x2 = bubbleX - ox, y2 = bubbleY + oy;
        float x3 = bubbleX + ox, y3 = bubbleY - oy;
        float x4 = anchorX + ox, y4 = anchorY - oy;

        // The outline runs along one curve through the control point to the finger, crosses it,
        // and returns along the mirror curve, so the fill narrows toward the middle.
        path.reset();
        path.moveTo(x1, y1);
        path.quadTo(controlX, controlY, x2, y2);
        path.lineTo(x3, y3);
        path.quadTo(controlX, controlY, x4, y4);
        path.lineTo(x1, y1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePath();
        // Drawn only while dragging, with a copy present and within the nearTarget distance.
        if (!nearTarget && dragging && contentView != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
            canvas.drawPath(path, paint); //绘制贝兹曲线
            canvas.drawCircle(anchorX, anchorY, radius, paint); //绘制锚点处的圆
            canvas.drawCircle(bubbleX, bubbleY, radius, paint); //绘制手指触摸点处的圆
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY); //设置背景颜色
        }
        super.onDraw(canvas);
    }

    public interface TipsProvider<Tresult> {
        Tresult provide();
    }

    /**
     * onTipStart fires on press, onTipEnd one second after a release beyond the nearTarget
     * distance, and onTipCancel right after any other release.
     */
    public interface TipsCallback {
        void onTipStart();

        void onTipEnd();

        void onTipCancel();
    }

    /**
     * The copy is a bitmap snapshot taken at press time; the view needs nonzero width and height
     * then, because Bitmap.createBitmap rejects zero sizes.
     */
    public void attach(final View view, final TipsCallback callback) {
        attachWithProvider(view, new TipsProvider() {
            @Override
            public Object provide() {
                return createView();
            }

            public View createView() {
                Bitmap b = captureBitmap(view);
                ImageView v = new ImageView(getContext());
                v.setImageBitmap(b);
                return v;
            }
        }, callback);
    }

    public void attachWithProvider(final View view, final TipsProvider<View> provider, final TipsCallback callback) {
        // Keeps the overlay above its siblings. The target's previous touch listener is replaced.
        this.bringToFront();
        view.setOnTouchListener(new OnTouchListener() {
            protected void onPressStart() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int[] overlay = new int[2];
                TipsView.this.getLocationOnScreen(overlay);
                // Converts screen coordinates to overlay coordinates. For example, a target at
                // (100, 300) sized 80x40 with the overlay at (0, 75) gives an anchor of (140,
                // 245).
                anchorX = location[0] - overlay[0] + view.getWidth() / 2;
                anchorY = location[1] - overlay[1] + view.getHeight() / 2;
                bubbleX = anchorX;
                bubbleY = anchorY;
                contentView = provider.provide();
                contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TipsView.this.addView(contentView);
                // measure(0, 0) passes UNSPECIFIED specs, so the copy knows its natural size
                // before layout and can be centered.
                contentView.measure(0, 0);
                contentView.setX(anchorX - contentView.getMeasuredWidth() / 2);
                contentView.setY(anchorY - contentView.getMeasuredHeight() / 2);
                view.setVisibility(View.INVISIBLE);
                // Stops the parent from intercepting later moves, so a scrolling container does
                // not steal the drag.
                requestDisallowIntercept(view, true);
                if (callback != null) {
                    callback.onTipStart();
                }

            }

            protected void removeContent() {
                TipsView.this.removeView(contentView);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onPressStart();
                    dragging = true;
                    int[] overlay = new int[2];
                    getLocationOnScreen(overlay);
                    offsetX = overlay[0];
                    offsetY = overlay[1];
                    invalidate();
                    return true;
                }
                // Without a handled ACTION_DOWN nothing is tracked, so the event is left to
                // others.
                if (!dragging) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    dragging = false;
                    removeContent();
                    requestDisallowIntercept(view, false);
                    if (nearTarget) {
                        TipsView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nearTarget = false;
                                if (callback != null) {
                                    callback.onTipEnd();
                                }
                            }
                        }, 1000);
                        // Uses the position from the last move, because bubbleX and bubbleY are
                        // updated only below; stop then start restarts the animation.
                        bubbleImage.setX(bubbleX - bubbleImage.getWidth() / 2);
                        bubbleImage.setY(bubbleY - bubbleImage.getHeight() / 2);
                        bubbleImage.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) bubbleImage.getDrawable()).stop();
                        ((AnimationDrawable) bubbleImage.getDrawable()).start();
                    } else {
                        view.setVisibility(View.VISIBLE);
                        if (callback != null) {
                            callback.onTipCancel();
                        }
                    }
                }
                // Every tracked event, including the release, sets the control point midway
                // between finger and anchor. For example, an anchor at (140, 245) and a finger at
                // (340, 245) give (240, 245).
                controlX = (event.getRawX() - offsetX + anchorX) / 2;
                controlY = (event.getRawY() - offsetY + anchorY) / 2;
                bubbleX = (event.getRawX() - offsetX);
                bubbleY = (event.getRawY() - offsetY);
                contentView.setX(bubbleX - contentView.getWidth() / 2);
                contentView.setY(bubbleY - contentView.getHeight() / 2);
                invalidate();
                return true;
            }
        });
    }

    protected void requestDisallowIntercept(View view, boolean requestDisallow) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) view.getParent();
            p.requestDisallowInterceptTouchEvent(requestDisallow);
        }
    }

    public static Bitmap captureBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private static WeakReference<TipsView> cachedInstance;

    public static TipsView getInstance(final Activity activity) {

        // A new overlay is made when none is cached, the cached one was collected, or its tag (the
        // owning activity, compared by reference) differs; only the activity's view tree keeps it
        // alive.
        if (cachedInstance == null || cachedInstance.get() == null || cachedInstance.get().getTag() != activity) {
            TipsView tipsView = new TipsView(activity);
            cachedInstance = new WeakReference<TipsView>(tipsView);
            tipsView.setTag(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(tipsView, lp);
        }
        return cachedInstance.get();
    }
}
