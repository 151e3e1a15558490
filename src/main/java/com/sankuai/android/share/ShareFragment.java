package com.sankuai.android.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.interfaces.ShareActivityListener;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.ShareChannel;
import com.sankuai.android.share.interfaces.ShareResult;
import com.sankuai.android.share.keymodule.SharePanel.ShareRecycleViewAdapter;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.android.share.util.ShareChannelHelper;

import java.util.List;

/**
 * The share panel, shown as a dialog over the caller's screen. Its arguments' "extra_share_data"
 * (one bean, or a sparse array of beans by channel flag) give the channels, as for
 * {@link ShareActivity}; its listener hears the channel picked (its bit flag) and how the share
 * ended.
 */
public class ShareFragment extends ShareDialog {

    /** Listener of a share: f gets the channel picked (its bit flag), onShareResult the result. */
    public interface e {
        void f(int status);

        void onShareResult(ShareChannel.Type channel, ShareResult.Status result);
    }

    public e listener;
    public ShareBaseBean shareBean;
    public SparseArray<ShareBaseBean> shareBeans;
    public List<ShareItem> shareItems;

    /** The panel's cancel (close button, background, back) ends the share with CANCEL. */
    public final ShareActivityListener panelListener = new ShareActivityListener() {
        @Override
        public void onShareResult(ShareHandler.ShareChannel channel, ShareCallback.ShareResult result) {
            sendResult(channel, result);
        }
    };

    public void setShareListener(e listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Object data = args == null ? null : args.get(ShareActivity.EXTRA_SHARE_DATA);
        if (data instanceof ShareBaseBean) {
            shareBean = (ShareBaseBean) data;
        } else if (data instanceof SparseArray) {
            shareBeans = (SparseArray<ShareBaseBean>) data;
        }
        ShareBaseBean bean = ShareActivity.getShareBean(shareBean, shareBeans, 0);
        if (bean != null) {
            ShareChannelHelper.applyBubbleConfig(bean);
            shareItems = ShareActivity.buildShareItems(getContext(), shareBean, shareBeans);
        }
        if (shareItems == null || shareItems.isEmpty()) {
            sendResult(ShareHandler.ShareChannel.INVALID, ShareCallback.ShareResult.FAILED);
            finishAfterDismiss();
            return;
        }
        ShareRecycleViewAdapter adapter = new ShareRecycleViewAdapter(getActivity(), shareItems, bean.getBubbleMap(), true);
        adapter.setItemClickListener(this::onChannelClicked);
        setShareAdapter(adapter);
        setItemSelectListener(this::onChannelClicked);
        setShareListener(panelListener);
    }

    /**
     * A channel was picked: the listener hears its flag; a social channel whose app is missing
     * stays on the panel with a toast, any other closes the panel and goes to the channel's share.
     */
    public final void onChannelClicked(ShareItem item) {
        int channelId = item.getChannelId();
        if (listener != null) {
            listener.f(channelId);
        }
        Activity activity = getActivity();
        if (ShareChannelHelper.checkClientInstalled(activity, item, channelId)) {
            return;
        }
        ShareChannelHelper.shareWithPasswordCallback(activity, ShareBgNameUtils.getShareChannel(channelId),
                ShareActivity.getShareBean(shareBean, shareBeans, channelId), this::sendResult);
        dismissAllowingStateLoss();
    }

    /** The result, in the listener's channel and result types (no channel beyond theirs: null). */
    public final void sendResult(ShareHandler.ShareChannel channel, ShareCallback.ShareResult result) {
        if (listener == null) {
            return;
        }
        ShareChannel.Type shareChannel = null;
        for (ShareChannel.Type value : ShareChannel.Type.values()) {
            if (channel != null && value.name().equals(channel.name())) {
                shareChannel = value;
            }
        }
        listener.onShareResult(shareChannel, ShareResult.Status.valueOf(result.name()));
    }

    /** The panel sits over the caller's screen, which stays when the panel goes. */
    @Override
    public void finishAfterDismiss() {
        finishActivityOnDismiss = false;
        super.finishAfterDismiss();
    }
}
