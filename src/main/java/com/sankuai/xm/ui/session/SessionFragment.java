package com.sankuai.xm.ui.session;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.sankuai.xm.base.db.DbChangeListener;
import com.sankuai.xm.base.db.DbStatus;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatEventMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.chatkit.util.ChatKitLogger;
import com.sankuai.xm.env.AppEnvironment;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SimpleCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.util.MessageCache;
import com.sankuai.xm.ui.cache.MessageAdapterCache;
import com.sankuai.xm.imui.common.view.pulltorefresh.PullToRefreshBase;
import com.sankuai.xm.imui.controller.account.AccountManager;
import com.sankuai.xm.monitor.report.MonitorReporter;
import com.sankuai.xm.thread.executor.TaskExecutor;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseFragment;
import com.sankuai.xm.ui.adapter.MessageAdapter;
import com.sankuai.xm.ui.model.SessionInfo;
import com.sankuai.xm.ui.listener.ListenerManager;
import com.sankuai.xm.ui.service.SessionUiCallback;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.service.UiCallback;
import com.sankuai.xm.ui.session.config.QueryMode;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.session.delegate.SessionBanner;
import com.sankuai.xm.ui.session.delegate.SessionEventListener;
import com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SessionFragment extends BaseFragment implements DbChangeListener, IMClient.IMListener, OppositeController.OnOppositeChangeListener, UiCallback, SessionUiCallback {
    public static final String IM_SESSION = "mSessionId";
    private static final String HAS_MORE = "mHasMore";
    private static final String MIN_MSG_ID = "mMinMsgId";
    private static final String CURRENT_UNREAD_MSG_COUNT = "mCurrentUnReadMsgCount";
    // 匹配正则表达式
    private static final String RICH_TEXT_PATTERN = "\\[[^\\[|\\]]+\\|[^\\[|\\]]+\\]";

    private static final int PAGE_LENGTH = 30;

    //adapter
    private MessageAdapter messageAdapter;
    //提示新消息列表
    private Button unreadOldButton;
    private Button unreadNewButton;

    private Pattern richTextPattern;

    private int unreadMsgCount;
    public PullToRefreshListView messageListView;
    public float lastTouchY = 0f;
    public float lastTouchX = 0f;
    public boolean loadingOlder = false;
    public int firstVisibleIndex = 0;
    public int lastVisibleIndex = 0;
    //消息缓存
    private List<IMMessage> messages = new ArrayList<>();
    private SessionId imSession;
    private boolean hasMore = true;
    private long minMsgId = 0;
    private boolean accountErrorShown = false;
    private Runnable accountErrorRunnable;
    public HistoryController.HistoryMessageCallback historyCallback = new HistoryController.HistoryMessageCallback() {
        @Override
        public void onFailure(int resultCode, String resultMsg) {
            onQueryResult(resultCode, resultMsg, null, true);
        }

        @Override
        public void onSuccess(SessionId session, List<IMMessage> imMessageList, boolean hasMore) {
            onQueryResult(0, null, imMessageList, hasMore);
            queryOppositeStatus(SessionFragment.this, imMessageList);
        }
    };
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String sessionKey = null;
    private boolean listReady = false;
    private Set<Long> readMsgIds = new HashSet<>();
    private Set<Long> unreadMsgIds = new HashSet<>();

    public SessionFragment() {
    }
    private void updateUnreadNotifyDelayed() {
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                final ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                final int firstVisible = actualListView.getFirstVisiblePosition();
                final int lastVisible = actualListView.getLastVisiblePosition();
                final int size = messages.size();

                int first = (firstVisible > 0) ? firstVisible - 1 : 0;
                int last = (lastVisible >= size) ? size : lastVisible - 1;

                if (unreadMsgCount > 0 && first <= firstVisibleIndex) {
                    if (unreadMsgCount > firstVisibleIndex - first) {
                        unreadMsgCount -= firstVisibleIndex - first;
                        unreadOldButton.setText(unreadMsgCount + getString(R.string.uisdk_chat_fragment_unread_old_notify_text));
                        unreadOldButton.setVisibility(View.VISIBLE);
                    } else {
                        unreadMsgCount = 0;
                        unreadOldButton.setVisibility(View.GONE);
                    }

                    firstVisibleIndex = first;
                }


                if (lastVisibleIndex < last) {
                    lastVisibleIndex = last;
                }

                if (lastVisibleIndex < size) {
                    unreadNewButton.setText(String.valueOf(size - lastVisibleIndex));
                    unreadNewButton.setVisibility(View.VISIBLE);
                } else {
                    unreadNewButton.setVisibility(View.GONE);
                }

            }
        }, 100);
    }

    public static void queryMessages(SessionFragment sessionFragment, long startTime, final int endTime) {
        if (sessionFragment.imSession.getChatId() == 0) {
            sessionFragment.messageListView.onRefreshComplete();
            return;
        }

        int pageLength = PAGE_LENGTH;
        if (endTime <= PAGE_LENGTH && endTime != 0) {
            pageLength = endTime;
        }

        if (SessionCenter.getInstance().getQueryMode() == QueryMode.DEFAULT) {
            long msgId = sessionFragment.findMinMsgId();
            ChatKitLogger.debug("SessionFragment.queryMessageListByMsgId msgId = " + msgId);
            IMClient.getInstance().queryMessageListByMsgId(sessionFragment.imSession, msgId, pageLength, false, sessionFragment.historyCallback);
        } else {
            IMClient.getInstance().queryMessageListByTime(sessionFragment.imSession, SessionCenter.getInstance().getStartStamp(), startTime, pageLength, sessionFragment.historyCallback);
        }
    }

    public static void updateFileProgressView(SessionFragment sessionFragment, MessageTags.FileMessageTag viewTag) {
        IMMessage message = viewTag.message;
        if (null != message) {
            long total = ((FileMessage) message).getFileSize();
            String size = StringUtils.formatFileSize(total);
            if (viewTag.fileView != null) {
                viewTag.fileView.setFileSize(size);
            }
        }
    }

    public static void queryOppositeStatus(SessionFragment sessionFragment, List imMessageList) {
        if (CollectionUtils.isEmpty(imMessageList)) {
            return;
        }
        final long uid = SessionUiManager.getInstance().getMyUid();
        final List<Long> sentMsgIds = new ArrayList<Long>();
        final List<Long> recvMsgIds = new ArrayList<Long>();
        CollectionUtils.traverse(imMessageList, new CollectionUtils.Visitor<IMMessage>() {
            @Override
            public boolean visit(IMMessage imMessage) {
                if (imMessage.getFromUid() == uid) {
                    sentMsgIds.add(imMessage.getMsgId());
                } else {
                    recvMsgIds.add(imMessage.getMsgId());
                }
                return false;
            }

        });

        if (!CollectionUtils.isEmpty(sentMsgIds) || !CollectionUtils.isEmpty(recvMsgIds)) {
            ChatKitLogger.info("SessionFragment obtainMessageList: start to queryOpposite sentMsgIds.size = " + sentMsgIds.size() + ", recvMsgId.size = " + recvMsgIds.size());
            IMClient.getInstance().queryOpposite(sessionFragment.imSession, sentMsgIds, recvMsgIds);
        }
    }

    public static List filterMessages(SessionFragment sessionFragment, List imMessageList) {
        List resultList = new ArrayList<>();
        if (imMessageList == null || imMessageList.isEmpty()) {
            return resultList;
        }
        if (SessionCenter.getInstance().getQueryMode() == QueryMode.DEFAULT) {  //如果是全部消息模式则不过滤
            resultList = imMessageList;
        } else {
            long timeStamp = SessionCenter.getInstance().getEndStamp();
            if (timeStamp == 0) {
                timeStamp = Long.MAX_VALUE;
            }
            for (Object imMessage : imMessageList) {
                if (((IMMessage) imMessage).getCts() <= timeStamp) {
                    resultList.add(imMessage);
                }
            }
        }
        return resultList;
    }

    public static long getFirstMessageSts(SessionFragment sessionFragment) {
        if (sessionFragment.messages.size() <= 0) {
            return 0;
        } else {
            return sessionFragment.messages.get(0).getSts();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            onViewStateRestored(savedInstanceState);
        } else {
            imSession = SessionCenter.getInstance().getSessionId();
            richTextPattern = Pattern.compile(RICH_TEXT_PATTERN);
        }
        sessionKey = SessionCenter.getInstance().getSessionKey();
        if (IMClient.getInstance().getAccount() == null || !AccountManager.getInstance().getLoginInfo().isValid()) {
            ChatKitLogger.error("SessionFragment::onCreate::account error");
            MonitorReporter.report("imkit", "SessionFragment::onCreate", "account error");
            IMClient.getInstance().login(AccountManager.getInstance().getCurrentUid());
            accountErrorShown = true;
            accountErrorRunnable = new Runnable() {
                @Override
                public void run() {
                    // 延迟结束时若仍在等待账号恢复，则重新加载消息
                    if (accountErrorRunnable != this || !accountErrorShown) {
                        return;
                    }
                    accountErrorShown = false;
                    loadInitialMessages();
                }
            };
            runDelayed(accountErrorRunnable, 5000);
        } else {
            loadInitialMessages();
        }
        unreadMsgCount = SessionUiManager.getInstance().getUnreadCount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listReady = false;

        final View chatView = inflater.inflate(R.layout.xmui_chat_fargment_layout, null);
        initChatListView(chatView);

        Bundle cancelClickFactory = SessionCenter.getInstance().getExtras();
        if (cancelClickFactory != null) {
            IMMessage forwardMessage = (IMMessage) cancelClickFactory.get("forward_msguuid");
            if (null != forwardMessage) {
                int sendError = SessionUiManager.getInstance().sendMessage(forwardMessage, false);
                if (sendError != 0) {
                    showSendError(sendError);
                }
            }
        }

        ListenerManager.getInstance().registerSessionCallback(sessionKey, this);
        ListenerManager.getInstance().registerUiCallback("SessionFragment", this);
        SessionUiManager.getInstance().registerListener(this);
        IMClient.getInstance().addReceiveListener(imSession.getChannel(), this);
        IMClient.getInstance().addListener(this);
        DBProxy.getInstance().registerListener(this);

        return chatView;
    }

    private void loadInitialMessages() {
        long startTime = SessionCenter.getInstance().getQueryMode() == QueryMode.DEFAULT ? 0 : SessionCenter.getInstance().getEndStamp();
        queryMessagesWithCallback(startTime, 0, new SimpleCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(final List<IMMessage> imMessageList) {
                if (null == messageListView) {
                    return;
                }
                if (CollectionUtils.isEmpty(messages)) {
                    if (!CollectionUtils.isEmpty(imMessageList)) {
                        messages.addAll(imMessageList);
                        filterSupportedMessages(messages);
                    }
                } else {
                    mergeMessages(imMessageList);
                }
                firstVisibleIndex = messages.size();
                lastVisibleIndex = firstVisibleIndex;

                if (imMessageList != null) {
                    messageListView.setSelection(messages.size());
                    messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
                messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_NORMAL);
                messageAdapter.notifyDataSetChanged();

                if (!CollectionUtils.isEmpty(messages) && messages.size() >= PAGE_LENGTH) {

                } else {
                    int loadCount = PAGE_LENGTH - messages.size();
                    queryMessages(SessionFragment.this, SessionCenter.getInstance().getEndStamp(), loadCount);
                }
            }
        });
    }

    private void initChatListView(View root) {
        messageListView = (PullToRefreshListView) root.findViewById(R.id.xmui_pulllist_chat);
        final ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);

        messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        messageListView.getLoadingLayoutProxy(false, true).setPullLabel(null);
        messageListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(null);
        messageListView.getLoadingLayoutProxy(false, true).setReleaseLabel(null);
        messageListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        messageListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.xmui_chat_pulllist_top_progressbar));

        //ListView Adapter
        messageAdapter = new MessageAdapter(getActivity(), messages, getChildFragmentManager());
        MessageAdapterCache.getInstance().putAdapter(sessionKey, messageAdapter);
        messageListView.setAdapter(messageAdapter);
        unreadOldButton = (Button) root.findViewById(R.id.xmui_btn_chat_unread_notify_old);
        unreadNewButton = (Button) root.findViewById(R.id.xmui_btn_chat_unread_notify_new);


        actualListView.setStackFromBottom(false);
        actualListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                return false;
            }
        });

        final long uid = SessionUiManager.getInstance().getMyUid();

        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int esState = SCROLL_STATE_IDLE;
            private int oppositeStatusCacheSize = 30;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                esState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (IMClient.getInstance().isOppositeSupported(SessionCenter.getInstance().getSessionId().getChannel()) && SessionCenter.getInstance().isOppositeEnabled()) {
                        List<IMMessage> imMessageList = new ArrayList<>();
                        for (int i = view.getFirstVisiblePosition(), j = 0; i < view.getLastVisiblePosition() && j < oppositeStatusCacheSize; i++, j++) {
                            IMMessage message = (IMMessage) view.getItemAtPosition(i);
                            if (message != null) {
                                imMessageList.add(message);
                            } else {
                                break;
                            }
                        }

                        queryOppositeStatus(SessionFragment.this, imMessageList);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    unreadMsgCount = 0;
                    unreadOldButton.setVisibility(View.GONE);
                }
                int totalcount = totalItemCount - visibleItemCount;
                if (esState == SCROLL_STATE_TOUCH_SCROLL && visibleItemCount != 0) {
                    if (firstVisibleItem + visibleItemCount > totalcount) {
                        lastVisibleIndex = totalcount + visibleItemCount;
                        unreadNewButton.setVisibility(View.GONE);
                    }
                }

                if (esState != SCROLL_STATE_FLING && visibleItemCount != 0 && (lastVisibleIndex + 2 < totalcount && lastVisibleIndex < firstVisibleIndex + visibleItemCount)) {
                    //新有未读消息提示条
                    unreadNewButton.setVisibility(View.VISIBLE);
                    int count = totalcount - lastVisibleIndex;
                    unreadNewButton.setText(String.valueOf(count));
                }
            }
        });

        // 下拉刷新
        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMore) {
                    int loadCount = PAGE_LENGTH;
                    queryMessages(SessionFragment.this, getFirstMessageSts(SessionFragment.this), loadCount);
                } else if (isAdded()) {
                    messageListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.no_more_messages));
                    messageListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.no_more_messages));
                    messageListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.no_more_messages));
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
                            messageListView.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });


        if (unreadMsgCount > 0) {
            updateUnreadNotifyDelayed();
        }

        View.OnClickListener oldListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstVisibleIndex > 0) {
                    actualListView.setSelectionFromTop(firstVisibleIndex, 0);
                }

                unreadOldButton.setVisibility(View.GONE);
            }
        };
        unreadOldButton.setOnClickListener(oldListener);


        View.OnClickListener newListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                if (lastVisibleIndex < messages.size()) {
                    actualListView.setSelection(messages.size());
                } else {
                    scrollToBottom();
                }
                unreadNewButton.setVisibility(View.GONE);
            }
        };
        unreadNewButton.setOnClickListener(newListener);
        listReady = true;
    }

    private long findMinMsgId() {
        ArrayList<IMMessage> tempArr = new ArrayList<>();
        for (IMMessage msg : messages) {
            if (msg.getMsgId() != 0) {
                tempArr.add(msg);
            }
        }
        if (!tempArr.isEmpty()) {
            IMMessage msgMin = Collections.min(tempArr, new Comparator<IMMessage>() {
                @Override
                public int compare(IMMessage lhs, IMMessage rhs) {
                    return lhs.getMsgId() < rhs.getMsgId() ? -1 : (lhs.getMsgId() == rhs.getMsgId() ? 0 : 1);
                }
            });
            if ((minMsgId == 0 || minMsgId > msgMin.getMsgId())) {
                ChatKitLogger.debug("chatFragment.findMinMsgId.minMsgId change");
                minMsgId = msgMin.getMsgId();
            }

            ChatKitLogger.debug("chatFragment.findMinMsgId.minMsgId=" + minMsgId + ",sort msgId=" + msgMin.getMsgId() + ",imMessage.size=" + messages.size());
        }
        return minMsgId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppEnvironment.getInstance().isGuestMode()) {
            Activity host = getActivity();
            if (host != null) {
                SendPanel sendPanel = ((SendPanel) host.findViewById(R.id.send_panel));
                if (null != sendPanel) {
                    sendPanel.getSendPanelAdapter().onInputStateChange(2, "游客模式无法送消息");
                }
            }
            SessionCenter.getInstance().setSendState(false, "游客模式无法送消息");
        }
        //开启IM
        IMClient.getInstance().openSession(imSession);
    }


    @Override
    public void onStop() {
        super.onStop();

        boolean isSameSession;
        if (TextUtils.equals(sessionKey, SessionCenter.getInstance().getSessionKey())) {
            isSameSession = true;
        } else {
            isSameSession = imSession.equals(SessionCenter.getInstance().getSessionId());
        }

        if (isSameSession) {
            IMClient.getInstance().closeSession(imSession);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCache.getInstance().removeMessages(sessionKey);
        MessageAdapterCache.getInstance().removeAdapter(sessionKey);
        SessionCenter.getInstance().release(imSession, sessionKey);
        historyCallback = null;
    }

    @Override
    public void onDestroyView() {
        ListenerManager.getInstance().unregisterSessionCallback(sessionKey);
        SessionUiManager.getInstance().unregisterListener(this);
        ListenerManager.getInstance().unregisterUiCallback("SessionFragment");
        IMClient.getInstance().removeReceiveListener(imSession.getChannel(), this);
        IMClient.getInstance().removeListener(this);
        DBProxy.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_UNREAD_MSG_COUNT, unreadMsgCount);
        outState.putBoolean(HAS_MORE, hasMore);
        outState.putLong(MIN_MSG_ID, minMsgId);
        outState.putSerializable(IM_SESSION, imSession);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            richTextPattern = Pattern.compile(RICH_TEXT_PATTERN);
            unreadMsgCount = bundle.getInt(CURRENT_UNREAD_MSG_COUNT);
            hasMore = bundle.getBoolean(HAS_MORE);
            minMsgId = bundle.getLong(MIN_MSG_ID);
            imSession = (SessionId) bundle.getSerializable(IM_SESSION);
            SessionCenter.getInstance().setSessionId(imSession);
        }
    }

    public final void scrollToBottom() {
        if (messageListView != null) {
            messageListView.post(new Runnable() {
                @Override
                public void run() {
                    messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    messageListView.setSelection(messageAdapter.getCount() + 1);
                }
            });
        }
    }

    public final void updateMessageStatus(final IMMessage message, final int statusCode) {
        for (IMMessage imMessage : messages) {
            if (imMessage.getMsgUuid().equalsIgnoreCase(message.getMsgUuid())) {
                imMessage.copyInto(message);
            }
        }

        if (message.getMsgStatus() == 5 || message.getMsgStatus() == 4 || (message.getMsgStatus() >= 900 && message.getMsgStatus() <= 1000)) {
            boolean error = onSpecialStatus(statusCode, message);
            if (!error) {
                showSendError(statusCode);
            }

        }

        if (listReady && messageListView != null) {
            final ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
            final int firstVisible = actualListView.getFirstVisiblePosition();
            final int lastVisible = actualListView.getLastVisiblePosition();

            for (int i = 0; i < lastVisible - firstVisible + 1; i++) {
                final View view = actualListView.getChildAt(i);
                if (null != view) {
                    MessageTags.BaseTag viewTag = (MessageTags.BaseTag) view.getTag();
                    if (viewTag != null && viewTag.message != null) {
                        if (viewTag.message.getMsgUuid().equalsIgnoreCase(message.getMsgUuid())) {
                            viewTag.message.copyInto(message);
                            if (view instanceof BaseMsgView) {
                                BaseMsgView msgView = (BaseMsgView) view;
                                IMMessage outMessage = viewTag.message;
                                if (outMessage.getFromUid() == SessionUiManager.getInstance().getMyUid()) {
                                    if (outMessage.getMsgStatus() == 4 || (outMessage.getMsgStatus() >= 900 && outMessage.getMsgStatus() <= 1000)) {
                                        msgView.setStatus(1);
                                    } else if (outMessage.getMsgStatus() == 3) {
                                        msgView.setStatus(2);
                                    } else if (outMessage.getMsgStatus() == 11) {
                                        msgView.setStatus(3);
                                    } else {
                                        msgView.setStatus(0);
                                        if (msgView instanceof ChatFileMsgView || msgView instanceof ChatPictureMsgView ||
                                                msgView instanceof ChatVideoMsgView || msgView instanceof ChatVoiceMsgView || msgView instanceof ChatSingleLinkMsgView) {
                                            if (outMessage.getFileStatus() == 4) {
                                                msgView.setStatus(1);
                                            } else if (outMessage.getFileStatus() == 2) {
                                                msgView.setStatus(2);
                                            }
                                        }
                                    }
                                }

                                if (msgView instanceof ChatPictureMsgView && outMessage.getFileStatus() == 14) {
                                    updatePictureView((ChatPictureMsgView) msgView, outMessage);
                                } else if (msgView instanceof ChatVideoMsgView && outMessage.getFileStatus() == 14) {
                                    updateVideoView((ChatVideoMsgView) msgView, outMessage);
                                } else if (msgView instanceof ChatFileMsgView && outMessage.getMsgStatus() == 5) {
                                    updateFileSizeView((ChatFileMsgView) msgView, outMessage);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateFileSizeView(ChatFileMsgView fileMsgView, IMMessage targetMessage) {
        if (targetMessage != null) {
            String size = StringUtils.formatFileSize(((FileMessage) targetMessage).getFileSize());
            if (fileMsgView != null) {
                fileMsgView.setFileSize(size);
            }
        }
    }

    public final List<IMMessage> filterSupportedMessages(List<IMMessage> imMessageList) {
        List<IMMessage> newImMessageList = new ArrayList<>();
        if (imMessageList == null || imMessageList.isEmpty()) {
            return newImMessageList;
        } else {
            MessageUtils.sort(imMessageList, false);
            return imMessageList;
        }
    }

    public final int mergeMessages(List<IMMessage> messages) {
        if (messages == null) {
            return 0;
        }
        int msgCount = 0;
        for (IMMessage m : messages) {
            boolean added = false;
            if (m != null) {
                boolean inserted = false;
                ArrayList<Integer> removeList = new ArrayList<Integer>();
                for (int i = 0, size = this.messages.size(); i < size; ++i) {
                    IMMessage cached = this.messages.get(i);
                    if (cached != null && cached.getMsgUuid().equals(m.getMsgUuid())) {
                        if (m.getMsgType() == 12) {
                            this.messages.set(i, m);
                        } else if (m.getMsgType() == -100) {
                            removeList.add(i);
                        } else {
                            cached.setCts(m.getCts());
                            cached.setMsgStatus(m.getMsgStatus());
                        }
                        inserted = true;
                    }
                }

                for (int i = removeList.size() - 1; i >= 0; i--) {
                    int index = removeList.get(i);
                    this.messages.remove(index);
                }

                SessionId session = SessionId.fromMessage(m);

                if (!inserted && session.equals(imSession)) {
                    if (m.getMsgType() != -100) {
                        this.messages.add(m);
                    }
                }
                if (m.getFromUid() != SessionUiManager.getInstance().getMyUid()) {
                    added = true;
                }
            }
            if (added) {
                ++msgCount;
            }
        }

        filterSupportedMessages(this.messages);
        return msgCount;
    }

    public final void addMessageOnMainThread(final IMMessage message) {
        if (message.getChatId() != SessionCenter.getInstance().getChatId()) {
            return;
        }
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                List<IMMessage> imMessageList = new ArrayList<IMMessage>();
                imMessageList.add(message);
                imMessageList = filterMessages(SessionFragment.this, imMessageList);
                if (!imMessageList.isEmpty()) {
                    mergeMessages(imMessageList);
                    filterSupportedMessages(messages);
                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    lastVisibleIndex = messages.size();
                }
            }
        });
    }

    @Override
    public final void onReceiveMessages(final List<IMMessage> messageList) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                ChatKitLogger.info("onRcvMessageUIRes, msgs count = " + (messageList == null ? 0 : messageList.size()));
                if (null != messageListView) {
                    final ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                    int lastVisiblePosition = actualListView.getLastVisiblePosition();
                    if (getActivity() instanceof SessionActivity) {
                        final SessionActivity activity = (SessionActivity) getActivity();
                        if (activity.ready) {
                            activity.ready = false;
                            activity.updateState(101);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.invalidateOptionsMenu();
                                }
                            });
                        }
                    }

                    List<IMMessage> imMessageList = filterMessages(SessionFragment.this, messageList);
                    int msgCount = mergeMessages(imMessageList);
                    messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_NORMAL);
                    messageAdapter.notifyDataSetChanged();
                    if (lastVisiblePosition >= messages.size() - 1) {
                        messageListView.setSelection(messages.size());
                        if (msgCount > 0) {
                            lastVisibleIndex = messages.size();
                        }
                    }
                    if (msgCount > 0) {
                        updateUnreadNotifyDelayed();
                    }
                }
            }
        });
    }

    public final void onQueryResult(final int resultCode, String resultMsg, final List<IMMessage> imMessageList, final boolean hasMore) {
        ChatKitLogger.error("SessionFragment.SessionFragment,res=" + resultCode + "," + (imMessageList == null ? "uimessage=null" : "uimessage.size=" + imMessageList.size()) + "，has more:" + hasMore);
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (resultCode != 0) {
                    messageListView.onRefreshComplete();
                } else if (imMessageList != null && !imMessageList.isEmpty()) {
                    messageListView.onRefreshComplete();
                    mergeMessages(imMessageList);
                    messageAdapter.notifyDataSetChanged();

                    int actualSize = imMessageList.size();
                    messageListView.setSelection(messages.size() > actualSize ? actualSize + 1 : actualSize);
                    messageListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_NORMAL);
                    if (unreadMsgCount > 0) {
                        firstVisibleIndex += actualSize;
                    }
                    lastVisibleIndex += actualSize;

                    SessionFragment.this.hasMore = hasMore;
                } else if (!isAdded()) {
                    ChatKitLogger.error("SessionFragment.onQueryMessageUIRes,res=" + resultCode + ", SessionFragment not attached to Activity");
                } else {
                    messageListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.no_more_messages));
                    messageListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.no_more_messages));
                    messageListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.no_more_messages));
                    SessionFragment.this.hasMore = hasMore;
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
                            messageListView.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });
    }

    @Override
    public final void onUploadStatus(final long chatId, final SessionInfo sessionInfo) {
        if (sessionInfo != null) {
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    if (listReady && messageListView != null) {
                        final ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                        if (actualListView != null) {
                            for (int i = 0, visibleCount = actualListView.getChildCount(); i < visibleCount; i++) {
                                final View view = actualListView.getChildAt(i);
                                if (view instanceof BaseMsgView) {
                                    BaseMsgView msgView = (BaseMsgView) view;
                                    if (msgView.message != null && !(msgView instanceof ChatEventMsgView) && !(msgView instanceof ChatPubNoticeMsgView) && !(msgView instanceof ChatLinkMsgView)) {
                                        if (msgView.message.content.getFromUid() == sessionInfo.uid) {
                                            msgView.updateSenderInfo(sessionInfo.name, sessionInfo.avatarUrl);
                                        }
                                    }

                                    if (msgView.message != null && msgView.message.content instanceof VCardMessage && ((VCardMessage) msgView.message.content).uid == sessionInfo.uid) {
                                        ((ChatVCardMsgView) msgView).setCardInfo(sessionInfo.name, sessionInfo.avatarUrl, null);
                                    }
                                }
                            }
                        }
                    }

                }
            });

            if (!TextUtils.isEmpty(sessionInfo.name) && SessionCenter.getInstance().getChatId() == chatId) {
                if (getActivity() instanceof SessionActivity) {
                    ((SessionActivity) getActivity()).setTitle(sessionInfo.name, false);
                }
            }
        }
    }

    @Override
    public final void onStatusError(int resultCode, String resultMsg) {
        final String fResultMsg = resultMsg;
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                messageAdapter.setErrorMessage(fResultMsg);
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void showTip(CharSequence tipText) {
        if (getActivity() instanceof SessionActivity) {
            ((SessionActivity) getActivity()).setTitle(tipText, false);
        }
    }

    @Override
    public final List<IMMessage> getMessageList() {
        return messages;
    }

    /**
     * 文件操作回调
     */
    @Override
    public final void onFileProgress(final String uuid, final int percent) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                int firstVisible = actualListView.getFirstVisiblePosition();
                int lastVisible = actualListView.getLastVisiblePosition();

                for (int i = 0; i < lastVisible - firstVisible + 1; i++) {
                    View view = actualListView.getChildAt(i);
                    if (null != view) {
                        MessageTags.BaseTag viewTag = (MessageTags.BaseTag) view.getTag();
                        if (null != viewTag) {
                            switch (viewTag.type) {
                                case 3: {
                                    VideoMessage videoMessage = (VideoMessage) viewTag.message;
                                    if (android.text.TextUtils.equals(uuid, videoMessage.getUrl())) {
                                        ((MessageTags.VideoTag) viewTag).videoView.setProgress(percent);
                                    }
                                    break;
                                }
                                case 8: {
                                    FileMessage fileMessage = (FileMessage) viewTag.message;
                                    if (android.text.TextUtils.equals(uuid, fileMessage.getUrl())) {
                                        String total = StringUtils.formatFileSize(fileMessage.getFileSize());
                                        String download = StringUtils.formatFileSize((fileMessage.getFileSize() * percent) / 100);

                                        if (((MessageTags.FileMessageTag) viewTag).fileView != null) {
                                            ((MessageTags.FileMessageTag) viewTag).fileView.setFileSize(download + "/" + total);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onFileStatusChanged(final String uuid, final String localPath) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(uuid)) return;
                ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                int firstVisible = actualListView.getFirstVisiblePosition();
                int lastVisible = actualListView.getLastVisiblePosition();

                for (int i = 0; i < lastVisible - firstVisible + 1; i++) {
                    View view = actualListView.getChildAt(i);
                    if (null != view) {
                        MessageTags.BaseTag viewTag = (MessageTags.BaseTag) view.getTag();
                        if (null != viewTag) {
                            switch (viewTag.type) {
                                case 2: {
                                    AudioMessage voiceMessage = (AudioMessage) viewTag.message;
                                    if (TextUtils.equals(voiceMessage.getUrl(), uuid)) {
                                    }
                                    break;
                                }
                                case 3: {
                                    VideoMessage videoMessage = (VideoMessage) viewTag.message;
                                    if (TextUtils.equals(videoMessage.getScreenshotUrl(), uuid) || TextUtils.equals(videoMessage.getUrl(), uuid)) {
                                        updateVideoView((ChatVideoMsgView) view, viewTag.message);
                                    }
                                    break;
                                }
                                case 4: {
                                    ImageMessage pictureMessage = (ImageMessage) viewTag.message;
                                    if (TextUtils.equals(pictureMessage.getThumbnailUrl(), uuid) || TextUtils.equals(pictureMessage.getNormalUrl(), uuid) || TextUtils.equals(pictureMessage.getOriginUrl(), uuid)) {
                                        updatePictureView((ChatPictureMsgView) view, viewTag.message);
                                    }
                                    break;
                                }
                                case 8: {
                                    FileMessage fileMessage = (FileMessage) viewTag.message;
                                    if (TextUtils.equals(fileMessage.getUrl(), uuid)) {
                                        updateFileProgressView(SessionFragment.this, (MessageTags.FileMessageTag) viewTag);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void updateVideoView(ChatVideoMsgView videoMsgView, IMMessage targetMessage) {
        VideoMessage videoMessage = (VideoMessage) targetMessage;
        File videoFile = new File(videoMessage.getPath());
        File videoThumbFile = new File(videoMessage.getScreenshotPath());

        if (videoFile.exists()) {
            videoMsgView.onVideoReady();
        } else if (videoThumbFile.exists()) {
            videoMsgView.onThumbnailReady();
        }
    }

    private void updatePictureView(ChatPictureMsgView pictureMsgView, IMMessage targetMessage) {
        ImageMessage pictureMessage = (ImageMessage) targetMessage;
        boolean isGif = (!(TextUtils.isEmpty(pictureMessage.getType()))) && (pictureMessage.getType().toLowerCase().contains("gif"));
        File gifFile = IMClient.getInstance().getCacheFile(pictureMessage.getMsgType(), pictureMessage.getOriginUrl());
        File picFile = IMClient.getInstance().getCacheFile(pictureMessage.getMsgType(), pictureMessage.getThumbnailUrl());

        if (isGif && gifFile.exists()) {
            pictureMsgView.setPicPath(gifFile.getPath());
        } else if (picFile.exists()) {
            pictureMsgView.setPicPath(picFile.getPath());
        }
    }

    public final void showSendError(final int resultCode) {
        if (0 == resultCode) {
            return;
        }

        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                int resId = -1;

                switch (resultCode) {
                    case 10001:
                        resId = R.string.uisdk_send_message_error_text_empty;
                        break;

                    case 10002:
                        break;

                    case 10003:
                        resId = R.string.uisdk_send_message_error_local_file_not_exists;
                        break;

                    case 10004:
                        resId = R.string.uisdk_send_message_error_send_too_frequently;
                        break;

                    case 10005:
                        resId = R.string.uisdk_send_message_error_file_too_large;
                        break;

                    case 10006:
                        resId = R.string.uisdk_send_message_error_file_format;
                        break;

                    case 10007:
                        resId = R.string.uisdk_send_message_error_not_login;
                        break;

                    case 10008:
                        resId = R.string.uisdk_send_message_error_no_local_data;
                        break;

                    case 10009:
                        resId = R.string.uisdk_send_message_error_db_not_ready;
                        break;

                    case 10010:
                        resId = R.string.uisdk_send_message_error_unsupport_msg_type;
                        break;

                    case 10020:
                        resId = R.string.uisdk_send_message_error_time_out;
                        break;

                    case -1:
                        resId = R.string.uisdk_send_message_error_fail;
                        break;
                    default:
                        break;
                }

                if (resId != -1) {
                    ToastUtils.show(getActivity(), resId);
                }

            }
        });
    }

    public final boolean onSpecialStatus(int resultCode, IMMessage imMessage) {
        if (getActivity() instanceof SessionActivity && resultCode == 5) {
        }

        return false;
    }

    public void clearCache() {
        messageAdapter.clear();
    }

    private void queryMessagesWithCallback(long sts, int endTimeStamp, final IMClient.IMCallback<List<IMMessage>> callback) {
        final int pageLength = endTimeStamp <= 0 ? PAGE_LENGTH : endTimeStamp;
        final long startTimeStamp = sts <= 0 ? Long.MAX_VALUE : sts;
        IMClient.IMCallback<List<IMMessage>> listener = new IMClient.IMCallback<List<IMMessage>>() {
            @Override
            public void onResult(List<IMMessage> imMessages) {
                if (callback != null) {
                    callback.onResult(imMessages);
                }
                queryOppositeStatus(SessionFragment.this, imMessages);
            }
        };

        if (SessionCenter.getInstance().getQueryMode() == QueryMode.START_END) {
            IMClient.getInstance().queryMessagesInRange(imSession, SessionCenter.getInstance().getStartStamp(), startTimeStamp, pageLength, (short) 0, listener);
        } else {
            IMClient.getInstance().queryLocalMessages(imSession, startTimeStamp, pageLength, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!this.shouldShowRequestPermissionRationale(permissions[0])) {
                        showSettingsDialog("\u5f55\u5236\u8bed\u97f3\u9700\u8981\u60a8\u5141\u8bb8\u8bed\u97f3\u6743\u9650\u3002\u60a8\u5df2\u7ecf\u52fe\u9009\u4e86\u4e0d\u518d\u663e\u793a\uff0c\u5982\u679c\u9700\u8981\uff0c\u8bf7\u70b9\u51fb\u8bbe\u7f6e\uff0c\u8fdb\u5165\u7cfb\u7edf\u8bbe\u7f6e\u754c\u9762->\u6743\u9650\uff0c\u8bbe\u7f6e\u8bed\u97f3\u6743\u9650\uff0c\u7136\u540e\u70b9\u51fb\u4e24\u6b21\u540e\u9000\uff0c\u53ef\u4ee5\u56de\u5230\u5e94\u7528\u3002");
                    } else {
                        ToastUtils.show(getActivity(), "录制语音权限已经被拒绝");
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                List<Fragment> fs = this.getChildFragmentManager().getFragments();
                if (fs != null) {
                    for (Fragment f : fs) {
                        if (f != null) {
                            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
                break;
        }
    }

    public final SessionBanner createSessionDelegate() {
        if (imSession != null && imSession.getCategory() == 2) {
            return new SessionEventListener();
        }
        return null;
    }

    @Override
    public final void onUploadProgress(final MediaMessage imMessage, final double executed, final double total) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChatKitLogger.info("ysf=======dx=====upload=" + (int) (executed * 100 / total));
                updateUploadProgress(imMessage.getMsgUuid(), (int) (executed * 100 / total));
            }
        });
    }

    private void updateUploadProgress(final String msgUuid, final int percent) {
        if (percent > 0) {
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    // 更新可见视频消息的上传进度
                    if (messageListView == null) {
                        return;
                    }
                    ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                    for (int i = 0, visibleCount = actualListView.getChildCount(); i < visibleCount; i++) {
                        View view = actualListView.getChildAt(i);
                        if (view != null && view.getTag() instanceof MessageTags.VideoTag) {
                            MessageTags.VideoTag viewTag = (MessageTags.VideoTag) view.getTag();
                            if (viewTag.message != null && TextUtils.equals(viewTag.message.getMsgUuid(), msgUuid)) {
                                viewTag.videoView.setProgress(percent);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public final boolean isMessageVisible(IMMessage imMessage) {
        boolean visible = true;
        if (getActivity() instanceof SessionActivity) {
        }
        return visible;
    }

    @Override
    public final void onSendSuccess(final IMMessage imMessage) {
        ChatKitLogger.info("SessionFragment.sendMessage.onSuccess，Message status:" + imMessage.getMsgStatus() + ",file status=" + imMessage.getFileStatus());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateMessageStatus(imMessage, 0);
            }
        });
    }

    @Override
    public final void onSendFailure(final IMMessage imMessage, final int code) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChatKitLogger.info("SessionFragment::onFailure::code=" + code);
                updateMessageStatus(imMessage, code);
            }
        });
    }

    @Override
    public final void onStatusChanged(final IMMessage imMessage, final int status) {
        ChatKitLogger.info("SessionFragment.onStatusChanged.status=" + status);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (status == 3) {
                    addMessageOnMainThread(imMessage);
                } else {
                    updateMessageStatus(imMessage, status);
                }
            }
        });
    }

    @Override
    public void onOppositeChanged(List<Long> uncheckedMsdIds, List<Long> checkedMsgIds) {
        if (IMClient.getInstance().isOppositeSupported(SessionCenter.getInstance().getSessionId().getChannel()) && SessionCenter.getInstance().isOppositeEnabled()) {
            final Set<Long> onlineUncheckedMsgIds = new HashSet<>();
            if (!CollectionUtils.isEmpty(uncheckedMsdIds)) {
                onlineUncheckedMsgIds.addAll(uncheckedMsdIds);
            }
            final Set<Long> onlineCheckedMsgIds = new HashSet<>();
            if (!CollectionUtils.isEmpty(checkedMsgIds)) {
                onlineCheckedMsgIds.addAll(checkedMsgIds);
            }

            readMsgIds.removeAll(onlineCheckedMsgIds);
            unreadMsgIds.removeAll(onlineCheckedMsgIds);
            onlineUncheckedMsgIds.removeAll(onlineCheckedMsgIds);
            ChatKitLogger.info("SessionFragment onOppositeChanged: readMsgids.size = " + CollectionUtils.size(checkedMsgIds) + ", unreadMsgids.size = " + CollectionUtils.size(uncheckedMsdIds));
            if (onlineUncheckedMsgIds.size() == 0 && onlineCheckedMsgIds.size() == 0) {
                return;
            }

            long uid = SessionUiManager.getInstance().getMyUid();
            for (IMMessage message : messages) {
                long msgId = message.getMsgId();
                if (onlineUncheckedMsgIds.contains(msgId)) {
                    if (message.getFromUid() == uid) {
                        readMsgIds.add(msgId);
                    } else {
                        unreadMsgIds.add(msgId);
                    }
                    message.setMsgOppositeStatus(0);
                } else if (onlineCheckedMsgIds.contains(msgId)) {
                    message.setMsgOppositeStatus(1);
                }
            }

            // refresh
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    ListView actualListView = (ListView) messageListView.findViewById(android.R.id.list);
                    int firstVisible = actualListView.getFirstVisiblePosition();
                    int lastVisible = actualListView.getLastVisiblePosition();

                    for (int i = 0; i < lastVisible - firstVisible + 1; i++) {
                        View view = actualListView.getChildAt(i);
                        if (view instanceof BaseMsgView) {
                            BaseMsgView msgView = (BaseMsgView) view;
                            if (msgView.message == null || msgView.message.content == null) {
                                continue;
                            }

                            IMMessage message = msgView.message.content;
                            if (onlineUncheckedMsgIds.contains(message.getMsgId())) {
                                msgView.setOppositeState(1);
                            } else if (onlineCheckedMsgIds.contains(message.getMsgId())) {
                                msgView.setOppositeState(0);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onOppositeConfigChanged() {
    }

    @Override
    public final void onConnected(long uid, String name, String websocketHost, String thriftHost) {
        if (!CollectionUtils.isEmpty(readMsgIds) || !CollectionUtils.isEmpty(unreadMsgIds)) {
            ChatKitLogger.info("SessionFragment onConnected: start to queryOpposite ");
            IMClient.getInstance().queryOpposite(imSession, new ArrayList<Long>(readMsgIds), new ArrayList<Long>(unreadMsgIds));
        }
    }

    @Override
    public final void onConnectionStateChanged(ConnectionState connectionState) {

    }

    @Override
    public final void onKickedOut(long totalPoint, int introduction) {

    }

    @Override
    public final void onAuthError(int code) {

    }

    @Override
    public final void onLogoff(boolean outOfBalance) {

    }

    @Override
    public final void onDbStateChanged(String accountId, DbStatus.State state) {
        if (state == DbStatus.State.READY && DBProxy.getInstance().isReady()) {
            if (accountErrorRunnable != null) {
                accountErrorRunnable = null;
            }
            loadInitialMessages();
        }
    }
}
