/*
 * Shows either a fail icon or a progress bar beside a message bubble, depending on the raw message
 * status, and hides itself otherwise. The status adapter is looked up once at construction.
 * setMessage inflates a fresh progress bar and, when the adapter exists, wires the fail icon's
 * click and the bar's drawable; onAttachMessage then picks what to show. progressBar is assigned
 * only in setMessage, and onAttachMessage reads getMessage() instead of its argument, so
 * setMessage must be called first.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter;

public class StatusMsgSideView extends BaseMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView failImage;
    public ProgressBar progressBar;
    public ICommonStatusAdapter statusAdapter;

    public StatusMsgSideView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8827898)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8827898);
        }
    }

    public StatusMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Because this(...) must come first, this check runs after the full constructor chain has
        // already built the view.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 11726545)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 11726545);
        }

    }

    public StatusMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 1944434)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 1944434);
            return;
        }
        inflate(context, ImuiResources.LayoutRes2.xm_sdk_msg_status_layout, this);
        failImage = findViewById(ImuiResources.IdRes2.xm_sdk_img_chat_msg_send_failed);
        statusAdapter = SessionHelper.getAdapter(this);
    }

    @Override
    public void onAttachMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2392020)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2392020);
            return;
        }
        // Status 4 shows the fail icon, statuses 3 and 14 share the progress bar, and any other
        // value hides both icons and this container.
        switch (getMessage().getRawMessage().getMsgStatus()) {
            case 4:
                ViewUtils.setVisibility(View.VISIBLE, failImage, this);
                ViewUtils.setVisibility(View.GONE, progressBar);
                break;
            case 3:
            case 14:
                ViewUtils.setVisibility(View.VISIBLE, progressBar, this);
                ViewUtils.setVisibility(View.GONE, failImage);
                break;
            default:
                ViewUtils.setVisibility(View.GONE, failImage, progressBar, this);
                break;
        }
    }

    @Override
    public void setMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8167985)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8167985);
            return;
        }
        super.setMessage(message);
        // Removing the old bar before inflating keeps one bar per view across repeated setMessage
        // calls and lets findViewById return the new one.
        ViewUtils.removeFromParent(progressBar);
        inflate(getContext(), ImuiResources.LayoutRes2.xm_sdk_chat_progress_bar, this);
        progressBar = findViewById(ImuiResources.IdRes2.xm_sdk_progress_chat_msg_sending);

        // Without an adapter the method stops here, so the fail icon gets no click listener and
        // the bar keeps its layout drawable.
        if (statusAdapter == null) {
            return;
        }

        failImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMessage() is read at tap time, so the callback gets the message bound at that
                // moment.
                statusAdapter.onMsgFailTipClick(failImage, getMessage());
            }
        });

        int progressBarResource = statusAdapter.getProgressBarResource(getMessage());
        // An id of 0 means no custom drawable. AppCompatResources lets the id also name a vector
        // drawable on older API levels.
        if (progressBarResource != 0) {
            progressBar.setIndeterminateDrawable(AppCompatResources.getDrawable(getContext(), progressBarResource));
        }
    }
}
