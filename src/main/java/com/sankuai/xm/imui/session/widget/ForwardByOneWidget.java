/*
 * Wires a one-by-one forward button into a message widget. Clicks that come too soon after the
 * last handled click are dropped; otherwise the selected messages go to doForward. doForward keeps
 * forwardable copies with their extension cleared. It then shows a toast if none qualify, asks for
 * confirmation if only some qualify, or posts a ForwardEvent on the session event bus at once.
 * updateButtonState greys the button out while nothing is selected.
 */
package com.sankuai.xm.imui.session.widget;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.event.WidgetEvents;
import com.sankuai.xm.imui.session.view.SafeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐条转发
 */
public class ForwardByOneWidget extends MessageWidget {
    /**
     * Debounce window in milliseconds: with clicks at 1000 and 1300, the second is ignored because
     * 300 is under 500.
     */
    public static final long CLICK_INTERVAL_MS = 500;

    public RadioButton forwardByOneButton;
    /**
     * Starting at 0 lets the first click through, since the current time far exceeds the window.
     */
    public long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root) {
        View forwardView = inflater.inflate(ImuiResources.LayoutRes2.xm_sdk_msg_forward_container_layout, root, false);
        forwardByOneButton = forwardView.findViewById(ImuiResources.IdRes2.sdk_sdk_btn_forward_by_one);
        if (forwardByOneButton != null) {
            forwardByOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long time = System.currentTimeMillis();
                    if (time - lastClickTime < CLICK_INTERVAL_MS) {
                        return;
                    }
                    // Updated only for accepted clicks, so the window counts from the last handled
                    // click, not the last tap.
                    lastClickTime = time;
                    doForward(getSelectedMessages());
                }
            });
        }
        return forwardView;
    }

    @Override
    public void updateButtonState(Message2 selectedMessage, boolean enable) {
        // The isEnabled checks make the setters run only when the state actually changes.
        if (CollectionUtils.isEmpty(getSelectedMessages()) && forwardByOneButton.isEnabled()) {
            forwardByOneButton.setEnabled(false);
            forwardByOneButton.setAlpha(0.6f);
        } else if (!CollectionUtils.isEmpty(getSelectedMessages()) && !forwardByOneButton.isEnabled()) {
            forwardByOneButton.setEnabled(true);
            forwardByOneButton.setAlpha(1f);
        }
    }

    public final void postForwardEvent(List<Message2> forwardList) {
        SessionHelper.getEventBus(getContext()).post(WidgetEvents.ForwardEvent.obtain(forwardList));
    }

    public final void doForward(List<Message2> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        final List<Message2> forwardList = new ArrayList<>(messages.size());
        for (Message2 message : messages) {
            if (MessageUtils.supportForward(message)) {
                // The extension is cleared on the object getCopyMsg returns before it is queued.
                Message2 forwardMsg = MessageUtils.getCopyMsg(message);
                forwardMsg.setExtension(null);
                forwardList.add(forwardMsg);
            }
        }
        // Nothing forwardable, so a toast is shown and no event is posted.
        if (forwardList.size() == 0) {
            ToastUtils.showShortResToast(getContext(), ImuiResources.ImuiStrings.xm_sdk_msg_forward_by_one_not_support);
        } else if (messages.size() != forwardList.size()) {
            new SafeDialog.Builder(getContext())
                    .setMessage(ImuiResources.ImuiStrings.xm_sdk_msg_forward_support_notice)
                    .setPositiveButton(ImuiResources.ImuiStrings.xm_sdk_btn_send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // forwardList is final so this listener can capture it after doForward
                            // returns.
                            postForwardEvent(forwardList);
                        }
                    })
                    .setNegativeButton(ImuiResources.ImuiStrings.xm_sdk_btn_back, null)
                    .show();
        } else {
            postForwardEvent(forwardList);
        }
    }
}
