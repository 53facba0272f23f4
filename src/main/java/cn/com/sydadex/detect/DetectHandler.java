/*
 * Binds the native FaceTrack method to the FaceFeature library, which is loaded once when the
 * class initializes.
 */
package cn.com.sydadex.detect;

import android.content.res.AssetManager;

public class DetectHandler {

    static {
        System.loadLibrary("FaceFeature");
    }

    public native int[] FaceTrack(AssetManager mgr, byte[] yuv,
                                  int width, int height, float scale, String oriPath,
                                  int minPix, int marginPiex, String destPath, int[] isModel);

}
