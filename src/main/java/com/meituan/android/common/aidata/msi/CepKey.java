/*
 * Identifies a CEP subscription by CEP name and container ID and serves as the key of the
 * subscriber map that unsubscribeCepByContainer scans.
 */
package com.meituan.android.common.aidata.msi;

import android.support.annotation.Nullable;

import java.util.Objects;

public class CepKey {
    public String cepName;
    public String containerId;

    public CepKey(String cepName, String containerId) {
        this.cepName = cepName;
        this.containerId = containerId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CepKey cepKey = (CepKey) o;
        // Both fields count in equals and hashCode, null-safe through Objects; because they are
        // public, they must not change while the key sits in a hash map.
        return Objects.equals(cepName, cepKey.cepName) &&
                Objects.equals(containerId, cepKey.containerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(containerId, cepName);
    }

}
