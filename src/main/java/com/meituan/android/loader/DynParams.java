package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources that a download of the dynamic loader asks for.
 */
public class DynParams {
    public final List<String> resources;

    DynParams(Builder builder) {
        this.resources = new ArrayList<>(builder.resources);
    }

    public static class Builder {
        public final List<String> resources = new ArrayList<>();

        public Builder resources(List<String> names) {
            if (names != null) {
                resources.addAll(names);
            }
            return this;
        }

        public DynParams build() {
            return new DynParams(this);
        }
    }
}
