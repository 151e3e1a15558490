package com.meituan.passport.plugins;

/**
 * The QQ app id the host app signs in to QQ with.
 */
public abstract class QQProvider {

    public abstract String getAppId();
}
