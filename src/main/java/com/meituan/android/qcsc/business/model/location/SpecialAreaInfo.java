package com.meituan.android.qcsc.business.model.location;

import java.io.Serializable;

/**
 * The special area (an airport, a station) the departure lies in, kept with the order's
 * parameters while the home page resets them.
 */
public class SpecialAreaInfo implements Serializable {
    public boolean inSpecialArea;
    public String areaId;
}
