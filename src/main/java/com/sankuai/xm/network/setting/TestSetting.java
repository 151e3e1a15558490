package com.sankuai.xm.network.setting;

/**
 * The built-in test setting. It names no host: the chat servers can't be reached from this build,
 * so an i18n "IM.URL" entry or HostManager.putSetting has to give them.
 */
public class TestSetting extends UdfSettings {

    public TestSetting() {
        setEnvType(EnvType.ENV_TEST);
    }
}
