/*
 * Singleton ClassSupplier whose get returns the class reported by MiniProgramApi.getApiClass.
 */
package com.meituan.msc.modules.api.msi.navigation;

import com.meituan.msc.common.utils.ClassSuppliers;

public final class NavigationApiProvider implements ClassSuppliers.ClassSupplier {

    public static final NavigationApiProvider INSTANCE = new NavigationApiProvider();

    private NavigationApiProvider() {

    }

    public static ClassSuppliers.ClassSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Class get() {
        // The class is looked up again on every call, not cached.
        return MiniProgramApi.getApiClass();
    }
}
