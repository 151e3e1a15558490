package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * What a download of dynamic libraries asks for: the names of the libraries.
 */
public class DownloadOptions {
    public final List<String> soNames;

    DownloadOptions(Builder builder) {
        this.soNames = new ArrayList<>(builder.soNames);
    }

    public static class Builder {
        public final List<String> soNames = new ArrayList<>();

        /** Adds the library names to download. */
        public Builder addSoNames(List<String> names) {
            if (names != null) {
                soNames.addAll(names);
            }
            return this;
        }

        public DownloadOptions buildOptions() {
            return new DownloadOptions(this);
        }
    }
}
