/*
 * Serializes a request value into a UTF-8 JSON payload. The type adapter given to the constructor
 * writes the value through a JsonWriter made by the shared Gson from GsonUtils2, into an in-memory
 * okio Buffer. The resulting bytes and the JSON media type string are then passed to s0.e, whose
 * result is returned as the RequestBody.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.s0;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MEDIA_TYPE = "application/json; charset=UTF-8";
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(TypeAdapter<T> adapter) {
        // When the changeQuickRedirect hook claims this constructor, the else branch is skipped
        // and the adapter field stays unset.
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, 11459750)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, 11459750);
        } else {
            this.adapter = adapter;
        }
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 11813753)) {
            return (RequestBody)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 11813753);
        } else {
            Buffer buffer = new Buffer();
            // The explicit UTF-8 writer makes the bytes match the charset named in the media type
            // string, whatever the platform default is.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = GsonUtils2.getGson().newJsonWriter(writer);
            this.adapter.write(jsonWriter, value);
            // Closing the JsonWriter also closes and flushes the OutputStreamWriter, which buffers
            // characters itself. Without it, reading the buffer could give a truncated or empty
            // payload.
            jsonWriter.close();
            return s0.e(buffer.readByteString().toByteArray(), "application/json; charset=UTF-8");
        }
    }
}
