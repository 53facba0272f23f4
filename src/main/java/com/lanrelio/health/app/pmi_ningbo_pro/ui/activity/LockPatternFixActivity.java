/*
 * Runs a gesture-lock screen whose behaviour depends on the integer lockType. It can record a new
 * pattern twice and save it, check a drawn pattern against the stored one, or check the stored
 * pattern and then record a replacement. Each finished stroke arrives in onPatternDetected, which
 * branches on lockType and step, compares the stroke with savedPattern, and updates infoText and
 * the pattern view's display mode. Flags and the pattern key are stored through sdMemoryManage
 * under keys prefixed with the user name. initViews must run after the views are bound, and
 * resetPatternState sets the step and savedPattern that each flow starts from.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.LockPatternView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LockPatternFixActivity extends BaseActivity implements
		LockPatternView.PatternListener {
	private Animation shakeAnimation;
	/**
	 * Wrong-pattern count. It is loaded from storage in initViews and saved in onPause, so it
	 * builds up across visits; the logout happens when it reaches 5.
	 */
	private int failedCount = 0;
	TextView titleText;
	TextView infoText;
	TextView settingButton;
	TextView repeatButton;
	LockPatternView patternView;
	TextView resetButton;
	int lockType;// 0：设置手势密码;1：修改手势密码；2:开启手势密码;3:验证手势密码是否正确
	/**
	 * In the two-draw flows this holds a copy of the first drawing. In the verify flows it holds
	 * the pattern decoded from storage. Null means no reference pattern is held yet.
	 */
	List<LockPatternView.PatternCell> savedPattern;
	int step;// -1:设置流程；0:验证原密码；1:绘制新图案；3:重新设置后绘制新图案
	private UserInfo userInfo5=new UserInfo();
	String userName4;
	AnimatorSet animatorSet;
	
	/**
	 * Runs only once the view fields are bound, because it reads and changes them. The user name
	 * loaded here prefixes every per-user storage key, so those keys start with "null" if no user
	 * info loads.
	 */
	public void initViews() {
		titleText.setText("设置手势密码");

		failedCount = sdMemoryManage.getInteger("mFailedPatternCount");

		userInfo5 = app.loadUserInfo();
		if (userInfo5 != null)
			userName4 = userInfo5.getUserName();

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		if (animatorSet == null) {
			animatorSet = new AnimatorSet();
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(infoText,
					"scaleX", 1.5f, 1.0f);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(infoText,
					"scaleY", 1.5f, 1.0f);
			ObjectAnimator animatorA = ObjectAnimator.ofFloat(infoText,
					"alpha", 255f, 200f);
			animatorSet.play(animatorX).with(animatorY).with(animatorA);
			animatorSet.setStartDelay(0);
			animatorSet.setDuration(800);
		}
		// The redraw button is shown only when setting a new pattern (type 0); every other type
		// hides it.
		repeatButton.setVisibility(lockType == 0 ? View.VISIBLE : View.INVISIBLE);
		if (lockType == 0 || lockType == 2) {
			titleText.setText("设置手势密码");
			settingButton.setVisibility(lockType == 0 ? View.VISIBLE : View.INVISIBLE);
			// The lock is marked as set as soon as the type-0 screen opens, before any pattern has
			// been saved.
			if (lockType == 0 && !sdMemoryManage.getBoolean(userName4 + "lock_isset")) {
				sdMemoryManage.Put(userName4 + "lock_isset", true);
			}
		} else if (lockType == 3) {
			titleText.setText("验证手势密码");
			settingButton.setVisibility(View.INVISIBLE);
		} else {
			titleText.setText("验证手势密码");
			settingButton.setVisibility(View.INVISIBLE);
		}
		resetPatternState();
		patternView.setOnPatternListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving the counter here keeps failed attempts from being lost when the user leaves the
		// screen and comes back.
		sdMemoryManage.Put("mFailedPatternCount", failedCount);
	}

	/**
	 * A single click handler for all four buttons, which are told apart by their view id.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_repeat:// 重新绘制
			resetPatternState();
			break;
		case R.id.btn_back:// 取消设置
		case R.id.id_btn_pass_setting:// 关闭手势
			onBackPressed();
			break;
		case R.id.id_btn_reset:// 重新设置
			LogUtils.e("locktype:" + lockType);
			// In modify mode, "reset" skips checking the old pattern. With step 3 and savedPattern
			// null, the next two drawings set a new pattern directly.
			if (lockType == 1) {
				infoText.setText("绘制解锁图案");
				infoText.setTextColor(getResources()
						.getColor(R.color.white));
				settingButton.setVisibility(
						lockType == 0 ? View.VISIBLE : View.INVISIBLE);
				step = 3;
				savedPattern = null;
			} else {
				resetPatternState();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdMemoryManage.Put("home_power_press", 0);
	}

	/*
	 * 确认关闭手势解锁，返回主页
	 */
	final void onResetConfirmed(DialogInterface dialog, int which) {
		// Turning the lock off still leaves lock_isset true, so the setup screen is not asked for
		// again.
		sdMemoryManage.Put(userName4 + "lock_isset", true);
		sdMemoryManage.Put(userName4 + "lock_isavalable", false);
		dialog.dismiss();
		startActivity(new Intent(this, RxMainActivity_.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Cancelling a new setup needs confirmation; in the other modes back just writes the
		// availability flag and returns RESULT_CANCELED.
		if (lockType == 0) {
			new AlertDialog.Builder(this)
					.setMessage(
							"尊敬的用户，你是否确认取消设定手势密码操作?此次操作会关闭手势解锁功能!\n")
					.setPositiveButton("关闭手势", this::onResetConfirmed)
					.setNegativeButton("手滑点错", LockPatternFixActivity::onDialogDismissed)
					.create().show();
		} else {
			// Backing out of enabling leaves the lock off, while backing out of verifying leaves
			// it on; type 1 changes neither flag.
			if (lockType == 2) {
				sdMemoryManage.Put(userName4 + "lock_isavalable", false);
			} else if (lockType == 3) {
				sdMemoryManage.Put(userName4 + "lock_isavalable", true);
			}
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	static void onDialogDismissed(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Posted with a delay so a wrong or finished drawing stays visible for 1.5–2 seconds before
	 * the view is cleared.
	 */
	private Runnable clearPatternRunnable = new Runnable() {
		public void run() {
			patternView.clearPattern();
		}
	};

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternProgress(List<LockPatternView.PatternCell> progressPattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
		// Drawings with fewer than 4 cells are rejected in every mode and do not touch
		// savedPattern, step or failedCount.
		if (pattern.size() < 4) {
			Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short,
					Toast.LENGTH_SHORT).show();
			patternView.clearPattern();
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			if (lockType == 0 || lockType == 2) {// 设置或开启手势
				// The first drawing is copied because the list passed to this method may be reused
				// by the view.
				if (savedPattern == null) {
					savedPattern = new ArrayList<>(pattern);
					patternView.clearPattern();
					infoText.setText("再次绘制解锁图案");
					infoText.setTextColor(getResources()
							.getColor(R.color.white));
				} else {
					// On a mismatch savedPattern is kept, so the next drawing is compared with the
					// first one again rather than starting over.
					if (savedPattern.equals(pattern)) {
						infoText.setText("绘制成功");
						infoText.setTextColor(getResources()
								.getColor(R.color.white));
						onPatternSetSuccess();
					} else {
						patternView
								.setDisplayMode(LockPatternView.DisplayMode.Wrong);
						patternView.postDelayed(clearPatternRunnable,
								1500);
						infoText.setText("与上一次绘制不一致,请重新绘制");
						infoText.setTextColor(getResources()
								.getColor(R.color.gesture_prompt_text_color));
						// Type 0 hides the reset button here, because it offers the redraw button
						// instead; type 2 shows reset so the user can start over.
						resetButton
								.setVisibility(lockType == 0 ? View.GONE : View.VISIBLE);

					}
				}

			} else {
				if (lockType == 1) {// 修改手势
					switch (step) {
					// Step 0 compares with the stored pattern; a match empties savedPattern and
					// moves to step 1, which starts a fresh two-draw entry.
					case 0:
						if (savedPattern != null
								&& savedPattern.equals(pattern)) {
							infoText.setText("绘制解锁图案");
							infoText.setTextColor(getResources()
									.getColor(R.color.white));
							patternView.postDelayed(clearPatternRunnable, 2000);
							patternView.clearPattern();
							savedPattern = null;
							step = 1;
						} else {
							patternView
									.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							failedCount += 1;
							// remaining counts the tries left out of 5. For example, a stored
							// count of 3 becomes 4 here, leaving 1 try and the message "还可以再输入1次".
							// Once the count passes 5, remaining is negative and only the delayed
							// clear runs.
							int remaining = 5 - failedCount;
							if (remaining >= 0) {
								if (remaining == 0) {
									showToast("您已5次输错密码，请重新登录");
									sdMemoryManage.Put(
											userName4+"lock_isavalable", false);
									sdMemoryManage.Put(userName4+"lock_isset",
											false);
									// The token and user name are read before clearUserInfo and
									// copied to plain keys, so they survive the logout.
									String token = userInfo5.getToken();
									String userName = userInfo5.getUserName();
									sdMemoryManage.Put("token", token);
									sdMemoryManage.Put("userName", userName);
									sdMemoryManage.Put("notify_logout_to_service", true);
									app.clearUserInfo();
									sdMemoryManage.Put("password", "");
									Intent i3 = new Intent(
											LockPatternFixActivity.this,
											TransitionLoginActivity_.class);
									i3.putExtra("sourceType",
											"1");
									startActivity(i3);
									LockPatternFixActivity.this.finish();
								}
								// This also runs on the logout path, just before the activity
								// finishes.
								infoText.setText("密码错误，还可以再输入" + remaining
										+ "次");
								infoText.setTextColor(getResources()
										.getColor(
												R.color.gesture_prompt_text_color));
								infoText.startAnimation(shakeAnimation);
							}
							patternView.postDelayed(clearPatternRunnable, 2000);
						}
						break;
					// Steps 1 and 3 follow the same draw-twice-and-compare logic. Step 1 clears
					// the first drawing after a 2000 ms delay; step 3 clears it at once.
					case 1:
						if (savedPattern == null) {
							savedPattern = new ArrayList<>(pattern);
							patternView.postDelayed(clearPatternRunnable, 2000);
							infoText.setText("再次绘制解锁图案");
							infoText.setTextColor(getResources()
									.getColor(R.color.white));
						} else {
							if (savedPattern.equals(pattern)) {
								infoText.setText("绘制成功");
								infoText.setTextColor(getResources()
										.getColor(R.color.white));
								onPatternSetSuccess();
							} else {
								patternView
										.setDisplayMode(LockPatternView.DisplayMode.Wrong);
								patternView
										.postDelayed(clearPatternRunnable, 1500);
								infoText.setText("与上一次绘制不一致,请重新绘制");
								infoText.setTextColor(getResources()
										.getColor(
												R.color.gesture_prompt_text_color));
								resetButton.setVisibility(View.VISIBLE);
							}
						}
						break;
					case 3:
						if (savedPattern == null) {
							savedPattern = new ArrayList<>(pattern);
							patternView.clearPattern();
							infoText.setText("再次绘制密码");
							infoText.setTextColor(getResources()
									.getColor(R.color.white));
						} else {
							if (savedPattern.equals(pattern)) {
								infoText.setText("设置成功");
								infoText.setTextColor(getResources()
										.getColor(R.color.white));
								onPatternSetSuccess();
							} else {
								patternView
										.setDisplayMode(LockPatternView.DisplayMode.Wrong);
								patternView
										.postDelayed(clearPatternRunnable, 1500);
								infoText.setText("与上一次绘制不一致,请重新绘制");
								infoText.setTextColor(getResources()
										.getColor(
												R.color.gesture_prompt_text_color));
								resetButton.setVisibility(View.VISIBLE);

							}
						}
						break;

					default:
						break;
					}

				} else {// lockType=3
					// Any lockType other than 0, 1 or 2 lands here. A stored pattern is required:
					// if none was loaded, savedPattern stays null and every try counts as a
					// failure.
					if (savedPattern != null && savedPattern.equals(pattern)) {
						infoText.setText("旧密码匹配成功");
						infoText.setTextColor(getResources()
								.getColor(R.color.white));
						// A successful check sets the availability flag to false before returning
						// RESULT_OK.
						sdMemoryManage.Put(userName4+"lock_isavalable", false);
						setResult(RESULT_OK);
						finish();
					} else {
						patternView
								.setDisplayMode(LockPatternView.DisplayMode.Wrong);

						failedCount += 1;
						int remaining = 5 - failedCount;
						if (remaining >= 0) {
							if (remaining == 0) {
								showToast("您已5次输错密码，请重新登录");
								sdMemoryManage.Put(userName4+"lock_isavalable",
										false);
								sdMemoryManage.Put(userName4+"lock_isset", false);
								String token = userInfo5.getToken();
								String userName = userInfo5.getUserName();
								sdMemoryManage.Put("token", token);
								sdMemoryManage.Put("userName", userName);
								sdMemoryManage.Put("notify_logout_to_service", true);
								app.clearUserInfo();
								sdMemoryManage.Put("password", "");
								Intent i3 = new Intent(LockPatternFixActivity.this,
										TransitionLoginActivity_.class);
								i3.putExtra("sourceType",
										"1");
								startActivity(i3);
								LockPatternFixActivity.this.finish();
							}
							infoText.setText("密码错误，还可以再输入" + remaining + "次");
							infoText.setTextColor(getResources().getColor(
									R.color.gesture_prompt_text_color));
							infoText.startAnimation(shakeAnimation);
						}
						patternView.postDelayed(clearPatternRunnable, 2000);
					}
				}

			}
		}
	}

	/**
	 * Stores savedPattern as the new key, so it must hold the confirmed drawing when this is
	 * called. Type 0 goes on to the main screen; the other types return RESULT_OK with type=1 to
	 * the caller.
	 */
	public void onPatternSetSuccess() {
		sdMemoryManage.Put(userName4 + "lock_isavalable", true);
		sdMemoryManage.Put(userName4 + "lock_isset", true);
		sdMemoryManage.Put(userName4 + "lock_key",
				LockPatternView.patternToString(savedPattern));
		sdMemoryManage.Put("home_power_press", 0);
		if (lockType == 0) {
			Intent intent = new Intent(this, RxMainActivity_.class);
			intent.putExtra("chang_acount_for_lock", 1);
			intent.putExtra("from", 1);
			startActivity(intent);
			finish();
		} else {
			if (lockType == 2)
				sdMemoryManage.Put(userName4 + "lock_isavalable", true);
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Types 0 and 2 start a new two-draw entry at step -1. The other types start verification at
	 * step 0 and load the stored key into savedPattern.
	 */
	private void resetPatternState() {
		if (lockType == 0 || lockType == 2) {
			resetButton.setVisibility(View.GONE);
			infoText.setText("绘制解锁图案");
			infoText.setTextColor(getResources()
					.getColor(R.color.white));
			settingButton.setVisibility(lockType == 0 ? View.VISIBLE : View.INVISIBLE);
			step = -1;
			savedPattern = null;

		} else {
			infoText.setText("请输入原手势密码");
			infoText.setTextColor(getResources()
					.getColor(R.color.white));
			settingButton.setVisibility(View.GONE);
			String saved = sdMemoryManage.getString(userName4 + "lock_key");
			// If the stored key is missing or empty, savedPattern keeps its earlier value.
			if (saved != null && !saved.isEmpty()) {
				savedPattern = LockPatternView.stringToPattern(saved);
			}
			step = 0;
		}
		patternView.clearPattern();
		patternView.enableInput();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request 1794 is passed straight back to this activity's caller.
		if (requestCode == 1794 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
