/*
 * Reports whether shared external storage is mounted and where its root is, deletes a directory
 * tree recursively, and writes a bitmap as a full-quality JPEG.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD 卡与文件操作。
 */
public class FileUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        // Returns the root path whether or not storage is mounted; isSDCardEnable tells the two
        // apart.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Deletes the directory and everything in it. */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory; failures are ignored, so one file that cannot be removed also leaves every
     * directory above it.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        // listFiles is null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Writes the bitmap to the path as a JPEG; a null bitmap writes nothing. */
    public static void saveBitmapToSdcard(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) return;
        File file = new File(path);
        // A bare file name has no parent; a directory that could not be made shows up as an
        // IOException when the stream opens.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
