/*
 * Carries one scene token string as an MSI-supported parameter bean.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class NetworkTypeMtparam {
    public String sceneToken;
}
