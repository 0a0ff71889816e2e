/*
 * A Retrofit converter factory that returns response bodies as raw Strings.
 */
package com.common.retrofitlibrary.factory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 将响应体转换为字符串
 */
public final class StringConverterFactory extends Converter.Factory {

    private StringConverterFactory() {
    }

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    /**
     * Only String results are handled; other types are left to Retrofit's built-in converters.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Returning null tells Retrofit to try the next registered factory. For String, the first
        // factory added that accepts the type wins.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory using the charset from its content
                    // type, falling back to UTF-8. The finally block closes the body even if
                    // reading fails.
                    return value.string();
                } finally {
                    value.close();
                }
            }
        };
    }
}
