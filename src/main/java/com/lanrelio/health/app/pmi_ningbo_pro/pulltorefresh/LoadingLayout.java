/*
 * Serves as the base for the header and footer and tracks the current and previous State. The
 * constructor asks the subclass for its content view and adds it full-width. Each real state
 * change becomes one call to onReset, onPull, onReleaseToRefresh, onRefreshing or onNoMoreData.
 * Subclasses supply createLoadingView and getContentSize and override the hooks and label setters
 * they use; the label, drawable and progress setters do nothing here.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * 当前状态
     */
    private State currentState = State.NONE;

    /**
     * 前一个状态
     */
    private State previousState = State.NONE;

    private View loadingView;

    public LoadingLayout(Context context) {
        // Every constructor ends in the three-argument one, so addLoadingView runs once per
        // instance.
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // createLoadingView is called before subclass field initializers and constructor bodies
        // run, so overrides must not depend on their own instance fields.
        addLoadingView(context, attrs);
    }

    /**
     * 添加loading视图
     *
     * @param attrs
     */
    protected void addLoadingView(Context context, AttributeSet attrs) {
        loadingView = createLoadingView(context, attrs);
        if (null == loadingView) {
            // A null view makes construction fail at once rather than later during layout.
            throw new NullPointerException("Loading view can not be null.");
        }
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(loadingView, lp);
    }

    /**
     * This allows you to make the state layout completely hidden.
     */
    public void setLayoutShown(boolean shown) {

        // Nothing happens when the requested visibility already matches, or when the loading view
        // has no layout params. Hiding collapses the loading view's height to 0 and sets
        // INVISIBLE, not GONE; showing restores WRAP_CONTENT.
        if (shown != (getVisibility() == View.VISIBLE)) {
            ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
            if (null != lp) {
                if (shown) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.height = 0;
                }
                requestLayout();
                setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    public void setLoadingDrawable(Drawable drawable) {
    }

    public void setPullLabel(CharSequence pullLabel) {
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    public void setState(State state) {

        // Setting the same state again is ignored, so hooks run only on a real change. Example:
        // going from PULL_TO_REFRESH to RELEASE_TO_REFRESH makes getPreState return
        // PULL_TO_REFRESH during and after the hook.
        if (currentState != state) {
            previousState = currentState;
            currentState = state;
            onStateChanged(currentState, previousState);
        }
    }

    public State getState() {
        return currentState;
    }

    public void setPullProgress(float pullProgress) {

    }

    protected State getPreState() {
        return previousState;
    }

    @SuppressWarnings("deprecation")
    protected void onStateChanged(State curState, State oldState) {

        // NONE and the deprecated LOADING fall to default and trigger no hook.
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPull();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;

            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    /**
     * 返回加载的视图高度
     */
    public abstract int getContentSize();

    /**
     * 复位
     */
    protected void onReset() {
    }

    /**
     * 下拉中
     */
    protected void onPull() {
    }

    /**
     * 释放刷新
     */
    protected void onReleaseToRefresh() {
    }

    /**
     * 刷新中
     */
    protected void onRefreshing() {
    }

    /**
     * 没有更多的数据
     */
    protected void onNoMoreData() {
    }
}
