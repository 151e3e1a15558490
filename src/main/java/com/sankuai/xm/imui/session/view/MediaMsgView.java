/*
 * Base for media message views that track a file's transfer status and progress on the bound
 * message. updateFileStatus adjusts the progress for some status codes and may set a status flag.
 * It then stores the status on the message bean, records the progress through updateProgress, and
 * notifies every registered lifecycle. Both methods are CallSuper, so overrides must call through
 * to keep the message state current.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.util.AttributeSet;

import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.common.util.LogUtils;
import com.sankuai.xm.imui.common.view.message.BaseMessageView;
import com.sankuai.xm.imui.common.view.message.MessageLifecycle;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

public abstract class MediaMsgView<M extends MediaMessage, CA extends IExtraAdapter<M>> extends BaseMsgView<M, CA> {

    public MediaMsgView(Context context) {
        this(context, null);
    }

    public MediaMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CallSuper
    public void updateProgress(@IntRange(from = 0, to = 100) int progress) {
        message.setProgress(progress);
    }

    @CallSuper
    public void updateFileStatus(String uuid, int fileStatus, @IntRange(from = 0, to = 100) int progress) {
        boolean shouldLog;
        // Codes 3 and 8 force progress to 100, and codes 4 and 7 force it to 0; only these codes
        // are logged. For example, status 4 with progress 55 records 0.
        switch (fileStatus) {
            case 3:
            case 8:
                progress = 100;
                shouldLog = true;
                break;
            case 4:
            case 7:
                progress = 0;
                shouldLog = true;
                break;
            default:
                shouldLog = false;
                break;
        }
        if (shouldLog) {
            LogUtils.logWarn("MediaMsgView::updateFileStatus fileStatus:%s, type:%s, uuid:%s, url:%s", fileStatus,
                    message.getMessageBean().getMsgType(), message.getUuid(), uuid);
        }
        // Only codes 2 and 4 change the status flag, to 3 and 4 respectively.
        switch (fileStatus) {
            case 2:
                setStatusFlag(3);
                break;
            case 4:
                setStatusFlag(4);
                break;
            default:
                break;
        }
        // The status is stored before the progress update and the listeners, so they read the new
        // value.
        message.getMessageBean().setFileStatus(fileStatus);
        updateProgress(progress);
        // BaseMessageView listeners get a flagged update with flag 2; other lifecycles get
        // onUpdateStatus.
        for (MessageLifecycle lifecycle : lifecycles) {
            if (lifecycle instanceof BaseMessageView) {
                ((BaseMessageView) lifecycle).updateWithFlags(message, 2);
            } else {
                lifecycle.onUpdateStatus(message);
            }
        }
    }
}
