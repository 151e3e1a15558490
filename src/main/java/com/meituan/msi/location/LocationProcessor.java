package com.meituan.msi.location;

/**
 * Works on the locations msi's location APIs answer. A type only: the files call no member of it.
 */
public interface LocationProcessor {
}
