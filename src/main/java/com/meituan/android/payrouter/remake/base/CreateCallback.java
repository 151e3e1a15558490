/*
 * A single onCreate hook that takes a Bundle; SaveStateCreateCallback extends it with state
 * saving.
 */
package com.meituan.android.payrouter.remake.base;

import android.os.Bundle;

/**
 * 宿主Activity的onCreate事件的非唯一回调
 */
@NoUniquely
public interface CreateCallback {
    void onCreate(Bundle state);
}
