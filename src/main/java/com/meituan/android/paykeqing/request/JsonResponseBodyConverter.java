/*
 * Parses a response body's text into an object of the type held in a TypeToken, using the Gson
 * from GsonProvider2. A null body and an empty body text both raise the same IOException, so the
 * code never tries to parse nothing. SerializeConverterFactory creates these with the Retrofit
 * return type.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paykeqing.serialize.GsonProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TypeToken<T> typeToken;

    public JsonResponseBodyConverter(TypeToken<T> typeToken) {
        Object[] args = {typeToken};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10426293)) {
            PatchProxy.accessDispatch(args, this, redirect, 10426293);
        } else {
            this.typeToken = typeToken;
        }
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        Object[] args = {responseBody};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 527192)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 527192);
        } else if (responseBody != null) {
            // The whole body is read into memory as one string before any parsing starts.
            String string = responseBody.string();
            if (string != null && string.length() != 0) {
                // Passing the token's Type keeps generic arguments, so a List<Foo> target parses
                // its elements as Foo and not as generic maps.
                return GsonProvider2.getGsonWithAdapters().fromJson(string, this.typeToken.getType());
            }
            // An empty body text takes the same failure path as a missing body.
            throw new IOException("Failed to get response's entity");
        } else {
            throw new IOException("Failed to get response's entity");
        }
    }
}
