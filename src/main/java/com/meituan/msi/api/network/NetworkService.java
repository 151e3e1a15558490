package com.meituan.msi.api.network;

/**
 * A network service that the host may hand to msi with its call factory
 * ({@code RetrofitClientManager.setNetworkComponents}); msi keeps it for the host's own use.
 */
public interface NetworkService {
}
