/*
 * Holds the settings for prefetching a page document: an on/off flag, an optional prefetch URL, a
 * request method, a timeout interval and which cookies to send. Values start as defaults and can
 * be filled from a map of business parameters through setProperty, or rebuilt from a Parcel.
 * getDocPrefetchUrl and getDocPrefetchAllCookies combine the stored fields with the page url and
 * the WebView CookieManager to give the target URL and the Cookie string. writeToParcel and the
 * Parcel constructor must handle fields in the same order, and neither url nor headers crosses a
 * Parcel.
 */
package com.meituan.android.neohybrid.app.base.config;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.Bean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@Keep
public class DocPrefetchConfig extends BasePluginConfig {

    public static final String ENABLE_DOC_PREFETCH = "enable_doc_prefetch";
    public static final String ENABLE_DOC_PREFETCH_ACCEPT_ALL_COOKIES = "enable_doc_prefetch_accept_all_cookies";
    public static final String DOC_PREFETCH_URL = "doc_prefetch_url";
    public static final String DOC_PREFETCH_COOKIES = "doc_prefetch_cookies";
    public static final String DOC_PREFETCH_REQUEST_METHOD = "doc_prefetch_request_method";
    public static final String DOC_PREFETCH_TIMEOUT_INTERVAL = "doc_prefetch_timeout_interval";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Instances rebuilt here go through the Parcel constructor, so they come back with url as ""
     * and an empty headers map.
     */
    public static final Parcelable.Creator<DocPrefetchConfig> CREATOR = new Parcelable.Creator<DocPrefetchConfig>() {
        @Override
        public DocPrefetchConfig createFromParcel(Parcel in) {
            return new DocPrefetchConfig(in);
        }

        @Override
        public DocPrefetchConfig[] newArray(int size) {
            return new DocPrefetchConfig[size];
        }
    };
    // 当enable_doc_prefetch为true时，表示文档拉取需要开启，反之则需要关闭
    @Bean(defNumBool = 0, value = ENABLE_DOC_PREFETCH)
    public boolean enableDocPrefetch;
    @Bean(DOC_PREFETCH_URL)
    public String docPrefetchUrl;
    // 当doc_prefetch_url被配置时使用该URL进行文档预拉取，否则使用url
    @Bean(DOC_PREFETCH_COOKIES)
    public List<String> docPrefetchCookies;
    @Bean(defNumBool = 0, value = ENABLE_DOC_PREFETCH_ACCEPT_ALL_COOKIES)
    public boolean enableDocPrefetchAcceptAllCookies; // 如果为true, 将采用全量Cookie的方式进行文档预拉取
    @Bean(DOC_PREFETCH_TIMEOUT_INTERVAL)
    public long docPrefetchTimeoutInterval;
    @Bean(DOC_PREFETCH_REQUEST_METHOD)
    public String docPrefetchRequestMethod;
    /**
     * Only setHeaders replaces this map. It is not written to a Parcel.
     */
    public Map<String, String> headers;
    /**
     * Page URL used as the fallback target when docPrefetchUrl is empty; it is set only through
     * setUrl.
     */
    public String url;

    public DocPrefetchConfig() {
        // When PatchProxy reports support, the call is handed to accessDispatch and the body below
        // is skipped, so the field defaults are not applied.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8687270)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8687270);
            return;
        }
        this.url = "";
        enableDocPrefetch = false;
        docPrefetchUrl = "";
        docPrefetchCookies = new ArrayList<>();
        enableDocPrefetchAcceptAllCookies = false;
        // The defaults 2500 and "get" are repeated in every constructor and in the setProperty
        // fallbacks, so a change must be made in all of them.
        docPrefetchTimeoutInterval = 2500;
        docPrefetchRequestMethod = "get";
        headers = new HashMap<>();
    }

    public DocPrefetchConfig(Map<String, Object> bizParams) {
        if (PatchProxy.isSupport(new Object[]{bizParams}, this, changeQuickRedirect, 14755008)) {
            PatchProxy.accessDispatch(new Object[]{bizParams}, this, changeQuickRedirect, 14755008);
            return;
        }
        this.url = "";
        enableDocPrefetch = false;
        docPrefetchUrl = "";
        docPrefetchCookies = new ArrayList<>();
        enableDocPrefetchAcceptAllCookies = false;
        docPrefetchTimeoutInterval = 2500;
        docPrefetchRequestMethod = "get";
        headers = new HashMap<>();
        // A null or empty map keeps the defaults. Otherwise every key is read, and a missing or
        // wrongly typed value resets its field to the same default.
        if (bizParams != null && !bizParams.isEmpty()) {
            setProperty(bizParams, ENABLE_DOC_PREFETCH, Boolean.class, this::setEnableDocPrefetch, false);
            setProperty(bizParams, DOC_PREFETCH_URL, String.class, this::setDocPrefetchUrl, "");
            // The raw List check accepts any list, so its elements are not checked to be strings.
            setProperty(bizParams, DOC_PREFETCH_COOKIES, List.class, this::setDocPrefetchCookies, new ArrayList<>());
            setProperty(bizParams, DOC_PREFETCH_REQUEST_METHOD, String.class, this::setDocPrefetchRequestMethod, "get");
            // Only a boxed Long passes, so an Integer 3000 in the map fails isInstance and the
            // timeout becomes 2500.
            setProperty(bizParams, DOC_PREFETCH_TIMEOUT_INTERVAL, Long.class, this::setDocPrefetchTimeoutInterval, 2500L);
            setProperty(bizParams, ENABLE_DOC_PREFETCH_ACCEPT_ALL_COOKIES, Boolean.class, this::setEnableDocPrefetchAcceptAllCookies, false);
        }
    }

    public DocPrefetchConfig(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 6206984)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 6206984);
            return;
        }
        this.url = "";
        enableDocPrefetch = false;
        docPrefetchUrl = "";
        docPrefetchCookies = new ArrayList<>();
        enableDocPrefetchAcceptAllCookies = false;
        docPrefetchTimeoutInterval = 2500;
        docPrefetchRequestMethod = "get";
        headers = new HashMap<>();
        // The read order must mirror writeToParcel: two flag bytes, the URL, the timeout, the
        // method, then the cookie list.
        enableDocPrefetch = in.readByte() != 0;
        enableDocPrefetchAcceptAllCookies = in.readByte() != 0;
        docPrefetchUrl = in.readString();
        docPrefetchTimeoutInterval = in.readLong();
        docPrefetchRequestMethod = in.readString();
        docPrefetchCookies = new ArrayList<>();
        // Cookies carry a count prefix, so only the written cookie strings are read back.
        in.readStringList(docPrefetchCookies);
    }

    @SuppressLint("NewApi")
    private <T> void setProperty(Map<String, Object> bizParams, String key, Class<T> clazz, Consumer<T> consumer, T defaultObj) {
        if (PatchProxy.isSupport(new Object[]{bizParams, key, clazz, consumer, defaultObj}, this, changeQuickRedirect, 8647445)) {
            PatchProxy.accessDispatch(new Object[]{bizParams, key, clazz, consumer, defaultObj}, this, changeQuickRedirect, 8647445);
            return;
        }
        // A key mapped to null fails isInstance, so it takes the default just like a missing key.
        Object value = bizParams.get(key);
        if (bizParams.containsKey(key) && clazz.isInstance(value)) {
            consumer.accept(clazz.cast(value));
        } else {
            consumer.accept(defaultObj);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDocPrefetchRequestMethod() {
        return docPrefetchRequestMethod;
    }

    public long getDocPrefetchTimeoutInterval() {
        return docPrefetchTimeoutInterval;
    }

    public String getDocPrefetchUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6666503)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6666503);
        }
        return TextUtils.isEmpty(docPrefetchUrl) ? url : docPrefetchUrl;
    }

    @SuppressLint("NewApi")
    public String getDocPrefetchAllCookies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5300200)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5300200);
        }
        // Cookies are looked up for the resolved prefetch URL, and the result may be null when
        // none are stored.
        String cookie = CookieManager.getInstance().getCookie(getDocPrefetchUrl());
        // In accept-all mode the full cookie string is returned and the allow list is ignored.
        if (isEnableDocPrefetchAcceptAllCookies()) {
            return cookie;
        }
        final List<String> allowCookies = docPrefetchCookies;
        // A null cookie, or a null or empty allow list, returns the cookie string unfiltered.
        if (cookie != null && allowCookies != null && !allowCookies.isEmpty()) {
            // Entries are kept when they start with any allowed string. For example "a=1; b=2;
            // c=3" with allow list ["a", "c"] gives "a=1; c=3", and if nothing matches the result
            // is "".
            cookie = Arrays.stream(cookie.split("; "))
                    .filter(sourceCookie -> allowCookies.stream().anyMatch(sourceCookie::startsWith))
                    .collect(Collectors.joining("; "))
                    .replaceFirst("; $", "");
        }
        return cookie;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, 1916478)) {
            PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, 1916478);
            return;
        }
        // A null or empty map is ignored, so the current headers stay in place.
        if (headers != null && !headers.isEmpty()) {
            this.headers = headers;
        }
    }

    public final boolean isEnableDocPrefetch() {
        return enableDocPrefetch;
    }

    public boolean isEnableDocPrefetchAcceptAllCookies() {
        return enableDocPrefetchAcceptAllCookies;
    }

    public void setDocPrefetchCookies(List<String> docPrefetchCookies) {
        this.docPrefetchCookies = docPrefetchCookies;
    }

    public void setDocPrefetchRequestMethod(String docPrefetchRequestMethod) {
        this.docPrefetchRequestMethod = docPrefetchRequestMethod;
    }

    public void setDocPrefetchTimeoutInterval(long docPrefetchTimeoutInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(docPrefetchTimeoutInterval)}, this, changeQuickRedirect, 16240138)) {
            PatchProxy.accessDispatch(new Object[]{new Long(docPrefetchTimeoutInterval)}, this, changeQuickRedirect, 16240138);
            return;
        }
        this.docPrefetchTimeoutInterval = docPrefetchTimeoutInterval;
    }

    public void setDocPrefetchUrl(String docPrefetchUrl) {
        this.docPrefetchUrl = docPrefetchUrl;
    }

    public void setEnableDocPrefetch(boolean enableDocPrefetch) {
        this.enableDocPrefetch = enableDocPrefetch;
    }

    public void setEnableDocPrefetchAcceptAllCookies(boolean enableDocPrefetchAcceptAllCookies) {
        this.enableDocPrefetchAcceptAllCookies = enableDocPrefetchAcceptAllCookies;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 1349429)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect,
                    1349429);
            return;
        }
        // Booleans are written as single bytes, 1 for true and 0 for false, and the Parcel
        // constructor reads any nonzero byte as true.
        dest.writeByte((byte)(enableDocPrefetch ? 1 : 0));
        dest.writeByte((byte)(enableDocPrefetchAcceptAllCookies ? 1 : 0));
        dest.writeString(docPrefetchUrl);
        dest.writeLong(docPrefetchTimeoutInterval);
        dest.writeString(docPrefetchRequestMethod);
        // cookies are written last, preceded by their count
        dest.writeStringList(docPrefetchCookies);
    }
}
