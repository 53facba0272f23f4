/*
 * Provides the footer shown while more items load. It inflates its own layout, looks up the hint
 * text, progress bar and refreshing icon, and reacts to the base class's state changes. Every
 * state change first stops and hides the icon and hides the hint; the per-state hook then sets the
 * hint text and visibility that state needs. It adds a no-more-data message and has no last-update
 * label.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

/**
 * 加载更多布局
 *
 * @hide
 */
public class FooterLoadingLayout extends LoadingLayout {

    /**
     * 加载更多进度
     */
    private ProgressBar progressBar;

    /**
     * 提示文字
     */
    private TextView hintTextView;
    private View refreshingIcon;

    private RotateAnimation rotateAnimation;

    public FooterLoadingLayout(Context context) {
        super(context);
        // initView must run after super, because the superclass constructor adds the inflated
        // footer, and findViewById only finds children already added.
        initView(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        progressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        hintTextView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        refreshingIcon = (ImageView) findViewById(R.id.refreshing_icon);

        // The cast needs R.anim.rotating to load as a RotateAnimation. The linear interpolator
        // keeps the spin at a steady speed.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        // Going from NONE to RESET runs onReset, which preloads the loading text while
        // onStateChanged keeps the hint hidden.
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
        return container;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Footer的下拉刷新布局没有最后更新时间
    }

    @Override
    public int getContentSize() {
        // Before the first layout a found view reports height 0, so the fallback below applies
        // only when the id is absent.
        View view = findViewById(R.id.pull_to_load_footer_content);
        if (null != view) {
            return view.getHeight();
        }

        // 40dp converted to pixels, e.g. 80 at a density of 2.0.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        // Clearing the icon here means any earlier spin stops on every change; only onRefreshing
        // starts it again.
        refreshingIcon.clearAnimation();
        refreshingIcon.setVisibility(View.INVISIBLE);
        hintTextView.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // The hint stays hidden after reset, but its text is already set to the loading message.
        hintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onPull() {
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_normal2);
    }

    @Override
    protected void onRefreshing() {
        refreshingIcon.startAnimation(rotateAnimation);
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onReleaseToRefresh() {
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onNoMoreData() {
        hintTextView.setVisibility(View.VISIBLE);
        // Reached when the owner sets NO_MORE_DATA, which the base class routes to this hook.
        hintTextView.setText(R.string.pushmsg_center_no_more_msg);
    }
}
