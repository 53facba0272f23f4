/*
 * Runs a camera-based liveness check and then, depending on fromType, either submits the
 * detector's result for face verification or hands it back to the caller. Camera setup follows the
 * surface lifecycle: surfaceCreated stores the holder, surfaceChanged or onResume opens the
 * camera, and onPause or surfaceDestroyed release it. onResume initialises the detector and
 * onPause destroys it, so each visible period gets a fresh detector. onPreviewFrame sizes buffers
 * on the first frame, waits for the voice prompt, then feeds frames to the detector until it
 * succeeds; verification replies return through onResult, which retries, moves on or reports an
 * error code to YBTPayClient's listener.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydadex.cplusplus.hllivenessdetection.MainActivity;
import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.LvDetectionTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.ArgbBitmapConverter;
import com.lanrelio.ybtpay.util.DensityUtil;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.po.YbtUserInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class LivingCheckActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    Camera mCamera;//相机
    Camera.Parameters mParameters;//相机参数
    int mFormat;//预览格式

    /**
     * Static, set in initViews and passed to the detector with every frame.
     */
    static AssetManager assetManager;
    SurfaceView mSurfaceView;
    SurfaceHolder mSurfaceHolder;
    int mPreviewWidth = 0;
    int mPreviewHeight = 0;
    LvDetectionTask faceCheckTask;
    ByteArrayOutputStream yuvStream;
    // 刷脸屏幕检测活体方式
    int livenessMode = 0;
    /**
     * Output buffer the detector writes into; setupCamera sizes it to width*height*3 bytes, so
     * 640x480 gives 921600, and ArgbBitmapConverter decodes it when the preview is shown.
     */
    byte[] mImageData;
    ImageView mImg;//头像预览图
    ImageView headMaskImg = null;

    Rect rect;
    /**
     * Once true, preview frames are ignored. It also decides whether onDestroy still destroys the
     * detector.
     */
    private boolean isCheckFinished = false;//判断是否检测完成
    MainActivity detector = new MainActivity();//活体检测对象
    /**
     * When true, the processed frame is drawn into mImg and the camera SurfaceView is shrunk to
     * 1x1; false by default.
     */
    boolean isShowPreview = false;

    boolean isUseFrontCamera = false;//是否使用前置摄像头

    MediaPlayer mMediaPlayer = null;

    int ScreenWidth = 0;
    int ScreenHeight = 0;

    /**
     * Used only for modes other than 0 and 3: frames are dropped while mCount <= km_count, so with
     * 30 the first 31 frames are skipped.
     */
    int mCount = 0;
    int km_count = 30;
    Bitmap mBitmap = null;
    /**
     * Marks that frames were being skipped, so the preview swap in onPreviewFrame runs once on the
     * first processed frame.
     */
    boolean isPlayerCompleted = false;
    private String resultTest;
    private ImageView back;// 返回键
    private String orderNo;
    private TextView titleView;
    /**
     * 0 means verify with the backend and report through YBTPayClient; 1 means hand back the raw
     * result with code 772, or simply finish on back.
     */
    private int fromType;
    //人脸识别字段
    private String accessToken;
    private String medicalCard;
    private String idCard;
    private String realName;
    private String userId;
    private String faceCode;

    /**
     * 在相机支持的所有预览尺寸中选择一个最合适的尺寸：
     * 优先在宽高比误差范围内选高度最接近的尺寸，没有则选高度最接近的尺寸
     *
     * @param sizes        需要查找的支持的摄像头尺寸
     * @param targetWidth  需要和摄像头尺寸做比较的目标布局宽度
     * @param targetHeight 需要和摄像头尺寸做比较的目标布局高度
     * @return 选中的尺寸
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private Camera.Size findBestPreviewSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {

        // Example: target 1770x1080 (ratio 1.64); 1600x960 (1.67) passes the 0.1 tolerance with
        // height gap 120, while 1920x1080 (1.78) is skipped despite a gap of 0.
        final double ASPECT_TOLERANCE = 0.1; //定义预览尺寸和屏幕尺寸的宽高比误差
        double targetRatio = (double) targetWidth / targetHeight;
        // A null list returns null; an empty list also ends with null after both loops.
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;//最小误差

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // Strict < keeps the first of several sizes with an equal height gap.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // 目标宽高比差别大于误差, 找到最接近高度的size
        if (optimalSize == null) {
            // The fallback ignores ratio entirely; with no size within tolerance, 1920x1080 in the
            // example above would win with gap 0.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }


    /**
     * 设置预览
     *
     * @param camera 当前相机
     */
    private void setupCamera(Camera camera) {
        // Runs from the first preview frame, once the camera reports its actual preview size;
        // mPreviewWidth stays 0 until then, which is what triggers this call.
        mParameters = camera.getParameters();
        mFormat = mParameters.getPreviewFormat();
        Camera.Size previewSize = mParameters.getPreviewSize();
        mPreviewWidth = previewSize.width;//预览的宽和高
        mPreviewHeight = previewSize.height;
        rect.set(0, 0, mPreviewWidth, mPreviewHeight);

        mImageData = new byte[mPreviewWidth * mPreviewHeight * 3];
        //活体检测识别图片

        if (0 == livenessMode || 3 == livenessMode) {
            //设置头像预览图像
            int scaleWidth = headMaskImg.getWidth();
            ViewGroup.LayoutParams vp = headMaskImg.getLayoutParams();
            // Copies the laid-out width into both dimensions so the head mask is square.
            vp.height = scaleWidth;
            vp.width = scaleWidth;
            headMaskImg.setLayoutParams(vp);

            headMaskImg.setY(100);
            headMaskImg.setVisibility(View.VISIBLE);

            // While this prompt plays, onPreviewFrame drops every frame, so detection starts only
            // after it ends.
            mMediaPlayer = MediaPlayer.create(this,
                    ResourceUtil.getResourceId(baseContext, "face_screen", "raw"));
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }

    }

    //初始化图片控件，初始化相机参数等等
    private void initViews() {

        assetManager = getAssets();

        // Forced to 3 here, so from this point every branch testing for 0 or 3 takes its 0-or-3
        // side.
        livenessMode = 3; //活体检测刷脸提示动作状态

        if (isShowPreview) {
            mImg = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "previewView", "id"));//用于头像图像预览
            yuvStream = new ByteArrayOutputStream();
        }

        // Created before the camera can open because setupCamera writes into it.
        rect = new Rect(0, 0, 0, 0);

        if (0 == livenessMode || 3 == livenessMode) {
            headMaskImg = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "headMaskImageView", "id"));
        }

        mSurfaceView = (SurfaceView)findViewById(ResourceUtil.getResourceId(baseContext, "suefaceView", "id"));

        // Registering the callback starts the chain that opens the camera: surfaceCreated stores
        // the holder and surfaceChanged calls openCamera.
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        back=(ImageView)findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fromType为1时直接关闭页面，否则返回取消支付
                if(fromType==1){
                    finish();
                }else{
                    // Code 1002 reports cancellation to the client's response listener before
                    // every stacked activity is closed.
                    YbtPayResult payResult=new YbtPayResult("1002","取消支付",null);
                    YBTPayClient.getOnResponse().onResponse(payResult);
                    ActivityStack.getInstance().finishAll();
                }
            }
        });
        titleView=(TextView)findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("刷脸");

    }

    private void openCamera() {
        try {
            // With no camera the method returns and mCamera stays null, so onResume or
            // surfaceChanged will try again. With several cameras, isUseFrontCamera picks id 0 and
            // otherwise id 1; it is false by default.
            switch (Camera.getNumberOfCameras()) {
                case 0:
                    return;
                case 1://只有一个摄像头的时候，打开ID为0的摄像头
                    mCamera = Camera.open(0);
                    break;
                default://如果有多个摄像头，打开 选择的那个摄像头
                    if (isUseFrontCamera) {
                        mCamera = Camera.open(0);
                    } else {
                        mCamera = Camera.open(1);
                    }
                    break;
            }
            mCamera.setPreviewDisplay(mSurfaceHolder);
            // The preview size is committed first; the parameters are fetched again afterwards so
            // the second setParameters keeps that size along with the NV21 format.
            applyPreviewSize();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);//预览数据流格式设为NV21
            mCamera.setDisplayOrientation(90);//竖屏显示，预览图像旋转90度
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            mCamera.setPreviewCallback(this);//设置图像回调监听
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用后台接口检测
    private void verifyFace(String livingCheckResultJson){

        // The regex \r|\n removes each carriage return and line feed so the result is sent as one
        // line.
        String liveCheckResult=livingCheckResultJson.replaceAll("\r|\n", "");
        String encoderJson= PayRequestEncoder.encryptIdentityPhoto(orderNo,userId,idCard,medicalCard,realName,accessToken,liveCheckResult);
        faceCheckTask = new LvDetectionTask(this);
        // The task reports back through this activity's onResult.
        faceCheckTask.setListener(this);
        faceCheckTask.execute(encoderJson);
    }

    /**
     * 设置相机预览的宽高
     * <p>
     * 相机传感器是横向的，所以目标宽用屏幕高度（减去标题栏高度），目标高用屏幕宽度
     */
    private void applyPreviewSize() {
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        int surfaceViewTop = DensityUtil.dpToPx(baseContext, 50);
        int surfaceViewWidth = ScreenHeight;
        int surfaceViewHeight = ScreenWidth;
        // Example: on a 1080x1920 screen with a 150 px offset, the target is 1770x1080, width and
        // height swapped for the sideways sensor.
        Camera.Size bestSize = findBestPreviewSize(sizeList, surfaceViewWidth - surfaceViewTop, surfaceViewHeight);
        parameters.setPreviewSize(bestSize.width, bestSize.height);
        mCamera.setParameters(parameters);
    }

    @Override
    public void onResult(int code, String result) {
        super.onResult(code, result);
        // A blank reply is treated as a network failure (code 1001); a parsed reply without a
        // BaseResult reports 1003.
        if(StringUtil2.isNotBlank(result)){
            HashMap hashMap=ResponseParser2.parseFaceCodeResponse(result);
            BaseResult baseResult= (BaseResult) hashMap.get("result");
            faceCode=(String)hashMap.get("faceCode");
if(baseResult!=null){
    if( "1000".equals(baseResult.getCode())){
        showToast("认证成功");
        // Both pay types open YbtPayInfoActivity and finish this screen.
        if (YBTPayClient.getInstance().getPayType() == 1) {
        Intent next = new Intent(getBaseContext(),YbtPayInfoActivity.class);
        startActivity(next);
        finish();
    } else {
        Intent next = new Intent(getBaseContext(),YbtPayInfoActivity.class);
        startActivity(next);
        finish();
    }
    }else{
        //判断刷脸次数是否还允许重试
        if(YbtUserInfo.getUserInfo().getFaceRecognitionCounts()){
            showToast(baseResult.getMsg());
            //记录失败次数并重新检测
            YbtUserInfo.getUserInfo().submitFaceRecognitionCount();
            detector.HL_DestroyLivenessDetection();
            isCheckFinished=false;
            detector.HL_InitLivenessDetection(livenessMode);
        }else{
            // Retries exhausted: report 1004 and close every stacked activity.
            YbtPayResult payResult =new YbtPayResult("1004","人脸识别失败次数过多,请稍后再试",null);
            YBTPayClient.getOnResponse().onResponse(payResult);
            ActivityStack.getInstance().finishAll();
        }
    }
}else{
    YbtPayResult payResult =new YbtPayResult("1003","人脸识别认证失败",null);
    YBTPayClient.getOnResponse().onResponse(payResult);
    ActivityStack.getInstance().finishAll();
}

        }else{
            YbtPayResult payResult=new YbtPayResult("1001","网络连接异常,请稍后再试",null);
            YBTPayClient.getOnResponse().onResponse(payResult);
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; code 1002 is then reported and the stack closed whatever
        // fromType is, unlike the on-screen back button.
        super.onBackPressed();
        YbtPayResult payResult=new YbtPayResult("1002","取消支付",null);
        YBTPayClient.getOnResponse().onResponse(payResult);
        ActivityStack.getInstance().finishAll();
        Dialogs.dismissCurrent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets baseContext and preferenceHelper, which
        // the layout lookup and the orderNo read depend on.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_livingcheck", "layout"));
        WindowManager wm = this.getWindowManager();

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        ScreenWidth = metrics.widthPixels;
        // Stored before the camera opens because applyPreviewSize derives the target preview size
        // from it.
        ScreenHeight = metrics.heightPixels;

        isCheckFinished = false;
        orderNo = preferenceHelper.getString("orderNo");
        fromType = getIntent().getIntExtra("fromType", 0);
        YbtUserInfo.getUserInfo().cleanFaceRecognitionCount();//初始化刷脸次数
        accessToken = getIntent().getStringExtra("accessToken");
        medicalCard = getIntent().getStringExtra("medicalCard");
        idCard = getIntent().getStringExtra("idCard");
        realName = getIntent().getStringExtra("realName");
        userId = getIntent().getStringExtra("userId");

        //初始化view
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageData = null;
        yuvStream = null;
        ArgbBitmapConverter.release();
        // Only fromType 0 calls verifyFace, so task cancellation and dialog cleanup are limited to
        // it.
        if(fromType==0){
            if (faceCheckTask != null && faceCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
                faceCheckTask.cancel(true);
            }
            Dialogs.dismissCurrent();
        }

        if (!isCheckFinished) {
            detector.HL_DestroyLivenessDetection();
        }

        // onPause only stops the player; it is released here.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the Camera object is a shared resource, it's very
        // important to release it when the activity is paused.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // onResume initialises the detector again, so it is destroyed here.
        detector.HL_DestroyLivenessDetection();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }


    /**
     * 相机预览帧回调
     *
     * @param bytes  the data
     * @param camera the camera
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (!isCheckFinished) {
            // mPreviewWidth is never cleared once set, so setupCamera runs on the first frame
            // only, even after the camera is reopened.
            if (mPreviewWidth == 0) {
                setupCamera(camera);//设置相机参数
            }
            if (0 != livenessMode && 3 != livenessMode) {
                if (mCount <= km_count) {
                    mCount++;
                    isPlayerCompleted = true;
                    return;
                }
            } else {
                // For modes 0 and 3, frames are dropped while the voice prompt plays; stopping the
                // player in onPause also ends this wait.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    isPlayerCompleted = true;
                    return;
                }
            }

            if (isPlayerCompleted) {
                if (isShowPreview) {
                    mImg.setVisibility(View.VISIBLE);
                    if ((0 == livenessMode) || (3 == livenessMode)) {
                        headMaskImg.setVisibility(View.INVISIBLE);
                    }
                    SurfaceView sv = (SurfaceView) findViewById(ResourceUtil.getResourceId(baseContext, "suefaceView", "id"));
                    ViewGroup.LayoutParams vp = sv.getLayoutParams();
                    // The SurfaceView stays attached at 1x1 px, so its surface remains while mImg
                    // shows the processed frames.
                    vp.width = 1;
                    vp.height = 1;
                    sv.setLayoutParams(vp);
                    isPlayerCompleted = false;
                }
            }
            //		判断给予图片进行活体探测
            boolean checkStatus;
            // The last argument is 1 when isUseFrontCamera is set and 0 otherwise, the same flag
            // that picked the camera id in openCamera.
            if (isUseFrontCamera) {
                checkStatus = detector.HL_LivenessDectectionProc(assetManager, bytes, mImageData, mPreviewWidth, mPreviewHeight, 1);
            } else {
                checkStatus = detector.HL_LivenessDectectionProc(assetManager, bytes, mImageData, mPreviewWidth, mPreviewHeight, 0);
            }

            if (checkStatus) {
                // Set first so later frames, which keep arriving until the camera is released, are
                // ignored.
                isCheckFinished = true;
                resultTest = detector.HL_GetLivenessDetectionResults();
                resultTest=resultTest.replaceAll("\r|\n", "");
                if (fromType == 0) {
                    verifyFace(resultTest);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", resultTest);
                    // Code 772 carries the single-line result back to the caller when fromType is
                    // not 0.
                    setResult(772, intent);
                    finish();
                }
            }

            if (isShowPreview) {
                //活体检测图像预览
                int w = mPreviewHeight;
                // Example: preview 640x480 on a 1080x1920 screen gives w = 480 and h =
                // 1920/1080*480 = 853, capped to 640.
                int h = (int) (ScreenHeight / (float) ScreenWidth * mPreviewHeight);/*预览h*/;
                if (h > mPreviewWidth) {
                    h = mPreviewWidth;
                }
                mBitmap = ArgbBitmapConverter.decodeBitmap(mImageData, w, h);
                mImg.setImageBitmap(mBitmap);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //活体检测初始化
        if (!detector.HL_InitLivenessDetection(livenessMode)) {
            if(fromType==1){//初始化失败时，弹出提示框并且退出程序
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // With fromType 1, a non-cancelable dialog offers only a button that exits the
                // whole process.
                alertDialog.setTitle("此设备硬件环境不支持此APP").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Runtime.getRuntime().exit(0);
                            }
                        }).setNegativeButton(null, null).setCancelable(false).show();
            }else{
                //返回1015，活体检测初始化失败
                YbtPayResult payResult =new YbtPayResult("1015","活体检测初始化失败,暂不支持该硬件设备",null);
                YBTPayClient.getOnResponse().onResponse(payResult);
                ActivityStack.getInstance().finishAll();
            }

        }

        // On first launch the holder is still null here and surfaceChanged opens the camera; after
        // a pause the surface may still exist, so the camera is reopened here.
        if (mSurfaceHolder != null && mCamera == null) {
            openCamera();
        }
    }

    //SurfaceHolder的一系列监听
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The mCamera == null guard keeps repeated size changes from reopening a running camera.
        if (mSurfaceHolder != null && mCamera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder stops onResume from opening a camera onto a destroyed surface.
        mSurfaceHolder = null;
        //Take care of releasing the Camera preview in your activity.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // The detector is destroyed here only when a camera was still open.
            detector.HL_DestroyLivenessDetection();
        }
    }
}
