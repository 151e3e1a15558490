package com.meituan.met.mercury.load.core;

/**
 * The result of loading the newest resource of a name (the download service's own form of
 * {@link LoadCallback}).
 */
public interface NewestResourceCallback extends LoadCallback {
}
