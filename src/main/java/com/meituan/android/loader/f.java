package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * What a download of dynamic libraries asks for: the names of the libraries.
 */
public class f {
    public final List<String> soNames;

    f(a builder) {
        this.soNames = new ArrayList<>(builder.soNames);
    }

    public static class a {
        public final List<String> soNames = new ArrayList<>();

        /** Adds the library names to download. */
        public a e(List<String> names) {
            if (names != null) {
                soNames.addAll(names);
            }
            return this;
        }

        public f b() {
            return new f(this);
        }
    }
}
