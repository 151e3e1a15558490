/*
 * Builds the parameter map sent with component requests. It takes the non-business and tech params
 * from CompositeParams and strips the UpsePay keys. It then tags the map with the version of a
 * named bundle and the container name "recce". The two methods differ only in which bundle alias
 * supplies the version: a fixed one, or the caller's.
 */
package com.meituan.android.cashier.component;

import com.meituan.android.cashier.component.compat.UpsePayStatusUtils;
import com.meituan.android.cashier.data.params.CompositeParams;
import com.meituan.android.pay.common.recce.RecceBundles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ComponentParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Object> getServerParams() {
        // When PatchProxy reports a replacement for this method, that replacement's result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 7021369)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 7021369);
        }
        Map<String, Object> componentMaps =
                CompositeParams.builder().withNonBusinessParams().withTechParams().build().toServerParams();
        // Removal runs before the three puts, so the keys added below are never stripped by it.
        UpsePayStatusUtils.removeUpsePayKeys(componentMaps);

        String bundleVersion = RecceBundles.getBundleVersionForAlias("pre_payment_component");
        // sdk_version and nb_bundle_version always carry the same bundle version value.
        componentMaps.put("sdk_version", bundleVersion);
        componentMaps.put("nb_bundle_version", bundleVersion);
        componentMaps.put("nb_container","recce");
        return componentMaps;
    }

    public static Map<String, Object> getBundleParams(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, 9775833)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, 9775833);
        }
        // Same steps as getServerParams; only the alias passed to RecceBundles comes from the
        // caller.
        Map<String, Object> componentMaps =
                CompositeParams.builder().withNonBusinessParams().withTechParams().build().toServerParams();
                UpsePayStatusUtils.removeUpsePayKeys(componentMaps);

        String bundleVersion = RecceBundles.getBundleVersionForAlias(bundleName);
        componentMaps.put("sdk_version", bundleVersion);
        componentMaps.put("nb_bundle_version", bundleVersion);
        componentMaps.put("nb_container","recce");
        return componentMaps;
    }
}
