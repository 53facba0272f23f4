/*
 * Shows a payable order's amount breakdown, lets the user pick a pay channel and submits a
 * password-based payment. onCreate reads order parameters from preferences and the intent, then
 * GetApiTask runs with the app key. Replies arrive in onResult with an action type: a type-1
 * success keeps the credentials and fund list and starts AccessOrderTask. A type-2 success fills
 * the amounts, shows the listed channels and starts a five-minute expiry countdown. The password
 * dialog's confirm sends an AES-encrypted password through FinancePayTask, and a type-3 success
 * opens YbtPayResultActivity. Every failure, expiry or cancel reports a YbtPayResult code through
 * YBTPayClient's response listener and finishes all activities on ActivityStack.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.AccessOrderTask;
import com.lanrelio.ybtpay.task.FinancePayTask;
import com.lanrelio.ybtpay.task.GetApiTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.AesCipher;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.Logger;
import com.lanrelio.ybtpay.util.MoneyUtil;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.gridpassword.GridPasswordView;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtOrderInfo;
import com.lanrelio.ybtpay.po.YbtPayResult;

import java.util.HashMap;

/*
 * 预算结果
 */
public class YbtBudgetResultActivity extends BaseActivity implements View.OnClickListener {

	/* 标题 */
	private TextView tvTitle;
	private TextView tvConfirm;
	private TextView tvCancel;
	private TextView tvOrderId;
	private TextView tvGoodName;
	/**
	 * Each of these three views shows its amount from the type-2 order info, prefixed with ¥ and
	 * rounded to two decimals.
	 */
	private TextView tvSumMoney;
	private TextView tvYbMoney;
	private TextView tvZfMoney;
	/**
	 * Shows the remaining time as minutes and seconds; onFinish sets it to 00:00.
	 */
	private TextView tvCountDown;
	/* 返回图片 */
	private ImageView imgToBack;
	/**
	 * Made visible only when the fund list yields fewer than two entries.
	 */
	private ImageView imgLine;
	/**
	 * Hidden in initViews until a successful type-2 reply shows the order.
	 */
	private LinearLayout linearResult;
	private LinearLayout linearPayChannel;
	/* 立即支付 */
	private Button btnToPay;
	private RadioGroup payChannelGroup;
	private RadioButton btnPayYongyi;
	private RadioButton btnPayZhifubao;
	private RadioButton btnPayJinrong;
	/* 输入密码对话框 */
	private View passwordDialogView;
	private GridPasswordView gridPasswordView;
	private Dialog passwordDialog;

	/**
	 * 设备屏幕宽度。
	 */
	private int screenWidth;

	/**
	 * These order fields come from preferences in loadOrderParams, except medicalCard, which comes
	 * from the intent. They are passed unchanged to AccessOrderTask and FinancePayTask.
	 */
	private String orderNo;
	private String appKey;
	private String feeType;
	private String medicalCard;
	private String payerName;
	private String sumMoney;

	/**
	 * Result of splitting fundList on commas; stays null unless a type-2 reply has a positive
	 * amount to pay.
	 */
	private String[] payChannels = null;
	/**
	 * 选择的支付方式 1:金融支付; 2:用益支付; 3:支付宝
	 */
	private int payChannelIndex = 1;
	/**
	 * Encrypted password with line breaks removed, as sent to FinancePayTask.
	 */
	private String encryptedPassword;

	/**
	 * Amount to pay in cents, for example 1235 for a rounded 12.35; passed to YbtPayResultActivity
	 * as a long extra.
	 */
	private long payMoney;

	/**
	 * Built in onCreate, started only after a type-2 reply with a payable amount, and cancelled in
	 * onDestroy.
	 */
	private OrderCountdownTimer countDownTimer;

	/**
	 * Both task references are kept so onDestroy can cancel whichever is still running.
	 */
	private GetApiTask orderInfoTask;
	private AccessOrderTask budgetTask;

	/**
	 * Starts as an empty instance and is replaced by the parsed detail in a type-2 reply.
	 */
	private YbtOrderInfo orderInfo = new YbtOrderInfo();

	/**
	 * Its characters are the key handed to AesCipher when the password is encrypted.
	 */
	String secretKey = "CIPHER_KEY_PLACEHOLDER";

	/**
	 * 是否支持用益: true-支持; false-不支持
	 */
	private boolean hasYongtpay;
	/**
	 * 是否支持支付宝: true-支持; false-不支持
	 */
	private boolean hasAlipay;
	/**
	 * 是否支持费用金融: true-支持; false-不支持
	 */
	private boolean hasSbacc;

	/**
	 * appId, appSecret, merchantNo and fundList are copied from the type-1 reply. The first three
	 * are later copied onto the type-2 order info, and fundList decides which channels appear.
	 */
	private String appId;
	private String merchantNo;
	private String appSecret;
	private String fundList;
	private String orderDetail;
	private String createTime;
	
	/**
	 * remainingSeconds, secondsPart and minutesPart are recomputed from scratch on every countdown
	 * tick.
	 */
	private long remainingSeconds =0;
	private long secondsPart = 0;
	private long spareA = 0;
	private long minutesPart = 0;
	private long spareB = 0;
	
	/**
	 * Read from the intent in onCreate and passed only to AccessOrderTask.
	 */
	private String faceNo;

	/**
	 * Looks up every view by resource name and type through ResourceUtil, so it must run after
	 * setContentView. It also wires click and check listeners to this activity.
	 */
	private void initViews() {
		/* 获取应用所在设备的屏幕尺寸 */
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;

		tvTitle = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
		tvTitle.setText("支付订单");
		btnToPay = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_to_pay", "id"));
		imgToBack = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
		linearPayChannel = (LinearLayout) findViewById(ResourceUtil.getResourceId(baseContext, "linear_payChannel", "id"));
		linearResult = (LinearLayout) findViewById(ResourceUtil.getResourceId(baseContext, "linear_result", "id"));
		imgLine = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_line", "id"));
		// The result panel and pay button stay hidden until a successful type-2 reply.
		linearResult.setVisibility(View.GONE);
		btnToPay.setVisibility(View.GONE);
		tvOrderId = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_orderId", "id"));
		tvGoodName = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_goodName", "id"));
		tvSumMoney = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_sumMoney", "id"));
		tvYbMoney = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_ybMoney", "id"));
		tvZfMoney = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_zfMoney", "id"));
		tvCountDown = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_countDown", "id"));
		// The dialog's children must be found through passwordDialogView, not the activity,
		// because this layout is not part of the content view.
		passwordDialogView = this.getLayoutInflater().inflate(
				ResourceUtil.getResourceId(baseContext, "activity_ybt_password_input_dialog", "layout"), null);
		tvConfirm = (TextView) passwordDialogView.findViewById(ResourceUtil.getResourceId(baseContext, "tv_confirm", "id"));
		tvCancel = (TextView) passwordDialogView.findViewById(ResourceUtil.getResourceId(baseContext, "tv_cancel", "id"));
		gridPasswordView = (GridPasswordView) passwordDialogView.findViewById(ResourceUtil.getResourceId(baseContext, "edit_password", "id"));
		gridPasswordView.setBackgroundResource(ResourceUtil.getResourceId(baseContext, "ybt_shape_password_bg", "drawable"));
		payChannelGroup = (RadioGroup) findViewById(ResourceUtil.getResourceId(baseContext, "group", "id"));
		btnPayJinrong = (RadioButton) findViewById(ResourceUtil.getResourceId(baseContext, "btn_pay_jinrong", "id"));
		btnPayZhifubao = (RadioButton) findViewById(ResourceUtil.getResourceId(baseContext, "btn_pay_zhifubao", "id"));
		btnPayYongyi = (RadioButton) findViewById(ResourceUtil.getResourceId(baseContext, "btn_pay_yongyi", "id"));
		payChannelGroup.setOnCheckedChangeListener(checkedChangeListener);

		// All click listeners point to onClick, which tells the views apart by comparing resource
		// ids.
		imgToBack.setVisibility(View.VISIBLE);
		imgToBack.setOnClickListener(this);
		btnToPay.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}
	
	/**
	 * appKey must be loaded before onCreate starts GetApiTask, because it is that task's only
	 * argument; the preference key "name" fills payerName.
	 */
	private void loadOrderParams(){
		appKey = preferenceHelper.getString("appKey");
		orderNo = preferenceHelper.getString("orderNo");
		createTime = preferenceHelper.getString("createTime");
		feeType = preferenceHelper.getString("feeType");
		sumMoney = preferenceHelper.getString("sumMoney");
		orderDetail = preferenceHelper.getString("orderDetail");
		payerName = preferenceHelper.getString("name");
	}

	/**
	 * 记录所选的支付方式
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button to the channel index; an id matching none of the three
			// leaves the previous index.
			if (checkedId == btnPayJinrong.getId()) {
				payChannelIndex = 1;
			}
			if (checkedId == btnPayYongyi.getId()) {
				payChannelIndex = 2;
			}
			if (checkedId == btnPayZhifubao.getId()) {
				payChannelIndex = 3;
			}
		}
	};

	/**
	 * The expiry countdown for the shown order: each tick updates tvCountDown, and finishing
	 * blocks payment.
	 */
	class OrderCountdownTimer extends CountDownTimer{

		public OrderCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
        public void onFinish() {

			// Disables the pay button and shows a non-cancelable dialog whose only button reports
			// code 1016 and closes every activity.
			tvCountDown.setText("00:00");
			btnToPay.setEnabled(false);
			btnToPay.setText("订单已过期");
			new AlertDialog.Builder(YbtBudgetResultActivity.this)
			.setTitle("订单过期").setMessage("订单已过期，请重新开始")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialogInterface,
								int i) {
							YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1016", "订单已过期，请重新开始", null));
							ActivityStack.getInstance().finishAll();
						}
					}).setCancelable(false).show();
		}

		/**
         * 间隔时间回调
         */
        @Override
        public void onTick(long remainingTime) {
            // Whole seconds are taken by integer division. For example, 125400 ms gives 125 s, so
            // minutesPart 2 and secondsPart 5 print 02分05秒, and 7 s prints 00分07秒. Nothing is
            // written at 3600 s or more, which the five-minute timer never reaches.
            remainingSeconds = remainingTime / 1000;
            if (remainingSeconds < 60) {
                tvCountDown.setText("00分"+(remainingSeconds<10?"0"+remainingSeconds+"秒" : remainingSeconds +"秒"));
            } else if (remainingSeconds < 3600){
                secondsPart = remainingSeconds%60;
                minutesPart = remainingSeconds/60;
                // At the first tick, 300 s gives minutesPart 5 and secondsPart 0, which prints
                // 05分00秒.
                if (secondsPart == 0) {
                	tvCountDown.setText((minutesPart<10?"0"+minutesPart+"分" : minutesPart+"分")+"00秒");
                }else{
                	tvCountDown.setText((minutesPart<10?"0"+minutesPart+"分" : minutesPart+"分")+(secondsPart<10?"0"+secondsPart+"秒" : secondsPart +"秒"));
                }
            }
        }
	}
	
/* ===================================================结果回调========================================================= */

	@Override
	public void onResult(int actionType, String result) {
		super.onResult(actionType, result);
		// A blank reply of any type is reported as code 1001 and closes every activity.
		if (StringUtil2.isNotBlank(result)) {
			if (actionType == 1) {
				// The parser returns a map with keys "result" and "orderInfo"; only code "1000"
				// counts as success.
				HashMap<Object, Object> reBaseresults = ResponseParser2.parseOrderInfoResponse(result);
				BaseResult reBaseresult = (BaseResult)reBaseresults.get("result");
				YbtOrderInfo orderInfo = (YbtOrderInfo)reBaseresults.get("orderInfo");
				if (reBaseresult != null && "1000".equals(reBaseresult.getCode())) {
					if (orderInfo != null) {
						appId = orderInfo.getAppId();
						appSecret = orderInfo.getAppSecret();
						merchantNo = orderInfo.getMerchantNo();
						fundList = orderInfo.getFundList();
						// The loading indicator stays up across this second request and is
						// dismissed at the start of the type-2 branch.
						budgetTask = new AccessOrderTask(this);
						budgetTask.setListener(this);
						budgetTask.execute(orderNo, createTime, appKey, feeType, orderDetail, sumMoney, medicalCard, payerName, faceNo);
					}else{
						// A success code without order info is still reported as network error
						// 1001.
						dismissLoading();
						YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
						ActivityStack.getInstance().finishAll();
					}
				}else{
					// The server's own code and message are passed on unchanged.
					if (reBaseresult != null) {
						String resultCode = reBaseresult.getCode();
						String resultMsg = reBaseresult.getMsg();
						dismissLoading();
						YBTPayClient.getOnResponse().onResponse(new YbtPayResult(resultCode, resultMsg, null));
						ActivityStack.getInstance().finishAll();
					}else{
						YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
						ActivityStack.getInstance().finishAll();
					}
				}
				
			}
			if (actionType == 2) {
				// The type-2 branch parses the order detail; its orderInfo replaces the field, so
				// the credentials from the type-1 reply are copied back onto it.
				dismissLoading();
				HashMap<Object, Object> reBaseresults = ResponseParser2.parseOrderDetailResponse(result);
				BaseResult reBaseresult = (BaseResult)reBaseresults.get("result");
				orderInfo = (YbtOrderInfo)reBaseresults.get("orderInfo");
				if (reBaseresult != null && "1000".equals(reBaseresult.getCode())) {
					linearResult.setVisibility(View.VISIBLE);
					orderInfo.setAppId(appId);
					orderInfo.setAppSecret(appSecret);
					orderInfo.setMerchantNo(merchantNo);
					tvOrderId.setText(orderNo);
					tvGoodName.setText(orderInfo.getGoodsName());
					String sumMoney = orderInfo.getOrderPayMoney();
					String ybSumMoney = orderInfo.getYbMoney();
					String zfSumMoney = orderInfo.getZfMoney();
					// The amount strings are parsed with Double.parseDouble, which throws
					// NumberFormatException on non-numeric text.
					tvSumMoney.setText("¥"+MoneyUtil.roundToTwoDecimals(Double.parseDouble(sumMoney)));
					tvYbMoney.setText("¥"+MoneyUtil.roundToTwoDecimals(Double.parseDouble(ybSumMoney)));
					tvZfMoney.setText("¥"+MoneyUtil.roundToTwoDecimals(Double.parseDouble(zfSumMoney)));
					// Math.round absorbs floating error: 12.35 * 100 is 1234.999…, which rounds to
					// 1235.
					payMoney = (int) Math.round(MoneyUtil.roundToTwoDecimals(Double.parseDouble(zfSumMoney))*100);
					// With a blank fund list or a zero amount, the channel panel is hidden, the
					// pay button stays hidden and the countdown never starts.
					if (StringUtil2.isNotBlank(fundList) && payMoney > 0) {
						btnToPay.setVisibility(View.VISIBLE);
						// Entries are compared exactly, so names other than alipay, yongtpay and
						// sbacc, or ones with spaces, show no button.
						payChannels = fundList.split(",");
						Logger.logError("payChannel:"+payChannels.length);
						if (payChannels != null && payChannels.length > 0) {
							if (payChannels.length < 2) {
								imgLine.setVisibility(View.VISIBLE);
							}else{
								imgLine.setVisibility(View.GONE);
							}
							for (int i = 0; i < payChannels.length; i++) {
								if ("alipay".equals(payChannels[i])) {
									btnPayZhifubao.setVisibility(View.VISIBLE);
									hasAlipay = true;
								}else if ("yongtpay".equals(payChannels[i])) {
									btnPayYongyi.setVisibility(View.VISIBLE);
									hasYongtpay = true;
									Logger.logInfo("33333");
								}else if ("sbacc".equals(payChannels[i])) {
									btnPayJinrong.setVisibility(View.VISIBLE);
									hasSbacc = true;
								}
							}
							/* 默认选中顺序: 金融支付、用益支付、支付宝 */
							if (hasSbacc) {
								payChannelIndex = 1;
								btnPayJinrong.setChecked(true);
							}else if (hasYongtpay) {
								payChannelIndex = 2;
								btnPayYongyi.setChecked(true);
							}else {
								payChannelIndex = 3;
								btnPayZhifubao.setChecked(true);
							}
						}
						// Expiry only begins once a payable amount is on screen.
						countDownTimer.start();
					}else{
						linearPayChannel.setVisibility(View.GONE);
					}
					
				} else {
					// A null result falls back to code 1001 and the network-error message.
					String resultCode = reBaseresult == null ? "1001" : reBaseresult.getCode();
					String resultMsg = reBaseresult == null ? "网络连接异常,请稍后再试" : reBaseresult.getMsg();
					YBTPayClient.getOnResponse().onResponse(new YbtPayResult(resultCode, resultMsg, null));
					ActivityStack.getInstance().finishAll();
				}
			}
			// On success, only this activity finishes, handing payMoney in cents and the order
			// number to the result screen. On failure, every activity closes.
			if (actionType == 3) {
				BaseResult reBaseresult = ResponseParser2.parseBaseResult(result);
				if (reBaseresult != null && "1000".equals(reBaseresult.getCode())) {
					Intent intent = new Intent(YbtBudgetResultActivity.this, YbtPayResultActivity.class);
					intent.putExtra("payMoney", payMoney);
					intent.putExtra("orderNo", orderNo);
					startActivity(intent);
					finish();
				} else {
					String resultCode = reBaseresult == null ? "1001" : reBaseresult.getCode();
					String resultMsg = reBaseresult == null ? "网络连接异常,请稍后再试" : reBaseresult.getMsg();
					YBTPayClient.getOnResponse().onResponse(new YbtPayResult(resultCode, resultMsg, null));
					ActivityStack.getInstance().finishAll();
				}
			}
		} else {
			dismissLoading();
			YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
			ActivityStack.getInstance().finishAll();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is treated as cancelling payment: code 1002 is reported and every activity closes,
		// instead of returning to the previous screen.
		YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
		ActivityStack.getInstance().finishAll();
	}

	@Override
	public void onClick(View view) {
		// Each branch resolves its resource id again on every click.
		int id = view.getId();
			if (id == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {/* 返回 */
				YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
				ActivityStack.getInstance().finishAll();
			}
			if (id == ResourceUtil.getResourceId(baseContext, "tv_confirm", "id")) {/* 提交密码 */
				// The password is encoded as bytes in the platform default charset and encrypted
				// with secretKey. It is then sent with the order number, fee type, medical card
				// and payer name.
				passwordDialog.cancel();
				String password = gridPasswordView.getPassWord();
				encryptedPassword = new AesCipher(secretKey.toCharArray()).encrypt(password.getBytes());
				// Removes every CR and LF so the value sent to FinancePayTask holds no line
				// breaks.
				encryptedPassword = encryptedPassword.replaceAll("\r|\n", "");
				FinancePayTask financePayTask = new FinancePayTask(this);
				financePayTask.setListener(this);
				financePayTask.execute(orderNo, feeType, medicalCard, payerName, encryptedPassword);
			}
			if (id == ResourceUtil.getResourceId(baseContext, "tv_cancel", "id")) {/* 取消提交密码 */
				passwordDialog.cancel();
			}
			// Sets fixed app id, merchant number and secret on orderInfo, then branches on
			// payChannelIndex. Index 2 shows a toast, and an index outside 1 to 3 shows a
			// different toast.
			if (id == ResourceUtil.getResourceId(baseContext, "btn_to_pay", "id")) {
				orderInfo.setAppId("APP_ID_PLACEHOLDER");
				orderInfo.setMerchantNo("APP_ID_PLACEHOLDER");
				orderInfo.setAppSecret("APP_SECRET_PLACEHOLDER");
				if (payChannelIndex == 1) {
				} else if (payChannelIndex == 2) {
					showToast("敬请期待");
				} else if (payChannelIndex == 3) {
				}else {
					showToast("使用其他支付方式");
				}
			}
		
	}

/* ===================================================生命周期回调========================================================= */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The order matters here: the layout goes before initViews, the timer exists before any
		// reply can start it, and the parameters load before GetApiTask needs appKey.
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_budget_result", "layout"));
		
		// 5 * 60 * 1000 = 300000 ms, ticking every 1000 ms.
		countDownTimer =  new OrderCountdownTimer(5*60*1000, 1000);
		
		faceNo = getIntent().getStringExtra("faceNo");
		medicalCard = getIntent().getStringExtra("medicalCard");
		
		loadOrderParams();

		initViews();
		
		showLoading("正在预算中...");
		orderInfoTask = new GetApiTask(this);
		orderInfoTask.setListener(this);
		orderInfoTask.execute(appKey);

	}

	@Override
	protected void onDestroy() {
		// Stops the timer and still-running tasks so their callbacks do not touch the views of a
		// destroyed activity.
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (orderInfoTask != null && orderInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
			orderInfoTask.cancel(true);
		}
		if (budgetTask != null && budgetTask.getStatus() != AsyncTask.Status.FINISHED) {
			budgetTask.cancel(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses whatever dialog Dialogs holds as current when the activity leaves the
		// foreground.
		Dialogs.dismissCurrent();
	}
}
