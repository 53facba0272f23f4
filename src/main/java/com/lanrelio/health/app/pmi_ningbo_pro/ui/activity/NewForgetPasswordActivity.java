/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, types it in and moves on once the server accepts it. Both server calls go
 * through postRequest with a ForgetPSWRSARequest: action "isExist" for the fetch button and
 * "codeTest" for the next button. Their results come back on the main thread to onVerifyCodeSent
 * or onVerifyCodeChecked. After a code is sent, a 60-tick countdown disables the fetch button, and
 * countingDown and phoneFilled decide when input may enable it again. A successful check opens the
 * next step for a result, and a result of -1 from it finishes this screen with -1.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ForgetPSWRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class NewForgetPasswordActivity extends BaseActivity
{
  String phone;

  TextView titleView;
  String verifyCode;

  View nextButton;

  View fetchCodeButton;
  /**
   * Read from the jump_type extra in initViews; a value of 1 makes going back open
   * TransitionLoginActivity_ instead of finishing.
   */
  private int jumpType;
  Map<String, String> extraParams = new HashMap();
  /**
   * True while the countdown shows seconds, which stops onInputChanged from enabling the fetch
   * button.
   */
  boolean countingDown = false;
  ProgressDialog progressDialog2;
  /**
   * True when the phone field has text; the fetch button is restored from it when the countdown
   * ends or sending fails.
   */
  boolean phoneFilled;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 100 is the request code used in onVerifyCodeChecked, and a result of -1 from that step is
    // passed on as this screen's result.
    if ((requestCode == 100) && (resultCode == -1)) {
      setResult(-1);
      finish();
    }
  }

  public void initViews()
  {
    this.titleView.setText("忘记密码");
    this.jumpType = getIntent().getIntExtra("jump_type", 0);
    this.progressDialog2 = new ProgressDialog(this);
    this.progressDialog2.setMessage("处理中，请稍候……");

    // Both buttons start disabled until onInputChanged sees input.
    this.nextButton.setEnabled(false);
    this.fetchCodeButton.setEnabled(false);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if ((this.sdMemoryManage.getInteger("home_power_press") == 1) && (this.lockAvailable)) {
      Intent localIntent = new Intent();
      localIntent.setClass(getBaseContext(), LockPatternActivity_.class);
      startActivity(localIntent);
      overridePendingTransition(R.anim.roll_up, R.anim.roll);
      this.sdMemoryManage.Put("home_power_press", 0);
    }
  }

  public void onInputChanged(TextView tv, Editable text) {
    if (text.length() == 0) {
      // When a field is emptied, the third child of its parent becomes invisible.
      ViewGroup vg = (ViewGroup)tv.getParent();
      View preTv = vg.getChildAt(2);
      preTv.setVisibility(4);
    }
    switch (tv.getId())
    {
    case R.id.et_mobile4ForgetPasswordActivity:
      this.phoneFilled = (text.length() != 0);
      this.fetchCodeButton.setEnabled((text.length() != 0) && (!this.countingDown));

      this.phone = text.toString();
      break;
    case R.id.et_verifyCode4ForgetPasswordActivity:
      this.verifyCode = text.toString();
      break;
    default:
      break;
    }

    // Next is enabled only when both the phone and the code hold text, and this is checked after a
    // change to either field.
    if ((this.phone == null) || (this.phone.isEmpty()) || (this.verifyCode == null) || (this.verifyCode.isEmpty()))
      this.nextButton.setEnabled(false);
    else
      this.nextButton.setEnabled(true);
  }

  public void goBack() {
    navigateBack(this.jumpType);
  }

  public void navigateBack(int jumpType) {
    if (jumpType == 1) {
      startActivity(new Intent(this, TransitionLoginActivity_.class));
    }
    else
      finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean flag;
    // The back key (4) always goes through navigateBack and is consumed; other keys go to super.
    if (keyCode == 4) {
      navigateBack(this.jumpType);
      flag = true;
    }
    else {
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

  public void btnClick(final View button) {
    switch (button.getId())
    {
    case R.id.tv_fetch_verifyCode4ForgetPasswordActivity:
    {
      // The checks run in order: empty phone, then bad format, then AppConfig.getEnabled(); when
      // that is false the method returns without a toast.
      if (StringUtil.isEmpty(this.phone)) {
        showToast("请输入手机号");
        return;
      }

      if (!CheckUtil.phoneFormat(this.phone)) {
        showToast("手机号码格式不正确");
        return;
      }

      if (!AppConfig.getEnabled()) {
        return;
      }

      showLoading("验证码发送中...");
      ForgetPSWRSARequest request = new ForgetPSWRSARequest();
      request.setAction("isExist");
      request.setType("1");
      request.setCode("");
      request.setUserName(this.phone);
      postRequest(request, result -> onVerifyCodeSent(button, result));

      break;
    }
    case R.id.ll_next4ForgetPasswordActivity:
    {
      // There are no local checks here, since the button is enabled only while both fields hold
      // text.
      showLoading("处理中,请稍后...");
      ForgetPSWRSARequest request = new ForgetPSWRSARequest();
      request.setAction("codeTest");
      request.setType("1");
      request.setCode(this.verifyCode);
      request.setUserName(this.phone);

      postRequest(request, result -> onVerifyCodeChecked(request, result));

      break;
    }
    default:
      break;
    }
  }

  void onVerifyCodeSent(final View button, ForgetPasswordVerifyCodeResult result) {
    dismissLoading();
    if ((result != null) && (result.isSuccess())) {
      Toast.makeText(this, "验证码发送成功", 1).show();
      // one tick per second, counting the remaining seconds down from 59 to 0
      Observable.interval(1L, TimeUnit.SECONDS).take(60).map(NewForgetPasswordActivity::remainingSeconds)
      .observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
      .subscribe(new Subscriber()
      {
        @Override
        public void onCompleted()
        {
        }

        @Override
        public void onError(Throwable e)
        {
          e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
          onTick((Long) o);
        }

        // Example: the first tick emits 0, which maps to 59 and shows "59s"; the 60th emits 59,
        // which maps to 0, restores the label and enables the button only if phoneFilled.
        public void onTick(Long t) {
          if (t.longValue() == 0L) {
            button.setEnabled(NewForgetPasswordActivity.this.phoneFilled);
            ((TextView)button).setText("点击获取");
            NewForgetPasswordActivity.this.countingDown = false;
          } else {
            button.setEnabled(false);
            ((TextView)button).setText(t + "s");
            NewForgetPasswordActivity.this.countingDown = true;
          }
        }
      });
      return;
    }
    // On failure the server's message is shown when a result exists, and the button is restored at
    // once without a countdown.
    Toast.makeText(this, result == null ? "验证码发送失败" : result.getMsg(), 1)
      .show();
    this.countingDown = false;
    button.setEnabled(this.phoneFilled);
    ((TextView)button).setText("点击获取");
  }

  static Long remainingSeconds(Long aLong)
  {
    return 59L - aLong;
  }

  void onVerifyCodeChecked(ForgetPSWRSARequest request, ForgetPasswordVerifyCodeResult result) {
    dismissLoading();
    if ((result != null) && (result.isSuccess())) {
      Toast.makeText(this, "验证成功", 1).show();
      Intent intent = new Intent(this, ForgetPasswordNextActivity_.class);
      intent.putExtra("userName", request.getUserName());
      // getData() is read only after a success; the user name and code come from the request that
      // was checked, not from the current fields.
      intent.putExtra("isRealName", result.getData().getIsRealname());
      intent.putExtra("code", request.getCode());
      startActivityForResult(intent, 100);
    }
    else {
      Toast.makeText(this, result == null ? "验证失败" : result.getMsg(), 1)
      .show();
    }
  }

  private void postRequest(ForgetPSWRSARequest request, Action1<? super ForgetPasswordVerifyCodeResult> callback) {
    // request.toString() is the payload; the call runs on io, callbacks run on the main thread,
    // and delivery is bound to the activity lifecycle.
    ApiClient.createAccountService("https://www.medical-service.example", AccountApi.class)
    .forgetPassword(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<ForgetPasswordVerifyCodeResult>bindToLifecycle()).subscribe(callback, e -> onRequestError(e));
  }

  void onRequestError(Throwable e) {
    // Errors only close the loading indicator and report; the button states are left as they were.
    dismissLoading();
    showNetworkError(e);
    e.printStackTrace();
  }
}
