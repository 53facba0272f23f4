/*
 * Resolves the app's image directory and remembers it so that a later clear can empty it. It reads
 * image files either at full size or scaled into a box through BitmapUtil, writes bitmaps as JPEG,
 * and Base64-encodes whole files. It also turns a picked image's Uri into a file path.
 * getImageDownloadDir must run before clearDownloadImageFile, which otherwise does nothing because
 * the remembered path is still null. Uri resolution branches on scheme and document authority, and
 * every content lookup goes through queryDataColumn.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的目录、读取、写入与编码。
 */
public class AbFileUtil {
    /**
     * Set by each successful getImageDownloadDir call and read by clearDownloadImageFile; it stays
     * null until the first success and keeps its old value when directory creation fails.
     */
    private static String imageDownloadDir;

    /** The app's image directory (created if needed); null if it cannot be made. */
    public static String getImageDownloadDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is the fallback base.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // The resulting path is base/downloadDir/imagesDir, with both names taken from AppConfig.
        File dir = new File(base, AppConfig.downloadDir + File.separator + AppConfig.imagesDir);
        // exists is tested first because mkdirs also returns false for a directory that is already
        // there, which must not count as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        imageDownloadDir = dir.getAbsolutePath();
        return imageDownloadDir;
    }

    /** Deletes the files in the image directory last returned by getImageDownloadDir. */
    public static void clearDownloadImageFile() {
        // With no resolved directory there is nothing to clear.
        if (imageDownloadDir == null) return;
        // listFiles gives null when the path is not a readable directory; only plain files are
        // deleted, subdirectories stay, and delete results are ignored.
        File[] files = new File(imageDownloadDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Reads the image file. type 1 scales it down to fit in width x height; any other type reads
     * it at its own size. Null if the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromSD(File file, int type, int width, int height) {
        if (file == null || !file.exists()) return null;
        // Any type other than 1 decodes at the file's own size and ignores width and height.
        if (type != 1) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // With type 1, a zero or negative width or height also yields null, through the guard in
        // compressImageFromFile2.
        return BitmapUtil.compressImageFromFile2(file.getAbsolutePath(), width, height);
    }

    /** Writes the bitmap as a JPEG; compress true writes quality 80, otherwise 100. */
    public static void writeBitmapToSD(String path, Bitmap bitmap, boolean compress) {
        if (path == null || bitmap == null) return;
        File file = new File(path);
        // A bare file name has no parent; mkdirs' result is ignored, and a directory that could
        // not be made surfaces as an IOException when the stream opens.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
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

    /** The file's content as Base64 on one line. */
    public static String encodeBase64File(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from file.length() at this moment.
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends.
            while (offset < buffer.length) {
                int read = in.read(buffer, offset, buffer.length - offset);
                if (read < 0) break;
                offset += read;
            }
            // Only the offset bytes actually read are encoded, so a file that shrank after
            // length() was taken gives its real content without trailing zeros; NO_WRAP keeps the
            // result on one line.
            return Base64.encodeToString(buffer, 0, offset, Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /** The file path behind a picked image's Uri (file, media or document Uri); null if unknown. */
    public static String getCutPath(Activity activity, Uri uri) {
        if (uri == null) return null;
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris carry an id whose form depends on the provider authority, so each
        // authority is decoded differently.
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like "primary:DCIM/a.jpg", which maps to the SD card path plus
                // "/DCIM/a.jpg"; ids of any other volume fall through to the null below.
                String[] split = documentId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return FileUtils.getSDCardPath() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download ids must be numeric; a non-numeric id throws NumberFormatException
                    // and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return queryDataColumn(activity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids look like "image:42": the prefix picks the MediaStore table (anything but
                // video or audio uses images) and the part after the colon is the _id looked up.
                String[] split = documentId.split(":");
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An id with no part after the colon queries with an empty string, which matches
                // no row, so the result is null.
                return queryDataColumn(activity, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        // Any other content Uri is queried directly for its DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(activity, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor, no rows,
     * or throws (including a missing column through getColumnIndexOrThrow); the cursor is closed
     * in every case.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
