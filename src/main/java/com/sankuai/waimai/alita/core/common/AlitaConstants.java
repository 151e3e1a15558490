package com.sankuai.waimai.alita.core.common;

public class AlitaConstants {
    public static final String SDK_VERSION = "1.0.0";
}
