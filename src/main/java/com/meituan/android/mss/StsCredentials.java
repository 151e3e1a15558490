package com.meituan.android.mss;

/**
 * Supplies temporary credentials; asked again for every request that is signed with them.
 */
public interface StsCredentials {
    MssSTSModel request();
}
