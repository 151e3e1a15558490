/*
 * Supplies headers as a name-to-value map; ProviderRegistry keeps one in headerProvider.
 */
package com.meituan.android.qcsc.business.provider;

import java.util.Map;

public interface HeaderProvider {
    Map<String, Object> getHeaders();
}
