/*
 * Collects the inputs for a RecceContext2 through chained setters and creates the context in
 * build(). build() checks context and url, fills in a DefaultExceptionHandler when none was given,
 * and passes the constructor-level values in. It then applies reporter, paused, offline and cache
 * through the new object's setters. Each setter returns this, so calls can be chained in any order
 * before build().
 */
package com.meituan.android.recce.context;

import android.content.Context;

import com.meituan.android.recce.RecceLoadCallback;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.DefaultExceptionHandler;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceContextBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecceExceptionHandler exceptionHandler;
    public Context context;
    public String url;
    public String bundleName;
    public ReccePackage reccePackage;
    public boolean debuggable;
    public int flags;
    public boolean paused;
    /**
     * null means the caller made no choice; it is passed to the context unchanged rather than
     * turned into true or false.
     */
    public Boolean allowOffline;
    public Boolean cacheEnabled;
    public RecceLoadCallback host;
    public RecceReporter reporter;

    /**
     * bundleName is stored without a check; only context and url are verified, and only in
     * build().
     */
    public RecceContextBuilder(Context context, String url, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{context, url, bundleName}, this, changeQuickRedirect, 10312407)) {
            PatchProxy.accessDispatch(new Object[]{context, url, bundleName}, this, changeQuickRedirect, 10312407);
            return;
        }
        this.paused = false;
        this.allowOffline = null;
        this.cacheEnabled = null;
        this.context = context;
        this.url = url;
        this.bundleName = bundleName;
    }


    /**
     * 创建 {@link RecceContext2}
     *
     * @return {@link RecceContext2}
     */
    public RecceContext2 build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12550757)) {
            return (RecceContext2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12550757);
        }
        Assertions.assertNotNull(context, "recceContext property has not been set with this builder");
        Assertions.assertNotNull(url, "url property has not been set with this builder");
        Assertions.assertCondition(url.startsWith("recce"), "url must start with recce");
        // The default is written back into the builder field. A context built without
        // setExceptionHandler, or after it was given null, still gets a handler, and a later
        // build() reuses that same handler object.
        if (exceptionHandler == null) {
            exceptionHandler = new DefaultExceptionHandler();
        }
        RecceContext2 recceContext2 = new RecceContext2(context, url, bundleName, reccePackage, exceptionHandler, host, debuggable, flags);
        // The constructor takes none of these four values and resets paused, offline and cache to
        // their defaults, so they are applied here, after construction.
        recceContext2.setReporter(reporter);
        recceContext2.setPaused(paused);
        recceContext2.setAllowOffline(allowOffline);
        recceContext2.setCacheEnabled(cacheEnabled);
        // Each build() call creates a new context with its own session id and plugin selection,
        // while the builder's state carries over between calls.
        return recceContext2;
    }

    /**
     * 设置自定义的异常处理
     *
     * @param handler 异常处理器，需实现 {@link RecceExceptionHandler}
     * @return RecceContextBuilder
     */
    public RecceContextBuilder setExceptionHandler(RecceExceptionHandler handler) {
        this.exceptionHandler = handler;
        return this;
    }

    /**
     * 是否允许离线化
     *
     * @param allowOffline 设置为 true 则允许离线化，false 则不进行离线化
     * @return RecceContextBuilder
     */
    public RecceContextBuilder setAllowOffline(Boolean allowOffline) {
        this.allowOffline = allowOffline;
        return this;
    }

    /**
     * Applied after construction in build(), so when true the context begins in the paused state.
     */
    public RecceContextBuilder setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }

    /**
     * 是否启用调试模式
     *
     * @param debuggable 设置为 true 为启用，默认为 false
     * @return RecceContextBuilder
     */
    public RecceContextBuilder setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    /**
     * Defaults to 0 when never called; the value is passed unchanged to the RecceContext2
     * constructor.
     */
    public RecceContextBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * 设置自定义 Recce 标签
     *
     * @param reccePackage Recce 标签扩展列表
     * @return RecceContextBuilder
     */

    public RecceContextBuilder setReccePackage(ReccePackage reccePackage) {
        this.reccePackage = reccePackage;
        return this;
    }

    /**
     * 传入回调处理 {@link RecceContext2} 状态变化
     *
     * @param host 回调对象
     * @return RecceContextBuilder
     */
    public RecceContextBuilder setHost(RecceLoadCallback host) {
        this.host = host;
        return this;
    }

    /**
     * 设置自定义统计埋点
     *
     * @param reporter {@link RecceReporter} 自定义实现
     * @return RecceContextBuilder
     */
    public RecceContextBuilder setReporter(RecceReporter reporter) {
        this.reporter = reporter;
        return this;
    }

    /**
     * 是否启用缓存
     *
     * @param enable 设置为 true 为启用，为 false 禁用，默认为 null
     * @return RecceContextBuilder
     * @see RecceContext2#setCacheEnabled(Boolean)
     */
    public RecceContextBuilder setCacheEnabled(Boolean enable) {
        this.cacheEnabled = enable;
        return this;
    }
}
