/*
 * Turns an image Uri picked by the user into a readable local path, and reads a file into Base64
 * text. getPathFromUri first tries the media store's data column. If that path is missing or
 * unreadable, it copies the content into the cache directory. imageToBase64 reads a whole file
 * into memory before encoding.
 */
package com.hz.hkrt.mercher.business.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：相册Uri转文件路径、图片转Base64
 */
public class FileUtil {

    /**
     * 取Uri对应的文件路径。content类型先查媒体库的路径，查不到时复制到缓存目录再返回副本路径；
     * 失败返回空字符串（调用方按文件不存在处理）
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri already carries its path, so no lookup or copy is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // A failed query is only logged, and the copy below is still tried.
            e.printStackTrace();
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // 分区存储下没有可读路径，复制一份到缓存目录
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        // The fallback is a new cache file named by the current time, with a .jpg suffix whatever
        // the content type.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return "";
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取图片文件并转为Base64字符串，失败返回null
     */
    public static String imageToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file length cast to int. It is filled by repeated
            // reads, because one read may return fewer bytes.
            byte[] data = new byte[(int) new File(path).length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            // If the stream ends before the expected length, the result is null rather than
            // partial text.
            if (offset < data.length) {
                return null;
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
