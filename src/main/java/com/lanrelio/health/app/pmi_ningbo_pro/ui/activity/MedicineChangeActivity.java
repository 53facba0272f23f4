/*
 * Shows the stored card number and real name, then lets the user edit and submit new ones. The
 * save button works in two steps: the first click swaps the display stub for the edit stub, and
 * the second click validates the input and sends a change request. When the server reports
 * success, the new values are written back into the locally saved UserInfo and the activity
 * finishes with RESULT_OK. fillUserInfo is called by the generated subclass once the views are
 * bound.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ChangeMedicareNoRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import rx.functions.Action1;

public class MedicineChangeActivity extends BaseActivity
{
    View defaultStub;

    View changeStub;

    EditText medicareNoEdit;

    EditText realNameEdit;

    TextView medicareNoText;

    TextView realNameText;

    Button saveButton;

    TextView titleText;

    private UserInfo userInfo;
    private String medicareNo;
    private String realName;

    /**
     * app.loadUserInfo() must not return null here, because its fields are read without a
     * check.
     */
    public void fillUserInfo()
    {
        titleText.setText("换绑社保卡");

        userInfo = app.loadUserInfo();
        medicareNo = userInfo.getMedicareNo();
        realName = userInfo.getUserRealName();

        // Blank stored values leave the text views as the layout defines them.
        if (StringUtil.isNotEmpty(medicareNo))
        {
            medicareNoText.setText(medicareNo);
        }

        if (StringUtil.isNotEmpty(realName))
        {
            realNameText.setText(realName);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A flag value of 1 opens the gesture lock screen and resets the flag to 0, so the lock
        // appears only once for each flag set.
        int temp = sdMemoryManage.getInteger("home_power_press");
        // 需要时显示手势密码界面
        if (temp == 1 && lockAvailable)
        {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void onSaveClick()
    {
        // The visibility of defaultStub holds the mode: while it is visible a click only switches
        // to editing, so validation and the request happen only from the edit view.
        if (defaultStub.getVisibility() == View.VISIBLE)
        {
            defaultStub.setVisibility(View.GONE);
            changeStub.setVisibility(View.VISIBLE);
            saveButton.setText("保存信息");
        }
        else
        {
            // The realName and medicareNo fields are overwritten before validation, so they hold
            // the typed text even when a check fails.
            realName = realNameEdit.getText().toString();
            medicareNo = medicareNoEdit.getText().toString();

            // Checks run in order (name, then empty number, then card format), and only the first
            // failure is shown.
            if (StringUtil.isEmpty(realName))
            {
                showToast("姓名不能为空");
            }
            else if (StringUtil.isEmpty(medicareNo))
            {
                showToast("社保卡号不能为空!");
            }
            else if (StringUtil.isNotMedicareCardFormat(medicareNo))
            {
                showToast("社保卡号输入不符合规则!");
            }
            else
            {
                showLoading("处理中,请稍后...");

                ChangeMedicareNoRSARequest request = new ChangeMedicareNoRSARequest();
                request.setUserName(app.loadUserInfo().getUserName());
                request.setMedicareNo(medicareNo);
                request.setNewRealName(realName);

                // Both callbacks dismiss the loading dialog that was shown above.
                requestChange(request, this::onChangeResult, this::onChangeError);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////// 网络请求和回调

    void onChangeResult(BaseResult ret)
    {
        dismissLoading();

        if (ret != null && ret.isSuccess())
        {
            // Stores the field values captured at save time, not a fresh read of the edit boxes.
            UserInfo info = app.loadUserInfo();
            info.setUserRealName(realName);
            info.setMedicareNo(medicareNo);
            app.saveUserInfo(info);

            Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            // A null result shows a generic failure; otherwise the server's message is shown.
            Toast.makeText(this, ret == null ? "修改失败" : ret.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    void onChangeError(Throwable e)
    {
        showNetworkError(e);
        dismissLoading();
        e.printStackTrace();
    }

    private void requestChange(ChangeMedicareNoRSARequest request, Action1<? super BaseResult> onNext, Action1<Throwable> onError)
    {
        // The call runs on the IO scheduler, results arrive on the main thread, and
        // bindToLifecycle stops delivery once the activity's lifecycle ends.
        ApiClient.createAccountService("http://www.healthapp.example", AccountApi.class)
                .changeMedicareNo(AccountApi.serviceName, AccountApi.accountClassName, request.toString()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(onNext, onError);
    }

    public void onBackClick()
    {
        // The result is set before onBackPressed so the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

}
