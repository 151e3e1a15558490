package com.meituan.android.mrn.config.horn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches of the container's index reports as the Horn config names them; DEFAULT holds the
 * values used while no config has come.
 */
public class MRNIndexReportConfigData {

    public static final MRNIndexReportConfigData DEFAULT = new MRNIndexReportConfigData();

    public boolean mrnReportBundleLoadTimeEnable = true;
    public boolean mrnReportPageStartTimeEnable = true;
    public boolean mrnLXReportEnable = true;
    public List<String> reportInitialPropsBundleWhiteList = new ArrayList<>();
}
