/*
 * Checks a lock pattern drawn on a LockPatternView. The only listener callback that acts is
 * onPatternComplete, which rejects patterns with fewer than four cells by showing a toast and the
 * wrong display mode. initialize loads the user info and reads the stored pattern under the user
 * name plus "lock_key". It then sets a prompt, registers this activity as listener and calls
 * resetPattern. resetPattern overwrites that prompt with its own text. Both views must be bound
 * before initialize runs.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.LockPatternView;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;

import java.util.List;

/**
 * page for lock pattern verification.
 */
public class LockPatternChangeActivity extends BaseActivity implements
		LockPatternView.OnPatternListener {


    private UserInfo userProfile=new UserInfo();
	LockPatternView lockPatternView;

	TextView infoText;

    String savedPassword;

	List<LockPatternView.PatternCell> recordedPattern;

    public LockPatternChangeActivity() {

	}



	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(
			List<LockPatternView.PatternCell> pattern) {

	}

	@Override
	public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
		
		// Patterns of four cells or more get no handling here.
		if (pattern.size() < 4) {

			Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short,
					Toast.LENGTH_SHORT).show();
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);


		}

	}

	public void initialize() {
        userProfile= app.loadUserInfo();
        // When no user info loads, savedPassword stays null.
        if(userProfile!=null)
        savedPassword=sdMemoryManage.getString(userProfile.getUserName() + "lock_key");

		infoText.setText("请输入旧密码");

		lockPatternView.setOnPatternListener(this);
        resetPattern();
	}

	public void resetPattern() {

		recordedPattern = null;

		lockPatternView.clearPattern();
		lockPatternView.enableInput();

		infoText.setText("请绘制解锁图案");

	}

}
