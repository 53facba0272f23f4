/*
 * Collects three photos (ID card front, ID card back and social security card) and uploads them
 * together with the user's ID number, medicare number and real name. Tapping a slot sets
 * pickTarget, opens the photo menu and checks permissions, then launches the camera (request 2000)
 * or the gallery (request 3000). Both results go to startCrop, which launches the system crop
 * (request 2) into a new file whose URI is stored in photoUris under the slot's key. The crop
 * result is recompressed into that same file and shown as a thumbnail. The confirm button checks
 * that all three keys exist and sends the files as one multipart request, and onDestroy deletes
 * the cropped files and the camera temp folder.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.AuthRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PhotoPickDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.BitmapUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AbFileUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManualCheckActivity extends BaseActivity {

    TextView titleView;

    ImageView idCardPositiveView;

    ImageView idCardNegativeView;

    ImageView ssCardPositiveView;

    PhotoPickDialog photoPickerDialog;
    /**
     * Target file of the latest camera capture. It is kept in a field because the capture intent
     * writes to EXTRA_OUTPUT, and onActivityResult reads it back for request 2000 to start the
     * crop.
     */
    Uri cameraUri;
    /**
     * Filled from the intent extras by the subclass before onCreate, and sent unchanged in the
     * upload request along with realName and idCard.
     */
    String medicareNo;
    String realName;
    String idCard;
    AlertDialog demoDialog;
    ImageView demoImageView;
    /**
     * Set by validateInputs to the message for the first missing photo, and shown by btnClick when
     * validation fails.
     */
    String errorMessage;
    /**
     * Slot of the current pick: 1 is ID card front, 2 is ID card back, 3 is social security card.
     * While it is still 0, startCrop stores nothing and the crop result updates no view.
     */
    int pickTarget = 0;
    private String fileName, sdCardPath;
    /**
     * Thumbnail size in pixels, derived in initView from 120×80 dp.
     */
    private int thumbWidth, thumbHeight;
    Map<String, String> pathMap = new HashMap<>();
    /**
     * Both maps use the keys "idcardpositive", "idcardnegative" and "sscardpositive". originalUris
     * holds the captured or picked source URI, and photoUris holds the cropped output file that is
     * displayed, validated and uploaded.
     */
    Map<String, Uri> originalUris = new HashMap<>();
    Map<String, Uri> photoUris = new HashMap<>();
    private int flag = 0;

    /**
     * Reassigned on every startCrop, so it names the most recent crop target; onActivityResult
     * writes the compressed bitmap back to it.
     */
    private Uri outputUri;    //裁剪之后输出路径

    @Override
    protected void onDestroy() {
        // Deletes every camera capture under tempImage, then the three cropped files, so no photo
        // file outlives the screen.
        super.onDestroy();
        FileUtils.deleteDir(Environment.getExternalStorageDirectory().getPath() + "/tempImage/");
        deleteTempFiles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the gesture lock only when the home-press flag is 1 and locking is available, then
        // resets the flag to 0 so later resumes skip it.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            // 检测是否开启手势密码， 如果开启，启动手势界面
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            // 打开手势就把状态清楚
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera capture: the image sits in the file named by cameraUri, so the crop starts from
        // there only when the capture returned RESULT_OK.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            startCrop(cameraUri);
        }
        // Gallery pick: the chosen image's URI arrives in data. The crop starts only when both
        // data and its URI are non-null, whatever the result code.
        if (requestCode == 3000 && data != null) {
            Uri newUri = data.getData();
            if (newUri != null) {
                startCrop(newUri);
            }
        }
        // 裁剪完成后的结果回调
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Bitmap bm;
            String path = null;
            // For each slot, path is the crop output that startCrop stored in photoUris, which is
            // the same file as outputUri. The image is compressed at 280×250 and written back over
            // that file, so the uploaded file is the compressed one. A thumbnail is then read from
            // it, falling back to a bitmap in the "data" extra.
            if (pickTarget == 1) {
                path = photoUris.get("idcardpositive").getPath();
                bm = BitmapUtil.compressImageFromFile2(path, 280, 250);
                FileUtils.saveBitmapToSdcard(outputUri.getPath(), bm);
                bm = BitmapUtil.getImageThumbnail(path, thumbWidth, thumbHeight);
                if (bm == null && data != null) {
                    bm = data.getParcelableExtra("data");
                }
                if (bm != null) {
                    idCardPositiveView.setImageBitmap(bm);
                }

            } else if (pickTarget == 2) {
                path = photoUris.get("idcardnegative").getPath();
                bm = BitmapUtil.compressImageFromFile2(path, 280, 250);
                FileUtils.saveBitmapToSdcard(outputUri.getPath(), bm);
                bm = BitmapUtil.getImageThumbnail(path, thumbWidth, thumbHeight);
                if (bm == null && data != null) {
                    bm = data.getParcelableExtra("data");
                }
                if (bm != null) {
                    idCardNegativeView.setImageBitmap(bm);
                }

            } else if (pickTarget == 3) {
                path = photoUris.get("sscardpositive").getPath();
                // The social security photo is capped at 500. For example, a screen width of 800
                // compresses to 500×500, while a screen width of 300 stays at 300×300.
                if (app.screenWidth > 500) {
                    bm = BitmapUtil.compressImageFromFile2(path, 500, 500);
                    FileUtils.saveBitmapToSdcard(outputUri.getPath(), bm);

                } else {
                    bm = BitmapUtil.compressImageFromFile2(path, app.screenWidth, app.screenWidth);
                    FileUtils.saveBitmapToSdcard(outputUri.getPath(), bm);

                }
                bm = BitmapUtil.getImageThumbnail(path, thumbWidth, thumbHeight);
                if (bm == null && data != null) {
                    bm = data.getParcelableExtra("data");
                }
                if (bm != null) {
                    ssCardPositiveView.setImageBitmap(bm);
                }

            }

        }
    }

    /**
     * Called by the subclass after the views are bound. It sets the title, builds the photo menu
     * dialog and converts the thumbnail size to pixels with AppUtil.dip2px.
     */
    public void initView() {
        titleView.setText("社保卡绑定");
        photoPickerDialog = new PhotoPickDialog(this);
        thumbWidth = AppUtil.dip2px(baseContext, 120.0F);
        thumbHeight = AppUtil.dip2px(baseContext, 80.0F);
    }

    /**
     * Each slot container records its pickTarget before opening the photo menu. startCrop and
     * onActivityResult read that value later, so it must be set before the camera or album action
     * runs.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.id_container_id_card_positive:
                pickTarget = 1;
                photoPickerDialog.showPhotoMenu(this, pickerClickListener);

                break;

            case R.id.id_container_id_card_negative:
                pickTarget = 2;
                photoPickerDialog.showPhotoMenu(this, pickerClickListener);
                break;

            case R.id.id_container_ss_card_positive:
                pickTarget = 3;
                photoPickerDialog.showPhotoMenu(this, pickerClickListener);
                break;


            case R.id.id_btn_confirm_update:
                if (validateInputs()) {
                    showLoading("正在上传...");
                    // The upload runs only when all three photos exist and AppConfig.getEnabled()
                    // is true; otherwise the spinner is dismissed and nothing is sent. The request
                    // runs on the IO scheduler, and its result or error is delivered on the main
                    // thread.
                    if (AppConfig.getEnabled()) {
                        AuthRSARequest paramRequest = new AuthRSARequest();
                        paramRequest.setUserId(app.loadUserInfo().getUserId());
                        paramRequest.setIdCard(idCard);
                        paramRequest.setMedicareNo(medicareNo);
                        paramRequest.setRealName(realName);

                        File idCardPositive = new File(photoUris.get("idcardpositive").getPath());
                        File idCardNegative = new File(photoUris.get("idcardnegative").getPath());
                        File ssCardPositive = new File(photoUris.get("sscardpositive").getPath());

                        // A URI can exist while its file does not, for example when a crop was
                        // cancelled after startCrop had already stored the new outputUri. So each
                        // file must be a regular file before the request is built.
                        if (!idCardPositive.isFile() || !idCardNegative.isFile() || !ssCardPositive.isFile()) {
                            dismissLoading();
                            Toast.makeText(ManualCheckActivity.this, "上传的图片有误，请确认", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The request fields go as one string, and the three images go as separate
                        // multipart bodies in the order front, back, social security card. That
                        // order matches the positional parameters of uploadAuthPhotos.
                        ApiClient.createLongTimeoutService("https://www.service.example", AccountApi.class)
                                .uploadAuthPhotos(AccountApi.serviceName, AccountApi.accountClassName, paramRequest.toString(),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), idCardPositive),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), idCardNegative),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), ssCardPositive))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindToLifecycle())
                                .subscribe(this::handleUploadResult, this::handleUploadError);

                    } else {
                        dismissLoading();
                    }


                } else {
                    // errorMessage here is the one validateInputs has just set.
                    Toast.makeText(ManualCheckActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success, shows the server message, returns RESULT_OK to the caller and closes. Otherwise
     * the screen stays open so the user can retry, and it shows the server message, or the generic
     * network-error string when result is null.
     */
    void handleUploadResult(BaseResult result) {
        dismissLoading();
        if (result != null && result.isSuccess()) {
            Toast.makeText(ManualCheckActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(ManualCheckActivity.this,
                    result == null ? getResources().getString(R.string.str_net_error) : result.getMsg(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Transport or parsing failures arrive here instead of in handleUploadResult; both paths
     * dismiss the loading dialog first.
     */
    void handleUploadError(Throwable throwable) {
        dismissLoading();
        throwable.printStackTrace();
        showNetworkError(throwable);
    }

    /**
     * Shows a sample photo for the tapped hint: the front hint shows the front sample, the back
     * hint shows the back sample, and any other view shows the social security card sample. One
     * ImageView and one AlertDialog are created lazily and reused on later taps, and a dialog that
     * is still showing is dismissed before its image changes.
     */
    public void onDemoClick(View v) {

        if (demoDialog != null && demoDialog.isShowing()) {
            demoDialog.dismiss();
        }
        if (demoImageView == null) {
            demoImageView = new ImageView(this);
        }
        demoImageView.setImageDrawable(getResources().getDrawable(v.getId() == R.id.tv_view_idcard_positive4BindSSCardActivity ? R.drawable.src_id_card_positive
                : (v.getId() == R.id.tv_view_idcard_negative4BindSSCardActivity ? R.drawable.src_id_card_negative : R.drawable.src_ss_card_positive)));
        if (demoDialog == null) {
            demoDialog = new AlertDialog.Builder(this).setView(demoImageView).create();
        } else {
            demoDialog.setView(demoImageView);
        }
        demoDialog.show();
    }

    /**
     * photoUris only ever holds the three slot keys, so a size below 3 means at least one is
     * missing. errorMessage names the first missing photo in front, back, social security order;
     * for example, with front and card present and back missing, it gets the back-photo message.
     */
    private boolean validateInputs() {
        if (photoUris.size() < 3) {

            {
                if (photoUris.get("idcardpositive") == null) {
                    errorMessage = "请选择身份证正面照";
                } else if (photoUris.get("idcardnegative") == null) {
                    errorMessage = "请选择身份证反面照";
                } else if (photoUris.get("sscardpositive") == null) {
                    errorMessage = "请选择手持社保卡";
                }
                return false;
            }

        }

        return true;
    }

    /**
     * Hides the menu first, then sends the camera button through the camera permission check and
     * the album button through the storage permission check.
     */
    private View.OnClickListener pickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoPickerDialog.hidePhotoMenu();
            switch (v.getId()) {
                case R.id.btn_take_photo:// 拍摄照片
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

    /**
     * Capture needs CAMERA plus storage access because the photo is written to a file on external
     * storage. onCameraPermission gets the combined result and opens the camera only when it is
     * true.
     */
    private void requestCameraPermission() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(this::onCameraPermission);

    }

    void onCameraPermission(Boolean granted) {
        if (granted) {
            openCamera();
        } else {
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
        }
    }

    /**
     * The gallery needs only storage access; onAlbumPermission opens it only when the combined
     * result is true.
     */
    private void requestAlbumPermission() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(this::onAlbumPermission);

    }

    void onAlbumPermission(Boolean granted) {
        if (granted) {
            openAlbum();
        } else {
            showToast("相册打开失败,请在设置－应用程序开启相关权限");
        }
    }

    // 启动拍照
    public void openCamera() {
        // The capture goes to tempImage/<current millis>.JPEG on external storage, and cameraUri
        // keeps that URI for request 2000. If storage is not mounted, no file is made and nothing
        // is launched, with no message shown.
        if (FileUtils.isSDCardEnable()) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String state = Environment.getExternalStorageState();
                File pLogDir;
                File file = null;
                String tempDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    pLogDir = new File(tempDir);
                    if (!pLogDir.exists()) {
                        pLogDir.mkdirs();
                    }
                    file = new File(tempDir + System.currentTimeMillis() + ".JPEG");
                }
                if (file != null) {
                    cameraUri = Uri.fromFile(file); // 传递路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, 2000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("相机打开失败");
            }
        } else {
            showToast("未检测到SD卡");
        }
    }

    // 打开相册
    protected void openAlbum() {
        // Request 3000; the picked image's URI comes back in the result data.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 3000);
        } catch (Exception e) {
            showToast("相册打开失败");
        }
    }

    /**
     * 裁剪图片方法实现
     */
    @SuppressLint("SdCardPath")
    private void startCrop(Uri uri) {
        // Each call creates a new output file in the SD card root, named by the current time, and
        // stores it in photoUris for the current slot. put returns the slot's previous crop URI,
        // and that file is deleted, so picking the same slot again replaces the older crop.
        if (uri == null) {
            showToast("获取图片uri失败,请重新选取");
            return;
        }

        if (FileUtils.isSDCardEnable()) {
            try {
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
                fileName = timeStampFormat.format(new Date()) + ".JPEG";
                sdCardPath = FileUtils.getSDCardPath();
                outputUri = Uri.fromFile(new File(sdCardPath + "/" + fileName));

                if (pickTarget == 1) {
                    originalUris.put("idcardpositive", uri);
                    deletePhotoFile(photoUris.put("idcardpositive", outputUri));

                } else if (pickTarget == 2) {
                    originalUris.put("idcardnegative", uri);
                    deletePhotoFile(photoUris.put("idcardnegative", outputUri));

                } else if (pickTarget == 3) {
                    originalUris.put("sscardpositive", uri);
                    deletePhotoFile(photoUris.put("sscardpositive", outputUri));

                }
                Intent intent = new Intent("com.android.camera.action.CROP");

                intent.setType("image/*");
                Uri cuturi = null;
                // 4.4及以上先取得文件的真实路径
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String RealPath = AbFileUtil.getCutPath(this, uri);
                    cuturi = Uri.fromFile(new File(RealPath));
                    intent.setDataAndType(cuturi, "image/*");
                } else {
                    intent.setDataAndType(uri, "image/*");
                }

                //		 裁剪图片
                intent.putExtra("crop", "true");
                //  裁剪比例
                intent.putExtra("aspectX", 1);
                // The crop uses a 1:1 aspect ratio. Output is 560×560 for the ID card sides and
                // screen-width square for the social security card.
                intent.putExtra("aspectY", 1);
                //  裁剪后图片的大小
                if (pickTarget == 3) {
                    intent.putExtra("outputX", app.screenWidth);
                    intent.putExtra("outputY", app.screenWidth);

                } else {
                    intent.putExtra("outputX", 560);
                    intent.putExtra("outputY", 560);
                }

                //返回保存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", false);
                // With return-data set to false, the crop writes to outputUri rather than
                // returning a bitmap, and onActivityResult reads the image from that file.
                intent.putExtra("return-data", false);
                startActivityForResult(intent, 2);

            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片裁剪失败,请重新选取");
            }
        } else {
            showToast("未检测到SD卡");
        }

    }

    /**
     * Does nothing for a null URI. It is used both to drop a replaced crop and to clean up on
     * destroy.
     */
    private void deletePhotoFile(Uri uri) {
        if (uri != null) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Deletes only the files currently referenced by the three keys; the originalUris sources are
     * left untouched.
     */
    private void deleteTempFiles() {
        if (photoUris != null && photoUris.size() > 0) {
            deletePhotoFile(photoUris.get("idcardpositive"));
            deletePhotoFile(photoUris.get("idcardnegative"));
            deletePhotoFile(photoUris.get("sscardpositive"));
        }
    }
}
