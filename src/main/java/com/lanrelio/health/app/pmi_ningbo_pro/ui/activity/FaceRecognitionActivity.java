/*
 * Runs a face liveness check on camera preview frames and hands its result back to the calling
 * screen. Once the SurfaceView's holder exists, surfaceChanged or onResume opens the camera, which
 * then streams NV21 frames to onPreviewFrame. The first frame fixes the preview size and pixel
 * buffer and, in modes 0 and 3, shows a head mask and starts a voice prompt. Later frames go to
 * the detector until it reports success. On success the finished flag stops further frame handling
 * and the result is returned under code 772; the same flag decides whether onPause and onDestroy
 * still tear down the detector.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydadex.cplusplus.hllivenessdetection.MainActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class FaceRecognitionActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback{
    ImageView previewView;
    TextView titleView;
    ImageView headMaskView;
    SurfaceView surfaceView;

    Rect previewRect;

    Camera.Parameters cameraParameters;
    int previewFormat;
    int previewWidth = 0;
    int previewHeight = 0;
    byte[] pixelBuffer;
    int livenessMode = 0;
    private boolean finished = false;
    private String result;
    private UserInfo userInfo4;
    ByteArrayOutputStream imageStream;
    /**
     * Detector driven through init in onResume, one proc call per frame, a results call after
     * success, and destroy on teardown.
     */
    MainActivity livenessDetector = new MainActivity();
    boolean saveFrames = false;
    boolean preferFrontCamera = false;
    MediaPlayer soundPlayer = null;
    int frameCounter = 0;
    /**
     * In modes other than 0 and 3, frames are dropped while frameCounter is 0 through 30, so 31
     * frames pass before detection starts.
     */
    int maxFrameCount = 30;
    /**
     * Set in initState and handed to every detection call.
     */
    static AssetManager assets;
    Bitmap frameBitmap = null;
    /**
     * Set on each skipped frame; when saveFrames is on, the next processed frame swaps the preview
     * surface for previewView and clears it.
     */
    boolean faceDetected = false;
    Camera camera;
    SurfaceHolder surfaceHolder;

    public void initData() {
        titleView.setText("刷脸");
        userInfo4 = app.loadUserInfo();
        initState();
    }

    private void initState() {
        finished = false;
        assets = getAssets();
        // initState runs from initData, before onResume, so the detector is initialized with mode
        // 3 and the voice-prompt path is taken.
        livenessMode = 3;
        if (saveFrames) {
            imageStream = new ByteArrayOutputStream();
        }
        previewRect = new Rect(0, 0, 0, 0);
        surfaceView.getHolder().addCallback(this);
        // Push-buffer type is needed for camera preview on older Android versions and ignored on
        // later ones.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * With no camera it returns and camera stays null; with one camera it opens id 0; otherwise it
     * opens id 0 or 1 depending on preferFrontCamera. Exceptions are only printed, so a failed
     * open leaves no preview and shows no message.
     */
    private void openCamera() {
        try {
            switch (Camera.getNumberOfCameras()) {
                case 0:
                    return;
                case 1:
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    break;
                default:
                    camera = preferFrontCamera ? Camera.open(0) : Camera.open(1);
                    break;
            }
            camera.setPreviewDisplay(surfaceHolder);
            // setPreviewSize writes its own parameters first, so the parameters read next already
            // carry the chosen size, and setting the format does not undo it.
            setPreviewSize();
            Camera.Parameters params = camera.getParameters();
            params.setPreviewFormat(ImageFormat.NV21);
            //大部分手机都需要旋转90度
            camera.setDisplayOrientation(90);
            camera.setParameters(params);
            camera.startPreview();
            //设置预览回调
            camera.setPreviewCallback(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Both this method and onResume open the camera only when a holder exists and no camera is
        // open, so whichever runs after the surface appears opens it once.
        if (surfaceHolder != null && camera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps onResume from reopening the camera onto a surface that no
        // longer exists.
        surfaceHolder = null;
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame reaches
            // onPreviewFrame with a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            livenessDetector.HL_DestroyLivenessDetection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initialization is repeated on every resume; on failure a non-cancelable dialog offers
        // only a button that exits the process.
        if (!livenessDetector.HL_InitLivenessDetection(livenessMode)) {
            new AlertDialog.Builder(FaceRecognitionActivity.this)
                    .setTitle("此设备硬件环境不支持此APP")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Runtime.getRuntime().exit(0);
                        }
                    }).setNegativeButton(null, null).setCancelable(false).show();
        }
        if (surfaceHolder != null && camera == null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // After a successful detection finished is true, and the detector is not destroyed here.
        if (!finished) {
            livenessDetector.HL_DestroyLivenessDetection();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pixelBuffer = null;
        imageStream = null;
        if (!finished) {
            livenessDetector.HL_DestroyLivenessDetection();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    public void finishActivity2() {
        finish();
    }

    @Override
    public void onPreviewFrame(final byte[] frame, Camera camera) {
        // Frames still arriving after success are ignored.
        if (finished)
            return;
        // previewWidth stays 0 until the first frame, which reads the size the camera actually
        // uses.
        if (previewWidth == 0) {
            configurePreview(camera);
        }
        // modes 0 and 3 wait for the voice prompt, the others skip a number of frames
        if (livenessMode == 0 || 3 == livenessMode) {
            // If MediaPlayer.create returned null there is no prompt to wait for, and frames go
            // straight to detection.
            if (soundPlayer != null && soundPlayer.isPlaying()) {
                faceDetected = true;
                return;
            }
        } else {
            if (frameCounter <= maxFrameCount) {
                frameCounter++;
                faceDetected = true;
                return;
            }
        }
        if (faceDetected) {
            if (saveFrames) {
                previewView.setVisibility(View.VISIBLE);
                if (livenessMode == 0 || 3 == livenessMode) {
                    headMaskView.setVisibility(View.INVISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                // Shrinking to 1x1 instead of hiding keeps the surface, and with it the preview
                // feeding this callback, alive while previewView is shown.
                layoutParams.width = 1;
                layoutParams.height = 1;
                surfaceView.setLayoutParams(layoutParams);
                faceDetected = false;
            }
        }
        //加个判断 是前置还是后置
        boolean livenessResults = false;
        // The facing passed to the detector follows preferFrontCamera, the same flag openCamera
        // used to pick the camera id.
        if (preferFrontCamera) {
            livenessResults = livenessDetector.HL_LivenessDectectionProc(
                    assets, frame, pixelBuffer,
                    previewWidth, previewHeight, Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            livenessResults = livenessDetector.HL_LivenessDectectionProc(
                    assets, frame, pixelBuffer,
                    previewWidth, previewHeight, Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        if (livenessResults) {
            finished = true;
            result = livenessDetector.HL_GetLivenessDetectionResults();
            // Strips every CR and LF character so the result travels as one line.
            result=  result.replaceAll("\r|\n", "");
            final Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(772, intent);
            finish();
        }
    }

    private void configurePreview(Camera camera) {
        cameraParameters = camera.getParameters();
        previewFormat = cameraParameters.getPreviewFormat();
        previewWidth = cameraParameters.getPreviewSize().width;
        previewHeight = cameraParameters.getPreviewSize().height;
        previewRect.set(0, 0, previewWidth, previewHeight);
        // Three bytes per pixel: a 640x480 preview gives 921,600 bytes, twice the 460,800-byte
        // NV21 frame.
        pixelBuffer = new byte[previewWidth * previewHeight * 3];
        if (livenessMode == 0 || 3 == livenessMode) {
            // The mask is made square at its current width and moved to y = 100 before it is
            // shown.
            int px = headMaskView.getWidth();
            ViewGroup.LayoutParams layoutParams = headMaskView.getLayoutParams();
            layoutParams.height = px;
            layoutParams.width = px;
            headMaskView.setLayoutParams(layoutParams);
            headMaskView.setY(100);
            headMaskView.setVisibility(View.VISIBLE);
            soundPlayer = MediaPlayer.create(this, R.raw.face_screen);
            if (soundPlayer != null) {
                soundPlayer.start();
            }
        }
    }

    /**
     * 设置自适应大小
     */
    private void setPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        // Camera sizes are landscape, so the target width is the full screen height and the
        // target height is the screen width minus 50dp.
        Camera.Size previewSize = chooseOptimalSize(parameters.getSupportedPreviewSizes(),
                app.screenHeight, app.screenWidth - AppUtil.dip2px(baseContext, 50));
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(parameters);
    }

    /**
     * Among sizes whose width/height ratio is within 0.1 of the target, this picks the one whose
     * height is closest; on a tie the earlier size is kept. For width 1920 and height 960 (ratio
     * 2.0), 1920x1080 (1.78) is skipped, 1440x720 is 240 off and 2160x1080 is 120 off, so
     * 2160x1080 wins.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> sizeList, int width, int height) {
        final double ASPECT_TOLERANCE = 0.1;
        if (sizeList == null) return null;
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minHeightDiff = Double.MAX_VALUE;
        int targetHeight = height;
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizeList) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - targetHeight);
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                if (Math.abs(size.height - targetHeight) < minHeightDiff) {
                    optimalSize = size;
                    minHeightDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

}
