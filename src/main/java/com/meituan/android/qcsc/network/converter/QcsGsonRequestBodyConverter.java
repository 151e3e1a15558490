/*
 * Turns a request object into a JSON request body using the adapter that QcsGsonConverterFactory
 * looked up for the declared type. The object is written through a Gson JsonWriter into an
 * in-memory buffer as UTF-8, and the buffered bytes become the body, labelled with the fixed JSON
 * media type.
 */
package com.meituan.android.qcsc.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.s0;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

public class QcsGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared charset must stay UTF-8, matching the UTF_8 encoder used when writing the body.
     */
    public static final String                      MEDIA_TYPE = "application/json; charset=UTF-8";
    public static final Charset UTF_8      = Charset.forName("UTF-8");

    public Gson gson;
    public TypeAdapter<T> typeAdapter;

    public QcsGsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        if(PatchProxy.isSupport(new Object[]{gson, typeAdapter}, this, changeQuickRedirect, 13741171)){
            PatchProxy.accessDispatch(new Object[]{gson, typeAdapter}, this, changeQuickRedirect, 13741171);
            return;
        }
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T object) throws IOException {
        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 4334023)){
            return (RequestBody)PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 4334023);
        }
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        // newJsonWriter applies this Gson's writer settings, such as null serialization and HTML
        // escaping, before the adapter writes the object.
        typeAdapter.write(jsonWriter, object);
        // Closing also closes the OutputStreamWriter, flushing its buffered characters into the
        // okio Buffer; reading the buffer before this could miss the tail of the JSON.
        jsonWriter.close();

        // The whole body is copied into a byte array, so it is fully held in memory before it is
        // sent.
        return s0.e(buffer.readByteString().toByteArray(), MEDIA_TYPE);

    }
}
