/*
 * Adds shared query parameters to web page URLs, both directly and to URLs carried in the url
 * parameter of another URI. getInstance returns one shared instance whose context, app type,
 * version name and download channel are set by init; appendCommonParams reads them, so init must
 * run first. addCommonParam rebuilds an outer URI, gathers the inner url and the other query
 * entries into a Bundle, runs the inner URL through appendCommonParams or its encoded variant, and
 * writes the entries back with url last. Most parameters are added only when the URL lacks them.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

public class WebSkipUtils {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Paths that mark an enterprise page; when a URL contains one of them together with
   * forceEntMode=1, app_type is not added.
   */
  public static List<String> entPaths = ListUtils.asList(new String[]{"/ent/dache/home"});
  public String appType;
  public String versionName;
  public String downloadChannel;
  public Context appContext;

  public WebSkipUtils() {
  }

  /**
   * The instance is created when InstanceHolder is first initialized, which this call triggers.
   */
  public static WebSkipUtils getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void init(Context context, String appType, String versionName, String downloadChannel) {
    // When the patch proxy has a patch for this method, the call goes to it and the body is
    // skipped; addCommonParam, appendCommonParams and appendCommonParamsOnEncodedUrl open with the
    // same guard.
    if (PatchProxy.isSupport(new Object[]{context, appType, versionName, downloadChannel}, this, changeQuickRedirect, 12321059)) {
      PatchProxy.accessDispatch(new Object[]{context, appType, versionName, downloadChannel}, this, changeQuickRedirect, 12321059);
      return;
    }
    this.appContext = context;
    this.appType = appType;
    this.versionName = versionName;
    this.downloadChannel = downloadChannel;
  }

  /**
   * 重建uri，并给其中的url参数拼接通用参数
   */
  public Uri addCommonParam(Context context, Uri uri, boolean hideTitleBar, boolean isEncode) {
    if (PatchProxy.isSupport(new Object[]{context, uri, new Byte(hideTitleBar ? (byte) 1 : (byte) 0), new Byte(isEncode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12797950)) {
      return (Uri) PatchProxy.accessDispatch(new Object[]{context, uri, new Byte(hideTitleBar ? (byte) 1 : (byte) 0), new Byte(isEncode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12797950);
    }
    // Only scheme, host and path are copied over; the query is rebuilt from the Bundle below.
    String scheme = uri.getScheme();
    String authority = uri.getHost();
    String path = uri.getPath();
    Uri.Builder builder = new Uri.Builder().scheme(scheme).authority(authority).path(path);
    if (hideTitleBar) {
      // Added here, so the copy loop below skips a notitlebar entry from the old query when
      // hideTitleBar is set.
      builder.appendQueryParameter("notitlebar", "1");
    }
    Bundle bundle = new Bundle();
    try {
      String query = uri.getEncodedQuery();
      if (!TextUtils.isEmpty(query)) {
        if (isEncode) {
          // An encoded query is decoded twice, so text encoded two levels deep becomes plain
          // before the url= and ? searches.
          query = URLDecoder.decode(URLDecoder.decode(query, "utf-8"), "utf-8");
        }
        int indexUrl = query.indexOf("url=");
        int indexParam = query.indexOf("?");
        if (indexUrl == 0 && indexParam > indexUrl) {
          String url = query.substring(4);
          bundle.putString("url", appendCommonParams(URLDecoder.decode(url, "UTF-8"), hideTitleBar));
        } else {
          if (indexUrl > 0 && indexParam > indexUrl) {
            String url = query.substring(indexUrl + 4);
            bundle.putString("url", appendCommonParams(URLDecoder.decode(url, "UTF-8"), hideTitleBar));
            query = query.substring(0, indexUrl);
          }
          String[] extras = query.split("&");
          for (String extra : extras) {
            String[] param = extra.split("=");
            // Pairs without a value, such as "flag" or an empty piece, are dropped.
            if (param.length > 1) {
              // A key that is a substring of "url" has its still-encoded value decoded, given
              // common parameters and re-encoded; other values are stored raw.
              if ("url".contains(param[0])) {
                //拼接url内的通用参数
                bundle.putString(param[0], appendCommonParamsOnEncodedUrl(param[1], hideTitleBar));
              } else {
                bundle.putString(param[0], param[1]);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Entries stored before the failure are kept and still written to the builder.
      ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.WebSkipUtils", "com.meituan.android.qcsc.business.util.WebSkipUtils.addCommonParam(android.content.Context,android.net.Uri,boolean,boolean)");
    }
    for (String key : bundle.keySet()) {
      if (!"url".equals(key) && !(hideTitleBar && "notitlebar".equals(key))) {
        // Values are decoded here because appendQueryParameter encodes them again.
        builder.appendQueryParameter(key, Uri.decode(bundle.getString(key)));
      }
    }
    // The inner URL is appended last, after every other entry.
    builder.appendQueryParameter("url", bundle.getString("url"));
    return builder.build();
  }

  public static class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The instance is created when the holder class initializes; getInstance triggers that.
     */
    public static WebSkipUtils INSTANCE = new WebSkipUtils();
  }

  /**
   * 拼接通用参数
   */
  public String appendCommonParams(String url, boolean hideTitleBar) {
    if (PatchProxy.isSupport(new Object[]{url, new Byte(hideTitleBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13089564)) {
      return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(hideTitleBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13089564);
    }
    if (url == null) {
      return null;
    }
    Uri parsedUri = Uri.parse(url);
    Uri.Builder uriBuilder = parsedUri.buildUpon();
    Set<String> queryNames = parsedUri.getQueryParameterNames();
    boolean isEnt = false;
    for (String entPrefix : entPaths) {
      if (url.contains(entPrefix) && url.contains("forceEntMode=1")) {
        isEnt = true;
        break;
      }
    }
    // Each later parameter is added only when the original query lacks that name.
    if (!isEnt && (queryNames == null || !queryNames.contains("app_type"))) {
      uriBuilder.appendQueryParameter("app_type", appType);
    }
    if (queryNames == null || !queryNames.contains("version_name")) {
      uriBuilder.appendQueryParameter("version_name", versionName);
    }
    if (queryNames == null || !queryNames.contains("cityid")) {
      uriBuilder.appendQueryParameter("cityid", CityHolder.getInstance().getLocationCityOrDefault().cityId);
    }
    User user = UserCenter.getInstance(appContext).getUser();
    if (user != null) {
      if (queryNames == null || !queryNames.contains("token")) {
        uriBuilder.appendQueryParameter("token", user.token);
      }
      if (queryNames == null || !queryNames.contains("userid")) {
        uriBuilder.appendQueryParameter("userid", String.valueOf(user.id));
      }
    }
    if (queryNames == null || !queryNames.contains("uuid")) {
      uriBuilder.appendQueryParameter("uuid", DeviceUtils.getUuid(appContext));
    }
    if (queryNames == null || !queryNames.contains("visitChannel")) {
      uriBuilder.appendQueryParameter("visitChannel", ChannelUtils.getVisitChannel(appContext));
    }
    if (queryNames == null || !queryNames.contains("downloadChannel")) {
      uriBuilder.appendQueryParameter("downloadChannel", downloadChannel);
    }
    if (queryNames == null || !queryNames.contains("qcs_channel")) {
      uriBuilder.appendQueryParameter("qcs_channel", ChannelUtils.getVisitChannel(appContext));
    }
    if (queryNames == null || !queryNames.contains("isQCSTestCity")) {
      uriBuilder.appendQueryParameter("isQCSTestCity", String.valueOf(CoreStorage.getDebug(appContext).getBoolean("enable_test_city", false)));
      // magicCityId goes with isQCSTestCity and is added only when isQCSTestCity is missing.
      uriBuilder.appendQueryParameter("magicCityId", "1000000001");
    }
    if ((queryNames == null || !queryNames.contains("notitlebar")) && hideTitleBar) {
      uriBuilder.appendQueryParameter("notitlebar", "1");
    }
    //h5 灰度开关透传
    if (queryNames == null || !queryNames.contains("dache_gray_qa_test")) {
      // Sent only when the debug switch is on, and never overrides a value already in the URL.
      if (CoreStorage.getDebug(appContext).getBoolean("test_h5_gray_switch", false)) {
        uriBuilder.appendQueryParameter("dache_gray_qa_test", "1");
      }
    }
    final String url1 = uriBuilder.build().toString();
    String loggedUrl = url1;
    if (user != null && !TextUtils.isEmpty(user.token)) {
      // 日志中隐藏token
      loggedUrl = url1.replace(Uri.encode(user.token), "***");
    }
    QcscLogger.info("webview=", "url=" + loggedUrl);
    return url1;
  }

  /**
   * 拼接在url参数中的encode操作
   */
  public final String appendCommonParamsOnEncodedUrl(String url, boolean hideTitleBar) {
    if (PatchProxy.isSupport(new Object[]{url, new Byte(hideTitleBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11578147)) {
      return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(hideTitleBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11578147);
    }
    try {
      // The URL is decoded, given common parameters and encoded again; a null url throws in decode
      // and ends in the catch.
      return URLEncoder.encode(appendCommonParams(URLDecoder.decode(url, "utf-8"), hideTitleBar), "utf-8");
    } catch (Exception e) {
      ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.WebSkipUtils", "com.meituan.android.qcsc.business.util.WebSkipUtils.appendCommonParamsOnEncodedUrl(java.lang.String,boolean)");
      // On any failure the input comes back unchanged.
      return url;
    }
  }

  /**
   * Same as {@link #appendCommonParams(String, boolean)}.
   */
  public String wrapUrl(String url, boolean hideTitleBar) {
    // Delegates with no patch guard of its own; the guard inside appendCommonParams still applies.
    return appendCommonParams(url, hideTitleBar);
  }
}
