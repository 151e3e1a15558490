package com.sankuai.xm.ui.tag;

import android.view.View;

import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLongTextMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * What the chat kit's message rows carry as their tag: the row's view, message and row type.
 */
public class MessageTags {

    public static class BaseTag {
        public View view;
        public IMMessage message;
        public int type;
    }

    /** The tag of a link row, a single link or a link of a public account. */
    public static class LinkTag extends BaseTag {
        public boolean isSingleLink;
    }

    /** The tag of a file row, shown as a file or, for a long text kept in a file, as that text. */
    public static class FileMessageTag extends BaseTag {
        public ChatLongTextMsgView longTextView;
        public ChatFileMsgView fileView;
        public boolean isFileView;
    }

    /** The tag of a video row. */
    public static class VideoTag extends BaseTag {
        public ChatVideoMsgView videoView;
    }

    /** The tag of a voice row. */
    public static class VoiceTag extends BaseTag {
        public ChatVoiceMsgView voiceView;
    }
}
