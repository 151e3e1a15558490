/*
 * Abstract session fragment that binds one order to a chat session: it tags outgoing messages with
 * order and account data, inserts local text hints, and reports the first message found that
 * carries this order id. onCreate hands orderId and orderInfo to callback and reads an A/B flag
 * into driverBusy. M5 adds the order check text, adds a notification hint once per order while
 * notifications are off, and passes the p5() entries to reportFirstReply, as L does with its own
 * list. N5 logs each send result and, when driverBusy is set, lets sendDrivingHint add a call
 * hint. All hints go through sendLocalMessage.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.basebizmodule.communication.im.SessionFirstMsgReporter;
import com.meituan.android.qcsc.business.config.AbTestConfig;
import com.meituan.android.qcsc.business.im.common.ActivityLifecycleListener;
import com.meituan.android.qcsc.business.im.common.ChatSessionCallback;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImUtils;
import com.meituan.android.qcsc.business.im.common.model.NotificationPermissionHelper;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.i;
import com.sankuai.xm.im.message.bean.BaseMessage;
import com.sankuai.xm.imui.LocalMessageInserter;
import com.sankuai.xm.imui.common.util.d;
import com.sankuai.xm.imui.CurrentSession;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.UIMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractChatSessionFragment
        extends SessionFragment
        implements IMClient.a0 {

    public ChatSessionCallback callback;

    public String orderId;

    public ImCheckInfo orderInfo;

    public ImClient.ViewListener messageListener;

    public String sessionTag;

    public String extraInfo;

    public ActivityLifecycleListener activityLifecycle;

    // 司机繁忙
    public boolean driverBusy = false;
    /**
     * Used twice in sendDrivingHint: as the minimum list size needed before scanning, and as the
     * count of qualifying entries that triggers the hint.
     */
    public static final int DRIVER_MSG_THRESHOLD = 3;

    @Override
    public void L(List<BaseMessage> msgs, boolean b) {
        // Hands the received list straight to reportFirstReply, so the same orderId match rule
        // applies here as in M5.
        reportFirstReply(msgs);
    }

    @Override
    public void M5(boolean checkPassed) {
        // checkPassed is never read. Everything depends on orderInfo, and when it is null nothing
        // is sent or reported.
        if (orderInfo != null) {
            // isImmediate false places the check text through insertAtTime, using the current
            // time.
            sendTextMessage(ImUtils.getCheckMessage(orderInfo), false);

            // The && short-circuits, so isSameOrder, which writes the stored order id, runs only
            // while notifications are off. requireNonNull throws if the fragment has no activity
            // at this point.
            if (!NotificationManagerCompat.from(Objects.requireNonNull(getActivity())).areNotificationsEnabled() && !NotificationPermissionHelper.isSameOrder()) {
                sendTextMessage("不想错过司机消息？[建议打开消息通知|notification://chat.example]", true);
            }

            // Each entry's m() value is collected for reportFirstReply. A null list yields an
            // empty one, and then nothing is reported.
            List<UIMessage> chatMessageList = p5();

            List<BaseMessage> message2List = new ArrayList<>();

            if (chatMessageList != null) {
                for (UIMessage item : chatMessageList) {
                    message2List.add(item.m());
                }
            }

            reportFirstReply(message2List);
        }
    }

    public abstract int getSourceType();

    @Override
    public boolean N5(int code, UIMessage message) {
        // Code 0 reports the first message with tag C and logs the bare event. Any other code logs
        // that code and the orderId as extra detail.
        if (code == 0) {
            SessionFirstMsgReporter.getInstance().reportFirstMessage(AbstractChatSessionFragment.this, "b_25f1utd0", orderId, getOrderStatus(orderInfo), "C");
            QcscLogUtil.logMessage("communication", "send_im_failed");
        } else {
            QcscLogUtil.logWithExtra("communication", "send_im_failed", "im消息发送失败", "fail_code：" + code + "; orderId: " + orderId);
        }
        // Runs for every code once onCreate has set driverBusy from the A/B group. sendDrivingHint
        // itself decides whether a hint actually appears.
        if (driverBusy) {
            sendDrivingHint("司机可能正在驾驶，未能及时回复，请直接[电话联系|call://chat.example]");
        }
        return false;
    }

    @Override
    public boolean onPreSendMessage(UIMessage message) {
        if (null != message) {
            try {
                // reportFirstReply matches messages by an orderId key in their extension JSON, so
                // that key name has to stay in step with it.
                Map<String, Object> extension = new HashMap<>();
                extension.put("orderId", this.orderId);
                // A null orderInfo throws here. The catch reports it, and the message is left
                // without an extension map.
                extension.put("orderStatus", this.orderInfo.orderStatus);
                extension.put("identity", 1);
                extension.put("sourceType", this.getSourceType());
                extension.put("driverMtAccountId", this.orderInfo.targetUserId);
                User user = null;
                if (getContext() != null) {
                    user = UserCenter.getInstance(getContext().getApplicationContext()).getUser();
                }
                // Falls back to 0L when there is no context or no user.
                extension.put("passengerMtAccountId", user == null ? 0L : user.id);
                extension.put("bizType", this.orderInfo.bizType);
                extension.put("driverName", this.orderInfo.targetUserName);
                message.m().setExtensionMap(extension);
            } catch (Exception e) {
                ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.im.commonimpl.AbstractChatSessionFragment", "com.meituan.android.qcsc.business.im.commonimpl.AbstractChatSessionFragment.onPreSendMessage(com.sankuai.xm.imui.session.entity.UIMessage)");
            }
        }
        return false;
    }

    /**
     * Builds a text message for the current session through d.k and hands it to
     * LocalMessageInserter. Null or empty text returns before anything is built.
     */
    public final void sendLocalMessage(String text, boolean isImmediate, long cts) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        i imMessage = d.k(text);
        imMessage.setChatId(CurrentSession.getInstance().getChatId());
        imMessage.setCategory(CurrentSession.getInstance().getCategory());
        imMessage.setPeerUid(CurrentSession.getInstance().getChatId());
        imMessage.setToUid(CurrentSession.getInstance().getChatId());

        imMessage.setToAppId(CurrentSession.getInstance().getAppId());
        imMessage.setPeerAppId(CurrentSession.getInstance().getAppId());

        imMessage.setPeerUid(0L);
        imMessage.setMsgStatus(9);
        imMessage.setChannel(CurrentSession.getInstance().getSessionId().c());
        imMessage.setCts(cts);
        // true uses insertAtEnd; false uses insertAtTime, which receives the cts set above.
        if (isImmediate) {
            LocalMessageInserter.getShared().insertAtEnd(imMessage, false, null);
        } else {
            LocalMessageInserter.getShared().insertAtTime(imMessage);
        }
    }

    public final void sendTextMessage(String text, boolean isImmediate) {
        // Stamps the message with the current wall-clock time in milliseconds.
        long cts = Calendar.getInstance().getTimeInMillis();
        sendLocalMessage(text, isImmediate, cts);
    }

    public final void reportFirstReply(List<BaseMessage> msgs) {
        if (msgs == null)
            return;
        String msgUid;
        String msgOrderId;
        Map<String, Object> map;
        // Stops at the first message whose extension orderId equals this fragment's orderId, so
        // one call reports with tag R at most once. Extensions that do not parse to a map are
        // skipped.
        for (BaseMessage message : msgs) {
            msgUid = message.getExtension();
            map = ImUtils.jsonToMap(msgUid);
            if (null != map) {
                // String.valueOf turns a missing orderId entry into the text "null" rather than
                // throwing.
                msgOrderId = String.valueOf(map.get("orderId"));
                if (TextUtils.equals(msgOrderId, orderId)) {
                    SessionFirstMsgReporter.getInstance().reportFirstMessage(AbstractChatSessionFragment.this, "b_25f1utd0", orderId, getOrderStatus(orderInfo), "R");
                    break;
                }
            }
        }
    }

    public final int getOrderStatus(ImCheckInfo orderInfo) {
        // Returns 0 when orderInfo is null, so the reporting calls never dereference it.
        return orderInfo != null ? orderInfo.orderStatus : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LxReporter.reportPageView(this, "c_ouv6hj1t");
        if (activityLifecycle != null) {
            activityLifecycle.onStart(this.getActivity());
        }
        // Paired with the b4 call in onDestroy, which passes the same 1005 key and this fragment.
        IMClient.T0().H2((short) 1005, this);
        if (callback != null) {
            // callback receives orderId and orderInfo as they stand now, so both must be assigned
            // before the fragment is created.
            callback.initSession(this.getActivity(), orderId, orderInfo);
        }
        AbTestConfig.loadImCallShortcutGroup(getContext());
        // The group is loaded on the line above so that isImCallGroupA reads it. This class sets
        // driverBusy only here.
        this.driverBusy = AbTestConfig.isImCallGroupA();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMClient.T0().b4((short) 1005, this);
        if (callback != null) {
            callback.onDestroy();
        }
        if (activityLifecycle != null) {
            activityLifecycle.onRestart(this.getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activityLifecycle != null) {
            activityLifecycle.onPause(this.getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activityLifecycle != null) {
            activityLifecycle.onDestroy(this.getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityLifecycle != null) {
            activityLifecycle.onStop(this.getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activityLifecycle != null) {
            activityLifecycle.onResume(this.getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activityLifecycle != null) {
            activityLifecycle.onCreate(this.getActivity());
        }
    }

    /**
     * 司机驾驶时，未能及时回复，提醒乘客直接电话联系(向会话发送系统消息)
     */
    public void sendDrivingHint(String str) {
        // The r5() list is scanned from its last entry back toward the first.
        List<UIMessage> messages = r5();
        int driverCount = 0;
        int size = messages.size();
        // With fewer than three entries the count could never reach the threshold, so the method
        // returns at once.
        if (size < DRIVER_MSG_THRESHOLD) {
            return;
        }

        UIMessage message;
        // Example: with five entries whose last three have j() 1 and a type other than 12,
        // driverCount reaches 3 at index 2 and the hint is added. If index 3 had j() 0 instead,
        // the loop would stop with a count of 1 and add nothing. Entries with other j() values
        // neither count nor stop the scan.
        for (int i = size - 1; i >= 0; i--) {
            message = messages.get(i);
            //一旦乘客发消息，结束遍历
            if (message.j() == 0) {
                break;
            }
            // 司机消息数 +1（类型 12 的消息不计）
            if (message.j() == 1 && message.m().getMsgType() != 12) {
                driverCount++;
            }

            // 发送引导电话的消息
            if (driverCount == DRIVER_MSG_THRESHOLD) {
                // The hint's time is one more than the last entry's q() value, and it is inserted
                // at the end. The break means the module view is reported once per call.
                sendLocalMessage(str, true, messages.get(size - 1).q() + 1);
                LxReporter.reportModuleView(null, "b_qcs_nq19dqw0_mv", "c_ouv6hj1t");
                break;
            }
        }
    }
}
