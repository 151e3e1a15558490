package com.meituan.msc.common.utils;

import com.meituan.msc.modules.update.bean.AppInfoBean;

/**
 * The meta info of the app whose packages were last all ready for its launch.
 */
public class AppMetaInfoHolder {
    public static final AppMetaInfoHolder INSTANCE = new AppMetaInfoHolder();

    public volatile AppInfoBean metaInfo;

    public static AppMetaInfoHolder getInstance() {
        return INSTANCE;
    }

    public void setMetaInfo(AppInfoBean metaInfo) {
        this.metaInfo = metaInfo;
    }
}
