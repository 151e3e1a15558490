package com.meituan.android.neohybrid.util.bean;

import android.os.Parcelable;

/**
 * A first-generation config that travels in a Bundle with its page.
 */
public abstract class BaseConfig implements Parcelable {
}
