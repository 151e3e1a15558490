package com.meituan.android.neohybrid.core.config;

import android.os.Bundle;

/**
 * The page config of the first-generation container; it reads the same Bundle keys as the
 * protocol config.
 */
public class NeoConfig extends com.meituan.android.neohybrid.protocol.config.NeoConfig {

    public NeoConfig() {
    }

    public NeoConfig(Bundle extras) {
        super(extras);
    }
}
