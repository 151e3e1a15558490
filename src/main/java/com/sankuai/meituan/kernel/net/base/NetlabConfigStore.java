/*
 * Mirrors one stored value, key netlab_key_value in the app's CIP storage, into two volatile
 * fields: a type and a tag. The constructor registers itself as a storage change listener and then
 * loads once. Later changes to that key reload the value, while the other storage callback resets
 * both fields. A missing or malformed value leaves type -1 and tag empty, which isValidConfig
 * rejects.
 */
package com.sankuai.meituan.kernel.net.base;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.r0;
import com.sankuai.meituan.kernel.net.utils.NetUtils;

public class NetlabConfigStore implements r0 {

    public static final int INVALID_VALUE = -1;
    public static final String EMPTY = "";
    public static final String KEY_NAME = "netlab_key_value";
    public static final String SEPARATOR = "_";
    public static final int PART_COUNT = 2;

    public static final int TYPE_CODE = 8;
    public static final String USER_AGENT = "User-Agent";

    public volatile int netType;
    public volatile String netTag;

    public NetlabConfigStore() {
        CIPStorageCenter center = NetUtils.getStorageCenter(NetContext.getApplication());
        center.registerCIPStorageChangeListener(this);
        load(center);
    }

    public final void reset() {
        netType = INVALID_VALUE;
        netTag = EMPTY;
    }

    // Stored value has the form "<type>_<tag>".
    public final void load(CIPStorageCenter center) {

        String value = center.getString(KEY_NAME, null);
        if (!TextUtils.isEmpty(value)) {
            // split takes a regex and drops trailing empty parts, so "8_a_b" gives three parts and
            // "8_" gives one, and both reset.
            String[] parts = value.split(SEPARATOR);
            if (parts.length == PART_COUNT) {
                try {
                    netType = Integer.valueOf(parts[0]);
                    netTag = parts[1];
                } catch (NumberFormatException e) {
                    reset();
                }
            } else {
                reset();
            }
        } else {
            reset();
        }
    }

    @Override
    public void h(String fileName, a0 obj, String key) {
        // Opens the storage for the file named in the event rather than the one used at
        // construction, and reloads only when this key changed.
        CIPStorageCenter center = CIPStorageCenter.instance(NetContext.getApplication(), fileName);
        if (KEY_NAME.equals(key)) {
            load(center);
        }
    }

    @Override
    public void b(String s, a0 obj) {
        reset();
    }

    public int getNetType() {
        return netType;
    }

    public String getNetTag() {
        return netTag;
    }

    public boolean isSupportedType(int netType) {
        return netType == TYPE_CODE;
    }

    public boolean isValidConfig(int netType, String netTag) {
        if (netTag == null) {
            return false;
        }

        return netType != -1 && !TextUtils.equals(netTag, EMPTY);
    }
}
