/*
 * Contract for looking up the current top page, which may be null.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.Nullable;

public interface IFFPTopPage {

    @Nullable
    String getTopPage();
}
