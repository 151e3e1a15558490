package com.meituan.android.common.unionid;

import java.util.Map;

/**
 * Gives the device fields that the union id is built from.
 */
public interface IEnvironment {

    Map<String, String> getDefaultEnvironment();
}
