/*
 * Plain holder for one security notification: titles, show and order codes, an auto-close timeout
 * the dialog applies only when above zero, and the popup content.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.notifydialog;

import com.meituan.android.qcsc.business.model.securityCenter.PopupInfo;

public class SecurityNotifyData {
    /** 通知标题。*/
    public String title;
    /** 副标题。*/
    public String subtitle;
    public int showType;
    public int orderStatus;
    /** 超时自动关闭时长（秒），不大于 0 时使用默认值。*/
    public int timeoutSeconds;
    public String extraInfo;
    /** 弹窗内容。*/
    public PopupInfo info;
}
