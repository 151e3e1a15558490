package com.meituan.android.common.horn;

/**
 * A callback that is handed the path of the cached file of a config rather than its content,
 * when the config is kept as a file.
 */
public interface HornFileCallback extends HornCallback {
}
