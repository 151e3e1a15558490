package com.meituan.android.common.horn.extra.uuid;

/**
 * The uuid source of the config SDK, as {@link UuidProviders} hands it out.
 */
public interface HornUuidProvider extends UuidProvider {
}
