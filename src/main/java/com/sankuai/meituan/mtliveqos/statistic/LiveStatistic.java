/*
 * Mutable public fields describe one playback, and toTags flattens them into a string map. Each
 * enum field starts at its unknown constant and each string starts as null, so a report can be
 * tagged before anything is filled in.
 */
package com.sankuai.meituan.mtliveqos.statistic;

import com.sankuai.meituan.mtliveqos.common.QosConstants;
import com.sankuai.meituan.mtliveqos.common.QosTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * What a report is about: the stream, the player and the business; sent as the report's tags.
 */
public class LiveStatistic {
    public QosTypes.LiveType liveType = QosTypes.LiveType.UNKNOWN;
    public QosTypes.MetricSource metricSource = QosTypes.MetricSource.UNKNOWN;
    public QosTypes.BusinessType businessType = QosTypes.BusinessType.UNKNOWN;
    public QosTypes.PlayerType playerType = QosTypes.PlayerType.UNKNOW;
    public QosConstants.PlayStat playStat = QosConstants.PlayStat.UNKNOWN;
    public QosConstants.StreamType streamType = QosConstants.StreamType.UNKNOW;
    public long timestamp;
    public String playUrl;
    public String resolution;

    /**
     * Always returns seven keys, even for unset fields. A null enum or string becomes a null
     * value, which HashMap accepts, and an unset timestamp becomes "0".
     */
    public Map<String, String> toTags() {
        Map<String, String> tags = new HashMap<>();
        tags.put("MTLIVE_BUSINESS_TYPE", businessType == null ? null : businessType.getValue());
        tags.put("MTLIVE_PLAYER_TYPE", playerType == null ? null : playerType.getTypeName());
        // PlayStat and StreamType go out by constant name, while the QosTypes enums go out by
        // their lowercase value.
        tags.put("MTLIVE_PLAY_STAT", playStat == null ? null : playStat.name());
        tags.put("MTLIVE_STREAM_TYPE", streamType == null ? null : streamType.name());
        tags.put("MTLIVE_TIMESTAMP", String.valueOf(timestamp));
        tags.put("MTLIVE_PLAY_URL", playUrl);
        tags.put("MTLIVE_RESOLUTION", resolution);
        return tags;
    }
}
