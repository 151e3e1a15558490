/*
 * Mutable settings holder for a document, filled through a fluent Builder. Each builder setter
 * writes into the one shared instance and returns the builder, so calls can be chained. build
 * hands back that same instance rather than a copy, so setters called after build still change the
 * config already returned. nativeDomEnabled and pagePath are aliases that delegate to
 * setEnableNativeDom and setPagePath.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

@Keep
public class MTDocumentConfig {
    public boolean enableTextPreCalculate;
    public boolean enableNativeDom;
    public boolean enableTaskCache;
    public boolean enableJSEngine;
    public boolean enableCacheTrans;
    public int pageId;
    public String pagePath;
    public int blinkThreadPriority;
    public int documentType;
    public boolean asyncInit;
    public boolean wxsEnabled;
    public boolean fastLayout;
    public String runtimeOptions;
    public String nativeOptions;

    /**
     * Fields not assigned here (documentType, asyncInit, wxsEnabled, fastLayout, runtimeOptions,
     * nativeOptions) keep Java defaults of 0, false or null. pagePath, by contrast, starts as an
     * empty string.
     */
    public MTDocumentConfig() {
        enableTextPreCalculate = false;
        enableNativeDom = false;
        enableTaskCache = false;
        enableJSEngine = false;
        enableCacheTrans = false;
        pageId = 0;
        pagePath = "";
        blinkThreadPriority = 0;
    }

    public static class Builder {
        /**
         * The single instance that every setter mutates and that build returns.
         */
        public MTDocumentConfig config;

        public Builder() {
            config = new MTDocumentConfig();
        }

        /**
         * Returns the same object each time. For example, calling build, then setPageId(5), then
         * build again gives two references to one config whose pageId is 5.
         */
        public MTDocumentConfig build() {
            return config;
        }

        public Builder setEnableTextPreCalculate(boolean value) {
            this.config.enableTextPreCalculate = value;
            return this;
        }
        public Builder setEnableNativeDom(boolean value) {
            this.config.enableNativeDom = value;
            return this;
        }
        public Builder setEnableTaskCache(boolean value) {
            this.config.enableTaskCache = value;
            return this;
        }
        public Builder setEnableJSEngine(boolean value) {
            this.config.enableJSEngine = value;
            return this;
        }

        public Builder setEnableCacheTrans(boolean value) {
            this.config.enableCacheTrans = value;
            return this;
        }

        public Builder setPageId(int value) {
            this.config.pageId = value;
            return this;
        }

        public Builder setPagePath(String value) {
            this.config.pagePath = value;
            return this;
        }

        public Builder setBlinkThreadPriority(int value) {
            this.config.blinkThreadPriority = value;
            return this;
        }

        public Builder documentType(int value) {
            this.config.documentType = value;
            return this;
        }

        /**
         * Same effect as setEnableNativeDom.
         */
        public Builder nativeDomEnabled(boolean value) {
            return setEnableNativeDom(value);
        }

        public Builder asyncInit(boolean value) {
            this.config.asyncInit = value;
            return this;
        }

        public Builder wxsEnabled(boolean value) {
            this.config.wxsEnabled = value;
            return this;
        }

        public Builder fastLayout(boolean value) {
            this.config.fastLayout = value;
            return this;
        }

        public Builder runtimeOptions(String value) {
            this.config.runtimeOptions = value;
            return this;
        }

        /**
         * Same effect as setPagePath.
         */
        public Builder pagePath(String value) {
            return setPagePath(value);
        }

        public Builder nativeOptions(String value) {
            this.config.nativeOptions = value;
            return this;
        }

    }
}
