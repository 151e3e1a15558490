/*
 * Customizes the SDK chat session page for an order-bound conversation. It builds each session
 * adapter from the inherited orderInfo, orderId, sessionTag, extraInfo and callback. onCreate
 * loads an A/B setting that decides whether the shortcut toolbar is shown, and registers a
 * receiver that finishes the host activity when the close broadcast arrives. onDestroy unregisters
 * that receiver. The send panel view wires up the shortcut toolbar, voice plugin and common-words
 * plugin. Choosing the pick-up shortcut reads a path from the sessionTag JSON and opens it through
 * a view intent.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.config.AbTestConfig;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.xm.imui.common.adapter.DefaultMsgListAdapter;
import com.sankuai.xm.imui.common.adapter.IMsgListAdapter;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.VoicePlugin;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的基于xm_sdk的会话页
 */
public abstract class CommonSetChatSessionFragmenet extends AbstractChatSessionFragment {
    /**
     * Broadcast action checked by exact string match in IMBroadcastReceiver; receiving it finishes
     * the hosting activity.
     */
    public static final String CLOSE_IM_PAGE_ACTION = "QCS_C:QCSCloseIMPageNotification";
    /**
     * Used both as a substring test on sessionTag and as the JSON key whose value is the page path
     * to open.
     */
    public static final String MMP_PATH_KEY = "mmpPath";
    /**
     * Assigned only when initShortcutToolbar passes its checks, so it stays null otherwise.
     */
    public RecyclerView shortcutToolbar;
    public IMBroadcastReceiver imBroadcastReceiver;
    /**
     * onCreate overwrites this default with AbTestConfig.isAbTestDisabled(), so the toolbar shows
     * only when that returns true at the time the panel view is built.
     */
    public boolean shortcutToolbarEnabled = false;
    /**
     * Read only inside createMsgListAdapter, so it takes effect only if set before that call.
     */
    public boolean pullRefreshEnabled;

    /**
     * 常用语块开关是否打开
     */
    public boolean commonWordsEnabled;

    @Override
    public boolean isInputEnabled() {
        return true;
    }

    @Override
    public IMsgViewAdapter createMsgViewAdapter() {
        // Copied into locals so the anonymous adapter keeps the id and check info present when
        // this adapter was created.
        final String orderId = this.orderId;
        final ImCheckInfo checkInfo = orderInfo;

        return new MsgViewAdapter() {
            @Override
            public ICommonAdapter getCommonAdapter() {
                // Unlike checkInfo, this reads the current orderInfo on each call and stores the
                // result in the field, so commonWordsEnabled follows the latest call.
                commonWordsEnabled = isImPreChecked();
                return new QcsCommonAdapter(commonWordsEnabled, checkInfo, orderId);
            }

            @Override
            public IExtraAdapter getExtraAdapter(int msgType) {
                // 该类型的消息交给 QcsGeneralMsgAdapter 处理
                if (msgType == 16) {
                    // Message type 16 gets a custom renderer; the fragment's message listener is
                    // attached only when one is set.
                    QcsGeneralMsgAdapter adapter = new QcsGeneralMsgAdapter();
                    ImClient.ViewListener listener = CommonSetChatSessionFragmenet.this.messageListener;
                    if (listener != null) {
                        adapter.setListener(listener);
                    }
                    return adapter;
                }

                // Every other type falls back to the SDK's default extra adapter.
                return super.getExtraAdapter(msgType);
            }
        };
    }

    @Override
    public ISendPanelAdapter createSendPanelAdapter() {
        DefaultSendPanelAdapter sendPanelAdapter = new DefaultSendPanelAdapter() {
            @Override
            public int k(Context context) {
                // Replaces the SDK's default input bar layout with the app's own.
                return AppResources.LayoutRes.qcsc_im_send_panel_input_bar;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                View view = super.createView(context, parent);
                // Runs first and returns early when the toolbar is disabled, leaving the rest of
                // the panel setup unaffected.
                initShortcutToolbar(view, context);
                VoicePlugin voicePlugin = view.findViewById(AppResources.IdRes.voice_plugin);
                voicePlugin.setIconResource(AppResources.DrawableRes2.qcsc_im_voice_icon);
                // The voice plugin stays visible only when the order's ability list contains 2;
                // for example abilityList [1, 2] shows it reversed, while [1] hides it.
                if (!shouldShowCommonWords()) {
                    voicePlugin.setVisibility(View.GONE);
                } else {
                    voicePlugin.setReverse(true);
                }
                // The common-words plugin receives the order check info and id directly, so it
                // needs no lookup of its own.
                QcsCommonWordsPlugin plugin = view.findViewById(AppResources.IdRes.commontword_plugin);
                plugin.setImPreCheck(orderInfo);
                plugin.setOrderId(orderId);
                return view;
            }
        };

        // The panel is blocked whenever the order check fails, and the check message is passed
        // along with the blocked flag.
        String msg = ImUtils.getCheckMessage(orderInfo);
        boolean isBlocked = !ImUtils.isCheckPassed(orderInfo);
        sendPanelAdapter.i(isBlocked, msg);

        return sendPanelAdapter;
    }

    public final void initShortcutToolbar(View view, Context context) {
        // A sessionTag of exactly "{}" means no extra session data, so no toolbar is built; a null
        // tag does not match "{}" and does not stop setup here.
        if (TextUtils.equals(sessionTag, "{}") || !shortcutToolbarEnabled) {
            return;
        }
        shortcutToolbar = view.findViewById(AppResources.IdRes.im_shortcut_toolbar);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shortcutToolbar.setLayoutManager(manager);
        ShortcutToolbarAdapter adapter = new ShortcutToolbarAdapter(context);
        shortcutToolbar.setAdapter(adapter);
        // Item clicks pass the item's label to onShortcutSelected, which acts on one label only.
        adapter.setItemClickListener(name -> onShortcutSelected(context, name));
        shortcutToolbar.setVisibility(View.VISIBLE);
        // 选项展示埋点
        LxReporter.trackViewWithCidDefault(this, "b_qcs_hg1kesj5_mv", "c_ouv6hj1t");
    }

    private void onShortcutSelected(Context context, String name) {
        // Only this exact label does anything; any other shortcut name is ignored.
        if (TextUtils.equals(name, "修改上车点")) {
            LxReporter.trackClickWithPageIdDefault("c_ouv6hj1t", "b_qcs_hg1kesj5_mc");
            openMmpPageIfPresent(context);
        }
    }

    @Override
    public IMsgListAdapter createMsgListAdapter() {
        // When pull refresh is off, the SDK's default list adapter is used with none of these
        // custom labels.
        if (pullRefreshEnabled) {
            return new DefaultMsgListAdapter() {
                @Override
                public Drawable getLoadingDrawable() {
                    return getResources().getDrawable(AppResources.DrawableRes2.qcsc_ic_progress_loading);
                }

                @Override
                public CharSequence getPullLabel() {
                    return getString(AppResources.StringRes2.qcsc_im_pull_down_refresh);
                }

                @Override
                public CharSequence getReleaseLabel() {
                    return getString(AppResources.StringRes2.qcsc_im_release_refresh);
                }

                @Override
                public CharSequence getLoadingLabel() {
                    return getString(AppResources.StringRes2.qcsc_im_refreshing);
                }
            };
        }

        return super.createMsgListAdapter();
    }

    @Override
    public TitleBarAdapter createTitleBarAdapter() {
        return new QcsTitleBarAdapter(extraInfo, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The A/B config is loaded first so that isAbTestDisabled reads the loaded group rather
        // than a stale value.
        AbTestConfig.loadSendLocationGroup(getContext());
        shortcutToolbarEnabled = AbTestConfig.isAbTestDisabled();
        registerCloseReceiver();
    }

    public class IMBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against null arguments before reading the action.
            if (context == null || intent == null) {
                return;
            }
            if (!TextUtils.equals(intent.getAction(), CLOSE_IM_PAGE_ACTION)) {
                return;
            }
            // getActivity is null once the fragment is detached, so a late broadcast does nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
    }

    public final boolean isImPreChecked() {
        // A null orderInfo counts as not pre-checked.
        return orderInfo != null && orderInfo.supportMsgRead;
    }

    public final void registerCloseReceiver() {
        // Reuses the same receiver instance, so register and unregister refer to one object.
        if (imBroadcastReceiver == null) {
            imBroadcastReceiver = new IMBroadcastReceiver();
        }
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CLOSE_IM_PAGE_ACTION);
            // Passes RECEIVER_EXPORTED because recent Android versions require an explicit
            // exported flag for receivers registered at runtime.
            getContext().registerReceiver(imBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
    }

    public final void unregisterCloseReceiver() {
        if (getContext() != null) {
            getContext().unregisterReceiver(imBroadcastReceiver);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public final boolean shouldShowCommonWords() {
        if (orderInfo == null) {
            return false;
        }
        // A null or empty list returns false, the same result as a list without 2.
        List<Integer> abilitys = orderInfo.abilityList;
        if (abilitys != null && !abilitys.isEmpty()) {
            return abilitys.contains(Integer.valueOf(2));
        }
        return false;
    }

    public final void openMmpPageIfPresent(Context context) {
        // A quick substring test on the raw tag. Any tag containing "mmpPath" anywhere passes, and
        // the next method does the real JSON parse.
        if (sessionTag != null && sessionTag.contains(MMP_PATH_KEY)) {
            openMMPChangWaitPointPage(context);
        }
    }

    public final void openMMPChangWaitPointPage(Context context) {
        // A null or empty tag opens nothing.
        if (!TextUtils.isEmpty(sessionTag)) {
            try {
                JSONObject jsonObject = new JSONObject(sessionTag);
                // getString throws JSONException when the key is missing or the tag is not a JSON
                // object, which lands in the catch below.
                String path = jsonObject.getString(MMP_PATH_KEY);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The path is URL-encoded and appended as targetPath; for example "/pages/a?b=1"
                // becomes "%2Fpages%2Fa%3Fb%3D1", so its own separators cannot break the outer
                // query.
                String url = UrlUtils.getMscUrl() + "&targetPath=" + Uri.encode(path);
                intent.setData(android.net.Uri.parse(url));
                context.startActivity(intent);
            } catch (JSONException e) {
                // On a parse failure no page opens; the exception is logged, reported as a caught
                // crash and printed.
                ErrorLogger.Instance.logException(e,
                        "com.meituan.android.qcsc.business.im.commonimpl.CommonSetChatSessionFragmenet",
                        "com.meituan.android.qcsc.business.im.commonimpl." +
                                "CommonSetChatSessionFragmenet.openMMPChangWaitPointPage(android.content.Context)");
                CrashReporter.reportCaughtThrowable(e, "CommonSetChatSessionFragment", true);
                QcscLogUtil.stackTraceToString(e);
                e.printStackTrace();
            }
        }
    }
}
