package com.sankuai.meituan.bundle.service.entity;

import java.util.Map;

/**
 * The CDN config of the bundle service: for each install step, the share (0 to 1) of installs
 * that report it.
 */
public class CDNConfigEntity {
    public Map<String, Double> sampleRates;
}
