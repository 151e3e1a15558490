/*
 * Adds a fixed titansVersion entry to the pull-config query map handed in by IConfigQuery callers,
 * unless PatchProxy reports a redirect for the call, in which case its dispatch result is
 * returned.
 */
package com.sankuai.titans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.IConfigQuery;

import java.util.Map;

public class PullConfigQueryManager extends IConfigQuery {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public Map<String, Object> makePullConfigQuery(Map<String, Object> query) {
    Object[] objArr = {query};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr,
        this,
        changeQuickRedirect2,
        false,
        "65deb00dccb8ae3ff2999e24a16081ee",
        4611686018427387904L)) {
      return (Map) PatchProxy.accessDispatch(
          objArr, this, changeQuickRedirect2, false, "65deb00dccb8ae3ff2999e24a16081ee");
    }
    // Mutates and returns the caller's own map rather than a new one, so a null query would throw
    // here.
    query.put("titansVersion", "20.8.6");
    return query;
  }
}
