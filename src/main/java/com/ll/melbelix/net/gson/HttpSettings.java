/*
 * A Retrofit converter factory. For each request or response type, it asks one shared Gson for
 * that type's adapter and wraps it in the matching JSON converter from this package. Request
 * serialization and response parsing therefore use the same Gson configuration, and responses get
 * the error-code handling of GsonResponseBodyConverter.
 */
package com.ll.melbelix.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpSettings extends Converter.Factory {

    private final Gson gson;

    private HttpSettings(Gson gson) {
        this.gson = gson;
    }

    public static HttpSettings create() {
        // Uses a Gson with default settings.
        return create(new Gson());
    }

    public static HttpSettings create(Gson gson) {
        // Rejects null at creation so that every converter made later holds a usable Gson.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new HttpSettings(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                      Annotation[] annotations, Retrofit retrofit) {
        // The annotations are ignored; every requested type, whatever it is, is handled through a
        // Gson adapter.
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
