/*
 * Supplies a page key string; StatefulPage declares the same method on its own.
 */
package com.meituan.android.payrouter.remake.base;

/**
 * 提供页面key的接口
 */
public interface PageKeyProvider {
    String getPageKey();
}
