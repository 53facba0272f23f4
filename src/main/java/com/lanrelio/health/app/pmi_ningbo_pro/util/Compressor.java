/*
 * Builder collects size limits, quality, format, destination and file name, with defaults of
 * 612x816, quality 80, JPEG and cache/images. build then fixes these values into an immutable
 * Compressor. compressToFileAsObservable defers the work until subscription. compressToFile
 * decodes the source scaled to fit the limits, chooses an output name, writes the bitmap and emits
 * the target file. Failures reach the subscriber as Observable errors.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;

/**
 * 图片压缩：按最大宽高缩小，再以给定格式与质量写入目标目录。
 */
public class Compressor {
    private final int maxWidth;
    private final int maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat compressFormat;
    private final String destinationDirectoryPath;
    private final String fileName;

    private Compressor(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.quality = builder.quality;
        this.compressFormat = builder.compressFormat;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
        this.fileName = builder.fileName;
    }

    /** Compresses when subscribed; emits the written file. */
    public Observable<File> compressToFileAsObservable(final File file) {
        // fromCallable runs compressToFile on each subscription, on the subscriber's scheduler,
        // and delivers an IOException to onError.
        return Observable.fromCallable(() -> compressToFile(file));
    }

    private File compressToFile(File file) throws IOException {
        // The image is only shrunk, never enlarged; null also covers non-positive limits.
        Bitmap bitmap = BitmapUtil.compressImageFromFile2(file.getAbsolutePath(), maxWidth, maxHeight);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + file);
        }
        // Without a set name the source's own name is reused, so compressing the same source again
        // writes the same target.
        String name = fileName != null ? fileName : file.getName();
        // Any format other than PNG or JPEG gets ".webp".
        String extension = compressFormat == Bitmap.CompressFormat.PNG ? ".png"
                : compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        // The extension is added only to a name without a dot: "photo" becomes "photo.jpg" for
        // JPEG, while "photo.png" keeps its name whatever format is written.
        if (!name.contains(".")) {
            name = name + extension;
        }
        File dir = new File(destinationDirectoryPath);
        // mkdirs' result is ignored; a directory that could not be made shows up as
        // FileNotFoundException from the stream.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, name);
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(compressFormat, quality, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private int maxWidth = 612;
        private int maxHeight = 816;
        private int quality = 80;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;
        private String fileName;

        public Builder(Context context) {
            // By default output goes to an "images" folder under the app cache directory.
            this.destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * The values are copied when build is called, so later setter calls do not affect a
         * Compressor already built.
         */
        public Compressor build() {
            return new Compressor(this);
        }
    }
}
