/*
 * Base for feature repositories identified by a name: subclasses supply getName, and matchesName
 * compares a requested name against it.
 */
package com.meituan.android.common.aidata.feature.repo;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractNamedRepo implements FeatureRepo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean matchesName(@Nullable String name) {
        Object[] objArr = new Object[]{name};
        ChangeQuickRedirect changeQuickRedirect = AbstractNamedRepo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11788176)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11788176)).booleanValue();
        }
        String repoName = getName();
        // A null repository name never matches, not even a null argument. Otherwise the comparison
        // is exact and case-sensitive, so "Mem" does not match "mem".
        return repoName != null && repoName.equals(name);
    }

    @Override
    public abstract String getName();
}
