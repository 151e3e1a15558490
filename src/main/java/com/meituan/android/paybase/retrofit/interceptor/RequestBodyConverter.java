/*
 * Turns a form-encoded request body into an ordered key-to-value map and builds a form body back
 * from such a map, so callers can read or change parameters and then rebuild the body.
 */
package com.meituan.android.paybase.retrofit.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.FormBody;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;

public final class RequestBodyConverter {

    /**
     * 把RequestBody中的参数全部按照Map的格式转换出来
     */
    @NonNull
    public static Map<String, String> bodyToMap(RequestBody requestBody) throws IOException {
        // LinkedHashMap keeps parameters in body order; if a key repeats, it keeps its first
        // position but takes the last value.
        Map<String, String> map = new LinkedHashMap<>();
        Buffer buffer = new Buffer();
        buffer.clear();
        if (requestBody != null) {
            //把requestBody的参数转到buffer中去
            requestBody.writeTo(buffer.outputStream());
            //直接用buffer把参数按照utf-8的字节流读出来
            String str = buffer.readUtf8();
            if (!TextUtils.isEmpty(str)) {
                //分割&，用=再分割一次，放到map中去即可
                String[] paramsArray = str.split("&");
                for (String param : paramsArray) {
                    if ("=".equals(param.trim())) {
                        //processed with error param
                        continue;
                    }
                    // split drops trailing empty strings, so "a=" gives ["a"] and stores null,
                    // "a=b=c" keeps only "b", and "=x" stores the empty key.
                    String[] keyArray = param.split("=");
                    if (keyArray.length == 1) {
                        //不带"="的参数，值记为null
                        map.put(URLDecoder.decode(keyArray[0]), null);
                        continue;
                    }
                    map.put(URLDecoder.decode(keyArray[0]), URLDecoder.decode(keyArray[1]));
                }
            }
        }
        return map;
    }

    @NonNull
    public static RequestBody mapToBody(@NonNull Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : map.entrySet()) {
            // Null values, such as keys read without "=", are written back with an empty value.
            builder.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return builder.build();
    }

}
