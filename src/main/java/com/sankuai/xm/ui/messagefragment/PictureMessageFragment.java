/*
 * Renders image messages in a chat list and opens a previewer when one is tapped. getMessageView
 * reuses or builds a picture view, fills it through updateImageView from a local file or starts a
 * download, and stores a tag holding the message on the view. onItemClick and onItemLongClick read
 * that tag back to act on the message. On a tap, each image message in the current session's
 * adapter becomes a preview item via toPreviewItem, and the list is handed to the previewer at the
 * tapped image's index. Most methods first ask PatchProxy whether a redirect is installed and, if
 * so, dispatch to it and skip their own body.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.common.preview.ImagePreviewCache;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewBuilder;
import com.sankuai.xm.integration.mediapreviewer.UriHeaderCache;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.adapter.MessageAdapter;
import com.sankuai.xm.ui.cache.MessageAdapterCache;
import com.sankuai.xm.ui.listener.ClickListenerManager;
import com.sankuai.xm.ui.listener.click.CancelClickFactory;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.util.MessageConverter;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureMessageFragment extends MessageFragment {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type shared by all instances: returned by getItemType and written into every tag this
     * class creates, so the adapter and the long-click menu see the same value.
     */
    public static int msgViewType;

    static {
        // When a redirect is installed, the static initializer is dispatched instead and
        // msgViewType keeps the int default of 0 rather than being set here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "55df7e8f80c3fd3ffe229084204a4481", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "55df7e8f80c3fd3ffe229084204a4481", new Class[0], Void.TYPE);
        } else {
            msgViewType = 4;
        }
    }

    /**
     * The constructor does nothing beyond offering itself to a redirect.
     */
    public PictureMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a876123d077b80107b7c2e25217346d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a876123d077b80107b7c2e25217346d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a redirect handles onCreate, super.onCreate is not called by this method.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ecf97ff20be14af8c5100c7950ab82b6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ecf97ff20be14af8c5100c7950ab82b6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getItemType() {
        return msgViewType;
    }

    public final View getMessageView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "75cfe4d6b12be4893e8fe7d0966183b9", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "75cfe4d6b12be4893e8fe7d0966183b9", new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, View.class);
        }
        // The chat-kit view works on a ChatMessage, so the IM message is converted first; the
        // original IMMessage is still kept in the tag below.
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        ChatPictureMsgView chatPictureMsgView;
        // The style is 4 when the current user sent the message and 0 otherwise; it is fixed at
        // construction, so it also decides whether a recycled view can be reused.
        int paddingRightInPx = (message.getFromUid() == SessionUiManager.getInstance().getMyUid() ? 4 : 0);
        // A recycled view is reused only if it is a picture view with the same style, e.g. a view
        // built for an incoming message (style 0) is not reused for one of the user's own (style
        // 4).
        if (convertView instanceof ChatPictureMsgView && paddingRightInPx == ((ChatPictureMsgView) convertView).style) {
            chatPictureMsgView = (ChatPictureMsgView) convertView;
        } else {
            chatPictureMsgView = new ChatPictureMsgView(getActivity(), paddingRightInPx);
        }
        chatPictureMsgView.setMessage(chatMessage);
        // The nick is updated with the same "sent by me" test used for the style above.
        updateNickVisibility(chatPictureMsgView, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(chatPictureMsgView, message, position, adapter);
        updateImageView(message, chatPictureMsgView);
        // A fresh tag is attached on every bind, so a reused view always carries the message of
        // its current position for the click handlers.
        MessageTags.BaseTag holder = new MessageTags.BaseTag();
        holder.view = chatPictureMsgView;
        holder.message = message;
        holder.type = msgViewType;
        chatPictureMsgView.setTag(holder);
        loadSenderInfo(chatPictureMsgView, message);
        return chatPictureMsgView;
    }

    /**
     * 更新图片
     *
     * @param message         消息
     * @param chatPictureMsgView 图片视图
     */
    private void updateImageView(IMMessage message, ChatPictureMsgView chatPictureMsgView) {
        if (PatchProxy.isSupport(new Object[]{message, chatPictureMsgView}, this, changeQuickRedirect, false, "18443611edec242fb9747bee97401322", 4611686018427387904L, new Class[]{IMMessage.class, ChatPictureMsgView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, chatPictureMsgView}, this, changeQuickRedirect, false, "18443611edec242fb9747bee97401322", new Class[]{IMMessage.class, ChatPictureMsgView.class}, Void.TYPE);
            return;
        }
        // Precondition: the message must be a ImageMessage, otherwise this cast throws
        // ClassCastException.
        ImageMessage messagePic = (ImageMessage) message;
        String imageUrl;
        // The type check ignores case, so "GIF" and "gif" both take the animated path that loads
        // the original file instead of the thumbnail.
        if (!TextUtils.isEmpty(messagePic.getType()) && TextUtils.equals(messagePic.getType().toLowerCase(), "gif")) {
            imageUrl = messagePic.getOriginUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Local files are looked up by the URL's file name inside the media directory,
                // which is also where downloads are written.
                String imagePath = FileUtils.joinPath(IMClient.getInstance().getMediaDir(4), FileUtils.getFileName(imageUrl));
                File file = new File(imagePath);
                if (!file.exists()) {
                    // When the original is not on disk under that name, the client's cache file
                    // for the normal URL is tried as a second source.
                    file = IMClient.getInstance().getCacheFile(message.getMsgType(), messagePic.getNormalUrl());
                }
                if (file.exists()) {
                    chatPictureMsgView.setPicPath(file.getPath());
                } else {
                    // With neither file present, the original is requested for download to
                    // imagePath; until it arrives, the local thumbnail is shown if it exists.
                    IMClient.getInstance().downloadFile(messagePic, imageUrl, imagePath, 2);
                    File file2 = new File(messagePic.getThumbnailPath());
                    if (file2.exists()) {
                        chatPictureMsgView.setPicPath(file2.getPath());
                    } else {
                        String thumbUrl = messagePic.getThumbnailUrl();
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            String path = FileUtils.joinPath(IMClient.getInstance().getMediaDir(4), FileUtils.getFileName(thumbUrl));
                            // If the thumbnail is not on disk either, it is downloaded too; this
                            // method sets no picture path for the view in that case.
                            IMClient.getInstance().downloadFile(messagePic, thumbUrl, path, 2);
                        }
                    }
                }
            }
        } else {
            // Non-GIF images show only the thumbnail: the existing file is used, otherwise a
            // download starts and no path is set here.
            imageUrl = messagePic.getThumbnailUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                String imagePath = FileUtils.joinPath(IMClient.getInstance().getMediaDir(4), FileUtils.getFileName(imageUrl));
                File file = new File(imagePath);
                if (!file.exists()) {
                    IMClient.getInstance().downloadFile(messagePic, imageUrl, imagePath, 2);
                } else {
                    chatPictureMsgView.setPicPath(file.getPath());
                }
            }
        }
    }

    @Override
    public final void onItemClick(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, "ca0a97253002805ed2e608531b8d6ad1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, "ca0a97253002805ed2e608531b8d6ad1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Clicks on any other view type are ignored, which also guarantees the tag below was set
        // by getMessageView.
        if (!(convertView instanceof ChatPictureMsgView)) {
            return;
        }
        MessageTags.BaseTag holder = (MessageTags.BaseTag) convertView.getTag();
        IMMessage imMessage = holder.message;
        boolean isIntercept = false;
        CancelClickFactory extension = ClickListenerManager.getInstance().getListener(imMessage.getChannel());
        if (extension != null) {
            // A channel listener returning true claims the click and stops the previewer from
            // opening.
            isIntercept = extension.onClick(convertView.getContext(), imMessage);
        }
        // The preview opens only while the session fragment container holds a fragment.
        if (!isIntercept && getActivity().getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container) != null) {
            Context appCtx = getContext();
            String sessionId = com.sankuai.xm.ui.session.SessionCenter.getInstance().getSessionKey();
            MessageAdapter messageAdapter = MessageAdapterCache.getInstance().getAdapter(sessionId);
            if (messageAdapter == null) {
                // Without an adapter cached for the current session key there is no message list
                // to preview, so an error toast is shown.
                ToastUtils.showShortResToast(appCtx, R.string.xmui_media_image_load_error);
                return;
            }
            List<UriHeaderCache> imageItemList = new ArrayList<>();
            List<IMMessage> messages = messageAdapter.getMessages();
            if (CollectionUtils.isEmpty(messages)) {
                ToastUtils.showShortResToast(appCtx, R.string.xmui_media_image_load_error);
                return;
            }
            int pos = 0;
            int showindex = 0;
            // Only image messages are counted, so pos is the tapped message's index among images.
            // For example, in [text, image A, text, image B], tapping B gives pos 1; if no uuid
            // matches, pos stays 0.
            for (IMMessage message : messages) {
                if (message instanceof ImageMessage) {
                    ImageMessage messagePic = (ImageMessage) message;
                    if (TextUtils.equals(messagePic.getMsgUuid(), imMessage.getMsgUuid())) {
                        pos = showindex;
                    }
                    imageItemList.add(toPreviewItem(messagePic));
                    showindex++;
                }
            }
            String uid = imMessage.getMsgUuid();
            // The full message list is cached under the session key before the previewer starts,
            // alongside the image-only item list.
            ImagePreviewCache.getInstance().putMessages(sessionId, messages);
            // The tapped message's uuid is passed as the tag together with the index and the
            // session id.
            MediaPreviewBuilder.create(getContext()).setPosition(pos).setTag(uid).setSessionId(sessionId).previewImage(imageItemList);
        }
    }

    /** The picture's sources for the previewer. */
    public static UriHeaderCache toPreviewItem(ImageMessage messagePic) {
        // Local URIs are filled only when the file exists on disk, and remote URIs only when the
        // URL is non-empty; any missing source is left null, so an item can carry anything from
        // zero to five URIs.
        UriHeaderCache item = new UriHeaderCache();
        item.localUri = StringUtils.isFileExist(messagePic.getThumbnailPath()) ? Uri.fromFile(new File(messagePic.getThumbnailPath())) : null;
        item.sourceUri = StringUtils.isFileExist(messagePic.getOriginPath()) ? Uri.fromFile(new File(messagePic.getOriginPath())) : null;
        item.thumbUri = !TextUtils.isEmpty(messagePic.getThumbnailUrl()) ? Uri.parse(messagePic.getThumbnailUrl()) : null;
        item.originalUri = !TextUtils.isEmpty(messagePic.getOriginUrl()) ? Uri.parse(messagePic.getOriginUrl()) : null;
        item.largeUri = !TextUtils.isEmpty(messagePic.getNormalUrl()) ? Uri.parse(messagePic.getNormalUrl()) : null;
        return item;
    }

    @Override
    public final void onItemLongClick(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only picture views carry the expected tag, so other views are ignored.
        if (!(convertView instanceof ChatPictureMsgView)) {
            return;
        }
        MessageTags.BaseTag holder = (MessageTags.BaseTag) convertView.getTag();
        // The menu receives this fragment's view type together with the message taken from the
        // tag.
        showLongClickMenu(holder.message, msgViewType);
    }
}
