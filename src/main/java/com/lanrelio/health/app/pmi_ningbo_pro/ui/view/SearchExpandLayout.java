/*
 * A LinearLayout that starts hidden. The constructor used for XML inflation sets it to GONE, so it
 * takes no layout space until other code makes it visible.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 搜索扩展视图，初始为隐藏状态
 */

public class SearchExpandLayout extends LinearLayout
{
	// 当前状态是否显示
	private boolean isExpanded = false;
	// 当前是否正在进行动画
	private boolean isAnimating = false;
	// 动画执行时长
	private int animationDuration = 700;

	public SearchExpandLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setVisibility(View.GONE);
	}

}
