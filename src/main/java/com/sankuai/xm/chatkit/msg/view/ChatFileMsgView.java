/*
 * Shows a file message as a chat bubble. The constructor stores the style and calls buildLayout,
 * which prepares the inherited container, picks its background, finds the name, size and icon
 * views and wires click and long-click to the inherited listeners. setMessage stores a non-null
 * message, runs the base-class reset and bind steps and, for FileMessage content, shows the
 * formatted size and a trimmed name. setStyle rebuilds the layout, replacing the views found
 * before. All methods but getContentLayoutResource first ask PatchProxy and, when it redirects,
 * dispatch there and skip their own body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.log.Logger;

/**
 * 文件类消息视图
 *
 */
public class ChatFileMsgView extends BaseMsgView<BaseMsgView.BaseMsgViewHolder> {
    /**
     * Redirect handle read by every PatchProxy check in this class; it stays null unless assigned
     * elsewhere.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The three views are null until buildLayout looks them up inside the container, and are
     * looked up again on each rebuild.
     */
    public TextView fileNameView = null;
    public ImageView fileIconView = null;
    public TextView fileSizeView = null;

    public ChatFileMsgView(Context context, int style) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(style)}, this, patchRedirect, false, "55568e6359cac16814011a7ec02cf12f", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(style)}, this, patchRedirect, false, "55568e6359cac16814011a7ec02cf12f", new Class[]{Context.class, Integer.TYPE}, void.class);
            return;
        }
        // style must be set before buildLayout, because the background choice reads it.
        this.style = style;
        buildLayout();
    }

    /**
     * 内容布局
     */
    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_file_content;
    }

    /**
     * 创建布局
     */
    private void buildLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1046869fa87cf574b7b776a4f2d6692b", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1046869fa87cf574b7b776a4f2d6692b", new Class[0], void.class);
            return;
        }

        super.initContainer();

        // Style 0 gets the left background; every other value, including 4, gets the right one.
        switch (style) {
            default:
                container.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_right);
                break;
            case 0:
                container.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_left);
                break;
        }

        fileNameView = (TextView) container.findViewById(R.id.xmui_tv_chat_file_name);
        fileSizeView = (TextView) container.findViewById(R.id.xmui_tv_chat_file_size);
        fileIconView = (ImageView) container.findViewById(R.id.xmui_iv_chat_file_pic);

        container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", new Class[]{View.class}, void.class);
                    return;
                }
                // Reports click code 7 and logs it with the "MSG_FILE" label before the listener
                // check, so the report happens even when no listener is set.
                ChatClickStats.reportClick(7);
                Logger.info("session_click", "%s::onClick::%s %s", tag, Integer.valueOf(7), "MSG_FILE");
                if (onMsgClickListener != null) {
                    onMsgClickListener.onMsgClick(ChatFileMsgView.this);
                }
            }
        });

        container.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                if (onMsgLongClickListener != null) {
                    onMsgLongClickListener.onMsgLongClick(ChatFileMsgView.this);
                }
                // Returns true only when a listener exists, so without one the long press is not
                // consumed.
                return onMsgLongClickListener != null;
            }
        });
    }

    /**
     * 设置消息的样式
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect, false, "604e9f8bb5e73714ae31efec405571a7", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect, false, "604e9f8bb5e73714ae31efec405571a7", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Only styles 0 and 4 are accepted; any other value leaves the current style and layout
        // untouched.
        if (style != 0 && style != 4) {
            return;
        }
        this.style = style;
        // Drops the old children without requesting a layout pass, then buildLayout sets up the
        // container again, finds fresh views and rebinds both listeners.
        this.removeAllViewsInLayout();
        buildLayout();
    }

    /**
     * 设置文件大小
     */
    public final void setFileSize(String fileSize) {
        if (PatchProxy.isSupport(new Object[]{fileSize}, this, patchRedirect, false, "8149cd1eacf7b68cdb7086ce534f13ba", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fileSize}, this, patchRedirect, false, "8149cd1eacf7b68cdb7086ce534f13ba", new Class[]{String.class}, void.class);
        } else if (!TextUtils.isEmpty(fileSize) && fileSizeView != null) {
            fileSizeView.setText(fileSize);
        }
    }

    /**
     * 更新数据
     */
    public void setMessage(ChatMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "10efd64569114075b4e732c2ebebf9d1", 4611686018427387904L, new Class[]{ChatMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "10efd64569114075b4e732c2ebebf9d1", new Class[]{ChatMessage.class}, void.class);
        } else if (msg != null) {
            message = msg;
            // A second PatchProxy check; when it redirects, the message is already stored but no
            // views are refreshed.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ad14c28fb68384fceda9b5f8807ab978", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ad14c28fb68384fceda9b5f8807ab978", new Class[0], void.class);
                return;
            }

            // The base-class reset and bind steps run for any content type, before the file fields
            // are written and even when the content is not a FileMessage.
            clearState();
            resetViews();
            bindLayout();

            if (message != null && (message.content instanceof FileMessage)) {
                FileMessage fmd = (FileMessage) message.content;
                // The tag keeps the full, untrimmed file name while the visible text may be
                // shortened below.
                fileNameView.setTag(fmd.fileName);
                String fileSize = StringUtils.formatFileSize(fmd.fileSize);
                // Whatever formatFileSize returns is written directly, without the empty check
                // that setFileSize applies.
                fileSizeView.setText(fileSize);

                // 文件名过长时保留末尾7个字符，只省略前面的部分
                if (fmd.fileName != null && fmd.fileName.length() > 15) {
                    // Example: "quarterly_report_final.pdf" has 26 characters, so "nal.pdf" is
                    // kept whole and only "quarterly_report_fi" can be ellipsized.
                    String nameSuffix = fmd.fileName.substring(fmd.fileName.length() - 7);
                    String nameWithOutSuffix = fmd.fileName.substring(0, fmd.fileName.length() - 7);
                    float width = fileNameView.getPaint().measureText(nameSuffix);
                    // The budget is 1.5 times the view's maximum width; with a maximum of 200 px
                    // and a suffix measuring 60 px, the prefix is ellipsized to fit 240 px.
                    float maxWidth = fileNameView.getMaxWidth() * 1.5f;
                    CharSequence nameWithOutSuffixEds = TextUtils.ellipsize(nameWithOutSuffix, fileNameView.getPaint(), maxWidth - width, TextUtils.TruncateAt.END);
                    fileNameView.setText(nameWithOutSuffixEds + nameSuffix);
                } else {
                    fileNameView.setText(fmd.fileName);
                }
            }
        }
    }
}
