package com.meituan.met.mercury.load.core;

/**
 * The result of loading one resource (the download service's own form of {@link LoadCallback}).
 */
public interface ResourceLoadCallback extends LoadCallback {
}
