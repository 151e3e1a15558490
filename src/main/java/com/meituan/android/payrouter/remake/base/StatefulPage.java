/*
 * A page contract that pairs a key with saving state to a Bundle and restoring it from one.
 */
package com.meituan.android.payrouter.remake.base;

import android.os.Bundle;

/**
 * 可保存状态的页面
 */
public interface StatefulPage {

    public String getPageKey();

    public void restoreState(Bundle state);

    public void onSaveInstanceState(Bundle state);
}
