package com.meituan.msc.modules.service;

/**
 * A service of the container's script runtime.
 */
public interface MSCService {
}
