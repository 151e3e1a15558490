package com.meituan.android.common.locate.provider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One GPS state: the fix's values as text, the speed, and the satellites in view, the number
 * used and their signal-to-noise ratios.
 */
public class GpsInfo implements Serializable {
    public String lat = "";
    public String lng = "";
    public String acc = "";
    public String alt = "";
    public String gpsTime = "";
    public float speed;
    /** Satellites in view. */
    public int view;
    /** Satellites used in the fix. */
    public int available;
    public List<Float> satellite = new ArrayList<>();
}
