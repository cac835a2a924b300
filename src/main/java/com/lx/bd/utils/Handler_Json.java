/*
 * Converts JSON text to an object of a given class using one shared Gson instance.
 */
package com.lx.bd.utils;

import com.google.gson.Gson;

public class Handler_Json {

    private static final Gson gson = new Gson();

    /**
     * The result is typed Object, so callers must cast it to the class they passed in.
     */
    public static Object JsonToBean(Class<?> clazz, String json) {
        return gson.fromJson(json, clazz);
    }
}
