package com.sankuai.android.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.filter.ChannelLinkFilter;
import com.sankuai.android.share.common.filter.DefaultShareFilter;
import com.sankuai.android.share.common.filter.MiniProgramFilter;
import com.sankuai.android.share.common.filter.NetworkShareFilter;
import com.sankuai.android.share.common.filter.ShareFilter;
import com.sankuai.android.share.common.filter.WeixinCircleFilter;
import com.sankuai.android.share.interfaces.ShareActivityListener;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.SharePanel.ShareRecycleViewAdapter;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.android.share.util.ShareChannelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The share panel screen. It takes the bean to share ("extra_share_data": one bean for every
 * channel, or a bundle holding a sparse array of beans by channel flag), offers the channels the
 * bean allows in a {@link ShareDialog}, shares through the channel picked, and tells the listener
 * registered under the intent's "listenercode" the channel picked and the result.
 */
public class ShareActivity extends FragmentActivity {

    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    public static final String EXTRA_LISTENER_CODE = "listenercode";
    public static final String EXTRA_PANEL_TEXT_CONFIG = "panelTextConfig";
    public static final String DIALOG_TAG = "share_panel";

    /**
     * The listeners of the shares that callers start, by the code they put into the intent.
     */
    public static class ListenerRegistry {
        private final Map<String, ShareActivityListener> listeners = new ConcurrentHashMap<>();

        public void register(String code, ShareActivityListener listener) {
            if (code != null && listener != null) {
                listeners.put(code, listener);
            }
        }

        public ShareActivityListener get(String code) {
            return code == null ? null : listeners.get(code);
        }

        public void unregister(String code) {
            if (code != null) {
                listeners.remove(code);
            }
        }
    }

    public static final ListenerRegistry listenerRegistry = new ListenerRegistry();

    public ShareBaseBean shareBean;
    public SparseArray<ShareBaseBean> shareBeans;
    public List<ShareItem> shareItems = new ArrayList<>();
    public String listenerCode;
    public ShareDialog shareDialog;
    public boolean resultSent;

    /** The panel's cancel (close button, background, back) ends the share with CANCEL. */
    public final ShareActivityListener panelListener = new ShareActivityListener() {
        @Override
        public void onShareResult(ShareHandler.ShareChannel channel, ShareCallback.ShareResult result) {
            sendResult(channel, result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        listenerCode = intent.getStringExtra(EXTRA_LISTENER_CODE);
        readShareData(intent);
        ShareBaseBean bean = getShareBean(0);
        if (bean == null) {
            sendResult(ShareHandler.ShareChannel.INVALID, ShareCallback.ShareResult.FAILED);
            finish();
            return;
        }
        ShareChannelHelper.applyBubbleConfig(bean);
        shareItems = buildShareItems(this, shareBean, shareBeans);
        if (shareItems.isEmpty()) {
            sendResult(ShareHandler.ShareChannel.INVALID, ShareCallback.ShareResult.FAILED);
            finish();
            return;
        }

        ShareRecycleViewAdapter adapter = new ShareRecycleViewAdapter(this, shareItems, getExtraTexts(), true);
        adapter.setItemClickListener(this::onChannelClicked);
        Fragment restored = getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        shareDialog = restored instanceof ShareDialog ? (ShareDialog) restored : new ShareDialog();
        shareDialog.setShareListener(panelListener);
        shareDialog.setShareAdapter(adapter);
        shareDialog.setItemSelectListener(this::onChannelClicked);
        shareDialog.setPanelTextConfig(intent.getParcelableExtra(EXTRA_PANEL_TEXT_CONFIG));
        shareDialog.setDismissCallback((dialog, allowStateLoss) -> finish());
        if (shareDialog != restored) {
            shareDialog.show(getSupportFragmentManager(), DIALOG_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            listenerRegistry.unregister(listenerCode);
        }
    }

    public final void readShareData(Intent intent) {
        Parcelable data = intent.getParcelableExtra(EXTRA_SHARE_DATA);
        if (data instanceof ShareBaseBean) {
            shareBean = (ShareBaseBean) data;
        } else if (data instanceof Bundle) {
            shareBeans = ((Bundle) data).getSparseParcelableArray(EXTRA_SHARE_DATA);
        }
    }

    public final ShareBaseBean getShareBean(int channelId) {
        return getShareBean(shareBean, shareBeans, channelId);
    }

    /**
     * The bean shared to the channel: the one bean, or the channel's own; channel 0 asks for any
     * bean (the first).
     */
    public static ShareBaseBean getShareBean(ShareBaseBean shareBean, SparseArray<ShareBaseBean> shareBeans, int channelId) {
        if (shareBean != null) {
            return shareBean;
        }
        if (shareBeans == null || shareBeans.size() == 0) {
            return null;
        }
        return channelId == 0 ? shareBeans.valueAt(0) : shareBeans.get(channelId);
    }

    /**
     * The default channels, less those that have no bean, that a filter leaves out for their bean,
     * and the vote channel when the bean names no vote.
     */
    public static List<ShareItem> buildShareItems(Context context, ShareBaseBean shareBean, SparseArray<ShareBaseBean> shareBeans) {
        ShareBaseBean bean = getShareBean(shareBean, shareBeans, 0);
        List<ShareItem> all = new ArrayList<>();
        ShareChannelHelper.addDefaultChannels(context, all, false, false, bean, bean.getBuName(), null);
        List<ShareItem> items = new ArrayList<>();
        for (ShareItem item : all) {
            ShareBaseBean itemBean = getShareBean(shareBean, shareBeans, item.getChannelId());
            if (itemBean == null || isFiltered(context, item, itemBean)) {
                continue;
            }
            if (item.getChannelId() == 262144 && TextUtils.isEmpty(itemBean.getVoteChannelKey())) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    private static boolean isFiltered(Context context, ShareItem item, ShareBaseBean bean) {
        ShareFilter[] filters = {new DefaultShareFilter(bean), new WeixinCircleFilter(bean),
                new MiniProgramFilter(bean), new ChannelLinkFilter(bean),
                new NetworkShareFilter(context.getApplicationContext())};
        for (ShareFilter filter : filters) {
            if (filter.accept(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A channel was picked: the listener hears it; a social channel whose app is missing stays on
     * the panel with a toast, any other goes to the channel's share.
     */
    public final void onChannelClicked(ShareItem item) {
        int channelId = item.getChannelId();
        ShareActivityListener listener = listenerRegistry.get(listenerCode);
        if (listener != null) {
            listener.onChannelSelected(channelId);
        }
        if (ShareChannelHelper.checkClientInstalled(this, item, channelId)) {
            return;
        }
        ShareHandler.ShareChannel channel = ShareBgNameUtils.getShareChannel(channelId);
        ShareChannelHelper.shareWithPasswordCallback(this, channel, getShareBean(channelId), new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel shareChannel, ShareResult result) {
                sendResult(shareChannel, result);
                finish();
            }
        });
    }

    /** The share's one result goes to the listener registered for it. */
    public final void sendResult(ShareHandler.ShareChannel channel, ShareCallback.ShareResult result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        ShareResultHandler.dispatchResult(channel, result, listenerRegistry.get(listenerCode), null);
    }

    /** The bubble texts of the channels, by channel key. */
    public HashMap<String, String> getExtraTexts() {
        ShareBaseBean bean = getShareBean(0);
        return bean == null ? null : bean.getBubbleMap();
    }

    /** The bubble text over the channel, or null. */
    public String getExtraText(int channelType) {
        HashMap<String, String> texts = getExtraTexts();
        if (texts == null) {
            return null;
        }
        return texts.get(ShareChannelHelper.getChannelKey(getShareBean(0), channelType));
    }

    public List<ShareItem> getShareItems() {
        return shareItems;
    }
}
