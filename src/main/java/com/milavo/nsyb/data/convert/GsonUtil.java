/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package com.milavo.nsyb.data.convert;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /** 对象转为 JSON 字符串 */
    public static String convertToString(Object object) {
        return gson.toJson(object);
    }

    /** JSON 字符串转为指定类的对象 */
    public static <T> T convertToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /** JSON 字符串转为指定类型（可带泛型）的对象 */
    public static <T> T convertToBean(String json, Type type) {
        // Takes a Type, so generic targets such as a list of beans built with a TypeToken keep
        // their element type.
        return gson.fromJson(json, type);
    }
}
