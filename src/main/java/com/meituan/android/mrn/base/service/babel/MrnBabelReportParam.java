/*
 * Bundles the inputs of one report: a tag, an options map, and an optional key, channel, React
 * context and typed extra value. Callers fill a Builder through chained setters and then call
 * build. Build supplies an empty map when no options were set and passes the builder to the
 * constructor, which copies each field across. The getters return those copied fields unchanged.
 */
package com.meituan.android.mrn.base.service.babel;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上报参数
 */
public class MrnBabelReportParam<E extends MrnBabelReportParamExtra> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies each builder field as it stands; options is non-null only when the builder came
     * through build, which fills the map before calling here.
     */
    public MrnBabelReportParam(Builder<E> builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 10555698)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 10555698);
            return;
        }
        this.hornKey = builder.hornKey;
        this.context = builder.context;
        this.tag = builder.tag;
        this.channel = builder.channel;
        this.options = builder.options;
        this.extra = builder.extra;
    }

    @Nullable
    public String hornKey;
    @Nullable
    public ReactApplicationContext context;
    @NonNull
    public String tag;
    @Nullable
    public String channel;
    @NonNull
    public Map<String, Object> options;
    @Nullable
    public E extra;

    @Nullable
    public String getHornKey() {
        return hornKey;
    }

    @Nullable
    public ReactApplicationContext getContext() {
        return context;
    }

    @NonNull
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getChannel() {
        return channel;
    }

    @NonNull
    public Map<String, Object> getOptions() {
        return options;
    }

    @Nullable
    public E getExtra() {
        return extra;
    }

    @Keep
    public static class Builder<E extends MrnBabelReportParamExtra> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String hornKey;
        public String channel;
        public String tag;
        public Map<String, Object> options;
        public ReactApplicationContext context;
        public E extra;

        public Builder(){
        }

        @NonNull
        public Builder<E> hornKey(@Nullable String hornKey) {
            this.hornKey = hornKey;
            return this;
        }

        @NonNull
        public Builder<E> channel(@Nullable String channel) {
            this.channel = channel;
            return this;
        }

        @NonNull
        public Builder<E> tag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public Builder<E> options(@NonNull Map<String, Object> options) {
            this.options = options;
            return this;
        }

        @NonNull
        public Builder<E> context(@Nullable ReactApplicationContext context){
            this.context = context;
            return this;
        }

        @NonNull
        public Builder<E> extra(@Nullable E extra){
            this.extra = extra;
            return this;
        }

        /**
         * For example, new Builder<E>().tag("x").build() yields a parameter whose options is a new
         * empty HashMap, while hornKey, channel, context and extra stay null.
         */
        public MrnBabelReportParam<E> build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1641876)) {
                return (MrnBabelReportParam<E>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1641876);
            }
            // The map is stored on the builder itself, so a second build call hands the same map
            // object to the second result as well.
            if (options == null) {
                options = new HashMap<>();
            }
            return new MrnBabelReportParam<>(this);
        }
    }

}
