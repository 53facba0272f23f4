/*
 * Second step of the appeal: the user enters a card number and attaches a cropped photo, and both
 * are uploaded with phoneNo. A photo comes from the camera (request 2000) or the gallery (request
 * 3000), each behind a runtime permission request. Either result goes to a crop activity (request
 * 2), whose output URI is stored in imageUris under "sscardpositive". After cropping, the image is
 * compressed, written back over that file and shown in the preview. Confirm checks the number and
 * that entry, uploads the file, and returns RESULT_OK to the caller on success.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.MedicareNoAppealRequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PhotoPickDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AbFileUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.BitmapUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.FileUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 社保卡号申诉下一个界面，用户输入社保卡号并上传手持社保卡照片
 */

public class MedicareNoAppealNextActivity extends BaseActivity {
    /**
     * Sent with the upload as the account's phone number.
     */
    String phoneNo;

    PhotoPickDialog photoPopup;

    EditText medicareNoInput;

    ImageView cardImageView;

    TextView titleView;

    /**
     * File URI the camera writes into; onActivityResult checks it for null before cropping.
     */
    Uri photoUri;

    AlertDialog photoDialog;

    ImageView dialogImageView;

    /**
     * photoFile and photoFileName describe the camera's output; cropFile and cropUri are the crop
     * target, later overwritten with the compressed bitmap.
     */
    private File photoFile;
    private String photoFileName;
    private File cropFile;
    private Uri cropUri;

    Map<String, String> stringExtras = new HashMap<String, String>();
    /**
     * Holds at most one key, "sscardpositive", mapped to the latest crop output; confirm requires
     * it to be non-empty and the upload reads its path.
     */
    Map<String, Uri> imageUris = new HashMap<String, Uri>();

    /**
     * imageDir is set only when the download directory path is non-empty.
     */
    public void initViews() {
        photoPopup = new PhotoPickDialog(this);
        titleView.setText("申诉");
        String filePath = AbFileUtil.getImageDownloadDir(this);
        if (StringUtil.isNotEmpty(filePath)) {
            imageDir = new File(filePath);
        }
    }

    /**
     * Every branch except back hides the keyboard first.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.tv_view_sscard_positive4BindSSCardActivity:
                // 查看示例正面社保卡
                hideKeyboard();
                showCardDialog(view);
                break;
            case R.id.id_container_ss_card_positive:
                // 上传手持社保卡照片
                hideKeyboard();
                photoPopup.showPhotoMenu(this, popupClickListener);
                break;
            case R.id.btn_confirm_update:
                // 确认上传
                hideKeyboard();
                // Checks run in order (empty, format, photo present), and the first failure shows
                // its toast and skips the upload.
                String medicareNo = medicareNoInput.getText().toString();
                if (StringUtil.isEmpty(medicareNo)) {
                    showToast("社保卡不能为空");
                    break;
                }
                if (StringUtil.isNotMedicareCardFormat(medicareNo)) {
                    showToast("社保卡号输入不符合规则!");
                    break;
                }
                if (this.imageUris.size() == 0) {
                    showToast("请选择手持社保卡");
                    break;
                }
                uploadMedicareCard(phoneNo, medicareNo);
                break;
        }
    }

    private void uploadMedicareCard(String phoneNo, String medicareNo) {
        // The entry is stored as soon as a crop starts, so a cancelled crop still passes the
        // confirm check; isFile catches the case where no output file was written.
        File sscardpositive = new File(imageUris.get("sscardpositive").getPath());
        if (!sscardpositive.isFile()) {
            Toast.makeText(this, "上传的图片有误，请确认", Toast.LENGTH_LONG).show();
        } else {
            showLoading("正在上传...");
            MedicareNoAppealRequest request = new MedicareNoAppealRequest();
            request.setPhoneNo(phoneNo);
            request.setMedicareNo(medicareNo);
            // The photo is sent as raw octet-stream bytes, while the phone and card number travel
            // in request.toString(); bindToLifecycle ends the subscription with the activity's
            // lifecycle.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/octet-stream"),
                    sscardpositive);
            ApiClient.createLongTimeoutService("http://service.example", AccountApi.class)
                    .saveUser(AccountApi.serviceName, request.toString(), body)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(this::handleUploadResult,
                            this::handleUploadError);
        }
    }

    /**
     * A null result shows the generic network string; on success the server's message is shown and
     * RESULT_OK lets the first step close too.
     */
    void handleUploadResult(BaseResult baseResult) {
        dismissLoading();
        if (baseResult == null || !baseResult.isSuccess()) {
            showToast(baseResult == null ? getResources().getString(R.string.str_net_error) : baseResult.getMsg());
        } else {
            showToast(baseResult.getMsg());
            // 上传成功后通知上个界面关闭
            setResult(RESULT_OK);
            finish();
        }
    }

    void handleUploadError(Throwable t) {
        t.printStackTrace();
        showNetworkError(t);
        dismissLoading();
    }

    /**
     * The menu is hidden before either permission request starts; any other view id only hides it.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            photoPopup.hidePhotoMenu();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    requestCameraPermission();
                    break;
                case R.id.btn_pick_photo:
                    requestGalleryPermission();
                    break;
            }
        }
    };

    /**
     * Reuses one ImageView and one AlertDialog across calls: a visible dialog is dismissed, the
     * sample card image is set, and the dialog is built on first use or otherwise given the same
     * view again.
     */
    private void showCardDialog(View view) {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        if (dialogImageView == null) {
            dialogImageView = new ImageView(this);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.src_ss_card_positive);
        dialogImageView.setImageDrawable(drawable);
        if (photoDialog == null) {
            photoDialog = (new AlertDialog.Builder(this)).setView(dialogImageView).create();
        } else {
            photoDialog.setView(dialogImageView);
        }
        photoDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same lock-screen check as the first step: show the lock pattern once, then reset the
        // stored value to 0.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空相应目录文件
        AbFileUtil.clearDownloadImageFile();
    }

    //================================ 相机和相册权限相关 =========================================

    /**
     * 相机权限申请
     */
    private void requestCameraPermission() {
        // The camera path also asks for storage permissions because capture and crop files are
        // written to external storage; RxPermissions emits true only if all three are granted.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onCameraPermission);
    }

    /**
     * 相机权限申请结果处理
     */
    void onCameraPermission(Boolean accept) {
        // A grant leads only to the storage check; capture still needs mounted external storage.
        if (accept) {
            checkStorageAndCapture();
        } else {
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
        }
    }

    /**
     * 相册权限申请
     */
    private void requestGalleryPermission() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onGalleryPermission);
    }

    /**
     * 相册权限申请结果处理
     */
    void onGalleryPermission(Boolean accept) {
        if (accept) {
            openGallery();
        } else {
            showToast("相册打开失败,请在设置－应用程序开启相关权限");
        }
    }


    private File imageDir = null;

    /**
     * Only MEDIA_MOUNTED lets capture start; any other state, including read-only, shows the
     * no-card toast.
     */
    public void checkStorageAndCapture() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            startCameraCapture();
        } else {
            showToast("没有可用的存储卡");
        }
    }

    /**
     * 选择相机拍摄
     */
    protected void startCameraCapture() {
        try {
            // A time-based name keeps successive captures from overwriting one another in
            // imageDir.
            photoFileName = System.currentTimeMillis() + ".jpg";
            photoFile = new File(imageDir, photoFileName);
            photoUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
            // The catch covers a device with no camera app, where startActivityForResult throws
            // because no activity handles the intent.
            startActivityForResult(intent, 2000);
        } catch (Exception e) {
            showToast("未找到系统相机程序");
        }
    }

    /**
     * 打开相册
     */
    protected void openGallery() {
        try {
            // The picked image's URI comes back as the result data under request 3000.
            Intent albumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            albumIntent.setType("image/*");
            startActivityForResult(albumIntent, 3000);
        } catch (Exception e) {
            showToast("相册打开失败");
        }
    }


    /**
     * 重写onActivityResult方法,图片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera results are checked by resultCode, since the image lands in photoUri and data may
        // be null.
        if (requestCode == 2000
                && resultCode == RESULT_OK) {

            if (photoUri != null) {
                cropImage(photoUri);
            } else {
                showToast("未在存储卡中找到这个文件");
            }

        }

        // Gallery results are matched by data being present, not by resultCode.
        if (requestCode == 3000
                && data != null) {
            Uri newUri = data.getData();
            if (newUri != null) {
                cropImage(newUri);
            } else {
                showToast("未在存储卡中找到这个文件");
            }
        }
        // Request code 2 is the crop started by cropImage.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) { //编辑截图结束后的回调函数
                String key = "sscardpositive";
                // This is the same cropUri that cropImage stored, so the compressed bitmap is
                // written back over the crop output in place.
                Uri uri = imageUris.get(key);
                if (uri != null) {
                    Bitmap bitmap = null;
                    String imageFilePath = uri.getPath();
                    // The target size is capped at 500: a 1080-wide screen passes 500×500, and a
                    // 480-wide screen passes 480×480.
                    if (app.screenWidth > 500) {
                        bitmap = BitmapUtil.compressImageFromFile2(imageFilePath, 500, 500);
                        FileUtils.saveBitmapToSdcard(cropUri.getPath(), bitmap);
                    } else {
                        bitmap = BitmapUtil.compressImageFromFile2(imageFilePath, app.screenWidth, app.screenWidth);
                        FileUtils.saveBitmapToSdcard(cropUri.getPath(), bitmap);
                    }
                    // 压缩后bitmap可能为null,这时从返回数据中取
                    if (bitmap == null && data != null) {
                        // Falls back to a bitmap in the result's "data" extra, if the crop
                        // activity supplied one.
                        bitmap = data.getParcelableExtra("data");
                    }
                    if (bitmap != null) {
                        cardImageView.setImageBitmap(bitmap);
                    }
                } else {
                    showToast("图片选取失败");
                }
            } else if (resultCode == RESULT_CANCELED) {
                showToast("取消裁剪图片");
            }
        }
    }

    @SuppressLint("SdCardPath")
    private void cropImage(Uri uri) {
        // The crop output goes to the download image directory, which is created if it is missing.
        if (FileUtils.isSDCardEnable()) {
            try {
                File cropFileDir = new File(AbFileUtil.getImageDownloadDir(baseContext));
                if (!cropFileDir.exists()) {
                    cropFileDir.mkdirs();
                }
                String cropFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                cropFile = new File(cropFileDir, cropFileName);
                cropUri = Uri.fromFile(cropFile);
                // Stored before the crop starts, so the entry exists even if the crop is cancelled
                // or fails.
                imageUris.put("sscardpositive", cropUri);//保存文件URI
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setType("image/*");
                // From API 19 the source URI is resolved to a file path by AbFileUtil.getCutPath
                // and passed as a file URI; older versions pass it unchanged.
                if (Build.VERSION.SDK_INT >= 19) {
                    String cutPath = AbFileUtil.getCutPath(this, uri);
                    intent.setDataAndType(Uri.fromFile(new File(cutPath)), "image/*");
                } else {
                    intent.setDataAndType(uri, "image/*");
                }
                // Asks for a square crop (aspect 1:1) with width and height both set to the screen
                // width, saved as JPEG to cropUri rather than returned inside the intent.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", app.screenWidth);
                intent.putExtra("outputY", app.screenWidth);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", false);
                intent.putExtra("return-data", false);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                // Any exception, including a missing crop activity, is only logged, and no toast
                // is shown.
                e.printStackTrace();
            }
        } else {
            showToast("未检测到SD卡");
        }
    }

    /**
     * The card-number field supplies the window token; flag 0 sets no extra hide conditions.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(medicareNoInput.getWindowToken(), 0);
    }
}
