/*
 * Produces SHA-1 hex digests of UTF-8 text and random six-digit number strings.
 */
package com.lx.bd.utils;

import java.security.MessageDigest;
import java.util.Random;

public class DecriptUtils {

    /** SHA1 加密，返回小写十六进制 */
    public static String SHA1(String decript) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(decript.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps bytes as 0 to 255, and %02x pads each one to two hex
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }

    /** 6位随机数 */
    public static String SixNumberRadom() {
        // nextInt(900000) gives 0 to 899999, so the result runs from 100000 to 999999 and always
        // has six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }
}
