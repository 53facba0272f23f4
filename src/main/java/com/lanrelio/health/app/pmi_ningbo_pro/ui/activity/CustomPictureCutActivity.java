/*
 * Lets the user crop one image. setupCropView loads sourceUri into a square crop view that outputs
 * JPEG at quality 90, sized outputWidth by outputHeight. The rotate buttons turn the image 90
 * degrees either way, and the done button crops it and saves it to outputUri. A loading dialog
 * covers the load and the crop, and a successful save ends the screen with RESULT_OK.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.lanrelio.health.app.pmi_ningbo_pro.R;

/**
 * 自定义图片裁剪
 */
public class CustomPictureCutActivity extends BaseActivity {
    CropImageView cropView;

    Uri sourceUri;
    Uri outputUri;
    int cropWidth;
    int outputWidth;
    int outputHeight;


    public void setupCropView() {
        // Initialize
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        cropView.setCompressFormat(Bitmap.CompressFormat.JPEG);
        cropView.setCompressQuality(90);

        // These sizes are read here, so they need values before setupCropView is called.
        cropView.setOutputWidth(outputWidth);
        cropView.setOutputHeight(outputHeight);

        // Load the bitmap
        if (null != sourceUri) {
            // Shown only when there is a source to load, and loadCallback closes it on either
            // outcome; with a null sourceUri the view stays empty.
            showLoading("图片加载中");
            cropView.startLoad(sourceUri, loadCallback);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                //返回
                finish();
                break;
            case R.id.buttonRotateLeft:
                // 向左旋转90度
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                // 向右旋转90度
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonDone:
                // The dialog shown here is dismissed by saveCallback on either outcome, or by cropBitmapCallback if the crop fails.
                showLoading("图片裁剪中...");
                cropView.startCrop(outputUri, cropBitmapCallback, saveCallback);
                break;
            default:
                break;
        }
    }


    private final com.isseiaoki.simplecropview.callback.LoadCallback loadCallback = new com.isseiaoki.simplecropview.callback.LoadCallback() {
        @Override
        public void onSuccess() {
            dismissLoading();
        }

        @Override
        public void onError() {
            dismissLoading();
        }
    };

    /**
     * A successful crop needs no step here because saving follows and saveCallback closes the
     * dialog; only a failed crop closes it here.
     */
    private final com.isseiaoki.simplecropview.callback.CropCallback cropBitmapCallback = new com.isseiaoki.simplecropview.callback.CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError() {
            dismissLoading();
        }
    };

    private final com.isseiaoki.simplecropview.callback.SaveCallback saveCallback = new com.isseiaoki.simplecropview.callback.SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {

            dismissLoading();
            Intent returnIntent = new Intent();
            // RESULT_OK is set without a data intent, so the caller gets no Uri back and has to
            // know outputUri itself.
            CustomPictureCutActivity.this.setResult(RESULT_OK);
            CustomPictureCutActivity.this.finish();
        }

        @Override
        public void onError() {
            // A failed save closes the dialog but keeps the screen open, so the user can press
            // done again.
            dismissLoading();
        }
    };

}
