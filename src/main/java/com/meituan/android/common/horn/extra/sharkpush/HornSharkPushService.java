package com.meituan.android.common.horn.extra.sharkpush;

/**
 * The push service that tells the config SDK about config changes, as {@link SharkPushServices} hands it out.
 */
public interface HornSharkPushService extends SharkPushService {
}
