package com.meituan.msc.extern;

import android.content.Context;

/**
 * 用context进行初始化
 */
public interface ContextInitializer {

    // 初始化
    void init(Context context);
}
