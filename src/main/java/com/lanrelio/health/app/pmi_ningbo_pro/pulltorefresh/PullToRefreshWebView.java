/*
 * Supplies a WebView as the scrolling content of the pull-to-refresh container and tells the base
 * class when the page sits at its top or bottom edge, so a pull can start from either end.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase {

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return this.createWebView(context, attrs);
	}

	public PullToRefreshWebView(Context context) {
		super(context);
	}
	
	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected WebView createWebView(Context context, AttributeSet attrs) {
		WebView webView;

		webView = new WebView(context, attrs);

		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only when the page is scrolled exactly to its top.
		return ((WebView) refreshableView).getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// getContentHeight is in unscaled page units, so it is multiplied by the zoom scale and
		// then floored. For example, a content height of 1000 at scale 1.5 gives 1500, and with an
		// 800-pixel-high view the end is reached once scrollY is 700 or more.
		float exactContentHeight = ((WebView) refreshableView).getContentHeight()*((WebView) refreshableView).getScale(); 
		float contentHeight = (float)Math.floor(exactContentHeight); 
		return ((WebView) refreshableView).getScrollY() >= contentHeight-((WebView) refreshableView).getHeight() ;
	}
}
