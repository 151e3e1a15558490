/*
 * Decides whether a feature repository matches by exact string equality with the name a subclass
 * supplies; a null expected name matches nothing, null included.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.base.Matchable;

public abstract class AbstractNameMatcher implements Matchable<String>, FeatureRepo {
    @Override
    public boolean matches(@Nullable String name){
        String expected = getExpectedName();
        return expected != null && expected.equals(name);
    }

    public abstract String getExpectedName();
}
