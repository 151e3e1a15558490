package com.dianping.logreportswitcher;

/**
 * 配置接口
 * getConfig  获取存储下来的配置
 * saveConfig 更新配置
 */
public interface ConfigStorage {

    /**
     * Whatever string is saved here is what getConfig later returns.
     */
    void saveConfig(String modulesString);

    String getConfig();

}
