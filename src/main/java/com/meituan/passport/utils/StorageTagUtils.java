package com.meituan.passport.utils;

import android.content.Context;

import com.meituan.android.cipstorage.ChannelStorageCenter;

import java.util.HashSet;
import java.util.Set;

/**
 * Tags a storage channel with the business that owns it, in the channel itself.
 */
public class StorageTagUtils {

    public static final String KEY_TAGS = "storage_owner_tags";

    public static void register(Context context, String channel, String tag) {
        if (context == null || channel == null || tag == null) {
            return;
        }
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        ChannelStorageCenter.getCenter(context, channel, 2).put(KEY_TAGS, tags);
    }
}
