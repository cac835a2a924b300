/*
 * Gives the current Unix time in whole seconds as a string.
 */
package com.lx.bd.utils;

public class DateUtil {

    /** 当前时间戳（秒） */
    public static String stringToTime() {
        // Integer division drops the milliseconds; for example, 12345 ms becomes "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
