package com.meituan.msc.modules.page;

/**
 * A page of the stack as the older page APIs see it.
 */
public interface IPage {
}
