/*
 * Runs a camera scanning screen and returns its outcome to the caller. onCreate initialises
 * CameraManager, binds the views and keeps the launching intent for later use as the result. Each
 * onResume requests camera and storage permissions. When they are granted, onCameraOpened either
 * opens the camera at once or waits for surfaceCreated, and initCamera opens the driver, starts
 * the preview and creates a CaptureHandler. onPause always stops the preview and closes the
 * driver. It also finishes the activity unless a permission request is still pending. Each
 * finishWith method puts its text under "result" and sets its own result code.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.detect.CaptureHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.detect.camera.CameraManager;
import com.lanrelio.health.app.pmi_ningbo_pro.detect.view.ViewfinderView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;

import java.io.IOException;
import java.util.Vector;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private ImageView cancelButton;
    private ViewfinderView viewfinderView;
    /**
     * Set when the surface exists so that surfaceCreated and onCameraOpened do not open the camera
     * twice, and cleared when the surface is destroyed.
     */
    private boolean hasSurface;
    private SurfaceHolder surfaceHolder;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private CaptureHandler captureHandler;
    /**
     * True while the permission request is pending, so the pause caused by the permission dialog
     * does not finish the activity in onPause.
     */
    private boolean requestingPermission;
    private String tag = "CameraActivity";
    int scanType;
    Intent resultIntent;
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder); // 初始化照相机
        }
        Log.i(tag, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        Log.i(tag, "surfaceDestroyed");
    }

    // 初始化摄像头驱动
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Both exception types get the same log and toast, and the early return skips the
            // preview and the creation of the handler.
            CameraManager.get().openDriver(surfaceHolder, scanType);
        } catch (IOException ioe) {
            Log.e(tag, "openDriver failed", ioe);
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
            return;
        } catch (RuntimeException e) {
            Log.e(tag, "openDriver failed", e);
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
            return;
        }
        CameraManager.get().startPreview();
        // The handler is created only once per activity instance and is kept across later
        // initCamera calls.
        if (captureHandler == null) {
            Log.i(tag, "CaptureActivityHandler 消息传递");
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * The flag holds the granted result from the RxPermissions request that covers all three
     * permissions.
     */
    private void onCameraOpened(Boolean isCameraOpen) {
        if (isCameraOpen) {
            surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view1)).getHolder();
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                // 如果SurfaceView已经渲染完毕，会回调surfaceCreated，在surfaceCreated中调用initCamera()
                surfaceHolder.addCallback(this);
            }
        } else {
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
        }
    }

    /**
     * Returns null until initCamera has succeeded at least once.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
    public void finishWithResult(String result){

        // The launching intent is reused as the result data, and the codes 772, 773 and 774 tell
        // the three outcomes apart.
        resultIntent.putExtra("result", result);
        setResult(772, resultIntent);
        finish();
    }
    public void finishWithWarning(String warning){

        resultIntent.putExtra("result", warning);
        setResult(773, resultIntent);
        finish();
    }
    public void finishWithError(String errorMessage){

        resultIntent.putExtra("result", errorMessage);
        setResult(774, resultIntent);
        finish();
    }
    public void refreshViewfinder(){
        viewfinderView.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atte_layout);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view1);
        // The scan type is fixed at 1 and is passed to openDriver.
        scanType = 1;
        CameraManager.init(this);
        cancelButton=(ImageView)findViewById(R.id.btn_cancel_scan);
        hasSurface = false;
        resultIntent = getIntent();
        LogUtils.e("1111111111111");
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        if (!requestingPermission) {
            finish();
        }
        Log.i(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        requestCameraPermission();
    }
    private void requestCameraPermission() {
        requestingPermission = true;
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // The flag is cleared before the camera is opened, so any pause after this
                    // point finishes the activity.
                    requestingPermission = false;
                    onCameraOpened(granted);
                });
    }
}
