/*
 * Header shown above the refreshable view. It inflates the pull_to_refresh_header layout, turns
 * its arrow in step with the pull distance, and swaps the hint text as the base class moves
 * through the pull, release-to-refresh, refreshing and reset states. One Matrix is reused for
 * every arrow rotation, and a rotate animation loaded from resources spins the arrow while
 * refreshing.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class RotateLoadingLayout extends LoadingLayout {

	/**
	 * A linear interpolator keeps the refreshing spin at a constant speed, with no easing.
	 */
	static final Interpolator interpolator  = new LinearInterpolator();
	private Animation rotateAnimation;

	private RelativeLayout headerContent;
	private ImageView arrowImage;
	private TextView hintText;
	private TextView timeText;
	private TextView lastUpdateText;
	private Matrix matrix;
	
	public RotateLoadingLayout(Context context) {
		super(context);
		initViews(context);
	}

	public RotateLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
		
	/**
	 * Looks up the header's children by the ids of the pull_to_refresh_header layout that
	 * createLoadingView inflates. It also switches the arrow to MATRIX scaling so that
	 * setPullProgress and resetArrow can rotate its image.
	 */
	private void initViews(Context context){	
		
		headerContent = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		hintText = (TextView)findViewById(R.id.pull_to_refresh_header_hint_textview);
		timeText = (TextView)findViewById(R.id.pull_to_refresh_header_time);
		lastUpdateText = (TextView)findViewById(R.id.pull_to_refresh_last_update_time_text);
		
		arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
		rotateAnimation.setInterpolator(interpolator);
		
		matrix = new Matrix();
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {

		View headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		
		return headerView;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// INVISIBLE rather than GONE keeps the label's space in the layout, so the header does not
		// shift when an empty label arrives; the time text is set in both cases.
		lastUpdateText.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
		timeText.setText(label);
	}

	@Override
	public int getContentSize() {
		// The measured header height is used when the content view was found, but before layout
		// getHeight returns 0.
		if(null != headerContent) {
			return headerContent.getHeight();
		}

		// Otherwise falls back to 60dp converted to pixels, for example 120 px at density 2.0.
		return (int) (getResources().getDisplayMetrics().density * 60);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		
		resetArrow();
		hintText.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onReleaseToRefresh() {
		hintText.setText(R.string.pull_to_refresh_header_hint_ready);
	}

	@Override
	protected void onPull() {
		hintText.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onRefreshing() {
		// Resetting first makes the spin start from the upright arrow instead of the angle left by
		// the last pull.
		resetArrow();
		
		arrowImage.startAnimation(rotateAnimation);
		
		hintText.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	public void setPullProgress(float progress) {
		// Maps pull progress to the arrow angle: 0 leaves it as drawn, 0.5 turns it 90 degrees and
		// 1.0 flips it 180 degrees.
		matrix.setRotate(180f*progress);
		arrowImage.setImageMatrix(matrix);
	}

	private void resetArrow(){
		// Stops any running spin and rotates back to 0 degrees, so the next pull starts from the
		// resting arrow.
		arrowImage.clearAnimation();
		matrix.setRotate(0f);
		arrowImage.setImageMatrix(matrix);
	}
}
