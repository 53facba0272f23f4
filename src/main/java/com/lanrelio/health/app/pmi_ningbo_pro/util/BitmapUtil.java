package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 图片解码与缩放。
 */
public class BitmapUtil {

    /**
     * Decodes the file scaled down (by a power of two, then exactly) so that it fits in
     * width x height, keeping its aspect ratio. Null if it cannot be decoded.
     */
    public static Bitmap compressImageFromFile2(String path, int width, int height) {
        if (path == null || width <= 0 || height <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /** A width x height thumbnail (centre-cropped) of the image file; null if it cannot be decoded. */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        if (path == null || width <= 0 || height <= 0) return null;
        Bitmap bitmap = compressImageFromFile2(path, width * 2, height * 2);
        if (bitmap == null) return null;
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
