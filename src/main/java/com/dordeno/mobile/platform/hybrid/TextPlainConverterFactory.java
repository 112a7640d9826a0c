/*
 * Retrofit converter factory for plain-text bodies. A String request parameter is sent as a
 * text/plain body, and a String response type is read as the whole body text. For any other type
 * both methods return null, so Retrofit moves on to the next registered factory.
 */
package com.dordeno.mobile.platform.hybrid;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TextPlainConverterFactory extends Converter.Factory {

    /**
     * Parsed once at class load and reused for every request body this factory creates.
     */
    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    public static MediaType getTextPlainType() {
        return TEXT_PLAIN;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(TextPlainConverterFactory.getTextPlainType(), value);
                }
            };
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // Reads the entire response body into memory as one string.
                    return value.string();
                }
            };
        }
        return null;
    }
}
