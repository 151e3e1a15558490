package com.meituan.msc.blink;

import com.meituan.msc.jse.bridge.MSCReadableMap;

import org.json.JSONObject;

import java.util.Map;

/**
 * The props the blink renderer collected for a view, read as a bridge map.
 */
public class MapData extends MSCReadableMap {

    public MapData(Map<String, ?> props) {
        super(new JSONObject(props));
    }
}
