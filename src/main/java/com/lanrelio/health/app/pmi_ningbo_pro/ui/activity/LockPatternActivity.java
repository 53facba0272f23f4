/*
 * Checks a drawn gesture against the pattern stored for the current user. It allows five wrong
 * tries before logging the user out. initPattern loads the saved failure count, the exit mode from
 * the "way" extra, the user and the stored pattern, and it must run after lockPatternView is
 * assigned. onPatternComplete handles each attempt, while the failure count survives pauses
 * through onPause. Both the fifth failure and the confirmed relogin dialog run the same logout
 * steps and then open the login screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.LockPatternView;

import java.util.List;

public class LockPatternActivity extends BaseActivity implements LockPatternView.PatternListener {

    LockPatternView lockPatternView;
    TextView infoText;
    /**
     * Stays null when no pattern is stored for the user; every attempt of four or more cells then
     * counts as wrong.
     */
    List<LockPatternView.PatternCell> correctPattern;
    private int failedCount = 0;
    /**
     * 1 means open the main screen after success; any other value, 0 by default, just finishes.
     */
    private int wayType;
    String userName;
    private Animation shakeAnimation;
    /**
     * Replaced in initPattern by the loaded user, which may be null.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Posted with a delay after a wrong attempt so the wrong pattern stays visible before it is
     * cleared.
     */
    private Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };


    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
        // Patterns of fewer than four cells are rejected without counting as a failure.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_SHORT).show();
            lockPatternView.clearPattern();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            return;
        }
        // Compares cell by cell through List.equals, so order matters.
        if (pattern.equals(correctPattern)) {
            showToast("手势验证通过");
            failedCount = 0;
            sdMemoryManage.Put("home_power_press", 0);
            if(wayType == 1){
                startActivity(new Intent(this, RxMainActivity_.class));
                finish();
            }else{
                finish();
            }
        } else {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            failedCount ++;
            // Remaining tries: a first wrong attempt gives 4 and the fifth gives 0, which starts
            // the logout. A count restored above 5 gives a negative n, and then only the delayed
            // clear happens.
            int n = 5 - failedCount;
            if (n >= 0) {
                if (n == 0) {
                    showToast("您已5次输错密码，请重新登录");
                    failedCount = 0;
                    String newToken;
                    String userName2 = null;
                    // The token and user name are copied out of userInfo before clearUserInfo,
                    // then the saved password is emptied and the login screen is opened with
                    // sourceType "1".
                    sdMemoryManage.Put(userName + "lock_isset", false);
                    newToken = userInfo.getToken();
                    userName2 = userInfo.getUserName();
                    sdMemoryManage.Put("token", newToken);
                    sdMemoryManage.Put("userName", userName2);
                    sdMemoryManage.Put("notify_logout_to_service",true);
                    app.clearUserInfo();
                    sdMemoryManage.Put("password", "");

                    Intent intent=new Intent(this, TransitionLoginActivity_.class);
                    intent.putExtra("sourceType", "1");
                    startActivity(intent);
                    finish();
                }
                // Shows how many tries remain, in the prompt color, with a shake.
                infoText.setText("密码错误，还可以再输入" + n + "次");
                infoText.setTextColor(getResources().getColor(R.color.gesture_prompt_text_color));
                infoText.startAnimation(shakeAnimation);
            }

            // Clears the drawn pattern two seconds after a wrong attempt.
            lockPatternView.postDelayed(clearPatternTask, 2000);
        }

    }

    public void initPattern() {
        // Restores the count saved in onPause, so closing and reopening the screen does not reset
        // the tries.
        failedCount = sdMemoryManage.getInteger("mFailedPatternCount");
        wayType = getIntent().getIntExtra("way", 0);
        userInfo = app.loadUserInfo();
        if (userInfo != null) {
            userName = userInfo.getUserName();
        }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        lockPatternView.setOnPatternListener(this);
        // The stored pattern is keyed by user name plus "lock_key"; an empty or missing value
        // leaves correctPattern unset.
        String string = sdMemoryManage.getString(userName+"lock_key");
        if(string!=null&&!string.isEmpty()){
            correctPattern = LockPatternView.parsePattern(string);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the count on every pause, including the pause before finish.
        sdMemoryManage.Put("mFailedPatternCount",failedCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets the user leave the lock screen by logging in again; "确定重登" confirms and "手滑点错" only
     * closes the dialog.
     */
    public void showReloginDialog(){
        new AlertDialog.Builder(LockPatternActivity.this)
                .setMessage("尊敬的用户，您是否确认重新登录?此操作会清除本机现有的密码。\n")
                .setPositiveButton("确定重登", this::onReloginConfirmed)
                .setNegativeButton("手滑点错", LockPatternActivity::onCancelClicked)
                .create()
                .show();
    }

    /**
     * Runs the same logout steps as the fifth failure, but with user info loaded again at this
     * point.
     */
    final void onReloginConfirmed(DialogInterface dialog, int which) {
        sdMemoryManage.Put(userName + "lock_isset", false);
        // 屏幕锁更改标志位
        dialog.dismiss();
        String newToken;
        String userName2 = null;

        UserInfo currentUser = app.loadUserInfo();
        newToken = currentUser.getToken();
        userName2 = currentUser.getUserName();
        sdMemoryManage.Put("token", newToken);
        sdMemoryManage.Put("userName", userName2);
        sdMemoryManage.Put("notify_logout_to_service",true);
        app.clearUserInfo();
        sdMemoryManage.Put("password", "");

        lockPatternView.clearPattern();
        Intent intent=new Intent(this, TransitionLoginActivity_.class);
        intent.putExtra("sourceType", "1");
        startActivity(intent);
        finish();
    }

    static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键功能
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the lock screen cannot be left without a pattern or
            // relogin.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
