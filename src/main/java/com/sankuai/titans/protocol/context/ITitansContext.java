package com.sankuai.titans.protocol.context;

/**
 * What the web container tells its plugins about the app.
 */
public interface ITitansContext {
    ITitansAppInfo getAppInfo();
}
