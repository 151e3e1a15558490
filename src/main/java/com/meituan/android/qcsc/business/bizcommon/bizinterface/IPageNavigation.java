package com.meituan.android.qcsc.business.bizcommon.bizinterface;

/**
 * The host that moves between the pages (fragments) of the main screen.
 */
public interface IPageNavigation extends BizHost {
}
