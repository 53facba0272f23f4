/*
 * Encodes text as a black-and-white QR bitmap with ZXing and can stamp a logo over its center. The
 * bit matrix is copied pixel by pixel into an ARGB array, turned into a bitmap, and then
 * optionally drawn on with a scaled logo. A ZXing encoding failure yields null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成。
 */
public class QRCodeUtil {

    /**
     * A width x height QR code of the text with the given quiet-zone margin (in modules); a
     * non-null logo is drawn in the middle at a fifth of the width. Null for empty text.
     */
    public static Bitmap getQRImage(String text, int width, int height, int margin, Bitmap logo) {
        if (text == null || text.isEmpty() || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // With a logo, the higher correction level is used so that the code can still be read with
        // its center covered.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) sits at y * width + x. Set modules are black
                    // and the rest are white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                int logoWidth = width / 5;
                // Keeps the logo's aspect ratio; for example, width 500 gives a logo 100 wide, and
                // a 200x100 logo becomes 100x50. Math.max avoids dividing by zero.
                int logoHeight = logo.getHeight() * logoWidth / Math.max(1, logo.getWidth());
                Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoWidth, Math.max(1, logoHeight), true);
                // A bitmap created from a pixel array is immutable, so a mutable copy is needed to
                // draw on it with a Canvas.
                Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Centers the logo; in the example above, (500 - 100) / 2 puts its left edge at
                // 200.
                new Canvas(withLogo).drawBitmap(scaledLogo, (width - scaledLogo.getWidth()) / 2f,
                        (height - scaledLogo.getHeight()) / 2f, null);
                bitmap = withLogo;
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
