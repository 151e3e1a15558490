package com.meituan.msi.location;

/**
 * A location loader of msi's location APIs (a type only: no file calls a member).
 */
public interface LocationLoader {
}
