package com.meituan.mmp.lib.router;

import com.meituan.mmp.lib.AppBrandHeraActivity;

/**
 * A screen opened from a mini-program task that names the task screen it returns to.
 */
public interface AppBrandRoutable {

    Class<? extends AppBrandHeraActivity> getHeraActivityClass();
}
