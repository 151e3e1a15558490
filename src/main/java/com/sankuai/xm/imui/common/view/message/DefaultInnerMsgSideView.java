/*
 * Shows a status line inside a message bubble, choosing among the receipt and recall-fail strings,
 * plus a progress bar while the raw status is 14. The status adapter is fetched once at
 * construction from SessionHelper. setMessage inflates a fresh progress bar and applies the
 * adapter's drawable; onAttachMessage then runs updateStatusText and toggles the bar, while
 * onUpdateContent only refreshes the text. progressBar is assigned only in setMessage, and
 * onAttachMessage reads getMessage() rather than its argument, so setMessage must run before the
 * other callbacks.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.ImuiConfig;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter;

public class DefaultInnerMsgSideView extends BaseMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView statusText;
    public ProgressBar progressBar;
    /**
     * Looked up once in the constructor; when it is null, updateStatusText changes nothing and
     * setMessage keeps the layout's default progress drawable.
     */
    public ICommonStatusAdapter statusAdapter;

    public DefaultInnerMsgSideView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15138530)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15138530);
        }
    }

    public DefaultInnerMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 15539098)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 15539098);
        }
    }

    public DefaultInnerMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 6802514)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 6802514);
            return;
        }
        inflate(context, ImuiResources.LayoutRes2.xm_sdk_msg_default_inner_side_layout, this);
        statusText = findViewById(ImuiResources.IdRes2.xm_sdk_status_text);
        statusAdapter = SessionHelper.getAdapter(this);
    }

    @Override
    public void onAttachMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2392848)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2392848);
            return;
        }
        // The text is updated first, so that for status 14 the lines below can hide statusText
        // even if updateStatusText has just shown it.
        updateStatusText();
        if (getMessage().getRawMessage().getMsgStatus() != 14) {
            ViewUtils.setVisibility(View.GONE, progressBar);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, progressBar);
            ViewUtils.setVisibility(View.GONE, statusText);
        }
    }

    @Override
    public void onUpdateContent(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 14588641)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14588641);
            return;
        }
        updateStatusText();
    }

    @Override
    public void setMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8654635)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8654635);
            return;
        }
        super.setMessage(message);
        // The previous bar is removed before a new one is inflated. Repeated setMessage calls on a
        // reused view then leave only one bar, and findViewById returns the new bar rather than an
        // older match.
        ViewUtils.removeFromParent(progressBar);
        inflate(getContext(), ImuiResources.LayoutRes2.xm_sdk_chat_progress_bar, this);
        progressBar = findViewById(ImuiResources.IdRes2.xm_sdk_progress_chat_msg_sending);

        if (statusAdapter != null) {
            int progressBarResource = statusAdapter.getProgressBarResource(getMessage());
            // A resource id of 0 means the adapter supplies no drawable, so the layout's default
            // indeterminate drawable stays.
            if (progressBarResource != 0) {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(progressBarResource));
            }
        }
    }

    public final void updateStatusText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3403791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3403791);
            return;
        }
        if (statusAdapter != null && getContext() != null) {
            int visibiltiy = statusAdapter.getMsgStatusVisibility(getMessage());
            // A non-VISIBLE answer hides the text and returns before the final block, so this
            // container's own visibility is left as it was.
            if (visibiltiy != VISIBLE) {
                statusText.setVisibility(GONE);
                return;
            }
            // Clearing first lets branches that set no text end up hidden by the emptiness check
            // at the end, for example an outgoing receipt message outside the peer-service
            // categories.
            statusText.setText(null);
            statusText.setTextColor(statusAdapter.getMsgStatusTextColor(getMessage()));
            if (getMessage().getRawMessage().getMsgStatus() == 16) {
                statusText.setVisibility(VISIBLE);
                statusText.setText(ImuiResources.ImuiStrings.xm_sdk_recall_fail);
                statusText.setEnabled(false);
            } else if (ImuiConfig.isMsgReceiptEnabled() && getMessage().getDirection() == 2) {
                statusText.setEnabled(true);
                // The listener calls getMessage() at click time, so it reports whichever message
                // the view holds when tapped.
                statusText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusAdapter.onMsgStatusClick(statusText, getMessage());
                    }
                });
                // Category 2 reads the receipt state: 1 gives all-read, 3 part-read, and any other
                // value all-unread. Other categories use the unread count, where 0 or less counts
                // as read.
                if (getMessage().getRawMessage().getCategory() == 2) {
                    if (getMessage().getReceiptState() == 1) {
                        statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_all_read);
                    } else if (getMessage().getReceiptState() == 3) {
                        statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_part_read);
                    } else {
                        statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_all_unread);
                    }
                } else if (getMessage().getUnreadCount() <= 0) {
                    statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_read);
                } else {
                    statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_unread);
                }
            } else if (getMessage().getRawMessage().isReceipt()) {
                statusText.setVisibility(VISIBLE);
                if (getMessage().getDirection() == 2) {
                    statusText.setEnabled(true);
                    statusText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statusAdapter.onMsgStatusClick(statusText, getMessage());
                        }
                    });
                    // Only peer-service categories get text here; for any other category the text
                    // stays empty and the final block hides it.
                    if (MessageUtils.isIMPeerService(getMessage().getRawMessage().getCategory())) {
                        // Negative and positive counts both show unread; only exactly 0 shows
                        // read.
                        if (getMessage().getPeerUnreadCount() < 0) {
                            statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_unread);
                        } else if (getMessage().getPeerUnreadCount() == 0) {
                            statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_read);
                        } else {
                            statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_unread);
                        }
                    }
                } else {
                    statusText.setEnabled(false);
                    // For messages whose direction is not 2, status 17 shows read and anything
                    // else leaves the text empty, which the final block then hides.
                    if (getMessage().getRawMessage().getMsgStatus() == 17) {
                        statusText.setText(ImuiResources.ImuiStrings.xm_sdk_msg_receipt_status_read);
                    } else {
                        statusText.setText("");
                    }
                }
            } else {
                statusText.setVisibility(GONE);
            }
            // Final visibility depends only on whether text was set, and it also hides this
            // container when there is none, unless status 14 needs it for the progress bar.
            boolean noText = TextUtils.isEmpty(statusText.getText());
            // Example: a receipt message with status 17 and direction other than 2 gets the read
            // text, so statusText and this container both become VISIBLE.
            ViewUtils.setVisibility(noText ? View.GONE : View.VISIBLE, statusText);
            ViewUtils.setVisibility(noText && getMessage().getRawMessage().getMsgStatus() != 14 ? View.GONE : View.VISIBLE, this);
        }
    }
}
