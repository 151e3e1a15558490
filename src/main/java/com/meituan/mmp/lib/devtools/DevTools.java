package com.meituan.mmp.lib.devtools;

/**
 * The debug tools of one app of the old mini-program container. A type only: the files call no
 * member of it.
 */
public interface DevTools {
}
