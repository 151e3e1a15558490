package com.meituan.mmp.lib.map;

/**
 * The old mini-program container's location loader. A type only: the files call no member of it.
 */
public interface LocationLoader {
}
