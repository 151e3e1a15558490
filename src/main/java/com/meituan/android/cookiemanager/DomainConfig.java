/*
 * Supplies two lists to CookieHelper.addConfig through the CookieListProvider contract. The list
 * passed first is returned as the black list, which addConfig appends to the allowed cookie
 * domains. The second is returned as the white list, which addConfig appends to the preserved
 * cookie names.
 */
package com.meituan.android.cookiemanager;

import com.meituan.android.cookiemanager.protocol.CookieListProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DomainConfig implements CookieListProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> domains;
    public List<String> extraDomains;

    /**
     * Stores both references as given, without copying them.
     */
    public DomainConfig(List<String> list, List<String> list2) {
        Object[] objArr = {list, list2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16145080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16145080);
            return;
        }
        this.domains = list;
        this.extraDomains = list2;
    }

    /**
     * Leaves both lists null until the setters run. addConfig treats null lists as nothing to add,
     * yet it still marks itself as configured.
     */
    public DomainConfig() {
    }

    @Override
    public List<String> getWhiteList() {
        return this.extraDomains;
    }

    @Override
    public List<String> getBlackList() {
        return this.domains;
    }

    public void setExtraDomains(List<String> list) {
        this.extraDomains = list;
    }

    public void setDomains(List<String> list) {
        this.domains = list;
    }
}
