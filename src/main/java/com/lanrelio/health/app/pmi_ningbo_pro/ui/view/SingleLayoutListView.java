/*
 * A ListView with a pull-down refresh header and a load-more footer. Touch events move headerState
 * through 0 (release to refresh), 1 (pulling), 2 (refreshing) and 3 (hidden), and updateHeader
 * draws each state through the header's top padding and the arrow animations. Scroll callbacks
 * record the visible range; when scrolling stops on the last row, they set footerState: 1 loading,
 * 2 waiting for a tap, 3 waiting for auto load, or 4 no more data. updateFooter then draws that
 * state. The listeners are called through notifyRefresh and onLoadMore, and the owner must call
 * onRefreshComplete and setHasMoreData to return the view to idle. The header is added during
 * construction, but the footer is added only once load-more is enabled, so the footer fields stay
 * null until then.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class SingleLayoutListView  extends ListView implements AbsListView.OnScrollListener {
	private OnRefreshListener refreshListener;//刷新监听器
	private OnLoadListener loadListener;//加载监听器
	private LayoutInflater inflater;//布局填充器

	/**
	 * 加载更多.
	 */
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerHintText;
	private View footerRefreshIcon;
	/**
	 * 1 loading, 2 waiting for a tap, 3 waiting for auto load, 4 no more data; initFooter starts
	 * it at 2 or 3 depending on autoLoadMore.
	 */
	private int footerState;

	/**
	 * 下拉刷新头部.
	 */
	private LinearLayout headerView; //头部视图
	private View headerRefreshIcon;
	private ImageView headerArrow; //下拉图标
	private ProgressBar headerProgress; //进度条
	private TextView headerHintText; //提示文本
	/**
	 * Numeric values: 0 release to refresh, 1 pulling, 2 refreshing, 3 hidden.
	 */
	private int headerState; //头状态：常态，可以刷新（下拉），刷新中
	/**
	 * Measured once in initHeader; used as the negative top padding that hides the header and as
	 * the threshold for a third of the drag distance.
	 */
	private int headerHeight; //头高度
	private int headerWidth; //头宽度
	private RotateAnimation flipUpAnimation; //旋转动画(反向转)
	private RotateAnimation flipDownAnimation; //旋转动画（正向转回）
	private RotateAnimation rotateAnimation; //旋转动画
	/**
	 * Set when a pull crosses the threshold, so that dropping back to state 1 plays the reverse
	 * flip once; updateHeader clears it.
	 */
	private boolean flipDownPending; //是否需要下翻
	private boolean touchStarted; //是否刚开始点击
	private int touchStartY; //开始触点时y位置

	private String label; //标签
	private int firstVisibleIndex; //当前视图显示的第一个列表项序号
	private int lastVisibleIndex; //当前视图显示的最后一个列表项序号
	private int lastItemIndex; //最后一个条目序号
	private boolean scrollingDown; //列表条目是否超过一屏

	private boolean canLoadMore = false;// 给外部使用的一个变量，用于设置上拉加载功能的开启或者关闭
	private boolean canRefresh = false;// 同下拉刷新的功能
	private boolean autoLoadMore = true;// 给外部使用的一个变量，用于设置上拉加载时是自动加载还是需要手动点击加载
	private boolean moveToFirstItemAfterRefresh = false;// 给外部使用的一个变量，用于设置当刷新完成后自动跳转到第一个item
	private boolean doRefreshOnUIChanged = false;// 在这个控件获得窗口焦点时，自动请求刷新

	/**
	 * 构造器.
	 */
	public SingleLayoutListView(Context context) {
		super(context);
		// Each constructor funnels into initView, which adds the header at once; the footer is
		// added later by setCanLoadMore or setOnLoadListener.
		initView(context);
	}

	/**
	 * 构造器.
	 */
	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	/**
	 * 构造器.
	 */
	public SingleLayoutListView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The footer-count check keeps a second footer from being added on repeated calls; passing
		// false removes nothing here, because onScrollStateChanged drops the footer on the next
		// scroll-state change.
		if (this.canLoadMore == true && getFooterViewsCount() == 0) {
			initFooter();
		}
	}

	/**
	 * Enabling this without a listener still lets the pull gesture run, but notifyRefresh then
	 * calls nothing.
	 */
	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(
			boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 初始化视图 将作下拉刷新的头部布局及动画填充完
	 *
	 * @param context
	 */
	private void initView(Context context) {
		// 当上拉移动时，不要让列表背景变成白色;
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		// 去除长按效果;
		setOnLongClickListener(null);

		// 实例化一个填充器，后面加载头都需要使用;
		inflater = LayoutInflater.from(context);

		// 头的旋转动画;
		this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotating);

		// 初始化头;
		initHeader();
		// 添加滚动监听器;
		setOnScrollListener(this);
		// 加载动画;
		setupFlipAnimations(0);
	}


	/**
	 * 初始化头.
	 */
	private void initHeader() {
		// Inflated with a null parent, so the header has no layout params and measureView falls
		// back to fill-parent width and wrap-content height.
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_header, null);

		this.headerArrow = (ImageView) this.headerView.findViewById(R.id.pull_to_refresh_header_arrow);
		this.headerProgress = (ProgressBar) this.headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
		this.headerRefreshIcon = (ImageView)this.headerView.findViewById(R.id.refreshing_icon);
		this.headerHintText = (TextView) this.headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);


		// The header must be measured before layout so its height is known for hiding it; for
		// example, a 120px header in state 3 gets a top padding of -120, which pulls it fully
		// above the list.
		measureView(this.headerView);
		this.headerHeight = this.headerView.getMeasuredHeight();
		this.headerWidth = this.headerView.getMeasuredWidth();


		this.headerView.invalidate();

		Log.v("size", "width:" + this.headerWidth + " height:" + this.headerHeight);

		// Added as a non-selectable header, so it shifts every adapter position by one row.
		addHeaderView(this.headerView, null, false);

		//隐藏当前头部视图;
		this.headerState = 3;
		updateHeader();
	}

	private void initFooter() {
		footerView = inflater.inflate(
				R.layout.pull_to_load_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_footer_progressbar);
		footerRefreshIcon  = (ImageView) footerView.findViewById(R.id.refreshing_icon);
		footerHintText = (TextView) footerView
				.findViewById(R.id.pull_to_load_footer_hint_textview);
		// A tap starts a load in either auto or manual mode, but is skipped while already loading
		// (1) or, when refresh is enabled, while the header is refreshing (2). footerState is set
		// to 1 before onLoadMore so that repeated taps are ignored.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current text is passed on because onLoadMore recognises the exhausted state
				// only by the no-more hint.
				String currentHintText = footerHintText.getText().toString(); //当前显示的文本
				//如果可以向下加载
				if (canLoadMore) {
					//如果刷新功能可用
					if (canRefresh) {
						//如果尾部不为加载中 并且头部不为刷新中
						if (footerState != 1 && headerState != 2) {
							//设置尾部加载中
							footerState = 1;
							//通知加载回调
							onLoadMore(currentHintText);
						}
					} else {
						//如果尾部不为加载中
						if (footerState != 1) {
							//设置尾部加载中
							footerState = 1;
							//通知加载回调
							onLoadMore(currentHintText);
						}
					}
				}

			}

		});

		addFooterView(footerView);
		// The mode is fixed at creation time; updateFooter is not called here, so the footer shows
		// its inflated text until the first update.
		if (autoLoadMore) {
			footerState = 3;
		} else {
			footerState = 2;
		}
	}


	private void setupFlipAnimations(int duration) {
		// initView passes 0, so both flips run for 250 ms.
		if (duration <= 0) {
			duration = 250;
		}

		//线性插值器，使箭头匀速旋转
		LinearInterpolator interpolator = new LinearInterpolator();
		// 反向转动画;
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(duration);
		// Fill-after keeps the arrow at -180 degrees after the animation ends, so it stays turned
		// while the state is 0.
		flipUpAnimation.setFillAfter(true);

		// 正向转动画;
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(duration);
		flipDownAnimation.setFillAfter(true);

	}

	/**
	 * 测量视图.
	 * @param child - 子视图
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 imposes no width from the list, so the header's own content decides
		// its width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// An explicit positive height is measured exactly; wrap-content and fill-parent (negative
		// constants) are measured unspecified, so the header takes its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 记录滚动位置.
	 *
	 * @param view
	 *            - 列表视图
	 * @param firstVisibleItem
	 *            - 第一个可见项目序号
	 * @param visibleItemCount
	 *            - 可见的项目数
	 * @param totalItemCount
	 *            - 总项目数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisibleIndex = firstVisibleItem;
		// Both indices subtract 2, so they are equal exactly when first + visible == total,
		// meaning the footer row is on screen. For example, with 10 items plus a header and
		// footer, total is 12; first 5 and visible 7 give 10 == 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		lastItemIndex = totalItemCount - 2;
		if (totalItemCount > visibleItemCount) {
			scrollingDown = true;
		} else {
			scrollingDown = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When this is true a footer already exists, because both ways of enabling load-more
		// create one.
		if (canLoadMore) {
			String currentHintText = footerHintText.getText().toString();
			//如果最后一个可见项序号恰等于最后一个条目序号，并且视图状态为静止状态，并且页脚状态不为加载中
			if (lastVisibleIndex == lastItemIndex   && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && footerState != 1) {
				//如果可以自动加载更多
				if (autoLoadMore) {
					//如果刷新功能可用
					if (canRefresh) {
						//如果头状态不为刷新中
						if (headerState != 2) {
							//如果文本为加载更多完毕
							if (getContext().getResources().getString(R.string.pushmsg_center_no_more_msg) .equals(currentHintText)) {
								// The hint text is the only record that the data is exhausted, so
								// matching it moves to state 4 without calling the listener.
								footerState = 4;
							} else {
								// State 1 is set before the callback so that further idle events
								// fail the footerState != 1 check until the load ends.
								footerState = 1;
								onLoadMore(currentHintText);
							}
							// After onLoadMore has shown the loading text, updateFooter's case 1
							// sees the same text and does not restart the spin.
							updateFooter();
						}
					} else {
						//如果文本为加载更多完毕
						if (getContext().getResources().getString(R.string.pushmsg_center_no_more_msg) .equals(currentHintText)) {
							footerState = 4;
						} else {
							footerState = 1;
							onLoadMore(currentHintText);
						}
						updateFooter();
					}
				} else {
					if (getContext().getResources().getString(R.string.pushmsg_center_no_more_msg) .equals(currentHintText)) {
						footerState = 4;
					} else {
						// In manual mode, reaching the end only shows the tap hint; the load waits
						// for the footer click handler.
						footerState = 2;
					}
					updateFooter();
				}
			}
		} else {
			// Disabling load-more takes effect here, on the next scroll-state change, by hiding
			// and removing the footer.
			if (footerView != null
					&& footerView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				footerView.setVisibility(View.GONE);
				this.removeFooterView(footerView);
			}
		}
	}

	private void updateFooter() {
		if (canLoadMore) {
			switch (footerState) {
				case 1: // 当前状态，1表示正在加载中
					// The text and spinner are refreshed only when the loading text is not already
					// shown, so a repeated state-1 update does not restart the rotation.
					if (!footerHintText
							.getText().toString()
							.equals(getContext().getString(R.string.pushmsg_center_load_more_ongoing_text))) {
						footerHintText
								.setText(R.string.pushmsg_center_load_more_ongoing_text);
						footerHintText.setVisibility(View.VISIBLE);
						footerRefreshIcon.startAnimation(rotateAnimation);
					}
					break;
				case 2:
					footerHintText
							.setText(R.string.p2refresh_end_click_load_more);
					footerHintText.setVisibility(View.VISIBLE);
					footerRefreshIcon.clearAnimation();
					footerRefreshIcon.setVisibility(View.INVISIBLE);
					footerView.setVisibility(View.VISIBLE);

					break;
				case 3:
					footerHintText.setText(R.string.p2refresh_end_load_more);
					footerHintText.setVisibility(View.VISIBLE);
					footerRefreshIcon.clearAnimation();
					footerRefreshIcon.setVisibility(View.INVISIBLE);
					footerView.setVisibility(View.VISIBLE);
					break;
				// Unlike states 2 and 3, this state leaves the footer view's visibility unchanged.
				case 4:
					footerHintText.setText(R.string.pushmsg_center_no_more_msg);
					footerHintText.setVisibility(View.VISIBLE);
					footerRefreshIcon.clearAnimation();
					footerRefreshIcon.setVisibility(View.INVISIBLE);
					break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);

		// This fires on every regain of window focus, even when headerState is already 2, and then
		// calls the listener again.
		if (this.doRefreshOnUIChanged && hasWindowFocus)
		{
			this.startRefresh();
		}
	}

	/**
	 * 使用头刷新..
	 */
	public void startRefresh() {
		// Unlike the gesture, this does not check canRefresh; it shows the full header and calls
		// the listener. The touch flags are reset so the next gesture re-anchors.
		this.headerState = 2;
		this.updateHeader();
		this.notifyRefresh();


		this.touchStarted = false;//用来控制触发器，是否开始点击;
		this.flipDownPending = false;//用来控制是否进行下翻操作;
	}

	/**
	 * 进行触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// With refresh off, events go straight to the ListView unchanged.
		if(this.canRefresh)
		{
			// 如果支持加载更多并且当前底布局显示的状态是正在加载中，则不能支持上拉下拉刷新;
			if (this.canLoadMore && this.footerState == 1)
			{
				// While the footer is loading, pull gestures are ignored so that a refresh and a
				// load do not run together.
				return super.onTouchEvent(event);
			}

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					//当触摸的事件第一次传递到组件时，第一次firstVisibleIndex应该为0;
					if (firstVisibleIndex == 0 && !this.touchStarted)
					{
						this.touchStarted = true;
						this.touchStartY = (int) event.getY();
					}
					//已开始点击时，重新记录开始点;
					else if (firstVisibleIndex == 0 && this.touchStarted)
					{
						this.touchStartY = (int) event.getY();
					}
					break;

				// On release, a short pull (state 1) hides the header again, and a pull past the
				// threshold (state 0) starts a refresh.
				case MotionEvent.ACTION_UP:
					//当不是刷新时;
					if (this.headerState != 2)
					{
						//当头状态为隐藏时;
						if (this.headerState == 3)
						{
							//什么都不做;
						}

						//当头状态为向下进行中;
						if (this.headerState == 1)
						{
							this.headerState = 3;
							this.updateHeader();
						}

						//头使用刷新;
						if (this.headerState == 0)
						{
							this.headerState = 2;
							this.updateHeader();
							this.notifyRefresh();
						}
					}

					// Both flags are cleared so the next gesture records a fresh start point.
					this.touchStarted = false;
					this.flipDownPending = false;
					break;

				case MotionEvent.ACTION_MOVE:

					int touchY = (int) event.getY();

					// If the list reaches the top during a gesture, the start point is anchored at
					// this move, so the pull distance is counted from here.
					if (!this.touchStarted && firstVisibleIndex == 0)
					{
						this.touchStarted = true;
						this.touchStartY = touchY;
					}

					//当头状态不为刷新中时，移动的编写;
					if (this.headerState != 2 && this.touchStarted)
					{
						//采用差值的方法：移动时的按压值减去开始时的按压值;
						if (this.headerState == 0)
						{
							// Pinning the selection to row 0 keeps the drag moving the header
							// instead of scrolling the list.
							setSelection(0);

							// The drag counts at one third, so a 120px header needs 360px of
							// finger travel; at 240px the top padding is -120 + 80 = -40 and the
							// header is partly shown.
							if ((touchY - touchStartY) / 3 < headerHeight && touchY - touchStartY > 0)
							{
								headerState = 1;
								updateHeader();
							}

							else if (touchY - touchStartY <= 0)
							{
								headerState = 3;
								updateHeader();
							}
						}
						// These are separate ifs, not else-ifs, so a state changed by an earlier
						// block is handled again within the same move event.
						if (this.headerState == 1)
						{
							setSelection(0);

							if ((touchY - touchStartY) / 3 >= headerHeight) {
								headerState = 0;
								// When a later move falls back below the threshold, case 1 of
								// updateHeader plays the reverse flip.
								flipDownPending = true;
								updateHeader();
							}

							else if (touchY - touchStartY <= 0)
							{
								headerState = 3;
								updateHeader();
							}
						}

						if (this.headerState == 3 && touchY - touchStartY > 0)
						{
							headerState = 1;
							updateHeader();
						}


						if (this.headerState == 1)
						{
							this.headerView.setPadding(0,  -1 * this.headerHeight	+ (touchY - touchStartY) / 3, 0, 0);
						}
						if (this.headerState == 0)
						{
							// Same formula as in state 1; beyond the threshold the padding is zero
							// or positive, so the header stretches past its natural height.
							this.headerView.setPadding(0, (touchY - touchStartY) / 3 - this.headerHeight, 0, 0);
						}
					}
					break;

			}

		}

		// Events are always passed to super, so scrolling and item clicks still work during a
		// pull.
		return super.onTouchEvent(event);
	}


	/**
	 * 更新头;
	 */
	private void updateHeader() {
		switch (this.headerState) {

			case 0: // 松开即可刷新，箭头反向转
				headerArrow.setVisibility(View.VISIBLE);
				headerRefreshIcon.clearAnimation();
				headerRefreshIcon.setVisibility(View.INVISIBLE);
				headerHintText.setVisibility(View.VISIBLE);
				headerArrow.clearAnimation();//清除动画
				// Combined with fill-after, this leaves the arrow turned until the next
				// clearAnimation call.
				headerArrow.startAnimation(this.flipUpAnimation);//加载动画
				headerHintText.setText(R.string.pull_to_refresh_header_hint_ready2);
				break;

			case 1: // 下拉中，停止刷新图标动画，显示下拉箭头
				headerRefreshIcon.clearAnimation();
				headerRefreshIcon.setVisibility(View.INVISIBLE);
				headerHintText.setVisibility(View.VISIBLE);

				headerArrow.clearAnimation();
				headerArrow.setImageResource(R.drawable.pull_icon_big);
				headerArrow.setVisibility(View.VISIBLE);

				if (flipDownPending)
				{
					this.flipDownPending = false;
					headerArrow.clearAnimation();
					headerArrow.startAnimation(flipDownAnimation);
					headerHintText.setText(R.string.pushmsg_center_pull_down_text2);
				}
				else
				{
					headerHintText.setText(R.string.pushmsg_center_pull_down_text2);
				}

				break;

			case 2: // 刷新中
				this.showRefreshingHeader();
				break;

			case 3: // 隐藏页眉
				// The header stays in the list, hidden by a negative top padding equal to its
				// measured height.
				headerView.setPadding(0, -1 * headerHeight, 0, 0); //负headerHeight

				headerRefreshIcon.clearAnimation();
				headerRefreshIcon.setVisibility(View.INVISIBLE);
				headerArrow.clearAnimation();
				headerArrow.setImageResource(R.drawable.pullup_icon_big);
				headerHintText.setText(R.string.pushmsg_center_pull_down_text2);
				break;
		}
	}

	private void showRefreshingHeader()
	{
		// Zero padding shows the header at its natural height; the spinning icon replaces the
		// arrow.
		headerView.setPadding(0, 0, 0, 0);//完整显示头部;
		headerRefreshIcon.setVisibility(View.VISIBLE);
		headerRefreshIcon.startAnimation(this.rotateAnimation); //刷新图标旋转
		headerArrow.clearAnimation();
		headerArrow.setVisibility(View.GONE);//预先隐藏;
		headerHintText.setText(R.string.pushmsg_center_load_more_ongoing_text2);
	}


	/**
	 * 刷新监听器
	 */
	public void setOnRefreshListener(
			OnRefreshListener refreshListener) {
		// A null listener is ignored and the previous one is kept; a non-null one also enables
		// refresh, so setCanRefresh is not needed.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			this.canRefresh = true;
		}
	}


	/**
	 * 加载监听器
	 */
	public void setOnLoadListener(OnLoadListener loadListener) {
		if (loadListener != null) {
			this.loadListener = loadListener;
			// This enables load-more and adds the footer if none exists, as setCanLoadMore(true)
			// does.
			this.canLoadMore = true;
			if (canLoadMore == true && getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	/**
	 * notify刷新..
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 回调刷新接口完成
	 */
	public void onRefreshComplete() {
		// The owner must call this, because until then headerState stays 2. That blocks pull state
		// changes and, with refresh enabled, also blocks footer taps and auto-loading.
		this.headerState = 3;
		this.updateHeader();

		if(this.moveToFirstItemAfterRefresh)
		{
			// The index is reset at once, so the next touch can start a pull without waiting for
			// onScroll.
			firstVisibleIndex = 0;
			setSelection(0);
		}

	}


	/**
	 * 加载更多..
	 */
	private void onLoadMore(String currentHintText) {
		// Callers have already set footerState to 1. Without a listener neither branch runs, so
		// the state stays at 1 until setHasMoreData changes it.
		if (getContext().getResources().getString(R.string.pushmsg_center_no_more_msg)
				.equals(currentHintText)) {
			footerState = 4;
			footerHintText.setVisibility(View.VISIBLE);
		} else if (loadListener != null) {
			footerHintText
					.setText(R.string.pushmsg_center_load_more_ongoing_text);
			footerHintText.setVisibility(View.VISIBLE);
			footerRefreshIcon.setVisibility(View.VISIBLE);
			footerRefreshIcon.startAnimation(rotateAnimation);
			// The listener is called after the loading UI is shown; the owner ends the load
			// through setHasMoreData.
			loadListener.onLoad();
		}
	}

	/**
	 * 刷新监听器, 使用下拉刷新.
	 */
	public interface OnRefreshListener {
		// 刷新
		public void onRefresh();
	}

	/**
	 * 滚动加载时调用的监听器，
	 */
	public interface OnLoadListener {
		//加载数据.
		public void onLoad();
	}

	/**
	 * 设置列表适配器
	 *
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}


	/**
	 * 更新页脚的文本内容
	 *
	 * @param str 显示的内容
	 */
	public void setFootContent(String str) {
		// No-more detection compares this text with the resource string, so setting that exact
		// text makes later load attempts switch to state 4 instead of calling the listener.
		footerHintText.setText(str);
	}

	/**
	 * 设置是否有更多数据
	 *
	 * @param hasMore 是否有更多数据,true:有，false:没有
	 */
	public void setHasMoreData(boolean hasMore) {
		// Passing true returns the footer to its idle hint state.
		if (!hasMore) {
			// This shows the no-more text, which keeps blocking load callbacks until a call with
			// true replaces it.
			footerState = 4;
			updateFooter();
		} else {
			// The state leaves 1 for the idle hint that matches the current mode, which allows the
			// next load to start.
			if (autoLoadMore) {
				footerState = 3;
			} else {
				footerState = 2;
			}
			updateFooter();
		}
	}
}
