/*
 * Thin wrappers around one static Gson instance, which Gson allows to be shared across threads.
 * fromJson turns malformed JSON into null, and parse, parseBean, parseJson and parseObject all
 * delegate to it unchanged. toStringList and its alias parseList catch nothing, so bad input there
 * throws to the caller.
 */
package com.galnezo.dub.mvc.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static List<String> toStringList(String json) {
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<String> parseList(String json) {
        return toStringList(json);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String mapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }
}
