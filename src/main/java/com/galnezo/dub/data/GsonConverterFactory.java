/*
 * Acts as a Retrofit converter factory that turns each response body into the requested type with
 * Gson. When the body does not parse as a JSON object or array, the text is first decrypted with
 * CipherUtils.decryptAes using the key given at creation.
 */
package com.galnezo.dub.data;

import com.galnezo.dub.util.CipherUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * retrofit2 json转换 非json内容先解密
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final String baseKey;

    public GsonConverterFactory(Gson gson, String baseKey) {
        this.gson = gson;
        this.baseKey = baseKey;
    }

    public static GsonConverterFactory create(Gson gson, String baseKey) {
        return new GsonConverterFactory(gson, baseKey);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved here, so each converter instance serves exactly one target type
        // together with the shared key.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(adapter, baseKey);
    }

    private static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        private final String key;

        public GsonResponseBodyConverter(TypeAdapter<T> adapter, String key) {
            this.adapter = adapter;
            this.key = key;
        }

        @Override
        public T convert(ResponseBody body) throws IOException {
            try {
                // Reads the whole body into one string, since the JSON test and the decryption
                // both need the complete text.
                String cipher = body.string();
                //判断是否是正常的json
                if (isJson(cipher)) {
                    return adapter.fromJson(cipher);
                } else {//解密
                    cipher = CipherUtils.decryptAes(cipher, key);
                    return adapter.fromJson(cipher);

                }

            } finally {
                // Closing in finally releases the response even when decryption or parsing throws;
                // the exception still reaches Retrofit.
                body.close();
            }
        }

        /**
         * 判断字符串是否是json（宽松解析会把纯字母数字的密文当成字符串，故字符串、数字等单值不算）
         */
        public boolean isJson(String str) {
            try {
                // Malformed text makes the parser throw, which lands in the catch and sends the
                // body to decryption, the same path a bare value takes.
                return !JsonParser.parseString(str).isJsonPrimitive();
            } catch (Exception e) {
                return false;
            }
        }
    }
}
