/*
 * Turns a response body into a value of the generic type held by the TypeToken. The whole body is
 * read as one string and parsed with the shared Gson from GsonUtils2. A null body, a null string
 * and an empty string all end in an IOException with the same message instead of being parsed. The
 * path passed to the constructor is read only in the finally block and has no effect on the
 * result.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps the full generic type, for example a List of some model class, so Gson can rebuild
     * parameterized results that a plain Class would lose.
     */
    public TypeToken<T> typeToken;
    public String path;

    public GsonResponseConverter(TypeToken<T> typeToken, String path) {
        if (PatchProxy.isSupport(new Object[]{typeToken, path}, this, changeQuickRedirect, 12586881)) {
            PatchProxy.accessDispatch(new Object[]{typeToken, path}, this, changeQuickRedirect, 12586881);
        } else {
            this.typeToken = typeToken;
            this.path = path;
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 11093471)) {
            return (T)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 11093471);
        } else {
            System.currentTimeMillis();

            try {
                if (value == null) {
                    throw new IOException("Failed to get response's entity");
                } else {
                    // Reading the body as a single string means the whole response is held in
                    // memory before parsing starts.
                    String bodyString = value.string();

                    if (bodyString != null && bodyString.length() != 0) {
                        // A non-empty body such as "{}" goes to Gson, so malformed JSON fails here
                        // with Gson's own exception rather than the IOException.
                        return GsonUtils2.getGson().fromJson(bodyString, this.typeToken.getType());
                    } else {
                        throw new IOException("Failed to get response's entity");
                    }
                }
            } finally {
                if (TextUtils.isEmpty(this.path)) {
                    ;
                }

            }
        }
    }
}
