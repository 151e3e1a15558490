/*
 * Request for writeLXEvent, in which nm, bid and category are required.
 */
package com.meituan.android.common.aidata.msi;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class LxEventBean {

    @MsiParamChecker(required = true)
    public String nm;

    public String cid;

    @MsiParamChecker(required = true)
    public String bid;

    public Map<String, Object> valLab;

    public String pageInfoKey;

    @MsiParamChecker(required = true)
    public String category;

    /**
     * isCustomEvent chooses writeCustomEvent over the nm-to-EventName mapping; isLocal is passed
     * unchanged to either write call.
     */
    public boolean isCustomEvent;
    public boolean isLocal;

}
