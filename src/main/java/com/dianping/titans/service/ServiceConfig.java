/*
 * Holds one cache rule, whose fields Gson annotations map to keys such as url, file and maxAge,
 * and answers two questions about it: whether a request URL falls under the rule, and whether a
 * stored CacheEntry is still fresh under it. match can first strip the query. It then tries an
 * exact file-name comparison and only afterwards the lazily compiled regex, so a file hit wins
 * without the regex being consulted. isValid combines a time window built from maxAge with an
 * optional hash comparison, logging its reasoning through toString when DebugFlags.debug is set.
 * The nested Builder fills the same fields from code instead of JSON.
 */
package com.dianping.titans.service;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Keep
public final class ServiceConfig {
    /**
     * Static and shared by every instance; each PatchProxy.isSupport check below passes it, and
     * when a check succeeds the call goes through PatchProxy.accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Regular expression that is searched for within the URL, not matched against the whole of it;
     * getPattern compiles it once, on first use.
     */
    @SerializedName("url")
    @Expose
    public String urlRegular;
    @SerializedName("mime")
    @Expose
    public String mime;
    @SerializedName("headers")
    @Expose
    public Map<String, String> headers;
    @SerializedName("hash")
    @Expose
    public String hash;
    @SerializedName("file")
    @Expose
    public String file;
    @SerializedName("exclude")
    @Expose
    public boolean exclude;
    /**
     * Lifetime in seconds: isValid multiplies it by 1000 to compare with millisecond timestamps,
     * and any value of zero or below makes every entry invalid.
     */
    @SerializedName("maxAge")
    @Expose
    public int maxAge;
    /**
     * When true, match removes the query string before both the file-name test and the regex test.
     */
    @SerializedName("noQuery")
    @Expose
    public boolean noQuery;

    public String scope;

    /**
     * Holds the compiled urlRegular; edits to urlRegular made after the first successful compile
     * are not picked up.
     */
    private Pattern mPattern;

    public ServiceConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", new Class[0], Void.TYPE);
            return;
        }
        // Gson builds the object through this no-arg constructor, so these defaults stay in place
        // for keys absent from the JSON. The header map starts empty so the Builder can add to it,
        // and maxAge starts at 2592000 seconds, which is 30 days.
        this.headers = new HashMap();
        //默认缓存的时间
        this.maxAge = 2592000;
    }

    public final String getUrlRegular() {
        return this.urlRegular;
    }

    public final String getMime() {
        return this.mime;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final int getMaxAge() {
        return this.maxAge;
    }

    public final boolean isExclude() {
        return this.exclude;
    }

    public final boolean isNoQuery() {
        return this.noQuery;
    }

    /**
     * Returns null for a null or empty urlRegular. An invalid pattern throws here and match
     * catches it; because nothing is cached on failure, the compile is retried on every call.
     */
    private Pattern getPattern() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", 4611686018427387904L, new Class[0], Pattern.class)) {
            return (Pattern) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", new Class[0], Pattern.class);
        }
        if (this.mPattern == null && !TextUtils.isEmpty(this.urlRegular)) {
            this.mPattern = Pattern.compile(this.urlRegular);
        }
        return this.mPattern;
    }


    public final boolean match(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (this.noQuery) {
                url = UrlUtil.removeQuery(url);
            }
            //配置中的文件名
            if (!TextUtils.isEmpty(file)) {
                //url中的文件名
                String fileName = UrlUtil.getFileName(url);
                // The comparison ignores case, so a rule file of app.JS matches when
                // UrlUtil.getFileName yields app.js. A hit returns true without consulting the
                // regex.
                if (this.file.equalsIgnoreCase(fileName)) {
                    return true;
                }
            }
            Pattern pattern = getPattern();
            // find() accepts a match anywhere in the URL, so a rule of css matches any URL
            // containing css; anchors are needed for a stricter rule.
            if (pattern != null) {
                //如果正则匹配到了
                return pattern.matcher(url).find();
            }
            return false;
        } catch (Throwable t) {
            // Any failure, including an invalid regex, is rethrown wrapped in a RuntimeException
            // in debug runtimes, but in release it simply means no match.
            if (KNBRuntime.isDebug()) {
                throw new RuntimeException(t);
            }
            return false;
        }
    }

    /**
     * Requires a non-null entry, since its time field is read first. That time is treated as
     * milliseconds because it is compared with System.currentTimeMillis.
     */
    public final boolean isValid(CacheEntry cacheEntry) {
        if (PatchProxy.isSupport(new Object[]{cacheEntry}, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", 4611686018427387904L, new Class[]{CacheEntry.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cacheEntry}, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", new Class[]{CacheEntry.class}, Boolean.TYPE)).booleanValue();
        }
        boolean valid;
        long cacheTime = cacheEntry.time;
        if (this.maxAge <= 0) {
            valid = false;
            if (DebugFlags.debug) {
                String tag = "knb_sw";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("cache valid: age invalid\ninfo: ");
                stringBuilder.append(cacheEntry.toString());
                stringBuilder.append("\nrule: ");
                stringBuilder.append(toString());
                Log.d(tag, stringBuilder.toString());
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Both bounds are strict, and the sum is computed in long so a large maxAge does not
            // overflow int. Example: time 1,000,000 with maxAge 60 gives the window 1,000,001 to
            // 1,059,999, so at 1,030,000 the entry is valid. An entry stamped in the future is
            // invalid.
            valid = currentTimeMillis > cacheTime && currentTimeMillis < this.maxAge * 1000L + cacheTime;
            // The hash check only runs after the time window has passed, so an expired entry stays
            // invalid even when its hash matches.
            if (valid && !TextUtils.isEmpty(this.hash)) {
                if (DebugFlags.debug) {
                    String tag = "knb_sw";
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("cache valid: hash check ");
                    stringBuilder2.append(this.hash.equalsIgnoreCase(cacheEntry.hash));
                    stringBuilder2.append("\ninfo: ");
                    stringBuilder2.append(cacheEntry.toString());
                    stringBuilder2.append("\nrule: ");
                    stringBuilder2.append(toString());
                    Log.d(tag, stringBuilder2.toString());
                }
                // This replaces the time result entirely. The comparison ignores case, and a null
                // entry hash yields false.
                valid = this.hash.equalsIgnoreCase(cacheEntry.hash);
            } else if (DebugFlags.debug) {
                String tag = "knb_sw";
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("cache valid: stamp check ");
                stringBuilder3.append(valid);
                stringBuilder3.append("\ninfo: ");
                stringBuilder3.append(cacheEntry.toString());
                stringBuilder3.append("\nrule: ");
                stringBuilder3.append(toString());
                Log.d(tag, stringBuilder3.toString());
            }
        }
        return valid;
    }

    @Override
    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", new Class[0], String.class);
        }
        // Formatting is delegated to ConfigFormatter; isValid embeds this text in its debug logs.
        return ConfigFormatter.format(this);
    }

    /**
     * Builds a config in code. The header map created by the constructor lets addHeaders merge
     * into it without a null check.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ServiceConfig config;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", new Class[0], Void.TYPE);
            } else {
                this.config = new ServiceConfig();
            }
        }

        public final Builder addHeaders(Map<String, String> map) {
            if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "64b5067a97f0b4da72ec485edab9c8f0", 4611686018427387904L, new Class[]{Map.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "64b5067a97f0b4da72ec485edab9c8f0", new Class[]{Map.class}, Builder.class);
            }
            // A null map is ignored, and putAll overwrites keys that are already present.
            if (map != null) {
                this.config.headers.putAll(map);
            }
            return this;
        }

        public final Builder setNoQuery(boolean noQuery) {
            this.config.noQuery = noQuery;
            return this;
        }

        public final Builder setFile(String file) {
            this.config.file = file;
            return this;
        }

        /**
         * Returns the same instance the builder keeps mutating, so setter calls made after build
         * still change the returned config.
         */
        public final ServiceConfig build() {
            return this.config;
        }
    }
}
