package com.meituan.mmp.lib.router;

/**
 * The task slot an app of the old container runs in; OTHER when it is none of the numbered task
 * screens (the one value the callers name).
 */
public enum AppBrandTask {
    OTHER
}
