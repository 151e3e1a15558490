/*
 * Decodes a JSON response body into T, unwrapping a server envelope when the body has one. convert
 * picks the charset from the Content-Type through parseCharset, parses the whole body into a
 * JsonElement tree, then lets isApiResponse choose: an envelope goes to extractData, which returns
 * its data member on code 0 and throws QcsNetworkException carrying the error fields otherwise,
 * while any other JSON goes straight to readData. The reader is closed in a finally block whatever
 * the outcome.
 */
package com.meituan.android.qcsc.network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.network.error.RequestCode;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QcsGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the leading type/subtype of a media type, with type and subtype in groups 1 and 2.
     */
    public static final Pattern TYPE_SUBTYPE
            = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Matches one parameter starting with ';'; the name=value part is optional, so a bare ';'
     * still matches with group 1 null, and a quoted value lands in group 3 instead of group 2.
     */
    public static final Pattern PARAMETER_PATTERN = Pattern.compile(
            ";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    public static final Charset UTF_8           = Charset.forName("UTF-8");

    public JsonParser parser;
    public TypeAdapter<T> adapter;

    public QcsGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        if(PatchProxy.isSupport(new Object[]{gson, adapter}, this, changeQuickRedirect, 12446863)){
            PatchProxy.accessDispatch(new Object[]{gson, adapter}, this, changeQuickRedirect, 12446863);
            return;
        }
        parser = new JsonParser();
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        if(PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, 11596502)){
            return (T)PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, 11596502);
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(responseBody.source(), parseCharset(responseBody.contentType()));
            // The full tree is built first because its shape decides whether to unwrap; malformed
            // JSON makes parse throw out of convert.
            JsonElement jsonElement = parser.parse(inputStreamReader);
            if (isApiResponse(jsonElement)) {
                return extractData(jsonElement);
            } else {
                return readData(jsonElement);
            }
        } finally {
            // A RuntimeException from close is logged and rethrown, replacing any exception
            // already leaving the try block; other exceptions are only logged, so the decoded
            // result still returns.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (RuntimeException runtimeException) {
                    ErrorLogger.Instance.logException(runtimeException,QcsGsonResponseBodyConverter.class.getName(),"com.meituan.android.qcsc.network.converter.QcsGsonResponseBodyConverter.convert(com.sankuai.meituan.retrofit2.ResponseBody)");
                    throw runtimeException;
                } catch (Exception ignore) {
                    ErrorLogger.Instance.logException(ignore,QcsGsonResponseBodyConverter.class.getName(),"com.meituan.android.qcsc.network.converter.QcsGsonResponseBodyConverter.convert(com.sankuai.meituan.retrofit2.ResponseBody)");

                }
            }
        }
    }

    /**
     * Example: for "application/json; charset=GBK" the type match ends at index 16, the parameter
     * loop matches "; charset=GBK" and GBK is returned; a null, empty or type-less value gives
     * UTF-8, and an unknown name makes Charset.forName throw.
     */
    public final Charset parseCharset(String contentType) {
        if(PatchProxy.isSupport(new Object[]{contentType}, this, changeQuickRedirect, 6320230)){
            return (Charset)PatchProxy.accessDispatch(new Object[]{contentType}, this, changeQuickRedirect, 6320230);
        }
        Charset charset = UTF_8;
        if(contentType == null || contentType.isEmpty()) {
            return charset;
        }

        Matcher m = TYPE_SUBTYPE.matcher(contentType);
        if (!m.lookingAt()) {
            return charset;
        }

        String type = m.group(1);
        String subtype = m.group(2);
        String parameter;
        String charsetName = null;
        int start = m.end();
        m = PARAMETER_PATTERN.matcher(contentType);
        // Each parameter match consumes at least the ';', so s always advances; anything that is
        // not a parameter, such as trailing spaces, returns UTF-8 at once, dropping a charset
        // already found.
        for (int s = start; s < contentType.length(); s = m.end()) {
            m.region(s, contentType.length());
            if (!m.lookingAt()) {
                return charset;
            }

            String name = m.group(1);
            if (name == null || !name.equalsIgnoreCase("charset")) {
                continue;
            }
            if (m.group(2) != null) {
                parameter = m.group(2);
            } else {
                parameter = m.group(3);
            }
            // A repeated charset is accepted only if it is equal ignoring case; differing values
            // throw IllegalArgumentException.
            if (charsetName != null && !parameter.equalsIgnoreCase(charsetName)) {
                throw new IllegalArgumentException("Multiple different charsets: " + contentType);
            }
            charsetName = parameter;
        }
        // An empty quoted value, charset="", ends here and falls back to UTF-8.
        if (TextUtils.isEmpty(charsetName)) {
            return charset;
        }
        return Charset.forName(charsetName);
    }

    public final boolean isApiResponse(JsonElement data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 9829894)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 9829894);
        }
        if(!data.isJsonObject()) {
            return false;
        }
        JsonObject json = data.getAsJsonObject();
        // && binds tighter than ||, so the test is (code and message) or (code and customData);
        // arrays and primitives are never envelopes.
        return json.has("code") && json.has("message") || hasCustomData(json);
    }

    public final T extractData(JsonElement data) throws IOException {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 10070295)){
            return (T)PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 10070295);
        }
        JsonObject json = data.getAsJsonObject();
        // getAsInt takes a number or numeric string; anything else throws out of convert.
        int code = json.get("code").getAsInt();
        if (code == 0) {
            // An absent data member returns null, but "data": null is a JsonNull and is still
            // passed to the adapter.
            JsonElement dataOfData = json.get("data");
            if (dataOfData != null) {
                return readData(dataOfData);
            } else {
                return null;
            }
        } else {
            // Absent or JSON-null error fields default to 0 and the empty string.
            int errorType = json.has("error")&& !json.get("error").isJsonNull() ? json.get("error").getAsInt() : 0;
            String errorMessage = json.has("errorMsg")&&!json.get("errorMsg").isJsonNull() ? json.get("errorMsg").getAsString() : "";
            String resultMsg = "";
            //优先取message字段，没有时取msg字段
            if(json.has("message") && !json.get("message").isJsonNull()){
                resultMsg = json.get("message").getAsString();
            }else if(json.has("msg") && !json.get("msg").isJsonNull()){
                resultMsg = json.get("msg").getAsString();
            }
            // errorData and customData are decoded with GsonHelper's shared Gson, not this
            // converter's adapter.
            ErrorResponse errorResponse = json.has("errorData")&&!json.get("errorData").isJsonNull() ? GsonHelper.getGson().fromJson(json.get("errorData"),ErrorResponse.class) : null;
            RequestCode requestCode = json.has("customData")&&!json.get("customData").isJsonNull() ? GsonHelper.getGson().fromJson(json.get("customData"),RequestCode.class) : null;
            throw new QcsNetworkException(code, resultMsg,errorType,errorMessage,errorResponse,requestCode);
        }
    }

    public final T readData(JsonElement data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 7877847)){
            return (T)PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 7877847);
        }
        // Used both for bare bodies and for an envelope's data member, so T must match the inner
        // payload in the envelope case.
        return adapter.fromJsonTree(data);
    }

    public final boolean hasCustomData(JsonObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 2714655)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 2714655);
        }
        // An object with code and customData is treated as an envelope even without message, in
        // which case extractData falls back to msg or the empty string.
        return json.has("code")&& json.has("customData");
    }
}
