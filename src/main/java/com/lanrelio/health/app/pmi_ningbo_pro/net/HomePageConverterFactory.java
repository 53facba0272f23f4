/*
 * Retrofit converter factory for home-page responses. Request bodies are written as plain UTF-8
 * JSON by the declared type's Gson adapter. Response bodies are AES-decrypted and parsed as a
 * HomePageServiceResult envelope. On success they are rebuilt into a JSON string whose data and
 * dfList fields are each decrypted a second time, and that string is parsed by the adapter for the
 * service method's declared return type. The factory returns a converter for every type it is
 * asked about, so in a Retrofit instance it claims all request and response bodies.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.lanrelio.health.app.pmi_ningbo_pro.po.HomePageServiceResult;
import com.lanrelio.ybtpay.util.AesCipher;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HomePageConverterFactory extends Converter.Factory {
    /**
     * Create an instance using the given {@link Gson} instance for conversion. Response bodies are
     * AES-decrypted before they are parsed.
     */
    public static HomePageConverterFactory create(Gson gson) {
        return new HomePageConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Shared by every response converter this factory creates; it decrypts the whole body and then
     * the nested data and dfList fields.
     */
    final AesCipher aes;

    private HomePageConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
        this.aes = new AesCipher("YOUR_AES_KEY".toCharArray());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The envelope adapter travels with the target adapter so that each response is first read
        // as HomePageServiceResult before the rebuilt JSON is read as the target type.
        return new HomePageResponseConverter<>(gson, adapter, gson.getAdapter(HomePageServiceResult.class));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new HomePageRequestConverter<>(gson, adapter);

    }

    final class HomePageRequestConverter<T> implements Converter<T, RequestBody> {
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        HomePageRequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        @SuppressWarnings("unchecked") // We specify the correct type when building converter.
        public RequestBody convert(T value) throws IOException {
            // Serialize the given object into the given Writer using the registered adapter.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter, so all characters reach the
            // buffer before its bytes are read.
            jsonWriter.close();

            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }

    final class HomePageResponseConverter<Param> implements retrofit2.Converter<ResponseBody, Param> {
        private final Gson gson;
        private final TypeAdapter<Param> adapter;
        private final TypeAdapter<HomePageServiceResult> resultAdapter;

        HomePageResponseConverter(Gson gson, TypeAdapter<Param> adapter, TypeAdapter<HomePageServiceResult> resultAdapter) {
            this.gson = gson;
            this.adapter = adapter;
            this.resultAdapter = resultAdapter;
        }

        @Override
        public Param convert(ResponseBody value) throws IOException {
            return decode(value);
        }

        public Param decode(ResponseBody value) throws IOException {
            Param result = null;

            String json = value.string();
            // A null or empty body skips decoding, and the converter returns null.
            if (json != null && !"".equals(json)) {
                json = aes.decrypt(json).trim();

                //这里先将数据解密，在无需将加密状态的字段拼接回去
                HomePageServiceResult serviceResult = null;
                try {
                    serviceResult = resultAdapter.fromJson(json);
                    if(serviceResult==null){
                        // When the envelope parses to null, a fixed envelope with code 404 and a
                        // fixed message is substituted.
                        json = String.format("{\"code\":\"%s\",\"msg\":\"%s\"}", "404", "响应为空");
                    }else if(!serviceResult.isSuccess() || serviceResult.getData() == null || serviceResult.getData().isEmpty()){
                        // gson.toJson quotes and escapes msg, or writes null when msg is null, so
                        // the rebuilt text stays valid JSON.
                        json = String.format("{\"code\":\"%s\",\"msg\":%s}", serviceResult.getCode(),gson.toJson(serviceResult.getMsg()));
                    }else {
                        // Both decrypted texts are inserted unquoted, so each must be valid JSON:
                        // e.g. data {"n":1} and dfList [] with code 200 and msg ok give
                        // {"data":{"n":1},"dfList":[],"code":"200","msg":"ok"}.
                        json = String.format("{\"data\":%s,\"dfList\":%s,\"code\":\"%s\",\"msg\":%s}", aes.decrypt(serviceResult.getData()).trim(), aes.decrypt(serviceResult.getDfList()).trim(), serviceResult.getCode(), gson.toJson(serviceResult.getMsg()));

                    }
                    LogUtils.i("解密后的json:" + json);
                    result = adapter.fromJson(json);
                } finally {
                    // The body is closed whether parsing succeeds or throws.
                    value.close();
                }
            }

            return result;
        }


    }
}
