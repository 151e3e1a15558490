package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * What a download of the dynamic loader asks for: the native libraries and the asset packs.
 */
public class DynLoaderParams {
    public final List<String> libs;
    public final List<String> assets;

    DynLoaderParams(Builder builder) {
        this.libs = new ArrayList<>(builder.libs);
        this.assets = new ArrayList<>(builder.assets);
    }

    public List<String> getLibs() {
        return libs;
    }

    public List<String> getAssets() {
        return assets;
    }

    @Override
    public String toString() {
        return "DynLoaderParams{libs=" + libs + ", assets=" + assets + "}";
    }

    public static class Builder {
        public final List<String> libs = new ArrayList<>();
        public final List<String> assets = new ArrayList<>();

        public Builder libs(List<String> names) {
            if (names != null) {
                libs.addAll(names);
            }
            return this;
        }

        public Builder assets(List<String> names) {
            if (names != null) {
                assets.addAll(names);
            }
            return this;
        }

        public DynLoaderParams build() {
            return new DynLoaderParams(this);
        }
    }
}
