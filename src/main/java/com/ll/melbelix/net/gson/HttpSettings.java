package com.ll.melbelix.net.gson;

import com.google.gson.f;
import com.google.gson.x;

import e.g;
import e.t;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ad;
import okhttp3.af;

public class HttpSettings extends g.a_2 {

    private final f gson;

    private HttpSettings(f gson) {
        this.gson = gson;
    }

    public static HttpSettings create() {
        return create(new f());
    }

    public static HttpSettings create(f gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new HttpSettings(gson);
    }

    @Override
    public g<af, ?> a(Type type,
                      Annotation[] annotations, t retrofit) {
        x<?> adapter = gson.a(com.google.gson.b.a_2.b(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public g<?, ad> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, t retrofit) {
        x<?> adapter = gson.a(com.google.gson.b.a_2.b(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
