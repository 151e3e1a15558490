/*
 * Holds one cookie's name, value, flags, expiry date and target domains, built through the nested
 * Builder and read through the CookieInfo getters. The Builder collects values by chained setters,
 * and build hands the builder to the constructor, which copies each field. The domain list is the
 * only field that can change afterwards, through setDomains. The constructor, like build, first
 * lets PatchProxy take the call and skips its own body when a replacement is reported.
 */
package com.meituan.android.cookiemanager;

import com.meituan.android.cookiemanager.protocol.CookieInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;
import java.util.List;

public class CookieData implements CookieInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    public String value;

    public boolean secure;

    public boolean httpOnly;

    /**
     * Null when no expiry was set; getExpires returns it as is.
     */
    public Date expiryDate;

    /**
     * Same list object the builder held, not a copy, and null when never set.
     * CookieHelper.filterDomains replaces it with a new, filtered list.
     */
    public List<String> domains;

    /**
     * builder must not be null. Builder fields that were never set arrive here as null or false.
     */
    public CookieData(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14714726)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14714726);
            return;
        }
        this.domains = builder.domains;
        this.name = builder.name;
        this.value = builder.value;
        this.expiryDate = builder.expiryDate;
        this.secure = builder.secure;
        this.httpOnly = builder.httpOnly;
    }

    @Override
    public boolean isSecure() {
        return this.secure;
    }

    /**
     * Replaces the list reference after construction; CookieHelper uses this to narrow a cookie's
     * domains in place.
     */
    @Override
    public void setDomains(List<String> list) {
        this.domains = list;
    }

    @Override
    public Date getExpires() {
        return this.expiryDate;
    }

    @Override
    public List<String> getDomains() {
        return this.domains;
    }

    @Override
    public boolean isHttpOnly() {
        return this.httpOnly;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Fields start as null or false, and each setter returns this for chaining. One builder can
     * call build more than once; each call gives a new CookieData that shares the builder's domain
     * list reference.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> domains;
        public Date expiryDate;
        public boolean httpOnly;
        public String name;
        public boolean secure;
        public String value;

        public Builder setDomains(List<String> list) {
            this.domains = list;
            return this;
        }

        public Builder setName(String str) {
            this.name = str;
            return this;
        }

        public Builder setValue(String str) {
            this.value = str;
            return this;
        }

        public Builder setExpiryDate(Date date) {
            this.expiryDate = date;
            return this;
        }

        public Builder setSecure(boolean z) {
            this.secure = z;
            return this;
        }

        public Builder setHttpOnly(boolean z) {
            this.httpOnly = z;
            return this;
        }

        public CookieData build() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12871859)) {
                return (CookieData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12871859);
            }
            return new CookieData(this);
        }
    }
}
