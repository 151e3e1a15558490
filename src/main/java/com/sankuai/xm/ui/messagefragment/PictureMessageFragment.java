package com.sankuai.xm.ui.messagefragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.chatkit.msg.model.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.CancelRequestAction;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.imui.common.preview.ImagePreviewCache;
import com.sankuai.xm.integration.imageloader.source.ImageSource;
import com.sankuai.xm.integration.preview.ImagePreviewLauncher;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.adapter.MessageViewHolders;
import com.sankuai.xm.ui.cache.MessageAdapterCache;
import com.sankuai.xm.ui.manager.MessageListAdapter;
import com.sankuai.xm.ui.manager.SessionUiManager;
import com.sankuai.xm.ui.plugin.MessageClickManager;
import com.sankuai.xm.ui.plugin.click.CancelClickFactory;
import com.sankuai.xm.ui.util.MessageTransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders picture messages in the chat list and opens the image preview when one is tapped. The
 * Robust redirect checks ahead of each method let a patch replace that method's body at runtime.
 */
public class PictureMessageFragment extends MessageFragment {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int msgViewType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "55df7e8f80c3fd3ffe229084204a4481", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "55df7e8f80c3fd3ffe229084204a4481", new Class[0], Void.TYPE);
        } else {
            // View type shared by getItemType, the view holder and the long-click menu; it has to
            // stay distinct from the types used by the other message fragments.
            msgViewType = 4;
        }
    }

    public PictureMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a876123d077b80107b7c2e25217346d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a876123d077b80107b7c2e25217346d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    public final View getMessageView(BaseAdapter adapter, View convertView, int position, ImMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "75cfe4d6b12be4893e8fe7d0966183b9", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, int.class, ImMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "75cfe4d6b12be4893e8fe7d0966183b9", new Class[]{BaseAdapter.class, View.class, int.class, ImMessage.class}, View.class);
        }
        // Builds a view for a picture row, reusing convertView only when it was built with the
        // same right padding, since padding is fixed at construction.
        ChatMessage chatMessage = MessageTransformUtils.toChatMessage(message, null);
        ChatPictureMsgView chatPictureMsgView;
        // Own messages get 4 px of right padding and others get 0, so a recycled view from the
        // other side cannot simply be rebound.
        int paddingRightInPx = (message.getFromUid() == SessionUiManager.getInstance().getMyUid() ? 4 : 0);
        if (convertView instanceof ChatPictureMsgView && paddingRightInPx == ((ChatPictureMsgView) convertView).paddingRightInPx) {
            chatPictureMsgView = (ChatPictureMsgView) convertView;
        } else {
            chatPictureMsgView = new ChatPictureMsgView(getActivity(), paddingRightInPx);
        }
        chatPictureMsgView.setMessage(chatMessage);
        updateNickVisibility(chatPictureMsgView, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(chatPictureMsgView, message, position, adapter);
        updateImageView(message, chatPictureMsgView);
        // A fresh holder is attached on every bind so that click handlers read the message shown
        // now rather than the one from a recycled row.
        MessageViewHolders.PictureHolder holder = new MessageViewHolders.PictureHolder();
        holder.msgView = chatPictureMsgView;
        holder.message = message;
        holder.viewType = msgViewType;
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
    private void updateImageView(ImMessage message, ChatPictureMsgView chatPictureMsgView) {
        if (PatchProxy.isSupport(new Object[]{message, chatPictureMsgView}, this, changeQuickRedirect, false, "18443611edec242fb9747bee97401322", 4611686018427387904L, new Class[]{ImMessage.class, ChatPictureMsgView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, chatPictureMsgView}, this, changeQuickRedirect, false, "18443611edec242fb9747bee97401322", new Class[]{ImMessage.class, ChatPictureMsgView.class}, Void.TYPE);
            return;
        }
        // Precondition: the message must be a CancelRequestAction, otherwise this cast throws
        // ClassCastException.
        CancelRequestAction messagePic = (CancelRequestAction) message;
        String imageUrl;
        if (!TextUtils.isEmpty(messagePic.getPicType()) && TextUtils.equals(messagePic.getPicType().toLowerCase(), "gif")) {
            imageUrl = messagePic.getOriginUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                String imagePath = StringUtils.joinPath(IMClient.getInstance().getFileDir(4), StringUtils.getFileName(imageUrl));
                File file = new File(imagePath);
                if (!file.exists()) {
                    file = IMClient.getInstance().getCachedFile(message.getMsgType(), messagePic.getNormalUrl());
                }
                if (file.exists()) {
                    chatPictureMsgView.setPicPath(file.getPath());
                } else {
                    // The download is started before the thumbnail check, so the original is
                    // fetched even when a thumbnail can be shown for now.
                    IMClient.getInstance().downloadFile(messagePic, imageUrl, imagePath, 2);
                    File file2 = new File(messagePic.getThumbnailPath());
                    if (file2.exists()) {
                        chatPictureMsgView.setPicPath(file2.getPath());
                    } else {
                        String thumbUrl = messagePic.getThumbnailUrl();
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            String path = StringUtils.joinPath(IMClient.getInstance().getFileDir(4), StringUtils.getFileName(thumbUrl));
                            IMClient.getInstance().downloadFile(messagePic, thumbUrl, path, 2);
                        }
                    }
                }
            }
        } else {
            // Any non-GIF picture, including an empty picture type, shows only its thumbnail. If
            // the thumbnail is not on disk it is downloaded and no path is set on this pass.
            imageUrl = messagePic.getThumbnailUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                String imagePath = StringUtils.joinPath(IMClient.getInstance().getFileDir(4), StringUtils.getFileName(imageUrl));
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
    public final void onMessageClick(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, "ca0a97253002805ed2e608531b8d6ad1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, "ca0a97253002805ed2e608531b8d6ad1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Precondition: the view's tag is a holder set by getMessageView. The click extension for
        // the message's channel may consume the click, and in that case no preview opens.
        if (!(convertView instanceof ChatPictureMsgView)) {
            return;
        }
        MessageViewHolders.BaseHolder holder = (MessageViewHolders.BaseHolder) convertView.getTag();
        ImMessage imMessage = holder.message;
        boolean isIntercept = false;
        CancelClickFactory extension = MessageClickManager.getInstance().getClickListener(imMessage.getChannel());
        if (extension != null) {
            isIntercept = extension.onClick(convertView.getContext(), imMessage);
        }
        // The preview opens only while the list fragment is attached. A missing adapter or an
        // empty message list shows a load-error toast instead.
        if (!isIntercept && getActivity().getSupportFragmentManager().findFragmentById(R.id.list) != null) {
            Context appCtx = getContext();
            String sessionId = com.sankuai.xm.ui.session.SessionCenter.getInstance().getSessionId();
            MessageListAdapter messageAdapter = MessageAdapterCache.getInstance().getAdapter(sessionId);
            if (messageAdapter == null) {
                ToastUtils.showToast(appCtx, R.string.xmui_media_image_load_error);
                return;
            }
            List<com.sankuai.xm.integration.preview.ImageItem> imageItemList = new ArrayList<>();
            List<ImMessage> messages = messageAdapter.getMessages();
            if (CollectionUtils.isEmpty(messages)) {
                ToastUtils.showToast(appCtx, R.string.xmui_media_image_load_error);
                return;
            }
            // pos is the tapped picture's index among picture messages only, not among all
            // messages. For example, if the list is text, picture, text, and the tapped picture,
            // the tapped item is pos 1.
            int pos = 0;
            int showindex = 0;
            for (ImMessage message : messages) {
                if (message instanceof CancelRequestAction) {
                    CancelRequestAction messagePic = (CancelRequestAction) message;
                    if (TextUtils.equals(messagePic.getMsgUuid(), imMessage.getMsgUuid())) {
                        pos = showindex;
                    }
                    com.sankuai.xm.integration.preview.ImageItem item = new com.sankuai.xm.integration.preview.ImageItem();
                    // Each source is null when its file is missing or its URL is empty, which
                    // leaves the preview to fall back to the sources that remain.
                    item.thumbnailFile = StringUtils.isFileExists(messagePic.getThumbnailPath()) ? ImageSource.fromFile(messagePic.getThumbnailPath()) : null;
                    item.originFile = StringUtils.isFileExists(messagePic.getOriginPath()) ? ImageSource.fromFile(messagePic.getOriginPath()) : null;
                    item.thumbnailUrl = !TextUtils.isEmpty(messagePic.getThumbnailUrl()) ? ImageSource.fromUrl(messagePic.getThumbnailUrl()) : null;
                    item.originUrl = !TextUtils.isEmpty(messagePic.getOriginUrl()) ? ImageSource.fromUrl(messagePic.getOriginUrl()) : null;
                    item.normalUrl = !TextUtils.isEmpty(messagePic.getNormalUrl()) ? ImageSource.fromUrl(messagePic.getNormalUrl()) : null;
                    imageItemList.add(item);
                    showindex++;
                }
            }
            String uid = imMessage.getMsgUuid();
            // The full message list, not just the pictures, is cached per session for the preview
            // screen.
            ImagePreviewCache.getInstance().putMessages(sessionId, messages);
            ImagePreviewLauncher.with(getContext()).setPosition(pos).setMsgUuid(uid).setSessionId(sessionId).start(imageItemList);
        }
    }

    @Override
    public final void onMessageLongClick(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (!(convertView instanceof ChatPictureMsgView)) {
            return;
        }
        MessageViewHolders.BaseHolder holder = (MessageViewHolders.BaseHolder) convertView.getTag();
        showLongClickMenu(holder.message, msgViewType);
    }
}
