/*
 * Shows video messages in a chat list and handles taps on them. getView builds or reuses a
 * ChatVideoMsgView, marks it ready or thumbnail-only by checking whether the video file exists
 * locally, and attaches a tag holding the message. The click handlers read that tag back, so they
 * need a view that getView has already tagged. A click plays the local file, starts a download, or
 * shows an error toast, and a long click opens the menu for the message. Each method first checks
 * PatchProxy and hands the call there when it reports support.
 */
package com.sankuai.xm.ui.messagefragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.video.VideoPlayerManager;

import java.io.File;

public class VideoMessageFragment extends MessageFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int messageType;
    public static boolean enabled;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6568400a19a2d50b7632780cfc50d773", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6568400a19a2d50b7632780cfc50d773", new Class[0], Void.TYPE);
        } else {
            messageType = 3;
            enabled = false;
        }
    }

    public VideoMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e165360560f41c0341316d8be085ba7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e165360560f41c0341316d8be085ba7", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return messageType;
    }

    @Override
    public final void onItemClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0e12ead88942d858c017f51c37627d4f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0e12ead88942d858c017f51c37627d4f", new Class[]{View.class}, Void.TYPE);
        } else if ((v instanceof ChatVideoMsgView)) {
            // The tag was set by getView; its message is cast to VideoMessage, so only video
            // messages should reach this view.
            MessageTags.BaseTag msgData = (MessageTags.BaseTag) v.getTag();
            VideoMessage videoMessage = (VideoMessage) msgData.message;

            String filePath = videoMessage.getPath();
            String fileUrl = videoMessage.getUrl();
            // With no stored path, the file is expected in the media directory for this message
            // type under the file name taken from the URL.
            if (TextUtils.isEmpty(filePath)) {
                filePath = FileUtils.joinPath(IMClient.getInstance().getMediaDir(videoMessage.getMsgType()), FileUtils.getFileName(fileUrl));
            }

            // There are three outcomes: the file is missing but a URL exists, so the progress
            // resets to 0 and a download to filePath starts; the file exists, so it plays; or
            // there is neither, so a toast reports it.
            boolean canShowFile = new File(filePath).exists();
            if ((!canShowFile) && (!TextUtils.isEmpty(fileUrl))) {
                ((ChatVideoMsgView) v).setProgress(0);
                IMClient.getInstance().downloadFile(videoMessage, fileUrl, filePath, 5);
            } else if (canShowFile) {
                VideoPlayerManager.getInstance().play(getActivity(), filePath, "", null);
            } else {
                ToastUtils.show(getActivity(), R.string.xm_sdk_session_msg_error_local_file_not_exists);
            }
        }
    }

    @Override
    public final void onItemLongClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f683393749d7658184c578a3df765973", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f683393749d7658184c578a3df765973", new Class[]{View.class}, Void.TYPE);
        } else if ((v instanceof ChatVideoMsgView)) {
            MessageTags.BaseTag msgData = (MessageTags.BaseTag) v.getTag();
            // The long-click menu gets the message with this fragment's type, as stored in the
            // tag.
            showLongClickMenu(msgData.message, messageType);
        }
    }

    /**
     * The video message's row in the chat screen's list: ready once the video is on the device
     * (where a click looks for it), else with the progress of its download.
     */
    public final View getView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        VideoMessage videoMessage = (VideoMessage) message;
        // A recycled row is reused only if it is a ChatVideoMsgView, since the adapter may hand
        // over a row of another kind.
        ChatVideoMsgView row = convertView instanceof ChatVideoMsgView ? (ChatVideoMsgView) convertView : new ChatVideoMsgView(getActivity());
        String filePath = videoMessage.getPath();
        // The path is derived only when a URL exists, using the same location rule as onItemClick,
        // so both look for the same file.
        if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(videoMessage.getUrl())) {
            filePath = FileUtils.joinPath(IMClient.getInstance().getMediaDir(videoMessage.getMsgType()), FileUtils.getFileName(videoMessage.getUrl()));
        }
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            row.onVideoReady();
        } else {
            row.onThumbnailReady();
        }
        // The second argument is true when the sender is the current user.
        updateNickVisibility(row, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(row, message, position, adapter);
        // The tag links the row to its message and type so that the click handlers can find them
        // later.
        MessageTags.VideoTag tag = new MessageTags.VideoTag();
        tag.videoView = row;
        tag.view = row;
        tag.message = message;
        tag.type = messageType;
        row.setTag(tag);
        return row;
    }
}
