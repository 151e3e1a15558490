// Stands in for the TTE cipher SDK (com.sankuai.meituan.tte), which no registry serves: only the members the pay library calls.
package com.sankuai.meituan.tte;

import android.content.Context;

/**
 * Keeps the given context and builder; the environment defaults to PROD, and build returns the
 * builder itself.
 */
public class TteCipher {

    public enum TteEnvironment {
        PROD, TEST
    }

    public final Context context;
    public final TteBuilder builder;

    public TteCipher(Context context, TteBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static TteCipher create(Context context, TteBuilder builder) {
        return new TteCipher(context, builder);
    }

    public TteEnvironment getEnvironment() {
        return builder == null ? null : builder.environment;
    }

    public static class TteBuilder {
        public TteEnvironment environment = TteEnvironment.PROD;

        public static TteBuilder newBuilder() {
            return new TteBuilder();
        }

        public TteBuilder environment(TteEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public TteBuilder build() {
            return this;
        }
    }
}
