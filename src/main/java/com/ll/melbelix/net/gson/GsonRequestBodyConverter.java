package com.ll.melbelix.net.gson;

import com.google.gson.c.d_2;
import com.google.gson.f;

import d.m;

import e.g;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.ad;
import okhttp3.x;

final class GsonRequestBodyConverter<T> implements g<T, ad> {
    private static final x MEDIA_TYPE = x.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final f gson;
    private final com.google.gson.x<T> adapter;

    GsonRequestBodyConverter(f gson, com.google.gson.x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public ad toRequestBody(T value) throws IOException {
        m buffer = new m();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.e(), UTF_8);
        d_2 jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        jsonWriter.close();
        return ad.a(MEDIA_TYPE, buffer.w());
    }

    @Override
    public ad b(T value) throws IOException {
        return toRequestBody(value);
    }
}
