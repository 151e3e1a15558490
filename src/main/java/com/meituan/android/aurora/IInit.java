package com.meituan.android.aurora;

import android.app.Application;

/**
 * One initialization step run by aurora at startup.
 */
public interface IInit {

    void init(Application application);
}
