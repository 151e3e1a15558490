package com.meituan.android.payrouter.remake.base;

import android.os.Bundle;

/**
 * 宿主onSaveInstanceState和onCreate事件的回调
 */
public interface SaveStateCreateCallback extends CreateCallback{

    /**
     * 保存状态时调用
     */
    void onSaveInstanceState(Bundle state);
}
