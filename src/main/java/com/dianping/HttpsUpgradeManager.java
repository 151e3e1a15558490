/*
 * Process-wide singleton, created lazily by the holder class, that rewrites URLs to https when
 * enabled and returns whitelisted URLs exactly as given.
 */
package com.dianping;

import java.util.ArrayList;
import java.util.List;

/**
 * 将 http 地址升级为 https，白名单中的地址保持不变
 */
public class HttpsUpgradeManager{
    private boolean upgradeHttps;

    private List<String> whiteList;

    public String upgradeUrl(String url){
        if(whiteList.contains(url))
            return url;

        if(upgradeHttps)
            url = url.replace("http:", "https:");

        return url;
    }

    public void setWhiteList(List<String> whiteList){
        // A null or empty list is ignored, so the current whitelist stays.
        if(whiteList != null && whiteList.size() > 0)
            this.whiteList = whiteList;
    }

    public void setUpgradeHttps(boolean needHttps){
        upgradeHttps = needHttps;
    }

    private HttpsUpgradeManager(){
        upgradeHttps = false;
        whiteList = new ArrayList<>();
    }

    private static class SingletonHolder{
        private static HttpsUpgradeManager instance = new HttpsUpgradeManager();
    }

    public static HttpsUpgradeManager getInstance(){
        return SingletonHolder.instance;
    }
}
