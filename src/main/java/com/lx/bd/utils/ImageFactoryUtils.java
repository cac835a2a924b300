/*
 * Creates directories and writes a bitmap as a JPEG of about 100 KB or less, reporting the written
 * path through a callback.
 */
package com.lx.bd.utils;

import android.graphics.Bitmap;

import com.lx.bd.interf.LoadFinishCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageFactoryUtils {

    /** 创建文件夹 */
    public static void makeRootDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /** 按质量压缩到100KB以内（质量最低10），写入outPath后回调 */
    public static void compressImageByQuality(Bitmap bitmap, String outPath, LoadFinishCallBack callBack) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops 10 at a time from 100 down to 10. Because of integer division, anything
        // under 101 KB passes. For example, 300 KB at quality 100, then 150 KB at 90, then 95 KB
        // at 80 stops at 80.
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            FileOutputStream fos = new FileOutputStream(outPath);
            fos.write(baos.toByteArray());
            fos.close();
        } catch (Exception e) {
            TLog.error("compressImageByQuality--" + e.getMessage());
            // On a write failure the error is logged and the callback is never called.
            return;
        }
        callBack.loadFinish(outPath);
    }
}
