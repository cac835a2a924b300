/*
 * Reads a whole file into memory and returns it as one Base64 line with no line breaks. It returns
 * null if the file cannot be opened or read.
 */
package com.lx.bd.ui.view;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把图片文件读成 Base64 字符串，用于上传
 */
public class ReadImgToBinary2 {

    /**
     * @return 文件内容的 Base64（不换行），读不了文件时返回 null
     */
    public static String imgToBase64(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file. Only len bytes are copied each time because the last
            // chunk is usually shorter than the 8192-byte buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed in every case. An error while closing is ignored because the
            // result or the null has already been decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
