/*
 * Resolves the rule URL for a named environment on behalf of the prefetch debug module,
 * implementing its RuleUrlProvider by delegating to EnvRuleHelper. @Keep keeps code shrinking from
 * removing or renaming the class.
 */
package com.dianping.pndebug;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.prenetwork.debug.RuleUrlProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.EnvRuleHelper;

@Keep
public class PrefetchSwitchEnv implements RuleUrlProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String getRuleUrl(Context context, String envName) {
        // If a patch redirect is registered, the patched method supplies the URL and EnvRuleHelper
        // is not called.
        if(PatchProxy.isSupport(new Object[]{context, envName}, this, changeQuickRedirect, false, "f14662e69e8db2bd12dc5f2c47b8601c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, envName}, this, changeQuickRedirect, false, "f14662e69e8db2bd12dc5f2c47b8601c");
        }
        return EnvRuleHelper.getRuleUrl(context, envName);
    }
}
