/*
 * Decides which WebView requests to handle and turns those into a JSON request description, with
 * helpers for URL reduction, hashing and version comparison. toRequestJson first asks isIgnored,
 * which checks the static sets allowedHosts and staticExtensions. It then builds an object with
 * headers, method, url, baseURL and, for GET, params, which are the keys fetchResource in
 * ResourceRequestImpl reads. urlMd5 hashes the protocol+host+path form from simplifyUrl, so URLs
 * that differ only in port, query or fragment share one hash.
 */
package com.dianping.prenetwork.web;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.dianping.prenetwork.PrefetchLogger;
import com.dianping.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestUtils {

  // 按点分段逐段比较版本号，段数不同时段数多者为大
  public static int compareVersions(String one, String another) {
    // Split takes a regex, so the dot is escaped; each segment must parse as an int or
    // Integer.parseInt throws NumberFormatException, which is not caught here.
    String[] v1Arr = one.split("\\.");
    String[] v2Arr = another.split("\\.");

    int res = 0;

    int minLength = Math.min(v1Arr.length, v2Arr.length);
    for (int i = 0; i < minLength; i++) {
      int v1 = Integer.parseInt(v1Arr[i]);
      int v2 = Integer.parseInt(v2Arr[i]);
      if (v1 < v2) {
        res = -1;
        break;
      } else if (v1 > v2) {
        res = 1;
        break;
      }
    }

    // With an equal common prefix the longer version wins, so compareVersions("1.2", "1.2.0")
    // returns -1 even though the extra segment is zero.
    if (res == 0) {
      if (v1Arr.length != v2Arr.length) {
        res = v1Arr.length > v2Arr.length ? 1 : -1;
      }
    }

    return res;
  }

  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static JSONObject toRequestJson(WebResourceRequest request) throws JSONException {
    Map<String, String> headers = request.getRequestHeaders();
    Uri uri = request.getUrl();

    if (isIgnored(request)) {
      return null;
    }
    String path = uri.getPath();
    // A doubled leading slash is cut by one, e.g. "//api/list" becomes "/api/list".
    if (path != null && path.startsWith("//")) {
      path = path.substring(1);
    }
    PrefetchLogger.logWarning("shouldInterceptRequest:" + request.getUrl().toString());
    final JSONObject requestJson = new JSONObject();
    if (headers != null) {
      JSONObject headersJson = new JSONObject();
      for (String key : headers.keySet()) {
        headersJson.put(key, headers.get(key));
      }
      requestJson.put("headers", headersJson);
    }
    String method = request.getMethod();
    requestJson.put("method", method);
    // baseURL carries only scheme and host, so a port in the request URL is dropped.
    requestJson.put("url", path);
    // request base url: baseURL
    requestJson.put("baseURL", uri.getScheme() + "://" + uri.getHost());

    if ("GET".equals(method)) {
      // GET 请求的查询参数放入 params
      JSONObject param = new JSONObject();
      // For a repeated name only the first value is kept, because getQueryParameter returns the
      // first occurrence; blank names are skipped, and params is left out when nothing remains.
      Set<String> queryParameterNames = uri.getQueryParameterNames();
      for (String name : queryParameterNames) {
        if (!TextUtils.isEmpty(name)) {
          param.put(name, uri.getQueryParameter(name));
        }
      }
      if (param.length() > 0) {
        requestJson.put("params", param);
      }
    }
    return requestJson;
  }

  public static String simplifyUrl(String fullUrl) {
    if (TextUtils.isEmpty(fullUrl)) {
      return fullUrl;
    }
    String simplifiedUrl = fullUrl;
    try {
      URL url = new URL(fullUrl); // 解析URL
      simplifiedUrl = url.getProtocol() + "://" + url.getHost() + url.getPath();
    } catch (MalformedURLException e) {
      PrefetchLogger.logThrowable(e);
    }
    return simplifiedUrl;
  }

  public static String urlMd5(String msg) {
    try {
      String md5Text = "";
      msg = simplifyUrl(msg);
      // Input that is empty or that simplifyUrl leaves empty hashes to "", as does any failure
      // while hashing.
      if (TextUtils.isEmpty(msg)) {
        return md5Text;
      }
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.reset();
      messageDigest.update(msg.getBytes(StandardCharsets.UTF_8));
      byte[] digest = messageDigest.digest();
      return StringUtils.bytesToHex(digest);
    } catch (Exception e) {
      PrefetchLogger.logThrowable(e);
    }
    return "";
  }

  // 这些域名的请求直接忽略
  public static HashSet<String> allowedHosts = new HashSet<String>() {
    {
      add("h01.example");
      add("h02.example");
      add("h03.example");
      add("h04.example");
      add("h05.example");
      add("h06.example");
      add("h07.example");
      add("h08.example");
      add("h09.example");
      add("h10.example");
      add("h11.example");
      add("h12.example");
      add("h13.example");
      add("h14.example");
      add("h15.example");
      add("h16.example");
    }
  };

  public static HashSet<String> staticExtensions = new HashSet<String>() {
    {
      add("png");
      add("jpg");
      add("gif");
      add("jpeg");
      add("bmp");
      add("tiff");
      add("html");
      add("js");
      add("css");
      add("ico");
      add("woff");
      add("woff2");
    }
  };

  /**
   * 请求是否被忽略
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static boolean isIgnored(WebResourceRequest request) {
    Uri uri = request.getUrl();
    if (uri == null) {
      return true;
      // 不处理空URL
    }
    // A request is kept only when its host is outside allowedHosts, its method is not OPTIONS and
    // the text after the last dot of its last path segment is not in staticExtensions; every other
    // case returns true.
    if (!TextUtils.isEmpty(simplifyUrl(uri.toString())) &&
        // 过滤非标准URL
        !allowedHosts.contains(uri.getHost())) {
      // 不在域名列表中
      if ("OPTIONS".equals(request.getMethod())) {
        return true;
      }
      // OPTIONS为跨域发送的请求，业务内不处理，直接忽略
      // 判断后缀是否包含在忽略列表中
      String uriPath = uri.getLastPathSegment();
      if (!TextUtils.isEmpty(uriPath)) {
        // "app.min.js" yields "js" and is ignored, while "list" has no dot, yields "list" and is
        // kept; a segment of only dots splits to an empty array and falls through to true.
        String[] split = uriPath.split("\\.");
        if (split.length > 0) {
          String ext = split[split.length - 1];
          return staticExtensions.contains(ext);
        }
      }
    }
    return true;
  }

}
