/*
 * Turns an outgoing value into a UTF-8 JSON request body. A Gson TypeAdapter writes the value
 * through a JsonWriter, made by the Gson from GsonProvider2, into an in-memory okio Buffer. The
 * buffered bytes are then wrapped as an application/json RequestBody. SerializeConverterFactory
 * builds one of these for each request body type it is asked about.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.paykeqing.serialize.GsonProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final String JSON_MEDIA_TYPE = "application/json";
    public static ChangeQuickRedirect changeQuickRedirect;
    public TypeAdapter<T> typeAdapter;


    public JsonRequestBodyConverter(TypeAdapter<T> typeAdapter) {
        Object[] args = {typeAdapter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch proxy reports a replacement for this constructor, that replacement runs
        // instead, and this code leaves the adapter field unset.
        if (PatchProxy.isSupport(args, this, redirect, 4516109)) {
            PatchProxy.accessDispatch(args, this, redirect, 4516109);
        } else {
            this.typeAdapter = typeAdapter;
        }
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        Object[] args = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8746963)) {
            return (RequestBody) PatchProxy.accessDispatch(args, this, redirect, 8746963);
        }
        Buffer buffer = new Buffer();
        // The explicit UTF-8 writer keeps the body bytes in UTF-8 whatever the platform's default
        // charset is.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), CHARSET);
        // Getting the JsonWriter from Gson's newJsonWriter makes it follow that Gson instance's
        // writer settings, such as HTML escaping and null serialization.
        JsonWriter newJsonWriter = GsonProvider2.getGsonWithAdapters().newJsonWriter(outputStreamWriter);
        this.typeAdapter.write(newJsonWriter, t);
        // Closing flushes the characters still held in the OutputStreamWriter into the Buffer.
        // Reading the buffer before this could give missing or truncated JSON.
        newJsonWriter.close();
        return RequestBodyBuilder.build(buffer.readByteString().toByteArray(), JSON_MEDIA_TYPE);
    }
}
