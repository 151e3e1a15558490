package com.meituan.msi.api;

/**
 * An msi API: a class whose MsiApiMethod methods the msi bridge calls by name. Implementations are
 * found through the service loader under their API's key.
 */
public interface IMsiApi {
}
