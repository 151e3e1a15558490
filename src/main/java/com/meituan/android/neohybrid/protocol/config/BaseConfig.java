package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcelable;

/**
 * A config that travels in a Bundle with its container.
 */
public abstract class BaseConfig implements Parcelable {
}
