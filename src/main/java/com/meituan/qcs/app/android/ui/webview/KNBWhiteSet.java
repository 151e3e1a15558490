/*
 * Wraps the default white-set implementation, passing the host and scheme sets through unchanged
 * and extending the prefix set with three app prefixes. The default implementation is created once
 * in the constructor and reused for each call.
 */
package com.meituan.qcs.app.android.ui.webview;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl;

import java.util.Set;

public class KNBWhiteSet implements KNBWebManager.IWhiteSet {

    /**
     * 热修复补丁重定向入口
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultWhiteSetImpl whiteSet;

    public KNBWhiteSet() {
        // If a patch claims the constructor, whiteSet is never created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10885388)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10885388);
            return;
        }
        whiteSet = new DefaultWhiteSetImpl();
    }

    @NonNull
    @Override
    public Set<String> getPrefixWhiteSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7004475)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7004475);
        }
        // 在默认前缀白名单上追加应用自身的前缀
        Set<String> set = whiteSet.getPrefixWhiteSet();
        // Adding to a Set ignores duplicates, so repeated calls never list a prefix twice even if
        // the default implementation hands back the same set each time.
        set.add("exampleride");
        set.add("exampleapp");
        set.add("examplereview");
        return set;
    }

    @NonNull
    @Override
    public Set<String> getHostWhiteSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7019056)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7019056);
        }
        return whiteSet.getHostWhiteSet();
    }

    @NonNull
    @Override
    public Set<String> getSchemeWhiteSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11847237)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11847237);
        }
        return whiteSet.getSchemeWhiteSet();
    }

}
