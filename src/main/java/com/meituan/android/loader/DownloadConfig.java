package com.meituan.android.loader;

import java.util.List;

/**
 * What a download of dynamic libraries asks for, under its full name (f).
 */
public class DownloadConfig extends f {

    DownloadConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends f.a {

        public Builder setSoNames(List<String> names) {
            e(names);
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
