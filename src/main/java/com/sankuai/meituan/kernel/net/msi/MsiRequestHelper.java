/*
 * Builds the parts of HTTP requests from JSON-style API input: the request body, string maps taken
 * from JSON, URLs and maps with extra query or common parameters, and MIME types worked out from
 * paths. buildRequestBody is the main entry: it asks methodAllowsBody whether a body may be sent,
 * then builds either a form body from parseStringMap (which uses jsonObjectToMap) or a raw body
 * through createRequestBody. Every method is static and first consults the shared
 * changeQuickRedirect hook through PatchProxy; when that reports support for the call, the
 * dispatched result is returned and the method body is skipped. Apart from that hook and read-only
 * constants, the methods share no state.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.request.CommonParamsHelper;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.JsonUtils;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.network.request.RequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.http.HttpMethod;

public class MsiRequestHelper {
    /**
     * Hook checked at the start of every method in this class; each call passes its arguments and
     * a fixed numeric id to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final HttpUrl LOCALHOST_URL = HttpUrl.parse("http://localhost/");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");
    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";
    public static final String SET_COOKIE_HEADER = "Set-Cookie";
    public static final String METHOD_GET = "GET";
    public static final String CONTENT_TYPE_HEADER = "content-type";
    public static final String MIME_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String MIME_TYPE_JSON = "application/json";
    /**
     * Used by createRequestBody whenever the media type is null or declares no charset.
     */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    /**
     * Single shared MimeTypeMap used by both getMimeType and getExtensionFromMimeType.
     */
    public static final MimeTypeMap MIME_TYPE_MAP = MimeTypeMap.getSingleton();
    public static final String ENCODING_BASE64 = "base64";
    public static final String TAG = "Msi";
    public static final String BASE_URL = "http://localhost/";

    /**
     * Returns null when the method may not carry a body. A case-insensitive form-urlencoded
     * content type with JSON-object data produces a FormBody. Every other case produces a raw body
     * from dataString. Example: method "POST", contentType "", dataString "{\"a\":1}" gives an
     * application/json body holding those UTF-8 bytes.
     */
    public static RequestBody buildRequestBody(String method, JsonElement data, @NonNull String dataString, @NonNull String contentType, String encoding, boolean isUrlEncoded) {
        Object[] args = new Object[6];
        args[0] = method;
        args[1] = data;
        args[2] = dataString;
        args[3] = contentType;
        args[4] = encoding;
        // The boolean travels in the argument array as a byte, 1 for true and 0 for false.
        args[5] = Byte.valueOf((byte) (isUrlEncoded ? 1 : 0));
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3826780)) {
            return (RequestBody) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3826780);
        } else if (!methodAllowsBody(method)) {
            return null;
        } else {
            if ("application/x-www-form-urlencoded".equalsIgnoreCase(contentType)) {
                // Arrays, primitives or missing data cannot become form fields, so dataString is
                // sent unchanged under the form media type.
                if (data == null || !data.isJsonObject()) {
                    return createRequestBody(MediaType.parse("application/x-www-form-urlencoded"), dataString, encoding);
                }
                FormBody.Builder formBuilder = new FormBody.Builder();
                // isUrlEncoded is passed as preferJsonObject. When it is false, the fields come
                // from parsing dataString rather than from data. If that parsing throws, the map
                // is empty and the form has no fields.
                for (Map.Entry entry : parseStringMap(dataString, data, isUrlEncoded).entrySet()) {
                    formBuilder.add((String) entry.getKey(), (String) entry.getValue());
                }
                return formBuilder.build();
            }
            // A null or empty content type falls back to application/json; any other content type
            // is parsed and passed on as it is.
            return createRequestBody(TextUtils.isEmpty(contentType) ? JSON_MEDIA_TYPE : MediaType.parse(contentType), dataString, encoding);
        }
    }

    public static boolean methodAllowsBody(String method) {
        Object[] args = {method};
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 280932)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 280932)).booleanValue();
        }
        // A body is allowed only when the method is non-empty, not GET in any letter case, and
        // accepted by okhttp's permitsRequestBody. Example: "POST" and "DELETE" give true, while
        // "get" and "GET" give false. The separate GET check is needed because permitsRequestBody
        // compares case-sensitively.
        return (TextUtils.isEmpty(method) || "GET".equalsIgnoreCase(method) || !HttpMethod.permitsRequestBody(method)) ? false : true;
    }

    public static RequestBody createRequestBody(@Nullable MediaType mediaType, String content, String encoding) {
        Object[] args = {mediaType, content, encoding};
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8205684)) {
            return (RequestBody) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8205684);
        }
        // The charset declared by the media type wins over UTF-8. Example: "text/plain;
        // charset=ISO-8859-1" encodes content with ISO-8859-1.
        Charset charset = DEFAULT_CHARSET;
        if (mediaType != null) {
            Charset typeCharset = mediaType.charset();
            if (typeCharset != null) {
                charset = typeCharset;
            }
        }
        byte[] bytes;
        // The match against "base64" is exact, so "BASE64" takes the text path. Flag 0 means
        // default Base64 decoding. Malformed input throws, and the body becomes empty bytes rather
        // than an error.
        if (ENCODING_BASE64.equals(encoding)) {
            try {
                bytes = Base64.decode(content, 0);
            } catch (Exception unused) {
                bytes = new byte[0];
            }
        } else {
            bytes = content.getBytes(charset);
        }
        return RequestBodyFactory.create(mediaType, bytes);
    }

    /**
     * With preferJsonObject true and a JsonObject element, the object is converted directly.
     * Otherwise a non-empty json string is parsed as a map of strings, and that parsed map is
     * returned instead of the local HashMap. An empty string, or any exception, yields the empty
     * HashMap.
     */
    public static Map<String, String> parseStringMap(@NonNull String json, JsonElement jsonElement, boolean preferJsonObject) {
        Object[] args = {json, jsonElement, Byte.valueOf((byte) (preferJsonObject ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4407528)) {
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4407528);
        }
        HashMap hashMap = new HashMap();
        try {
            if (preferJsonObject && (jsonElement instanceof JsonObject)) {
                hashMap.putAll(jsonObjectToMap((JsonObject) jsonElement));
            } else if (!TextUtils.isEmpty(json)) {
                return (Map) JsonUtils.fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
            }
        } catch (Exception unused) {
        }
        return hashMap;
    }

    @NonNull
    public static Map<String, String> jsonObjectToMap(@NonNull JsonObject jsonObject) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, 4837289)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, 4837289);
        }
        HashMap hashMap = new HashMap();
        // Primitives go through getAsString, so the string "x" loses its quotes and the number 1
        // becomes "1". Objects and arrays keep their JSON text, so {"b":[1,2]} maps b to "[1,2]".
        // A JSON null is stored by Gson as JsonNull, which is not a primitive, so it becomes the
        // text "null".
        for (String key : jsonObject.keySet()) {
            JsonElement jsonElement = jsonObject.get(key);
            if (jsonElement != null) {
                hashMap.put(key, jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString());
            }
        }
        return hashMap;
    }

    /**
     * Returns url untouched when no common parameter keys are requested. Otherwise each looked-up
     * common parameter is appended as a query parameter. Keys already in the URL are not checked,
     * so a name can appear twice.
     */
    public static String appendCommonParamsToUrl(String url, @Nullable RequestParam.RequestMtparam requestMtparam, ApiRequest apiRequest) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{url, requestMtparam, apiRequest}, null, changeQuickRedirect, 2881512)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, requestMtparam, apiRequest}, null, changeQuickRedirect, 2881512);
        } else if (requestMtparam == null || requestMtparam.commonParamsKeys == null || requestMtparam.commonParamsKeys.isEmpty()) {
            return url;
        } else {
            Map<String, String> commonParams = CommonParamsHelper.getInstance().getCommonParams(requestMtparam.commonParamsKeys, apiRequest);
            Uri.Builder buildUpon = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return buildUpon.build().toString();
        }
    }

    /**
     * Mutates and returns the caller's map. A common parameter with the same key as an existing
     * entry overwrites that entry. A null lookup result leaves the map as it was.
     */
    public static Map<String, String> appendCommonParams(@NonNull Map<String, String> map, RequestParam.RequestMtparam requestMtparam, ApiRequest apiRequest) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{map, requestMtparam, apiRequest}, null, changeQuickRedirect, 5467803)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map, requestMtparam, apiRequest}, null, changeQuickRedirect, 5467803);
        } else if (requestMtparam == null || requestMtparam.commonParamsKeys == null || requestMtparam.commonParamsKeys.isEmpty()) {
            return map;
        } else {
            Map<String, String> commonParams = CommonParamsHelper.getInstance().getCommonParams(requestMtparam.commonParamsKeys, apiRequest);
            if (commonParams != null) {
                map.putAll(commonParams);
            }
            return map;
        }
    }

    public static boolean isHttpUrl(@NonNull String url) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 14085322)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 14085322)).booleanValue();
        }
        try {
            Uri parse = Uri.parse(url);
            String scheme = parse.getScheme();
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                String host = parse.getHost();
                if (host != null) {
                    if (!host.isEmpty()) {
                        return true;
                    }
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Removes every double quote, not just surrounding ones. Example: "\"a\"b\"" becomes "ab".
     */
    public static String stripQuotes(String value) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 642147)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 642147);
        }
        if (value == null) {
            return null;
        }
        return value.replace("\"", "");
    }

    /**
     * Null and JsonNull give "". Objects and arrays give their JSON text. Primitives give their
     * unquoted value, so the JSON string "hi" gives hi.
     */
    public static String jsonElementToString(JsonElement jsonElement) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jsonElement}, null, changeQuickRedirect, 11126673)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonElement}, null, changeQuickRedirect, 11126673);
        } else if (jsonElement == null || jsonElement.isJsonNull()) {
            return "";
        } else {
            if (jsonElement.isJsonObject()) {
                return jsonElement.getAsJsonObject().toString();
            }
            if (jsonElement.isJsonArray()) {
                return jsonElement.getAsJsonArray().toString();
            }
            if (jsonElement.isJsonPrimitive()) {
                return jsonElement.getAsString();
            }
            return "";
        }
    }

    public static String appendQueryParams(String url, Map<String, String> map) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{url, map}, null, changeQuickRedirect, 16422799)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, map}, null, changeQuickRedirect, 16422799);
        } else if (URLUtil.isNetworkUrl(url) && map != null && map.size() != 0) {
            Uri parse = Uri.parse(url);
            Uri.Builder buildUpon = parse.buildUpon();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (TextUtils.isEmpty(parse.getQueryParameter(entry.getKey()))) {
                    buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return buildUpon.build().toString();
        } else {
            return url;
        }
    }

    /**
     * Finds the extension with MimeTypeMap.getFileExtensionFromUrl, which gives an empty result
     * for some file names, such as one containing a space. In that case, and only while the named
     * grayscale switch is on, FileUtils supplies the extension. Its value is used only when it
     * starts with a dot and has more than one character, and the dot is stripped, so ".png"
     * becomes "png". Unknown or missing extensions yield application/octet-stream.
     */
    public static String getMimeType(String path) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 11876311)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 11876311);
        }
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(fileExtensionFromUrl) && GrayscaleManager.isGrayscale("1237200_90125661_fix_filePath")) {
            String fileExtension = FileUtils.getFileExtension(path);
            if (!TextUtils.isEmpty(fileExtension) && fileExtension.length() > 1 && fileExtension.startsWith(".")) {
                fileExtensionFromUrl = fileExtension.substring(1);
            }
        }
        String mimeTypeFromExtension = !TextUtils.isEmpty(fileExtensionFromUrl) ? MIME_TYPE_MAP.getMimeTypeFromExtension(fileExtensionFromUrl) : null;
        return mimeTypeFromExtension == null ? "application/octet-stream" : mimeTypeFromExtension;
    }

    /**
     * Returns the MimeTypeMap result as it is, which is null for a type the map does not know.
     */
    public static String getExtensionFromMimeType(@NonNull String mimeType) {
        ChangeQuickRedirect changeQuickRedirect = MsiRequestHelper.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{mimeType}, null, changeQuickRedirect, 6522079) ? (String) PatchProxy.accessDispatch(new Object[]{mimeType}, null, changeQuickRedirect, 6522079) : MIME_TYPE_MAP.getExtensionFromMimeType(mimeType);
    }
}
