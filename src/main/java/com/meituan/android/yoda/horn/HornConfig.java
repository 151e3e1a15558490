package com.meituan.android.yoda.horn;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/**
 * The risk checks' switches set from the Horn config service (its cached config of
 * {@link #TYPE}); a switch that no config sets is off.
 */
public final class HornConfig {

    /** The Horn config type of the risk checks (no file of the tree names it: a guess). */
    public static final String TYPE = "yoda_config";

    private static final HornConfig INSTANCE = new HornConfig();

    public static HornConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the pages send what the user typed in the simple encoding instead of encrypted. */
    public boolean useSimpleEncryption() {
        String config = Horn.accessCache(TYPE);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return new JSONObject(config).optBoolean("useSimpleEncrypt", false);
        } catch (Exception e) {
            return false;
        }
    }
}
