/*
 * Writes a Bitmap as a JPEG named imageName.jpg into the DCIM_baodian folder under the external
 * storage root, replacing any file with that name. It records the path through
 * RegexCheckUtil.saveHeadImageInfo, keyed by the name before the first dot, then broadcasts a
 * media-scan intent for the file. saveBitmap sets the static sdName and mContext that both create
 * helpers read, so those helpers rely on a prior saveBitmap call.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储图片
 *
 */
public class SavePicUtils {
    private static ToastUtils toastUtils;
    public static String sdName;
    public static Context mContext;

    /**
     * 保存方法
     */
    public static void saveBitmap(Bitmap bm, Context context, String imageName) {
        mContext = context;
        // Recomputed on every save, so the helpers always see the current storage root.
        sdName = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f;
        String tString = "DCIM_baodian";
        // imageName "avatar" becomes "avatar.jpg", which the helper later keys as "avatar".
        String photName = imageName + ".jpg";

        try {
            createDirOnSDCard(tString);
            f = createFileOnSDCard(photName, tString);
            FileOutputStream out = new FileOutputStream(f);
            try {
                // Quality 90 of 100.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                // Closed in finally so the stream is released even if compress or flush throws.
                out.close();
            }
            // Asks the media scanner to index the new file so gallery apps list it.
            Intent intent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            TLog.error("-----saveBitmap------" + e.getMessage());
        } catch (IOException e) {
            TLog.error("-------saveBitmap------" + e.getMessage());
        }

    }

    /**
     * 在Sd卡上创建一个文件夹
     */
    public static File createDirOnSDCard(String dirName) {
        File dir = new File(sdName + java.io.File.separator + dirName + java.io.File.separator);
        TLog.error("createDirOnSDCard" + sdName + java.io.File.separator + dirName + java.io.File.separator);
        // The mkdirs result is not checked; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * 在sdCard上创建文件
     */
    public static File createFileOnSDCard(String fileName, String dirname)
            throws IOException {
        File file = new File(sdName + java.io.File.separator + dirname + java.io.File.separator + fileName);
        TLog.error("createFileOnSDCard" + sdName + java.io.File.separator + dirname + java.io.File.separator + fileName);
        // Delete then create always leaves an empty file for the compressor to fill.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        String imagePath = sdName + java.io.File.separator + dirname + java.io.File.separator + fileName;
        // A fileName without a dot makes indexOf return -1 and substring throw; saveBitmap always
        // appends ".jpg", so its names have one.
        RegexCheckUtil.saveHeadImageInfo(mContext, fileName.substring(0, fileName.indexOf(".")), imagePath);
        return file;
    }

    /**
     * Takes a full path, not one relative to sdName.
     */
    public static boolean isFileExist(String fileName) {

        File file = new File(fileName);
        return file.exists();

    }
}
