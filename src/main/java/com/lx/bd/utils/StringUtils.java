/*
 * Checks whether a string looks like an 11-digit mobile number.
 */
package com.lx.bd.utils;

public class StringUtils {

    /** 是否为11位手机号 */
    public static boolean checkTelephone(String phone) {
        // The pattern is 1, then a digit from 3 to 9, then nine more digits. For example,
        // "13812345678" passes, "12812345678" fails, and null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
