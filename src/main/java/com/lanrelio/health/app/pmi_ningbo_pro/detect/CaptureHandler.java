package com.lanrelio.health.app.pmi_ningbo_pro.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.lanrelio.health.app.pmi_ningbo_pro.detect.camera.CameraManager;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CameraActivity;

import java.util.Vector;

/**
 * Drives the capture screen on the main thread: asks the camera for one preview frame at a time
 * and redraws the viewfinder for each frame it gets.
 */
public final class CaptureHandler extends Handler {

    static final int MSG_PREVIEW_FRAME = 1;

    private final CameraActivity activity;
    private final Vector<BarcodeFormat> decodeFormats;
    private final String characterSet;

    public CaptureHandler(CameraActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.decodeFormats = decodeFormats;
        this.characterSet = characterSet;
        CameraManager.get().requestPreviewFrame(this, MSG_PREVIEW_FRAME);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_PREVIEW_FRAME) {
            activity.refreshViewfinder();
            CameraManager.get().requestPreviewFrame(this, MSG_PREVIEW_FRAME);
        }
    }
}
