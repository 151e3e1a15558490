/*
 * Mutable descriptor of a CEP resource whose identity for equals and hashCode is only its name and
 * version; biz and the horn fields play no part. Changing name or version after the item is put in
 * a hash set or map makes it unfindable there.
 */
package com.meituan.android.common.aidata.resources.config;

import android.text.TextUtils;

/**
 * 一个 CEP 资源：名字、版本、所属业务，以及下发它的 horn 配置项
 */
public class CepCacheItem {
    public String name;
    public String version;
    public String biz;
    public String hornKey;
    public String hornValue;

    public CepCacheItem(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * 名字和版本相同即同一资源
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CepCacheItem)) {
            return false;
        }
        CepCacheItem other = (CepCacheItem) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        // Matches equals: null parts hash as 0, so a null name and a null version give 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
    }

    @Override
    public String toString() {
        // Null fields print as "null"; for example, name "a" with no version gives "a@null".
        return name + "@" + version;
    }
}
