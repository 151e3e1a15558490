/*
 * Translates a SendRequestParam into a BasicMapiRequest: the URL plus query parameters, the
 * normalized method, a form body, the cache policy, a header list, the timeout, the fail-over flag
 * and an optional signer. The other helpers each convert one loosely typed field, and pickContent
 * is also used when reading responses. JSON conversion goes through MsiJsonUtils, so malformed
 * input reaches the caller as a JSONException.
 */
package com.dianping.mapi.msi.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiForm;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.nvnetwork.Request;
import com.meituan.msi.mapi.base.SendRequestParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiRequestUtils {
    public static MapiRequest buildRequest(SendRequestParam param) throws JSONException {
        Uri.Builder builder = Uri.parse(param.url).buildUpon();
        Object params = param.params;
        // Query parameters are added only when params is a Map; any other type is ignored. Query
        // parameters already in the URL are kept ahead of the appended ones.
        if (params instanceof Map) {
            JSONObject jsonObject = MsiJsonUtils.toJsonObject(params);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                builder.appendQueryParameter(key, jsonObject.optString(key));
            }
        }

        BasicMapiRequest request = new BasicMapiRequest<>(builder.toString(),
                normalizeMethod(param.method),
                buildParams(param.body),
                parseCacheType(param.cacheType),
                false,
                buildHeaderList(param.headers),
                param.timeout * 1000L);
        request.setFailOver(param.failOver);

        // A signer is installed only when signature is set, and it delegates each outgoing network
        // request to RequestSigner.sign.
        if (param.signature) {
            request.setSigner(new BasicMapiRequest.Signer() {
                @Override
                public Request sign(Request request) {
                    return RequestSigner.sign(request);
                }
            });
        }

        return request;
    }

    public static MapiForm buildParams(Object body) throws JSONException {
        if (body == null) {
            return null;
        }
        // The form is a flat array of alternating keys and values, so {"a":1,"b":"x"} becomes
        // ["a","1","b","x"].
        JSONObject jsonObject = MsiJsonUtils.toJsonObject(body);
        ArrayList<String> nameValuePairList = new ArrayList<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = jsonObject.get(key).toString();
            nameValuePairList.add(key);
            nameValuePairList.add(value);
        }
        return new MapiForm(nameValuePairList.toArray(new String[0]));
    }

    public static CachePolicy parseCacheType(String cacheType) {
        if (cacheType == null) {
            return CachePolicy.DISABLED;
        }
        // Matching is case-sensitive, so an unknown value such as "Normal" falls back to DISABLED,
        // as null does.
        switch (cacheType) {
            case "disabled":
                return CachePolicy.DISABLED;
            case "normal":
                return CachePolicy.NORMAL;
            case "critical":
                return CachePolicy.CRITICAL;
            case "daily":
                return CachePolicy.DAILY;
            default:
                break;
        }
        return CachePolicy.DISABLED;
    }

    public static List<com.dianping.apache.http.NameValuePair> buildHeaderList(Object headers) throws JSONException {
        ArrayList<com.dianping.apache.http.NameValuePair> headerArrayList = new ArrayList<>();
        // The "picasso" header always comes first. Caller headers are appended after it, so a
        // caller key with the same name adds a second entry rather than replacing it.
        headerArrayList.add(new BasicNameValuePair("picasso", "no-js"));
        if (headers != null) {
            JSONObject jsonObject = MsiJsonUtils.toJsonObject(headers);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObject.optString(key);
                headerArrayList.add(new BasicNameValuePair(key, value));
            }
        }
        return headerArrayList;
    }

    public static String normalizeMethod(String method) {
        // Only an empty value or a case-insensitive "get" gives GET; any other method, for example
        // "put", is sent as POST.
        if (TextUtils.isEmpty(method)) {
            return "GET";
        } else {
            if (method.equalsIgnoreCase("get")) {
                return "GET";
            } else {
                return "POST";
            }
        }
    }

    public static String pickContent(String data, String[] fuck64kdatalist) {
        // A non-empty data string wins. Otherwise the array pieces are joined with no separator,
        // and when neither is present the result is the empty string, which parseResponse takes as
        // its cue to try datalist.
        if (!TextUtils.isEmpty(data)) {
            return data;
        }

        if (fuck64kdatalist != null && fuck64kdatalist.length > 0) {
            StringBuilder builder = new StringBuilder();
            for(String pairString: fuck64kdatalist) {
                builder.append(pairString);
            }
            return builder.toString();
        }
        return "";
    }
}
