package com.meituan.android.yoda.plugins;

/**
 * A plugin that tells the server environment; see {@link NetEnvProvider}.
 */
public abstract class NetEnvPlugin implements NetEnvProvider {
}
