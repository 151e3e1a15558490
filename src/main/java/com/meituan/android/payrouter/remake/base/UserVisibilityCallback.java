/*
 * Receives a boolean visibility flag through setUserVisible and is marked @NoUniquely.
 */
package com.meituan.android.payrouter.remake.base;

/**
 * 宿主可见性改变的非唯一回调
 */
@NoUniquely
public interface UserVisibilityCallback {
    void setUserVisible(boolean visible);
}
