package com.meituan.mmp.lib.api;

/**
 * The parameters of an API that takes none.
 */
public class Empty {
}
