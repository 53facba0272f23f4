/*
 * Collects a feedback text of up to 300 characters and an optional photo, then posts them with the
 * user id and device details through AccountApi. Typing passes through onAdviceTextChanged, which
 * strips the characters matched by removeEmoji and keeps the cleaned text in adviceText, the value
 * that is actually sent. A photo comes from the camera or the album after a runtime-permission
 * request, and onActivityResult scales it, saves it under photoDir and records it in photoFile.
 * submitAdvice uses the upload with a file part when photoFile is set and the text-only call
 * otherwise. A success dialog then finishes the screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.UserHeadRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PhotoPickDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AbFileUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DeviceUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 个人类-意见反馈
 */
public class PersonAdviseActivity extends BaseActivity {

    TextView titleView;
    EditText contentEdit;
    ImageView photoView;
    Button submitButton;
    /**
     * Folder for both the camera captures and the attached copy. It stays null when AbFileUtil
     * reports no image directory.
     */
    private File photoDir = null;
    /**
     * Base name of the attached copy. Every pick reuses advice_photo.jpg, so a new photo replaces
     * the previous one.
     */
    private String photoFilePrefix = "advice_photo";
    /**
     * Emoji-stripped text from the last edit. submitAdvice sends this value rather than reading
     * the field again.
     */
    String adviceText;

    Uri photoUri;
    /**
     * Full-size capture target handed to the camera, read back when result 2000 arrives.
     */
    private File cameraFile;
    /**
     * Scaled copy that submitAdvice uploads. A null value means a text-only submission.
     */
    private File photoFile;
    private String photoFileName;

    PhotoPickDialog photoPopup;

    private String phoneModel; // 手机型号
    private String phoneBrand; // 手机品牌
    private String systemVersion; // 系统版本
    private String appVersion; // APP版本

    /**
     * Runs once the views are bound. Submit starts disabled, and onAdviceTextChanged enables it
     * once the field holds any character. Device details are read here once and reused for every
     * submission.
     */
    public void initData() {
        titleView.setText("意见反馈");
        photoPopup = new PhotoPickDialog(this);
        submitButton.setEnabled(false);
        String imageDownloadDir = AbFileUtil.getImageDownloadDir(this);
        if (StringUtil.isNotEmpty(imageDownloadDir)) {
            photoDir = new File(imageDownloadDir);
        }
        phoneModel = DeviceUtil.getPhoneModel();
        phoneBrand = DeviceUtil.getPhoneBrand();
        systemVersion = DeviceUtil.getBuildVersion();
        appVersion = app.versionName;
        LogUtils.e("手机型号：" + DeviceUtil.getPhoneModel() + " 手机系统版本：" + DeviceUtil.getBuildVersion() + "  手机品牌：" + DeviceUtil.getPhoneBrand());
    }

    public void goBack(){
        onBackPressed();
    }

    public void onAdviceTextChanged(TextView textView, Editable editable) {
        // The length is checked before stripping. If the setText below empties the field, the
        // watcher runs again and disables the button.
        submitButton.setEnabled(editable.length() != 0);
        adviceText = removeEmoji(editable.toString());
        // A difference means something was removed. Writing the cleaned text back fires the text
        // watcher once more, and that pass finds nothing to remove, so it does not repeat.
        if (!editable.toString().equals(adviceText)) {
            Toast.makeText(this, "抱歉，系统暂且不支持特殊字符的输入", Toast.LENGTH_SHORT).show();
            textView.setText(adviceText);
        }
    }

    // 按过Home/电源键后回到前台时显示手势锁
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to 0 only after the lock screen starts, so the lock appears once per
        // return. While lockAvailable is false the flag stays at 1.
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            if (lockAvailable) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(com.lanrelio.health.app.pmi_ningbo_pro.R.anim.roll_up, com.lanrelio.health.app.pmi_ningbo_pro.R.anim.roll);
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AbFileUtil.clearDownloadImageFile();
    }

    public void showPhotoPopup() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of the currently focused view before the photo menu opens.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        photoPopup.showPhotoMenu(this, popupClickListener);
    }

    /**
     * Closes the menu first, then starts the permission flow for the chosen source. Any other view
     * id only closes the menu.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoPopup.hidePhotoMenu();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    requestCameraPermission();
                    break;
                case R.id.btn_pick_photo:
                    requestAlbumPermission();
                    break;
                default:
                    break;
            }
        }
    };

    public void submitAdvice() {
        // Checks run in order: empty, longer than 300 characters, then spaces only. A text of
        // three spaces passes the first two checks and is rejected by the third.
        if (contentEdit.getText().toString() == null || "".equals(contentEdit.getText().toString())) {
            showToast("意见不能为空");
        } else {
            if (contentEdit.getText().toString().length() > 300) {
                showToast("意见不能超过300字");
            } else if (StringUtil.isEmpty(contentEdit.getText().toString().replace(" ",""))) {
                showToast("意见不能全部输入空格");
            } else {
                showLoading("意见提交中...");
                final UserHeadRSARequest request = new UserHeadRSARequest();
                request.setUserId(app.loadUserInfo().getUserId());
                // The emoji-stripped adviceText kept by onAdviceTextChanged is sent, not the raw
                // field.
                request.setContent(adviceText);
                // 拼接手机型号和品牌名作为键phoneModel的值传给后端
                StringBuffer phoneModelValueBuffer = new StringBuffer();
                if (StringUtil.isNotEmpty(phoneBrand)) {
                    phoneModelValueBuffer.append(phoneBrand);
                }
                // The space is always added. Brand "A" and model "B1" give "A B1", and with both
                // empty the value is a single space.
                phoneModelValueBuffer.append(" ");
                if (StringUtil.isNotEmpty(phoneModel)) {
                    phoneModelValueBuffer.append(phoneModel);
                }
                request.setPhoneModel(phoneModelValueBuffer.toString());
                // Prefixed, so a system version of 10 is sent as "android 10".
                request.setSystemVersion("android " + systemVersion);
                request.setAppVersion(appVersion);

                // photoFile is set once the camera or album returns a picture.
                if (photoFile != null) {
                    File reportFile = new File(photoFile.getPath());
                    // The saved copy is sent as a raw octet-stream part next to the serialized
                    // request.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), reportFile);
                    // The call runs on the io scheduler and results return on the main thread,
                    // where they touch views. bindToLifecycle ties the subscription to the
                    // activity's lifecycle.
                    ApiClient.createAccountService("https://www.app-service.example", AccountApi.class).giveAdviceWithPhoto(AccountApi.serviceName, request.toString(), requestFile)
                            .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle()).subscribe(this::showResult, this::handleSubmitError);
                } else {
                    ApiClient.createAccountService("https://www.app-service.example", AccountApi.class).giveAdvice(AccountApi.serviceName, request.toString())
                            .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle()).subscribe(this::showResultDialog, this::handleUploadError);
                }
            }
        }
    }

    /**
     * Handles the reply to the photo upload. It closes the loading view, then on success shows a
     * one-button dialog whose button finishes the screen. A null or unsuccessful result shows the
     * retry message.
     */
    void showResult(BaseResult result) {
        dismissLoading();
        if (null != result && result.isSuccess()) {
            final NormalDialog dialog = new NormalDialog(PersonAdviseActivity.this);
            dialog.btnNum(1).content("反馈意见提交成功").btnText(new String[]{"确定"}).btnTextColor(new int[]{getResources().getColor(com.lanrelio.health.app.pmi_ningbo_pro.R.color.text_sync_titlecolor)}).show();
            dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{() -> {
                dialog.dismiss();
                finish();
            }});
        } else {
            SdCardBindingDialog.showMaterialDialogOneBtn(this, "意见上传失败，请重新尝试", true);
        }
    }

    /**
     * Error path of the photo upload: it logs the trace, shows the network error and closes the
     * loading view.
     */
    void handleSubmitError(Throwable throwable) {
        throwable.printStackTrace();
        showNetworkError(throwable);
        dismissLoading();
    }

    /**
     * Same handling as showResult, used for the text-only submission.
     */
    void showResultDialog(BaseResult result) {
        dismissLoading();
        if (null != result && result.isSuccess()) {
            final NormalDialog dialog = new NormalDialog(PersonAdviseActivity.this);
            dialog.btnNum(1).content("反馈意见提交成功").btnText(new String[]{"确定"}).btnTextColor(new int[]{getResources().getColor(com.lanrelio.health.app.pmi_ningbo_pro.R.color.text_sync_titlecolor)}).show();
            dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{() -> {
                dialog.dismiss();
                finish();
            }});
        } else {
            SdCardBindingDialog.showMaterialDialogOneBtn(this, "意见上传失败，请重新尝试", true);
        }
    }

    /**
     * 提交信息异常处理
     */
    void handleUploadError(Throwable throwable) {
        // Same steps as handleSubmitError, for the text-only call.
        throwable.printStackTrace();
        showNetworkError(throwable);
        dismissLoading();
    }

    //正则表达屏蔽表情输入
    public String removeEmoji(String source) throws PatternSyntaxException {
        // Every character in the three bracketed ranges is removed. Text without such characters
        // comes back unchanged, which onAdviceTextChanged relies on to detect a removal.
        String regex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        Pattern pattern = Pattern.compile(regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(source);
        return matcher.replaceAll("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album keeps the photo picked before.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Every successful return first points photoFile at advice_photo.jpg in photoDir and
        // deletes any old copy, so the new picture replaces it.
        photoFileName = photoFilePrefix + ".jpg";
        photoFile = new File(photoDir, photoFileName);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        //   从相机返回的数据
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                // Loads the capture written to cameraFile through AbFileUtil with arguments 1,
                // 320, 320 and saves the result as photoFile.
                attachPhoto(AbFileUtil.getBitmapFromSD(cameraFile, 1, 320, 320));
            }
        } else if (requestCode == 3000) {
            //   从相册返回的数据
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    String picturePath;
                    String scheme = selectedImage.getScheme();
                    // A file scheme already carries a path. A content scheme is resolved through
                    // the MediaStore DATA column.
                    if (!scheme.contains("content")) {
                        picturePath = selectedImage.getPath();
                    } else {
                        picturePath = getRealPathFromUri(selectedImage);
                    }
                    // A path that cannot be resolved passes null, so attachPhoto clears photoFile
                    // and the toast reports the missing file.
                    if (!attachPhoto(picturePath == null ? null : AbFileUtil.getBitmapFromSD(new File(picturePath), 1, 320, 320))) {
                        showToast("未在存储卡中找到这个文件");
                    }
                } else {
                    showToast("未在存储卡中找到这个文件");
                }
            }
        }
    }

    /**
     * Saves the scaled photo as photoFile and shows its preview. Without a photo, photoFile is
     * forgotten so that no missing file is sent. Returns whether a photo was attached.
     */
    private boolean attachPhoto(Bitmap photo) {
        if (photo == null) {
            photoFile = null;
            return false;
        }
        // The bitmap is written first, then read back with arguments 1, 150, 150 for the preview.
        // The source bitmap is recycled only after both steps, since a recycled bitmap can no
        // longer be drawn.
        AbFileUtil.writeBitmapToSD(photoFile.getPath(), photo, true);
        Bitmap thumb = AbFileUtil.getBitmapFromSD(photoFile, 1, 150, 150);
        photoView.setImageBitmap(thumb);
        photo.recycle();
        return true;
    }

    private void requestCameraPermission() {
        // Storage permissions are requested together with the camera, since the capture is written
        // to and read from photoDir. RxPermissions emits one Boolean that is true only when all
        // requested permissions are granted.
        RxPermissions.getInstance(this)
                .request(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onCameraPermissionResult);
    }

    /**
     * A grant still passes through the storage check before the camera opens. A denial shows a
     * toast pointing to the app settings.
     */
    void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            checkStorageAndOpenCamera();
        } else {
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
        }
    }

    private void requestAlbumPermission() {
        RxPermissions.getInstance(this)
                .request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onAlbumPermissionResult);
    }

    /**
     * A grant opens the album picker. A denial shows a toast pointing to the app settings.
     */
    void onAlbumPermissionResult(Boolean granted) {
        if (granted) {
            openAlbum();
        } else {
            showToast("相册打开失败,请在设置－应用程序开启相关权限");
        }
    }

    public void checkStorageAndOpenCamera() {
        // The camera is launched only while external storage is mounted, since the capture goes to
        // a file.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            openCamera();
        } else {
            showToast("没有可用的存储卡");
        }
    }

    protected void openCamera() {
        try {
            // The time-based name gives each capture a new file in photoDir.
            photoFileName = System.currentTimeMillis() + ".jpg";
            cameraFile = new File(photoDir, photoFileName);
            photoUri = Uri.fromFile(cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to cameraFile, so the result
            // intent is not read for request 2000.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 2000);
        } catch (Exception e) {
            showToast("未找到系统相机程序");
        }
    }

    protected void openAlbum() {
        try {
            // Picks from external images. The reply arrives as request 3000, with the image Uri in
            // data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 3000);
        } catch (Exception e) {
            showToast("相册打开失败");
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        // loadInBackground runs the query directly on the calling thread. The path is taken from
        // the DATA column of the first row, and the cursor is closed before returning.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

}
