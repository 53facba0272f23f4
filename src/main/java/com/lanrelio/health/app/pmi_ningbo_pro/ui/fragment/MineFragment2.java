package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoUnReadData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PushApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.AboutYbtActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindRealNameAuthActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FinancialAccountRegistActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MessageTypeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewMyAccountActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SystemSettingActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.ybtpay.ui.activity.YbtBankCardInfoActivity;
import com.trello.rxlifecycle.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * "我的" tab: the signed-in user, the unread message count and the menu of account screens. Views
 * are bound by MineFragment.
 */
public class MineFragment2 extends BaseFragment {

    TextView unreadBadge;
    TextView titleText;
    ImageView realNameBadge;
    LinearLayout userInfoLayout;
    ImageView headImage;
    TextView nameText;
    /** The sign-out entry (tv_login_out); shown only while a user is signed in. */
    TextView realNameStatus;

    public void initData() {
        titleText.setText("我的");
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nameText != null) {
            showUser();
            requestUnreadCount();
        }
    }

    private boolean isLoggedIn() {
        return StringUtil.isNotEmpty(app.loadUserInfo().getUserId());
    }

    private void showUser() {
        UserInfo user = app.loadUserInfo();
        if (StringUtil.isNotEmpty(user.getUserId())) {
            nameText.setText(StringUtil.isNotEmpty(user.getUserRealName()) ? user.getUserRealName() : user.getUserName());
            realNameBadge.setVisibility(user.isRealName() ? View.VISIBLE : View.GONE);
            realNameStatus.setVisibility(View.VISIBLE);
            Glide.with(this).load(user.getUserPhoto()).placeholder(R.drawable.head_default)
                    .error(R.drawable.head_default).into(headImage);
        } else {
            nameText.setText("登录/注册");
            realNameBadge.setVisibility(View.GONE);
            realNameStatus.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.head_default);
            unreadBadge.setVisibility(View.GONE);
        }
    }

    private void requestUnreadCount() {
        String userId = app.loadUserInfo().getUserId();
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        ApiClient.createService("http://www.health-portal.example", PushApi.class)
                .getUnreadNewsList(PushApi.serviceName, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NewsInfoUnReadData>bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(this::showUnreadCount, ErrorAction.create(this));
    }

    private void showUnreadCount(NewsInfoUnReadData data) {
        if (data != null && data.isSuccess()) {
            String count = data.getCount();
            boolean show = StringUtil.isNumeric(count) && Integer.parseInt(count) > 0;
            unreadBadge.setText(show ? count : "");
            unreadBadge.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    void onRequestError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public void onMenuClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_system_settings) {
            startActivity(new Intent(activity, SystemSettingActivity_.class));
            return;
        }
        if (id == R.id.tv_about) {
            startActivity(new Intent(activity, AboutYbtActivity_.class));
            return;
        }
        // Every other entry belongs to a signed-in user.
        if (!isLoggedIn()) {
            activity.startActivityForResult(new Intent(activity, TransitionLoginActivity_.class), 5000);
            return;
        }
        UserInfo user = app.loadUserInfo();
        if (id == R.id.ll_userinfo) {
            startActivity(new Intent(activity, NewMyAccountActivity_.class));
        } else if (id == R.id.ll_security_guard) {
            startActivity(new Intent(activity, SecurityGuardActivity_.class));
        } else if (id == R.id.rv_newsinfo) {
            startActivity(new Intent(activity, MessageTypeActivity_.class));
        } else if (id == R.id.tv_my_orders) {
            Intent intent = new Intent(activity, CustomYbtWebViewActivity_.class);
            intent.putExtra("tittle", "我的订单");
            intent.putExtra("ulr", YbQueryApi.orderIndexUrl + "?version=" + app.versionCode);
            startActivity(intent);
        } else if (id == R.id.ll_realname_check) {
            openRealName(user);
        } else if (id == R.id.tv_bankcard_manager) {
            if (checkRealName(user)) {
                Intent intent = new Intent(activity, YbtBankCardInfoActivity.class);
                intent.putExtra("name", user.getUserRealName());
                intent.putExtra("medicalCard", user.getMedicareNo());
                startActivity(intent);
            }
        } else if (id == R.id.tv_jinrong) {
            if (checkRealName(user)) {
                Intent intent = new Intent(activity, FinancialAccountRegistActivity_.class);
                intent.putExtra("account", user);
                intent.putExtra("socailCardNum", user.getMedicareNo());
                startActivity(intent);
            }
        } else if (id == R.id.tv_login_out) {
            confirmSignOut();
        }
    }

    /** The real-name pages, chosen by the user's state as on the medical tab. */
    private void openRealName(UserInfo user) {
        String realNameStatus = user.getRealNameStatus();
        if (user.isRealName() || "3".equalsIgnoreCase(user.getIsRealName()) || "1".equals(user.getIsMatching())) {
            activity.startActivityForResult(new Intent(activity, RealNameInfoActivity_.class), 4000);
        } else if ("0".equalsIgnoreCase(realNameStatus) || "2".equalsIgnoreCase(realNameStatus)) {
            activity.startActivityForResult(new Intent(activity, RealNameInfoActivity_.class), 4001);
        } else {
            activity.startActivityForResult(new Intent(activity, BindRealNameAuthActivity_.class), 4001);
        }
    }

    /** Same gate as the home tab's services: frozen, not matching, or not yet verified stop here. */
    private boolean checkRealName(UserInfo user) {
        if ("3".equalsIgnoreCase(user.getIsRealName())) {
            SdCardBindingDialog.showUserBeFreezedDialog(getActivity());
            return false;
        }
        if ("1".equalsIgnoreCase(user.getIsMatching())) {
            SdCardBindingDialog.showNotMatchingDialog(getActivity());
            return false;
        }
        if (!user.isRealName()) {
            SdCardBindingDialog.showRealNameTipDialog(getActivity(), user.getIsRealName());
            return false;
        }
        return true;
    }

    private void confirmSignOut() {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", this::onSignOutConfirmed)
                .show();
    }

    private void onSignOutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.signOut();
        showUser();
    }
}
