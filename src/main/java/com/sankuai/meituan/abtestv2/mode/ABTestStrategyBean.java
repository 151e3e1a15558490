package com.sankuai.meituan.abtestv2.mode;

import java.util.Map;

/**
 * One experiment strategy as the server sends it.
 */
public class ABTestStrategyBean {

    public String testKey;
    public String strategyKey;
    public String flowKey;
    public String layerKey;
    public String layerId;
    public String linkId;
    public String strategyInfo;
    public Map<String, String> params;
    public boolean canUpdateCache;
    public boolean uploadByManual;
    public String identification;
    public String uploadContent;

    /**
     * Whether the app reports the exposure of this experiment itself.
     */
    public boolean isUploadByManual() {
        return uploadByManual;
    }
}
