/*
 * Adds no behaviour: the touch rule is passed to the popup task, which requests and shows the
 * dialog.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchRule;
import com.meituan.android.qcsc.business.operation.adtouch.task.AdPopupTask;

/**
 * 广告弹框任务：规则的任务类型为弹框时，按弹窗任务的流程请求并展示运营弹框
 */
public class AdDialogTask extends AdPopupTask {

    public AdDialogTask(AdTouchRule adTouchRule) {
        super(adTouchRule);
    }
}
