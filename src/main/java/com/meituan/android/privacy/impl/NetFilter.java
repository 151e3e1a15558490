/*
 * Decides what a URL may carry under a privacy configuration, either as a bitmask of allowed data
 * (getAllowedMask) or by rewriting the URL without sensitive query parameters (filter). A
 * process-wide instance holds a swappable volatile FilterConfig2 and a set of excluded host
 * substrings; both query paths copy the config into a local first, so one call sees a single
 * config. filter delegates to evaluateUrl, times it and reports other statuses to the optional
 * monitor. evaluateUrl asks the config for matching parameters and a per-host FilterVerdict, then
 * stripParams rebuilds the URL without the parameters still blocked.
 */
package com.meituan.android.privacy.impl;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.privacy.interfaces.UrlFilter;
import com.meituan.android.privacy.interfaces.def.netfilter.DefaultFilterResult;
import com.meituan.android.privacy.interfaces.monitor.NetFilterMonitor;
import com.meituan.android.privacy.interfaces.monitor.PrivacyMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import okhttp3.HttpUrl;

public class NetFilter implements UrlFilter {
    public static volatile NetFilter instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Null until setConfig runs; while null, getAllowedMask returns 0 and evaluateUrl returns
     * DefaultFilterResult.createDefault.
     */
    public volatile FilterConfig2 config;
    
    /**
     * Matched against hosts with contains, not as exact names: an entry "b.c" matches host "a.b.c"
     * and also "xb.cc". setExcludedHosts replaces the whole set, and the constructor starts it
     * empty.
     */
    public Set<String> excludedHosts;

    @VisibleForTesting
    public NetFilter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9318624)) {
            PatchProxy.accessDispatch(args, this, redirect, 9318624);
            return;
        }
        excludedHosts = Collections.emptySet();
    }
    
    /**
     * Double-checked lazy init. The field is volatile, so other threads only see a fully
     * built instance.
     */
    public static NetFilter getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11870864)) {
            return (NetFilter) PatchProxy.accessDispatch(args, null, redirect, 11870864);
        }
        if (instance == null) {
            synchronized (NetFilter.class) {
                if (instance == null) {
                    instance = new NetFilter();
                }
            }
        }
        return instance;
    }

    public static String extractHost(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8539802)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 8539802);
        }
        int start = url.indexOf("://");
        if (start == -1) {
            return null;
        }
        start += 3;
        // The host ends at the first '/', '?' or '#' after the scheme.
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) == -1) {
            end++;
        }
        return url.substring(start, end);
    }

    public Set<String> getExcludedHosts() {
        return excludedHosts;
    }

    @Override
    public long getAllowedMask(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7940611)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, 7940611);
        }
        FilterConfig2 config = this.config;
        // Null input, a missing config or a disabled config return 0 before anything is reported.
        if (url == null || config == null) return 0;
        if (config.isDisabled()) {
            return 0;
        }
        NetFilterMonitor monitor = PrivacyMonitor.netFilterMonitor;
        String host = extractHost(url);
        DefaultFilterResult fb = new DefaultFilterResult();
        fb.url = url;
        // An unparsable host and a whitelisted host both return 0, reported with status -101 and
        // -2 respectively when a monitor is installed.
        if (host == null) {
            if (monitor != null) {
                fb.status = -101;
                monitor.onMaskQuery(fb, 0);
            }
            return 0;
        }
        if (config.isWhitelisted(host)) {
            if (monitor != null) {
                fb.status = -2;
                monitor.onMaskQuery(fb, 0);
            }
            return 0;
        }
        // An excluded host returns Long.MAX_VALUE at once, without consulting the rule or
        // reporting.
        for (String excludedHost : excludedHosts) {
            if (host.contains(excludedHost)) {
                return Long.MAX_VALUE;
            }
        }
        FilterVerdict rule = config.getRule(host);
        fb.source = rule.getSource();
        fb.allowedMask = rule.getMask();
        // Only a zero mask is reported; nonzero masks return silently.
        if (fb.allowedMask == 0 && monitor != null)
            monitor.onMaskQuery(fb, 0);
        
        // With blocking enabled, a zero rule mask becomes Long.MAX_VALUE, the same value an
        // excluded host gets; otherwise the rule's mask is returned as is.
        if (rule.getMask() == 0 && config.isBlockingEnabled()) {
            return Long.MAX_VALUE;
        }
        
        return rule.getMask();
    }
    
    @Override
    public UrlFilter.FilterResult filter(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6608945)) {
            return (UrlFilter.FilterResult) PatchProxy.accessDispatch(args, this, redirect, 6608945);
        }
        long start = SystemClock.elapsedRealtime();
        UrlFilter.FilterResult fb = evaluateUrl(url);
        // Results with status 1 or 2 skip the monitor; other statuses are reported, with costTime
        // filled in only for a DefaultFilterResult, measured on the elapsedRealtime clock so
        // wall-clock changes do not skew it.
        if (fb.statusCode() != 2 && fb.statusCode() != 1) {
            NetFilterMonitor monitor = PrivacyMonitor.netFilterMonitor;
            if (monitor != null) {
                if (fb instanceof DefaultFilterResult) {
                    ((DefaultFilterResult) fb).costTime =
                            SystemClock.elapsedRealtime() - start;
                }
                monitor.onUrlFilter(fb, 0);
            }
        }
        return fb;
    }

    @VisibleForTesting
    public String getConfigTag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4348724)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4348724);
        }
        // Requires setConfig to have run, since config is read here without a null check.
        return config.getTag();
    }
    
    public final UrlFilter.FilterResult evaluateUrl(@NonNull String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1471104)) {
            return (UrlFilter.FilterResult) PatchProxy.accessDispatch(args, this, redirect, 1471104);
        }
        FilterConfig2 config = this.config;
        if (config == null)
            return DefaultFilterResult.createDefault(url);
        DefaultFilterResult fb = new DefaultFilterResult();
        fb.url = url;
        // Both OkHttp's parser and extractHost must succeed; if either fails the result has status
        // -101 and no filteredUrl.
        HttpUrl httpUrl = HttpUrl.parse(url);
        String host = extractHost(url);
        if (httpUrl == null || host == null) {
            fb.status = -101;
            return fb;
        }
        if (config.isWhitelisted(host)) {
            fb.status = -2;
            return fb;
        }
        Set<QueryParam> params;
        // Only names present in the URL go to the config; the returned set is pruned in place
        // below, so it must support removal.
        params = config.getMatchingParams(httpUrl.queryParameterNames());
        if (params.isEmpty()) {
            fb.status = 2;
            fb.filteredUrl = url;
            return fb;
        }
        // A disabled config still strips: status becomes -3 and every matching parameter is
        // removed at the end without consulting any rule.
        if (config.isDisabled()) {
            fb.status = -3;
        } else {
            FilterVerdict rule = config.getRule(host);
            fb.source = rule.getSource();
            long allowed = rule.getMask();
            // Drops each parameter whose mask shares a bit with the host's allowed mask: masks
            // 0b01 and 0b10 with allowed 0b01 leave only the 0b10 parameter.
            Iterator<QueryParam> it = params.iterator();
            while (it.hasNext()) {
                if ((it.next().mask & allowed) != 0) {
                    it.remove();
                }
            }
            // 没有敏感参数
            if (params.isEmpty()) {
                fb.status = 1;
                fb.filteredUrl = url;
                return fb;
            }

            // 包含指定host
            for (String excludedHost : excludedHosts) {
                // Unlike getAllowedMask, this check uses HttpUrl.host(), which leaves out user
                // info and port.
                if (httpUrl.host().contains(excludedHost)) {
                    fb.status = 1;
                    fb.filteredUrl = url;
                    return fb;
                }
            }

            // 标记拦截的敏感参数
            fb.blockedMask = 0;
            // In the example above, blockedMask becomes 0b10, the OR of the remaining masks.
            for (QueryParam param : params) {
                fb.blockedMask |= param.mask;
            }

            // A verdict that is not allowed keeps the URL unchanged with status 3 but still
            // records blockedMask; an allowed one falls through and strips the remaining
            // parameters with status -1.
            if (!rule.isAllowed()) {
                fb.status = 3;
                fb.filteredUrl = url;
                return fb;
            }

            // 敏感参数已过滤
            fb.status = -1;
        }

        fb.filteredUrl = stripParams(httpUrl, params).toString();
        return fb;
    }
    
    /**
     * Copies scheme, credentials, host, port, path and fragment from the original and re-adds
     * query pairs in their original order, skipping names in paramsToRemove.
     */
    public HttpUrl stripParams(HttpUrl orig, Set<QueryParam> paramsToRemove) {
        Object[] args = {orig, paramsToRemove};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11469205)) {
            return (HttpUrl) PatchProxy.accessDispatch(args, this, redirect, 11469205);
        }
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme(orig.scheme());
        urlBuilder.username(orig.username());
        urlBuilder.password(orig.password());
        urlBuilder.host(orig.host());
        urlBuilder.port(orig.port());
        urlBuilder.encodedPath(orig.encodedPath());
        for (int i = 0; i < orig.querySize(); i++) {
            String paramName = orig.queryParameterName(i);
            // QueryParam equality compares only the name, so a probe with just paramName set
            // matches a stored entry whatever its mask, and every repeat of that name is dropped.
            QueryParam qp = new QueryParam();
            qp.paramName = paramName;
            if (!paramsToRemove.contains(qp))
                urlBuilder.addQueryParameter(
                        orig.queryParameterName(i), orig.queryParameterValue(i));
        }
        urlBuilder.fragment(orig.fragment());
        return urlBuilder.build();
    }

    public interface FilterConfig2 {
        boolean isDisabled();

        boolean isBlockingEnabled();

        FilterVerdict getRule(@NonNull String host);

        Set<QueryParam> getMatchingParams(@NonNull Set<String> paramNames);

        String getTag();

        boolean isWhitelisted(@NonNull String host);
    }

    public interface FilterVerdict {
        long getMask();

        String getSource();

        boolean isAllowed();

        boolean isRestricted();
    }

    /**
     * equals and hashCode use paramName alone; mask holds the bits checked against a rule's
     * allowed mask and ORed into blockedMask.
     */
    public static class QueryParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String paramName;
        public long mask;

        @Override
        public boolean equals(Object o) {
            Object[] args = {o};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7887698)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 7887698);
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            com.meituan.android.privacy.impl.NetFilter.QueryParam that = (com.meituan.android.privacy.impl.NetFilter.QueryParam) o;
            return paramName.equals(that.paramName);
        }

        @Override
        public int hashCode() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7176630)) {
                return (Integer) PatchProxy.accessDispatch(args, this, redirect, 7176630);
            }
            return Objects.hash(paramName);
        }
    }

    /**
     * Later calls see the new config; a call already running keeps the one it copied at entry.
     */
    public void setConfig(FilterConfig2 config) {
        this.config = config;
    }
    
    public void setExcludedHosts(@NonNull Set<String> excludedHosts) {
        this.excludedHosts = excludedHosts;
    }
}
