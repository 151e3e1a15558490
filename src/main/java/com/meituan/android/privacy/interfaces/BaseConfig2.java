package com.meituan.android.privacy.interfaces;

/**
 * The settings a service factory gets with a guard it builds.
 */
public class BaseConfig2 {
}
