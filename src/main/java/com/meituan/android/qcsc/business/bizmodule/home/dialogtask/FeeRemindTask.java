package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.facebook.react.bridge.Promise;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model.NoticeInfo;

/**
 * 费用提醒弹框任务: the fee reminder that a script page asks for, shown as a notice on the
 * presubmit pages; the promise is settled once the reminder closes or the task ends.
 */
public class FeeRemindTask extends NoticeDialogTask {

    public FeeRemindTask(NoticeInfo noticeInfo, Promise promise) {
        super(noticeInfo, promise);
    }
}
