// Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview 1.1.x): an ImageView that loads a
// picture from a Uri, rotates it, and crops the largest centred frame of the crop mode's aspect ratio,
// scales it to the output size and saves it to a Uri. Loading and cropping run on a worker thread; the
// callbacks are called on the main thread, as in the library. No frame is drawn or dragged.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), SQUARE(1, 1), RATIO_16_9(16, 9), RATIO_9_16(9, 16),
        /**
         * CIRCLE here crops only the centred square, whereas the library's CIRCLE mode returns a
         * round picture with transparent corners.
         */
        FREE(0, 0), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270), ROTATE_M90D(-90), ROTATE_M180D(-180), ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int MAX_LOAD_SIZE = 2048;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CropMode cropMode = CropMode.SQUARE;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;
    private int outputWidth;
    private int outputHeight;
    private volatile Bitmap source;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        this.compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        this.compressQuality = quality;
    }

    public void setOutputWidth(int width) {
        this.outputWidth = width;
    }

    public void setOutputHeight(int height) {
        this.outputHeight = height;
    }

    /**
     * Only this setter changes the picture that startCrop cuts and getImageBitmap returns;
     * setImageResource, setImageDrawable and setImageURI leave it as it was in this stub, unlike
     * the library, which crops the bitmap of whatever drawable the view shows.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    /** The picture as loaded and rotated, before cropping. */
    public Bitmap getImageBitmap() {
        return source;
    }

    public void startLoad(final Uri sourceUri, final LoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decode(sourceUri);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                            if (callback != null) callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    postError(callback);
                }
            }
        });
    }

    /**
     * This stub turns the stored bitmap itself at once, so getImageBitmap and the next crop see
     * the rotated copy; the library instead animates the view's angle and applies it only when
     * cropping.
     */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap current = source;
        if (current == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(current, 0, 0, current.getWidth(), current.getHeight(), matrix, true));
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap current = source;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped;
                try {
                    if (current == null) throw new IllegalStateException("no picture loaded");
                    cropped = scale(crop(current));
                } catch (Exception e) {
                    postError(cropCallback);
                    postError(saveCallback);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) cropCallback.onSuccess(cropped);
                    }
                });
                if (saveUri == null) return;
                try {
                    OutputStream out = "file".equals(saveUri.getScheme())
                            ? new FileOutputStream(saveUri.getPath())
                            : getContext().getContentResolver().openOutputStream(saveUri);
                    try {
                        if (!cropped.compress(compressFormat, compressQuality, out)) {
                            throw new IllegalStateException("compress failed");
                        }
                    } finally {
                        out.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saveCallback != null) saveCallback.onSuccess(saveUri);
                        }
                    });
                } catch (Exception e) {
                    postError(saveCallback);
                }
            }
        });
    }

    private void postError(final com.isseiaoki.simplecropview.callback.Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError();
            }
        });
    }

    /**
     * This stub reads no EXIF orientation, so a photo stored sideways loads sideways; the library
     * turns the picture by its EXIF tag on load.
     */
    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_LOAD_SIZE || bounds.outHeight / sample > MAX_LOAD_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = open(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) throw new IllegalArgumentException("not a picture: " + uri);
            return bitmap;
        } finally {
            in.close();
        }
    }

    private InputStream open(Uri uri) throws Exception {
        return "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri);
    }

    /** The largest frame of the crop mode's aspect ratio, centred in the picture. */
    private Bitmap crop(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int frameW = w;
        int frameH = h;
        if (cropMode.ratioX > 0 && cropMode.ratioY > 0) {
            if ((long) w * cropMode.ratioY > (long) h * cropMode.ratioX) {
                frameW = Math.max(1, h * cropMode.ratioX / cropMode.ratioY);
            } else {
                frameH = Math.max(1, w * cropMode.ratioY / cropMode.ratioX);
            }
        }
        return Bitmap.createBitmap(bitmap, (w - frameW) / 2, (h - frameH) / 2, frameW, frameH);
    }

    private Bitmap scale(Bitmap bitmap) {
        int w = outputWidth;
        int h = outputHeight;
        if (w <= 0 && h <= 0) return bitmap;
        if (w <= 0) w = Math.max(1, bitmap.getWidth() * h / bitmap.getHeight());
        if (h <= 0) h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
