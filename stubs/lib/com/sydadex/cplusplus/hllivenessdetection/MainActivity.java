// Stand-in for the liveness-detection SDK (a native library on devices): a plain Java detector that lets
// the face screens run. It takes NV21 preview frames, fills the caller's RGB buffer, and reports a live
// face once a few frames in a row show a picture that changes between frames (the subject moves). The
// result is the last frame as a Base64 JPEG, which the screens send on as the face photo.
package com.sydadex.cplusplus.hllivenessdetection;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class MainActivity {

    /** Frames in a row that must differ from the one before. */
    static final int REQUIRED_FRAMES = 3;
    /** Mean luminance change per sampled pixel that counts as movement. */
    static final int MIN_CHANGE = 2;

    private boolean initialized;
    private int mode;
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    private int movingFrames;
    private String result;

    public boolean HL_InitLivenessDetection(int mode) {
        this.mode = mode;
        this.initialized = true;
        reset();
        return true;
    }

    public boolean HL_LivenessDectectionProc(AssetManager assets, byte[] nv21, byte[] rgb, int width, int height, int facing) {
        if (!initialized || nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return false;
        }
        if (rgb != null) toRgb(nv21, rgb, width, height);
        if (lastFrame != null && lastWidth == width && lastHeight == height && meanChange(lastFrame, nv21, width * height) >= MIN_CHANGE) {
            movingFrames++;
        } else {
            movingFrames = 0;
        }
        lastFrame = nv21.clone();
        lastWidth = width;
        lastHeight = height;
        if (movingFrames >= REQUIRED_FRAMES) {
            result = encode(lastFrame, width, height);
            return true;
        }
        return false;
    }

    public String HL_GetLivenessDetectionResults() {
        return result == null ? "" : result;
    }

    public void HL_DestroyLivenessDetection() {
        initialized = false;
        reset();
    }

    private void reset() {
        lastFrame = null;
        movingFrames = 0;
        result = null;
    }

    private static int meanChange(byte[] a, byte[] b, int pixels) {
        int step = Math.max(1, pixels / 4096);
        long sum = 0;
        int n = 0;
        for (int i = 0; i < pixels; i += step, n++) {
            sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        return n == 0 ? 0 : (int) (sum / n);
    }

    private static void toRgb(byte[] nv21, byte[] rgb, int width, int height) {
        int frameSize = width * height;
        for (int y = 0, o = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width && o + 2 < rgb.length; x++, o += 3) {
                int lum = (nv21[y * width + x] & 0xff) - 16;
                int uv = uvRow + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(0, lum);
                rgb[o] = (byte) clamp((c + 1634 * v) >> 10);
                rgb[o + 1] = (byte) clamp((c - 833 * v - 400 * u) >> 10);
                rgb[o + 2] = (byte) clamp((c + 2066 * u) >> 10);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    private static String encode(byte[] nv21, int width, int height) {
        byte[] rgb = new byte[width * height * 3];
        toRgb(nv21, rgb, width, height);
        int[] colors = new int[width * height];
        for (int i = 0, o = 0; i < colors.length; i++, o += 3) {
            colors[i] = 0xff000000 | (rgb[o] & 0xff) << 16 | (rgb[o + 1] & 0xff) << 8 | (rgb[o + 2] & 0xff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
