/*
 * Retrofit converter factory that hands back the raw response text for service methods declared to
 * return String.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PlainTextConverterFactory extends Converter.Factory {
    private static final MediaType plainTextType = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        // For any other type it returns null, which lets Retrofit ask the next converter factory.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {

                @Override
                public String convert(ResponseBody value) throws IOException {
                    return decode(value);
                }

                public String decode(ResponseBody value) throws IOException {

                    // string() reads the entire body into memory, decoding it with the content
                    // type's charset or UTF-8.
                    return value.string();
                }

            };
        }
        return null;
    }
}
