/*
 * Answers privacy-consent questions for the host app named in the Alita config. The name is
 * lowercased and matched against "waimai", "nova" and "group", each backed by its own privacy
 * singleton, and a flag counts only when it equals "1". isAnyPrivacyAgreed combines the two
 * per-app checks, and getPrivacyDisabledFlag turns that result into 1 or 0. Every method first
 * lets PatchProxy return a dispatched result instead.
 */
package com.sankuai.waimai.alita.platform.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.platform.init.AlitaInitializer;
import com.sankuai.waimai.alita.platform.privacy.GroupPrivacy;
import com.sankuai.waimai.alita.platform.privacy.NovaPrivacy;
import com.sankuai.waimai.alita.platform.privacy.WaimaiPrivacy;

public class PrivacyUtils {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String APP_GROUP = "group";
    public static final String APP_NOVA = "nova";
    public static final String APP_WAIMAI = "waimai";

    public static boolean isNovaAppPrivacyAgreed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8795921)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8795921)).booleanValue();
        }
        String appName = AlitaInitializer.getConfig().appName();
        // An unset or empty app name counts as no consent, and no privacy singleton is touched.
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        // Lowercasing lets a configured name such as "Waimai" match the "waimai" case; any other
        // name falls to default and yields false.
        String lowerCase = appName.toLowerCase();
        switch (lowerCase) {
            case "waimai":
                // Comparing with "1".equals also treats a null flag as not agreed.
                return "1".equals(WaimaiPrivacy.getInstance().getPrivacyAgreedFlag());
            case "nova":
                return "1".equals(NovaPrivacy.getInstance().getPrivacyAgreedFlag());
            case "group":
                return "1".equals(GroupPrivacy.getInstance().getPrivacyAgreedFlag());
            default:
                return false;
        }
    }

    /**
     * Matches the app the same way as isNovaAppPrivacyAgreed, but reads each app's authorized flag
     * instead of its agreed flag.
     */
    public static boolean isGroupAppPrivacyAgreed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15692589)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 15692589)).booleanValue();
        }
        String appName = AlitaInitializer.getConfig().appName();
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        // All three singletons are fetched before the switch, so each getInstance runs even though
        // only one flag is read.
        WaimaiPrivacy waimaiPrivacy = WaimaiPrivacy.getInstance();
        GroupPrivacy groupPrivacy = GroupPrivacy.getInstance();
        NovaPrivacy novaPrivacy = NovaPrivacy.getInstance();
        String lowerCase = appName.toLowerCase();
        switch (lowerCase) {
            case "waimai":
                return "1".equals(waimaiPrivacy.getPrivacyAuthorizedFlag());
            case "nova":
                return "1".equals(novaPrivacy.getPrivacyAuthorizedFlag());
            case "group":
                return "1".equals(groupPrivacy.getPrivacyAuthorizedFlag());
            default:
                return false;
        }
    }

    public static boolean isAnyPrivacyAgreed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2578115)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 2578115)).booleanValue();
        }
        // Short-circuits: when the authorized check is true, the agreed check is never made.
        return isGroupAppPrivacyAgreed() || isNovaAppPrivacyAgreed();
    }

    public static int getPrivacyDisabledFlag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11774765)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 11774765)).intValue();
        }
        // Inverts the combined check, giving 1 when neither flag is "1" and 0 when either is; for
        // example, an agreed flag of "1" with an authorized flag of "0" gives 0.
        return !isAnyPrivacyAgreed() ? 1 : 0;
    }
}
