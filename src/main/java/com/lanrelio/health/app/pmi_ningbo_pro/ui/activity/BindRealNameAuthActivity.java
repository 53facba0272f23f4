/*
 * Collects a real name and an identity number, validates the number, then sends the user either to
 * a camera face check or to a manual check screen, depending on the chosen radio button.
 * onNextClick stores the inputs in requestParams so the photo upload and the manual-check shortcut
 * can reuse them after another screen returns. A face result under request code 771 either uploads
 * the captured photo through the account service or shows the failure panel. The upload outcome
 * switches among the edit, success and failure containers, and on success it writes the verified
 * identity into the saved user info. A manual check that returns RESULT_OK under request code 4000
 * closes this screen with RESULT_OK as well.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.AuthFaceCheckRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.IdentityTypePopup;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.IdcardUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BindRealNameAuthActivity extends BaseActivity {

	TextView titleView;
	EditText nameEdit;
	EditText idCardEdit;
	TextView socialCardText;
	TextView typeSelectText;
	Button nextButton;
	Button manualCheckButton;
	ViewGroup editContainer;
	ImageView arrowImage;
	ViewGroup failedContainer;
	ViewGroup successContainer;
	RadioGroup typeRadioGroup;
	RadioButton liveCheckRadio;
	RadioButton socialCheckRadio;

	/**
	 * onNextClick fills this with realName, idCard, medicareNo and userId. uploadFacePhoto,
	 * handleAuthResult and openManualCheck read it later, so they see null values until next has
	 * been clicked once.
	 */
	Map<String, String> requestParams = new HashMap<String, String>();

	/**
	 * initContent replaces this with the stored user info; the empty instance only covers use
	 * before that.
	 */
	private UserInfo userInfo2 = new UserInfo();
	/**
	 * In onNextClick, 1 starts the face check and 2 starts the manual check. CheckTypeListener
	 * sets it, and it starts at 1.
	 */
	private int checkType = 1;
	/**
	 * With 0 the field holds an ID card number and is checked with IdcardUtils; the dropdown can
	 * set 1, which skips that check.
	 */
	private int idType = 0;
	private IdentityTypePopup dropdownPopup;

	/**
	 * Prefills the social card number and the name from the stored user info, resets the
	 * face-recognition counter kept on UserInfo, and sets the starting enabled state of the next
	 * button.
	 */
	public void initContent() {
		titleView.setText("信息录入");
		userInfo2 = app.loadUserInfo();
		String isMedicare = userInfo2.getMedicareNo();

		String isRealname = userInfo2.getUserRealName();
		// A null or empty medicare number leaves the text view unchanged.
		if (isMedicare != null && !"".equals(isMedicare)) {
			if (isMedicare.length() > 0) {
				socialCardText.setText(isMedicare);
			}
		}

		// When a name is already known, focus moves straight to the number field.
		if (StringUtil.isNotEmpty(isRealname)) {
			nameEdit.setText(isRealname);
			idCardEdit.setFocusable(true);
			idCardEdit.setFocusableInTouchMode(true);
			idCardEdit.requestFocus();
		}

		UserInfo.getUserInfos().cleanFaceRecognitionCount();
		updateNextButton();
		typeRadioGroup
				.setOnCheckedChangeListener(new CheckTypeListener());
	}

	/**
	 * Enables next only when both the name and number fields hold at least one character; the
	 * format is not checked here.
	 */
	private void updateNextButton() {
		boolean enable = true;
		enable &= nameEdit.getText().length() > 0;
		enable &= idCardEdit.getText().length() > 0;
		nextButton.setEnabled(enable);
	}

	public void onInputChanged() {
		updateNextButton();
	}

	/**
	 * Any checked id other than the live-check radio maps to manual mode 2, including -1 when the
	 * group is cleared.
	 */
	class CheckTypeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == R.id.radio_live_check) {
				checkType = 1;
			} else {
				checkType = 2;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 771) {
			switch (resultCode) {
				case 772:
					String capturePhoto = data.getStringExtra("result");
					showLoading("正在上传...");
					uploadFacePhoto(capturePhoto);
					break;
				case 774:
				case 773:
					editContainer.setVisibility(View.GONE);
					successContainer.setVisibility(View.GONE);
					failedContainer.setVisibility(View.VISIBLE);
					titleView.setText("社保卡绑定");
					break;
			}
		}
		if (requestCode == 4000 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			onBackPressed();
		}
	}

	/**
	 * Builds the request from the values saved by onNextClick plus the current user id and the
	 * photo string, and sends request.toString() as the payload. The call runs on an IO thread,
	 * delivers to the main thread, and is dropped when the activity is destroyed, so callbacks
	 * never reach a destroyed UI.
	 */
	private void uploadFacePhoto(String capturePhoto) {

		AuthFaceCheckRSARequest request = new AuthFaceCheckRSARequest();
		request.setRealName(requestParams.get("realName"));
		request.setMedicareNo(requestParams.get("medicareNo"));
		request.setIdCard(requestParams.get("idCard"));
		request.setUserId(app.loadUserInfo().getUserId());
		request.setPhoto(capturePhoto);
		ApiClient.createAccountService("https://www.health-portal.example", AccountApi.class)
				.lvDetection(AccountApi.serviceName, AccountApi.accountClassName,
						request.toString())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.compose(this.<BaseResult>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(this::handleAuthResult,
						this::handleAuthError);
	}

	/**
	 * On success, resets the attempt counter, shows the success panel and saves the identity as
	 * verified. Otherwise getFaceRecognitionCounts on the shared UserInfo decides the path: if it
	 * is true, the attempt is counted and the edit form returns; if not, the failure panel shows.
	 * A null result counts as a failure and shows a generic upload-failed toast.
	 */
	void handleAuthResult(BaseResult result) {
		dismissLoading();
		if (result != null && result.isSuccess()) {
			UserInfo.getUserInfos().cleanFaceRecognitionCount();
			editContainer.setVisibility(View.GONE);
			successContainer.setVisibility(View.VISIBLE);
			failedContainer.setVisibility(View.GONE);
			// Reloads from storage rather than using userInfo2, so the saved copy builds on the
			// latest stored values.
			UserInfo userInfo = app.loadUserInfo();
			userInfo.setIsRealname("1");
			userInfo.setUserRealName(requestParams.get("realName"));
			userInfo.setPersonID(requestParams.get("idCard"));
			userInfo.setMedicareNo(requestParams.get("medicareNo"));
			app.saveUserInfo(userInfo);
			Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
		} else {
			if (UserInfo.getUserInfos().getFaceRecognitionCounts()) {
				UserInfo.getUserInfos().submitFaceRecognitionCount();
				Toast.makeText(this,
						result == null ? "上传失败，请稍后重试" : result.getMsg(),
						Toast.LENGTH_LONG).show();
				editContainer.setVisibility(View.VISIBLE);
				successContainer.setVisibility(View.GONE);
				failedContainer.setVisibility(View.GONE);
			} else {
				editContainer.setVisibility(View.GONE);
				successContainer.setVisibility(View.GONE);
				failedContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Errors only dismiss the loader and report the error; the panels and the attempt counter stay
	 * as they were.
	 */
	void handleAuthError(Throwable error) {
		dismissLoading();
		showNetworkError(error);
		error.printStackTrace();
	}

	public void goBack() {
		onBackPressed();
	}

	/**
	 * Reads both fields, treating an empty field as null, and checks the number with IdcardUtils
	 * only when idType is 0. It then stores the values in requestParams and builds the intent
	 * extras. In face mode the camera permission is requested first; in manual mode
	 * ManualCheckActivity_ opens at once under request 4000.
	 */
	public void onNextClick() {
		String realName = null;
		if (nameEdit.getText() != null && nameEdit.getText().length() != 0) {
			realName = nameEdit.getText().toString();
		}
		String idcard = null;
		if (idCardEdit.getText() != null && idCardEdit.getText().length() != 0) {
			idcard = idCardEdit.getText().toString();
		}
		if (idType == 0 && StringUtil.isNotEmpty(idcard)) {
			if (!IdcardUtils.validateCard(idcard)) {
				Toast.makeText(this, "身份证号不符合规则!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The number is upper-cased before it is stored and sent, so any lowercase letter typed in
		// it goes out in upper case.
		idcard = idcard.toUpperCase();
		requestParams.put("realName", realName);
		requestParams.put("idCard", idcard);
		requestParams.put("medicareNo", app.loadUserInfo().getMedicareNo());
		requestParams.put("userId", app.loadUserInfo().getUserId());
		final Intent i = new Intent();
		i.putExtra("realName", realName);
		i.putExtra("idCard", idcard);
		i.putExtra("medicareNo", app.loadUserInfo().getMedicareNo());
		// The permission callback runs later and receives the already built intent;
		// startFaceRecognition decides what to do with the grant result.
		if (checkType == 1) {
			//判断权限问题
			com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
					.request(new String[]{"android.permission.CAMERA"})
					.subscribe(granted -> startFaceRecognition(i, granted));
		}
		if (checkType == 2) {
			//退出到手动模式
			i.setClass(this, ManualCheckActivity_.class);
			startActivityForResult(i, 4000);
		}
	}

	/**
	 * isCameraExist is the permission result. If it is false, only a toast appears; if it is true,
	 * the face screen opens under request 771 with fromType 0 and the name, ID and medicare
	 * extras.
	 */
	void startFaceRecognition(Intent intent, Boolean isCameraExist) {
		if (isCameraExist) {
			intent.setClass(this, FaceRecognitionActivity_.class);
			intent.putExtra("fromType", 0);
			startActivityForResult(intent, 771);
		} else {
			showToast("相机打开失败,请允许应用程序访问您的拍照权限");
		}
	}

	/**
	 * Reuses the values stored by the last onNextClick, so the extras are null if next was never
	 * clicked.
	 */
	public void openManualCheck() {
		final Intent i = new Intent();
		i.putExtra("realName", requestParams.get("realName"));
		i.putExtra("idCard", requestParams.get("idCard"));
		i.putExtra("medicareNo", requestParams.get("medicareNo"));
		i.setClass(this, ManualCheckActivity_.class);
		startActivityForResult(i, 4000);
	}

	public void finishWithResult() {
		setResult(RESULT_OK);
		onBackPressed();
	}

	/**
	 * Centers a popup 150dp wide under the arrow: x is the arrow's left edge plus half its width
	 * minus half of 150dp, and y is the arrow's top plus 10dp. For example, with the arrow at
	 * 600px, 40px wide, and 150dp equal to 450px, x = 600 + 20 − 225 = 395. The popup is created
	 * once and then reused.
	 */
	public void showDropdownMenu() {
		int[] location = new int[2];
		arrowImage.getLocationOnScreen(location);

		Rect displayFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
		if (dropdownPopup == null) {
			dropdownPopup = new IdentityTypePopup(this, dropdownItemListener);
			View contentView = dropdownPopup.getContentView();
			contentView.setOnFocusChangeListener(this::onDropdownFocusChanged);
		}
		dropdownPopup.setFocusable(true);
		int x = location[0] + arrowImage.getWidth() / 2 - AppUtil.dip2px(this, 150F) / 2;
		dropdownPopup.showAtLocation(arrowImage, 0, x, location[1] + AppUtil.dip2px(this, 10F));
		dropdownPopup.update();
	}


	/**
	 * Dismisses the popup once its content view loses focus.
	 */
	void onDropdownFocusChanged(View v, boolean hasFocus) {
		if (!hasFocus) {
			dropdownPopup.dismiss();
		}
	}

	/**
	 * Each choice dismisses the popup, updates the label and the hint, and sets idType. idType
	 * decides whether onNextClick runs the IdcardUtils check.
	 */
	private View.OnClickListener dropdownItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_idcard:
					if (dropdownPopup != null) {
						dropdownPopup.dismiss();
					}
					typeSelectText.setText("身份证号");
					idCardEdit.setHint("请填写你的身份证号");
					idType = 0;
					break;
				case R.id.tv_socialcard:
					if (dropdownPopup != null) {
						dropdownPopup.dismiss();
					}
					typeSelectText.setText("社会保障号");
					idCardEdit.setHint("请填写你的社会保障号");
					idType = 1;
					break;
			}
		}
	};

	/**
	 * When the stored home_power_press flag is 1 and lockAvailable is true, the pattern lock
	 * screen opens and the flag is reset to 0, so it opens only once per flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//手势密码
		if (sdMemoryManage.getInteger("home_power_press") == 1) {
			if (lockAvailable) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), LockPatternActivity_.class);
				startActivity(intent);
				overridePendingTransition(R.anim.roll_up, R.anim.roll);
				sdMemoryManage.Put("home_power_press", 0);
			}
		}
	}
}
