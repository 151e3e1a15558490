/*
 * Config holder over BaseConfig2 that keeps its parsed value typed as Config. Construction is
 * handed entirely to BaseConfig2 with a string, the target class and an optional boolean. On a
 * remote change, the new string is parsed with parseConfigWithFallback and replaces the inherited
 * config field.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TypedConfig<Config> extends BaseConfig2<Config> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TypedConfig(String str, Class<? extends Config> cls) {
        super(str, cls);
        Object[] objArr = {str, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4737580)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4737580);
        }
    }

    public TypedConfig(String str, Class<? extends Config> cls, boolean z) {
        super(str, cls, z);
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fill the PatchProxy
        // argument array.
        Object[] objArr = {str, cls, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3054034)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3054034);
        }
    }

    @Override
    public void onRemoteConfigChanged(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8350825)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8350825);
            return;
        }
        // Reached only when PatchProxy does not take the call. Whatever parseConfigWithFallback
        // returns, including its fallback result, overwrites the previous value.
        config = parseConfigWithFallback(str);
    }
}
