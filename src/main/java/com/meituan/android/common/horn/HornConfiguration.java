package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushService;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;

import java.util.Map;

/**
 * What the app adds to every config request: extra dimensions, the push service and the uuid.
 */
public interface HornConfiguration {

    Map<String, String> getExtraDims();

    SharkPushService getSharkPushService();

    UuidProvider getUuidProvider();
}
