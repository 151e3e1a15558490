package com.meituan.msi.api;

/**
 * An msi API that a host or business module adds to the built-in ones.
 */
public interface IMsiCustomApi extends IMsiApi {
}
