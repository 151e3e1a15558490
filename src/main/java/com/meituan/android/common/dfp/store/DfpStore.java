package com.meituan.android.common.dfp.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device fingerprint id the server gave, with when it was given and until when it holds.
 */
public class DfpStore {

    public static final String NAME = "mtg_dfp_store";
    public static final String KEY_DFP = "dfp";
    public static final String KEY_TIME = "time";
    public static final String KEY_EXPIRE = "expire";
    public static volatile DfpStore instance;

    public final SharedPreferences preferences;

    public DfpStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static DfpStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DfpStore.class) {
                if (instance == null) {
                    instance = new DfpStore(context);
                }
            }
        }
        return instance;
    }

    public void save(String dfp, long time, long expireTime) {
        preferences.edit().putString(KEY_DFP, dfp).putLong(KEY_TIME, time).putLong(KEY_EXPIRE, expireTime).apply();
    }

    /**
     * True when there is no id yet or its time has passed.
     */
    public boolean isExpired() {
        return getDfp() == null || System.currentTimeMillis() >= preferences.getLong(KEY_EXPIRE, 0);
    }

    public String getDfp() {
        return preferences.getString(KEY_DFP, null);
    }

    /**
     * When the id was given (ms), -1 when there is none.
     */
    public long getTime() {
        return preferences.getLong(KEY_TIME, -1);
    }
}
