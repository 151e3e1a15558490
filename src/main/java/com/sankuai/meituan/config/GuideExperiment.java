/*
 * Reads the A/B group stored under "ab_group_dianjiyindao" and reports whether the user is in the
 * click-guide group.
 */
package com.sankuai.meituan.config;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;

public class GuideExperiment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String WUYINDAO_GROUP = "wuyindao";

    public static final String DIANJI_GROUP = "dianjiyindao";

    /**
     * 判断用户是否是点击弹层分组
     *
     * @return true是 false 不是
     */
    public static boolean isDianjiGuideGroup() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7198914)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7198914);
        }
        // Only DIANJI_GROUP gives true. Every other result gives false, including WUYINDAO_GROUP,
        // an unknown group or null. Calling equals on the constant keeps a null group from
        // throwing.
        String abGroup = ABTestManagerHolder.getInstance(ContextSingleton.getContext()).getGroup("ab_group_dianjiyindao");
        if (WUYINDAO_GROUP.equals(abGroup)) {
            return false;
        } else if (DIANJI_GROUP.equals(abGroup)) {
            return true;
        }
        return false;
    }

}
