package com.meituan.android.loader;

import java.util.List;

/**
 * What a download of dynamic libraries asks for (a DownloadOptions).
 */
public class DownloadConfig extends DownloadOptions {

    DownloadConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends DownloadOptions.Builder {

        public Builder setSoNames(List<String> names) {
            addSoNames(names);
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
