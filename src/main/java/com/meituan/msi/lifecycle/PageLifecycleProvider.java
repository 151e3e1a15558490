/*
 * Hands out the page lifecycle callback held by the implementing object.
 */
package com.meituan.msi.lifecycle;

public interface PageLifecycleProvider {

  IPageLifecycleCallback getPageLifecycleCallback();
}
