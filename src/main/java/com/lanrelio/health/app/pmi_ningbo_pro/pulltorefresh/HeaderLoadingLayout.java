/*
 * Provides the pull-down header. It inflates its own layout, caches the arrow, hint, time labels
 * and refreshing icon, and drives them from the base class's state changes. Pulling past the
 * release point flips the arrow up with a 150 ms rotation, and pulling back flips it down.
 * Refreshing hides the arrow and spins the icon. initView sets no state, so no hook runs until the
 * owner calls setState.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

/**
 * 下拉滑动布局
 *
 * @hide
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private ImageView arrowImage;
    private View refreshingIcon;
    private ProgressBar progressBar;
    private TextView hintTextView;
    private TextView timeTextView;
    private RelativeLayout contentLayout;
    private RotateAnimation loadingAnimation;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private TextView lastUpdateTimeText;

    public HeaderLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must follow super, since the superclass constructor adds the inflated header
        // that findViewById searches.
        initView(context);
    }

    private void initView(Context context) {
        contentLayout = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        hintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
        refreshingIcon = (ImageView) findViewById(R.id.refreshing_icon);
        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        timeTextView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        lastUpdateTimeText = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        // Turns from 0 to -180 degrees about the arrow's centre (0.5 of its own width and height).
        // Fill-after keeps the arrow pointing up once the 150 ms run ends.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(150);
        rotateUpAnimation.setFillAfter(true);

        // The reverse turn from -180 back to 0, used only when going back from RELEASE_TO_REFRESH
        // to PULL_TO_REFRESH.
        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        Log.i("txz","the last timne ....:label：" + label);
        // A null or empty label hides the caption, but the label is still written into
        // timeTextView.
        lastUpdateTimeText.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        timeTextView.setText(label);
    }

    @Override
    public int getContentSize() {
        // The height comes from the content layout once it exists, and is 0 until the header has
        // been laid out.
        if (null != contentLayout) {
            return contentLayout.getHeight();
        }

        // Fallback of 60dp in pixels, e.g. 180 at a density of 3.0.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
        return container;
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {

        // The arrow is made visible on every change, so only onRefreshing, which runs after this
        // through super, can leave it hidden.
        arrowImage.setVisibility(View.VISIBLE);

        refreshingIcon.clearAnimation();
        refreshingIcon.setVisibility(View.INVISIBLE);

        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        arrowImage.clearAnimation();
        hintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onPull() {

        // The down-flip runs only when coming back from release-to-refresh. A fresh pull after
        // reset finds the arrow already unrotated, so it gets no animation.
        if (State.RELEASE_TO_REFRESH == getPreState()) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateDownAnimation);
        }
        hintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        // Clearing first drops the fill-after rotation, so the arrow is back at 0 degrees when it
        // is next shown.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);

        refreshingIcon.startAnimation(loadingAnimation);

        hintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onReleaseToRefresh() {
        arrowImage.clearAnimation();
        // Clearing cancels any down-flip still in progress before the up-flip starts.
        arrowImage.startAnimation(rotateUpAnimation);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

}
