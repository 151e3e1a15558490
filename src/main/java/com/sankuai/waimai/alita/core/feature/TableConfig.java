package com.sankuai.waimai.alita.core.feature;

/**
 * What a read asks of a feature table: its keys, comma-separated (as FeatureFacade carries them);
 * none means the whole table.
 */
public class TableConfig {
    public String featureKeys;
}
