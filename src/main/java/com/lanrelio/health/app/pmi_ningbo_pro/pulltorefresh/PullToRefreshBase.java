/*
 * Lays out a header, a wrapped content view and a footer in one vertical LinearLayout, then moves
 * the whole layout with scrollTo, so a negative scrollY reveals the header and a positive one
 * reveals the footer. onInterceptTouchEvent uses the finger's travel and the subclass's
 * isReadyForPullStart/isReadyForPullEnd to decide whether to take a gesture from the content.
 * onTouchEvent then scrolls the layout, updates the header or footer state, and on release starts
 * a refresh or a load. pullDownState and pullUpState record a running refresh or load. The owner
 * must end each with onPullDownRefreshComplete or onPullUpRefreshComplete, or the layout stays
 * scrolled open.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header, the refreshable view and a footer. Pulling down at the top of the
 * content shows the header and, once pulled past its height and released, asks the listener to
 * refresh; pulling up at the end does the same with the footer to load more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Callbacks of a pull-down refresh and a pull-up load.
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Called once per refresh, when a released header had passed its height or
         * doPullRefreshing fired; the layout stays in REFRESHING until onPullDownRefreshComplete.
         */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * Called when a pull-up is released past the footer height; the footer stays open until
         * onPullUpRefreshComplete.
         */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * A pull moves the layout by the finger's distance divided by this.
     */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * Created by the subclass while this class's constructor runs, so its factory must not rely on
     * the subclass's own fields, which are not yet initialized then.
     */
    protected T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * Holds the refreshable view; its height is a 10 px placeholder until onSizeChanged sets it to
     * this layout's full height.
     */
    private FrameLayout refreshableViewWrapper;
    private OnRefreshListener<T> refreshListener;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean hasMoreData = true;
    /**
     * REFRESHING here makes resetHeaderLayout hold the header open and makes startRefreshing
     * ignore a second trigger.
     */
    private ILoadingLayout.State pullDownState = ILoadingLayout.State.NONE;
    /**
     * REFRESHING keeps the footer open in resetFooterLayout; NO_MORE_DATA is set by
     * setHasMoreData(false).
     */
    private ILoadingLayout.State pullUpState = ILoadingLayout.State.NONE;

    /**
     * Scroll distance in px at which a pull turns into release-to-refresh, and at which a running
     * refresh or load is held open.
     */
    private int headerHeight;
    private int footerHeight;
    private int touchSlop;
    /**
     * Y of the last move taken as the start of the next delta; in onInterceptTouchEvent it only
     * advances once a move passes the touch slop, so small moves add up.
     */
    private float lastMotionY = -1;
    /**
     * True once this layout has taken the current gesture from the content; cleared on down, up
     * and cancel.
     */
    private boolean isHandledTouchEvent = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Children are added as header, content wrapper, footer, the order the negative paddings in
     * onSizeChanged rely on. The footer is INVISIBLE rather than GONE, so it keeps its height and
     * the bottom padding still hides it.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerLayout = createHeaderLoadingLayout(context, attrs);
        footerLayout = createFooterLoadingLayout(context, attrs);
        refreshableView = createRefreshableView(context, attrs);

        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
        addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerLayout.setVisibility(pullLoadEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Hides the header above and the footer below the visible area, and gives the content the
     * full height of this layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getContentSize may return 0, and then the measured height of the whole loading layout
        // serves as the pull threshold.
        headerHeight = headerLayout.getContentSize();
        footerHeight = footerLayout.getContentSize();
        if (headerHeight == 0) {
            headerHeight = headerLayout.getMeasuredHeight();
        }
        if (footerHeight == 0) {
            footerHeight = footerLayout.getMeasuredHeight();
        }
        // Negative top and bottom padding equal to the header and footer heights pushes both
        // outside the visible area at scrollY 0; a 60 px header gives top padding -60, so
        // scrollTo(0, -60) shows it fully.
        setPadding(getPaddingLeft(), -headerLayout.getMeasuredHeight(), getPaddingRight(), -footerLayout.getMeasuredHeight());
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            // Posted so the new height is applied in a later layout pass rather than from inside
            // the current size change.
            post(new Runnable() {
                @Override
                public void run() {
                    refreshableViewWrapper.requestLayout();
                }
            });
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
        footerLayout.setVisibility(pullLoadEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return pullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return pullUpState == ILoadingLayout.State.REFRESHING;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
        footerLayout.setLastUpdatedLabel(label);
    }

    /**
     * With no more data the footer says so; a pull up still reaches the listener, which decides.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (!hasMoreData) {
            pullUpState = ILoadingLayout.State.NO_MORE_DATA;
            footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            // pullUpState was just moved off REFRESHING, so this scrolls the footer back to 0 even
            // if a load was running.
            resetFooterLayout();
        } else {
            // RESET clears NO_MORE_DATA from the footer so later pulls show pull and release
            // states again.
            pullUpState = ILoadingLayout.State.RESET;
            footerLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // The state is reset first so resetHeaderLayout scrolls to 0 instead of holding the
            // header open.
            pullDownState = ILoadingLayout.State.RESET;
            headerLayout.setState(ILoadingLayout.State.RESET);
            resetHeaderLayout();
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            pullUpState = ILoadingLayout.State.RESET;
            // The footer keeps showing NO_MORE_DATA if setHasMoreData(false) was called during the
            // load.
            footerLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
            resetFooterLayout();
        }
    }

    /**
     * Starts a refresh as if the user had pulled down, after delayMillis.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // The header is shown by jumping straight to -headerHeight; if a refresh is already
        // running, startRefreshing returns and only the scroll happens.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                headerLayout.setState(ILoadingLayout.State.REFRESHING);
                scrollTo(0, -headerHeight);
                startRefreshing();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        pullDownState = ILoadingLayout.State.REFRESHING;
        headerLayout.setState(ILoadingLayout.State.REFRESHING);
        // Each new refresh restores hasMoreData, so the footer leaves NO_MORE_DATA and pull-up
        // loading works again.
        setHasMoreData(true);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        // Guarded like startRefreshing, so only one load runs at a time.
        if (isPullLoading()) {
            return;
        }
        pullUpState = ILoadingLayout.State.REFRESHING;
        footerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Pull-down is checked before pull-up in both touch methods, so it wins when both are ready,
     * as with an empty list where both checks return true.
     */
    private boolean isReadyForPullDown() {
        return pullRefreshEnabled && isReadyForPullStart();
    }

    private boolean isReadyForPullUp() {
        return pullLoadEnabled && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both pulls disabled the content gets every event.
        if (!pullLoadEnabled && !pullRefreshEnabled) {
            return false;
        }
        final int action = event.getAction();
        // Up and cancel end the gesture; returning false lets the content finish it itself.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isHandledTouchEvent = false;
            return false;
        }
        // Once a gesture is taken, the rest of it is intercepted without further checks.
        if (action != MotionEvent.ACTION_DOWN && isHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                isHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - lastMotionY;
                // Outside a refresh or load a move must pass the touch slop; during one any move
                // is checked. With a slop of 8 px a 5 px move is ignored and lastMotionY stays
                // put, so a second 5 px move makes 10 px and counts.
                if (Math.abs(deltaY) > touchSlop || isPullRefreshing() || isPullLoading()) {
                    lastMotionY = event.getY();
                    if (isReadyForPullDown()) {
                        // Taken when the header is already partly open, whichever way the finger
                        // moves, or when the finger moves down; a finger moving up over a closed
                        // header leaves the scroll to the content.
                        isHandledTouchEvent = getScrollY() != 0 || deltaY > 0.5f;
                    } else if (isReadyForPullUp()) {
                        // Mirror of the pull-down case: taken when the layout is already scrolled,
                        // or when the finger moves up.
                        isHandledTouchEvent = getScrollY() != 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return isHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                isHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                if (isReadyForPullDown()) {
                    // The layout moves at 1/2.5 of the finger's travel: a 50 px drag down scrolls
                    // it 20 px toward the header.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither edge is ready any more, so the gesture is dropped and the release
                    // below does nothing.
                    isHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a gesture this layout took can start a refresh or load on release.
                if (isHandledTouchEvent) {
                    isHandledTouchEvent = false;
                    if (isReadyForPullDown()) {
                        // A release past the header height starts the refresh; the reset below
                        // then holds the header at -headerHeight, or closes it if no refresh
                        // started.
                        if (headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullUp()) {
                        // With no more data the footer keeps NO_MORE_DATA and never reaches
                        // RELEASE_TO_REFRESH, so distance alone decides: footerHeight 50 and
                        // scrollY 60 starts a load.
                        if (footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH
                                || (!hasMoreData && getScrollY() > footerHeight)) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * delta is the scaled finger move, positive when the finger goes down. A move up that would
     * carry scrollY to 0 or past it stops at 0: scrollY -10 with delta -15 gives -10 + 15 = 5, so
     * the layout snaps to 0.
     */
    private void pullHeaderLayout(float delta) {
        final int oldScrollY = getScrollY();
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        // The cast drops the fraction of each step, so a delta of 7.6 scrolls 7 px.
        scrollBy(0, -(int) delta);
        // During a refresh the header keeps its REFRESHING state while it is dragged.
        if (!isPullRefreshing()) {
            headerLayout.setState(Math.abs(getScrollY()) > headerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    /**
     * Mirror of pullHeaderLayout at positive scrollY: scrollY 10 with a downward delta of 15 gives
     * 10 - 15 = -5, so the layout snaps to 0.
     */
    private void pullFooterLayout(float delta) {
        final int oldScrollY = getScrollY();
        if (delta > 0 && oldScrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        // With no more data the footer keeps NO_MORE_DATA while dragged.
        if (!isPullLoading() && hasMoreData) {
            footerLayout.setState(getScrollY() > footerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    /**
     * Used on release and when a refresh ends: holds the header open while refreshing, otherwise
     * closes it.
     */
    private void resetHeaderLayout() {
        scrollTo(0, isPullRefreshing() ? -headerHeight : 0);
    }

    /**
     * Holds the footer open while a load runs, otherwise scrolls back to 0.
     */
    private void resetFooterLayout() {
        scrollTo(0, isPullLoading() ? footerHeight : 0);
    }
}
