/*
 * Configuration provider for the business name "mrn". Each call to getReactPackages returns a
 * single-element list holding a newly created DebugReactPackage.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.config.IMRNConfigProvider;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collections;
import java.util.List;

public class DebugConfigProvider extends IMRNConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.mrn.config.IMRNConfigProvider
    public List<ReactPackage> getReactPackages() {
        return Collections.singletonList(new DebugReactPackage());
    }

    @Override // com.meituan.android.mrn.config.IMRNConfigProvider
    public String getBizName() {
        return "mrn";
    }
}
