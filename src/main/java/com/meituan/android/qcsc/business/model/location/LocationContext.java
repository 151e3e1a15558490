package com.meituan.android.qcsc.business.model.location;

import java.util.List;
import java.util.Map;

/**
 * What the server tells of a located departure: the start it resolved to, the pick-up points it
 * suggests there and the statistics that go with them.
 */
public class LocationContext {
    public String requestId;
    /**
     * Where the location came from: 1 for a device fix, otherwise the map center.
     */
    public int source;
    public StartInfo startInfo;
    public List<SuggestPoi> suggestPois;
    public StatisticsLocationInfo startLocationInfo;
    public ExtraInfo extraInfo;
    /**
     * The start the server resolved the location to.
     */
    public SuggestPoi suggestPoi;
    public SpecialAreaInfo specialArea;
    /**
     * The kind of start; 3, and 2 with service cards, are sent on with the GCJ flag (see the
     * departure box's getGcjFlag).
     */
    public int locationType;
    public List<ServiceCard> serviceCards;

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public static class StartInfo {
        /**
         * 1 for a start the pin should snap to a suggested point at.
         */
        public int kind;
        /**
         * 1 while the start is served.
         */
        public int status;
        public List<SuggestPoi> suggestPois;
    }

    public static class ExtraInfo {
        public Map<String, Object> values;
    }
}
