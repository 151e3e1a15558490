/*
 * Contract returning a context-dependent switch value as a string, alongside its key constant.
 */
package com.meituan.android.base.homepage;

import android.content.Context;

public interface PersonalizedSwitch {
    public static final String SWITCH_KEY = "mtpersonalized.switch";

    String getPersonalizedSwitch(Context context);
}
