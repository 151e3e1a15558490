package com.meituan.msi.provider;

/**
 * What drives a mocked location (a type only: no file calls a member).
 */
public interface LocationProvider {
}
