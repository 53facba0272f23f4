/*
 * Shows a financial account holder's details and sends them to the server as an update. The
 * subclass fills userInfo, socialCardNum and veryCode from intent extras. populateViews copies
 * userInfo's values into private strings and the text views. The update button posts those strings
 * through FinancialService on an IO thread, with the result handled on the main thread. A
 * successful response closes the screen; a failed or errored one dismisses the loading dialog and
 * reports the problem, leaving the screen open.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.FinancialService;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 活动名称: 金融账户个人信息更新
 * 文件名: FinancialAcountInfoUpdateActivity.java
 */
public class FinancialAcountInfoUpdateActivity extends BaseActivity {

    TextView titleView;

    TextView accountNameView;

    TextView socialCardView;

    TextView idTypeView;

    TextView cellphoneView;

    TextView idCardView;

    TextView medicareCardView;

    View submitButton;

    UserInfo userInfo;

    String socialCardNum;

    String veryCode;

    private String medicareNo;
    private String personId;
    private String userName;
    private String realName;
    private String idType;

    private ArrayList<String> idTypeOptions = new ArrayList<>();
    private OptionsPickerView idTypePicker;

    /**
     * If userInfo is null the four private strings stay null and are passed to submitUpdate as
     * null; idType is set in either case.
     */
    public void populateViews() {
        titleView.setText("");

        if (userInfo != null) {
            realName = userInfo.getUserRealName();
            personId = userInfo.getPersonID();
            medicareNo = userInfo.getMedicareNo();
            userName = userInfo.getUserName();
            accountNameView.setText(realName);
            idCardView.setText(personId);
            medicareCardView.setText(medicareNo);
            cellphoneView.setText(userName);
            socialCardView.setText(socialCardNum);
        }
        idType = "01";
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.tv_idtype: {
                // The picker is shown only if it has been assigned; otherwise the tap does
                // nothing.
                if (idTypePicker != null) {
                    idTypePicker.show();
                }
                break;
            }
            case R.id.btn_jinrong_info_update: {
                // The loading dialog is dismissed by whichever of onUpdateResult or onUpdateError
                // runs.
                showLoading("处理中,请稍后...");
                submitUpdate(socialCardNum, medicareNo, realName, idType, personId, veryCode);
                break;
            }
            default:
                break;
        }

    }

    private void submitUpdate(String socialCardNum, String medicareNo, String realName, String idType, String personId, String veryCode) {
        // Runs the request on the IO scheduler and delivers on the main thread;
        // bindUntilEvent(DESTROY) unsubscribes on destroy, so neither callback touches views after
        // that.
        ApiClient.createService("http://www.health-portal.example", FinancialService.class)
                .updateAccountInfo(socialCardNum, medicareNo, realName, idType, personId, veryCode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onUpdateResult, this::onUpdateError);
    }

    private void onUpdateResult(BaseResult result) {
        dismissLoading();
        // A null result is treated as a failure; only a result reporting success finishes the
        // activity.
        if (result == null || !result.isSuccess()) {
            showToast(result == null ? "" : result.getMsg());
        } else {
            showToast("");
            finish();
        }
    }

    private void onUpdateError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A back press first closes an open picker and consumes the event; only when no picker is
        // showing does it reach the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (idTypePicker != null && idTypePicker.isShowing()) {
                idTypePicker.dismiss();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
