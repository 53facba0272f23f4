/*
 * Account screen that shows the signed-in user's photo, mobile and medicare number, and lets the
 * user replace the photo. refreshUserInfo fills the views from stored user info. Tapping the photo
 * row opens a menu whose choices request permissions, then launch the camera (request 2000) or the
 * gallery (request 3000). onActivityResult passes either image to the system crop activity
 * (request 2), and uploads its output file; on success the new photo URL is saved to the user info
 * and result 513 is set. captureUri and cropUri carry state between launching an activity and
 * handling its result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserPhotoResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.UserInfoRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PhotoPickDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AbFileUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.FileUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CircularImage;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户中心
 */
@SuppressWarnings("deprecation")
public class NewMyAccountActivity extends BaseActivity {
    /**
     * These view fields are assigned from the layout outside this class and must be set before
     * refreshUserInfo runs.
     */
    TextView titleView;
    CircularImage userPhotoView;
    TextView userMobileView;
    TextView medicareNoView;
    /**
     * 拍照和自选图片浮层
     */
    PhotoPickDialog photoPopup;
    /**
     * 拍照保存的文件
     */
    private File captureFile;
    /**
     * Crop output file and its URI, replaced by a new timestamped file on each crop; cropUri is
     * read when request 2 returns.
     */
    private File cropFile;
    /**
     * Directory for camera output; stays null when the download directory path is empty.
     */
    private File imageDir = null;
    /**
     * Set only by launchCamera and read when request 2000 returns.
     */
    Uri captureUri;
    Uri cropUri;
    private String captureFileName;

    /**
     * Starts empty and is replaced by the stored user info in refreshUserInfo.
     */
    private UserInfo currentUserInfo = new UserInfo();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AbFileUtil.clearDownloadImageFile();
    }

    public void refreshUserInfo() {
        titleView.setText("账户信息");
        // A new dialog is built on each refresh, so btnClick uses whichever one was created last.
        photoPopup = new PhotoPickDialog(NewMyAccountActivity.this);

        currentUserInfo = app.loadUserInfo();
        String userPhotoUrl = currentUserInfo.getUserPhoto();
        // Glide shows head_default while loading and when loading fails.
        Glide.with(this).load(userPhotoUrl).placeholder(R.drawable.head_default).error(R.drawable.head_default)
                .into(userPhotoView);

        String userMobile = currentUserInfo.getUserName();
        userMobileView.setText(userMobile);
        String userMedicareNo = currentUserInfo.getMedicareNo();
        medicareNoView.setText(userMedicareNo);
        // Same directory cropImage uses; imageDir is left unchanged when the path is empty.
        String dir = AbFileUtil.getImageDownloadDir(NewMyAccountActivity.this);
        if (StringUtil.isNotEmpty(dir)) {
            imageDir = new File(dir);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 按过 Home 或电源键后回到页面时显示手势锁
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.id_include_set_user_photo:
                // The menu's buttons report to pickerClickListener.
                photoPopup.showPhotoMenu(this, pickerClickListener);
                break;
        }
    }

    /**
     * 拍照和自选照片浮层监听
     */
    private View.OnClickListener pickerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The menu is hidden before the switch, so even an unknown button closes it.
            photoPopup.hidePhotoMenu();
            switch (view.getId()) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照的页面返回
        if (requestCode == 2000
                && resultCode == Activity.RESULT_OK) {
            if (captureUri != null) {
                cropImage(captureUri);
            } else {
                showToast("未在存储卡中找到这个文件");
            }
        }
        // 选择相册的页面返回
        if (requestCode == 3000 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            } else {
                showToast("未在存储卡中找到这个文件");
            }
        }
        // 裁剪的页面返回
        if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            if (cropUri != null) {
                uploadPhoto(cropUri.getPath());
            } else {
                showToast("未在存储卡中找到这个文件");
            }
        }
    }

    private void requestCameraPermission() {
        // The camera path also asks for storage permissions because the photo is written to a file
        // and read back for cropping and upload.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onCameraPermissionResult);
    }

    void onCameraPermissionResult(Boolean aBoolean) {
        // RxPermissions emits true only when every requested permission is granted.
        if (aBoolean) {
            takePhoto();
        } else {
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
        }
    }

    private void requestAlbumPermission() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onAlbumPermissionResult);
    }

    void onAlbumPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            pickImageFromAlbum();
        } else {
            showToast("相册打开失败,请在设置－应用程序开启相关权限");
        }
    }

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        // Checks the external storage state only; imageDir itself is not checked here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            launchCamera();
        } else {
            showToast("没有可用的存储卡");
        }
    }

    /**
     * 使用系统照相机拍摄
     */

    protected void launchCamera() {
        try {
            // 保存文件的名字，避免重复，以当前时间为名字
            captureFileName = System.currentTimeMillis() + ".jpg";

            // With imageDir null, Java's File(File, String) uses the name alone as a relative
            // path.
            captureFile = new File(imageDir, captureFileName);
            captureUri = Uri.fromFile(captureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(intent, 2000);
        } catch (Exception e) {
            showToast("未找到系统相机程序");
        }
    }


    /**
     * 选择图库图片
     */
    protected void pickImageFromAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 3000);
        } catch (Exception e) {
            showToast("相册打开失败");
        }

    }

    /**
     * 剪切图片
     */
    @SuppressLint("SdCardPath")
    private void cropImage(Uri uri) {
        // 不在原图保存裁剪后的图片
        if (FileUtils.isSDCardEnable()) {
            try {
                // 获取目录
                File cropDir = new File(AbFileUtil.getImageDownloadDir(baseContext));
                if (!cropDir.exists()) {
                    cropDir.mkdirs();
                }
                // A fresh name per crop avoids overwriting the capture file or an earlier crop.
                String newFileName = System.currentTimeMillis() + ".jpg";
                cropFile = new File(cropDir, newFileName);
                cropUri = Uri.fromFile(cropFile);

                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setType("image/*");
                // From API 19 the URI is first resolved to a file path by AbFileUtil.getCutPath
                // and sent as a file URI; older versions pass the URI unchanged.
                if (Build.VERSION.SDK_INT >= 19) {
                    String cutPath = AbFileUtil.getCutPath(this, uri);
                    File file = new File(cutPath);
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                } else {
                    intent.setDataAndType(uri, "image/*");
                }

                intent.putExtra("crop", "true");
                // Requests a square crop scaled to 300 by 300 pixels.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", false);
                // With return-data false the crop activity writes to EXTRA_OUTPUT instead of
                // returning a bitmap in the intent, which is why request 2 reads cropUri.
                intent.putExtra("return-data", false);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                // Failures are logged, and the user sees a message.
                e.printStackTrace();
                showToast("图片裁剪失败");
            }

        } else {
            showToast("没有可用的存储卡");
        }


    }

    /**
     * 上传图片
     */


    public void uploadPhoto(String uri) {
        showLoading("正在上传...");
        UserInfoRSARequest encryRequest = new UserInfoRSARequest();
        // The user id comes from stored user info and is sent as the request object's string form.
        encryRequest.setUserId(app.loadUserInfo().getUserId());
        File file = new File(uri);// 图片地址
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The key embeds the file name so the part carries both the field name and the file name;
        // for a file 123.jpg the key becomes photo"; filename="123.jpg.
        params.put("photo\"; filename=\"" + file.getName(), requestBody);
        // The call runs on the IO scheduler and results return on the main thread, where views are
        // touched.
        ApiClient.createAccountService("http://api.example", AccountApi.class)
                .saveUserPhotos(AccountApi.serviceName, encryRequest.toString(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(result -> onUploadResult(uri, result), this::onUploadError);
    }

    final void onUploadResult(String uri, UserPhotoResult imageBean) {
        dismissLoading();
        if (imageBean != null && imageBean.isSuccess()) {
            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show(); // 上传成功，直接用本地图片显示头像
            // Shows the uploaded local file at once, decoded with the 1 and 120 by 120 arguments,
            // instead of reloading from the returned URL.
            Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(uri), 1, 120, 120); //宽高自定
            if (bitmap != null) {
                userPhotoView.setImageBitmap(bitmap);
            }
            UserInfo userInfo = app.loadUserInfo();
            LogUtils.e("返回图片url:" + imageBean.getData().getPhoto());
            // Saves the server's photo URL so a later refreshUserInfo loads it through Glide.
            userInfo.setUserPhoto(imageBean.getData().getPhoto());
            app.saveUserInfo(userInfo);

            // Result code 513 tells the calling screen the photo changed; it is set only on
            // success.
            setResult(513);
        } else {
            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    void onUploadError(Throwable error) {
        // The loading indicator is dismissed first on the error path too, matching onUploadResult.
        dismissLoading();
        showNetworkError(error);
        error.printStackTrace();
    }
}
