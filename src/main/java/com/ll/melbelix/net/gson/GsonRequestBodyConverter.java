/*
 * Serializes a value into a JSON request body for Retrofit. The bound Gson type adapter writes the
 * value through a Gson JsonWriter into an in-memory Okio buffer as UTF-8. The buffered bytes then
 * become an OkHttp body labelled application/json with UTF-8.
 */
package com.ll.melbelix.net.gson;

import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.MediaType;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final com.google.gson.TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, com.google.gson.TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Going through gson.newJsonWriter applies this Gson's writer settings, such as null
        // serialization and HTML escaping, instead of a bare JsonWriter's defaults.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes and flushes the wrapped OutputStreamWriter. Reading
        // the buffer before this could miss bytes still held in the writer.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }
}
