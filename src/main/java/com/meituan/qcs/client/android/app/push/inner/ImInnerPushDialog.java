/*
 * Shows a pushed chat message in a dialog with a countdown, and turns its buttons into a quick
 * reply, an order call through ImHelper, or a plain close. setMessage must run before the dialog
 * is first shown, because onCreate hands the message to the gesture listener and then calls
 * initView, which renders it. onCreate builds the window, the keyword-to-button map and the
 * content view. initView fills the text, starts a 6.5 s countdown that dismisses the dialog, and
 * picks the buttons by whether the message text exactly matches a configured keyword. Click
 * handlers send or navigate, and they report analytics. The dismiss listener cancels the timer and
 * clears the manager's shown flag.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.android.utils.ImHelper;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImInnerPushDialog extends Dialog implements View.OnTouchListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    public GestureDetector gestureDetector;
    /**
     * Set through setMessage; read by initView, the click handlers, navigateToOrder and
     * sendReplyMessage.
     */
    public InnerPushMessage message;
    /**
     * Set only by the Activity constructor. Every use checks that it is a live Activity, so
     * dialogs built with the other constructors skip the countdown text, navigation and toasts.
     */
    public Context context;
    /**
     * Maps an exact message text to its two button labels. Index 0 is the reply button's label and
     * also the reply text that is sent; index 1 is the detail button's label. It is filled in
     * onCreate, so it stays empty until the dialog is first created.
     */
    public HashMap<String, String[]> keywordButtons;
    public View contentView;
    public CountDownTimer countDownTimer;

    public ImInnerPushDialog(@NonNull Activity context) {
        super(context);
        // Each PatchProxy guard in this class hands the call to PatchProxy.accessDispatch and
        // returns early when isSupport is true, so the body below does not run in that case.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7315441)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7315441);
            return;
        }
        keywordButtons = new HashMap<>();
        this.context = context;
        this.setOwnerActivity(context);
    }

    /**
     * Unlike the Activity constructor, this one leaves context null and sets no owner Activity.
     */
    public ImInnerPushDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if(PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, 11470550)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, 11470550);
            return;
        }
        keywordButtons = new HashMap<>();
    }

    public ImInnerPushDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if(PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, 3038410)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, 3038410);
            return;
        }
        keywordButtons = new HashMap<>();
    }

    /**
     * 快捷回复事件
     */
    private void onSendReplyClick(String[] val, View v) {
        if(PatchProxy.isSupport(new Object[]{val, v}, this, changeQuickRedirect, 7926718)) {
            PatchProxy.accessDispatch(new Object[]{val, v}, this, changeQuickRedirect, 7926718);
            return;
        }
        // The first label is both the text that is sent and, in reportClick, the keyword and the
        // title.
        sendReplyMessage(val[0]);
        reportClick(val[0], val[0]);
        // The pushed message is marked read in its session right after the send starts, without
        // waiting for the send result.
        if (message != null && message.imMessage != null){
            IMClient.getInstance().markMessagesRead(SessionId.fromMessage(message.imMessage), Collections.singletonList(message.imMessage.getMsgId()));
        }
    }

    /**
     * 查看详情事件
     */
    private void onViewDetailClick(String[] val, View v) {
        if(PatchProxy.isSupport(new Object[]{val, v}, this, changeQuickRedirect, 12935043)) {
            PatchProxy.accessDispatch(new Object[]{val, v}, this, changeQuickRedirect, 12935043);
            return;
        }
        // navigateToOrder dismisses first. The report uses the first label as keyword and the
        // second as title, so reportClick matches the first label against the two reply strings.
        navigateToOrder();
        reportClick(val[0], val[1]);
    }

    private void onDismissClick(View v){
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 10530031)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 10530031);
            return;
        }
        // Reached only from the single button of an unmatched message. It opens the order and
        // sends a default click report with no keyword.
        navigateToOrder();
        LxReporter.trackClickDefault(this.getContext(), "");
    }

    @Override
    public void dismiss() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11292319)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11292319);
            return;
        }
        // Any exception from the base dismiss is logged and swallowed, since dismiss is reached
        // from timer, click, send and fling paths.
        try{
            super.dismiss();
        }catch(Exception e){
            ErrorLogger.Instance.logException(e,
                "com.meituan.qcs.c.android.app.push.inner.ImInnerPushDialog",
                "com.meituan.qcs.c.android.app.push.inner.ImInnerPushDialog.dismiss()");
            e.printStackTrace();
        }

    }

    /**
     * 渲染View
     */
    public final void initView() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13732582)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13732582);
            return;
        }
        try{
            if (message != null) {
                TextView name = (TextView) contentView.findViewById(R.id.name);
                TextView time = (TextView) contentView.findViewById(R.id.time);
                TextView messageTextView = (TextView) contentView.findViewById(R.id.message);
                name.setText(message.title);

                // Counts down 6500 ms in 1000 ms steps. onTick shows the remaining whole seconds
                // by integer division, for example 6500 shows "6" and 5500 shows "5". onFinish
                // dismisses the dialog, and its dismiss listener then cancels this timer.
                countDownTimer = new CountDownTimer(6500, 1000) {
                    @Override
                    public void onTick(long l) {
                        try {
                            // The text is updated only while the owning Activity is alive, so
                            // ticks after it has gone do nothing.
                            if (context != null && context instanceof Activity && IntentUtils.isActivityAlive((Activity) context)){
                                time.setText(l / 1000 + "");
                            }
                        } catch (Exception e) {
                            ErrorLogger.Instance.logException(e,"",
                                "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            ErrorLogger.Instance.logException(e,"",
                                "");
                            e.printStackTrace();
                        }
                    }
                };
                countDownTimer.start();

                messageTextView.setText(message.content);
                // 获取底部按钮组件
                Button sendReply = (Button) contentView.findViewById(R.id.btn_skip);
                Button viewDetail = (Button) contentView.findViewById(R.id.btn_reply);
                // The content must equal a keyword exactly. For example, content equal to the
                // first entry of qcsc_im_keywords gets the location labels; any other text takes
                // the else branch.
                if (keywordButtons.containsKey(message.content)){
                    String[] buttons = keywordButtons.get(message.content);
                    String[] finalButtons = buttons;
                    sendReply.setText(buttons[0]);
                    viewDetail.setText(buttons[1]);
                    sendReply.setOnClickListener(v -> onSendReplyClick(finalButtons, v));
                    viewDetail.setOnClickListener(v -> onViewDetailClick(finalButtons, v));
                    // Show reporting passes the first label as the keyword.
                    reportShow(buttons[0]);
                }else {
                    // Without a keyword match only one button remains. The detail button is
                    // removed from the layout, and the reply button is resized to 152 by 30 dp and
                    // opens the order through onDismissClick.
                    viewDetail.setVisibility(View.GONE);
                    sendReply.setText(R.string.qcsc_im_reply_normal);
                    sendReply.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(this.getContext(), 152),
                        ScreenUtils.dp2px(this.getContext(), 30)));
                    sendReply.setOnClickListener(v -> onDismissClick(v));
                    reportShow("");
                }
            }
        }catch(Exception e){
            // A rendering failure is logged rather than thrown out of onCreate.
            ErrorLogger.Instance.logException(e,
                "com.meituan.qcs.c.android.app.push.inner.ImInnerPushDialog",
                "com.meituan.qcs.c.android.app.push.inner.ImInnerPushDialog.initView()");
            e.printStackTrace();
        }

    }

    /**
     * 直接跳转到订单页面
     */
    public final void navigateToOrder(){
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10933411)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10933411);
            return;
        }
        // Nothing happens unless context is a live Activity, and in that case the dialog also
        // stays open. This needs message to be set, because its orderId is read.
        if (context != null && context instanceof Activity && IntentUtils.isActivityAlive((Activity) context)){
            dismiss();
            ImHelper.sendMessageDefault((Activity)context, message.orderId, null);
        }
    }

    /**
     * 内push点击事件
     */
    public final void reportClick(String keyword, String title){
        if(PatchProxy.isSupport(new Object[]{keyword, title}, this, changeQuickRedirect, 2488814)) {
            PatchProxy.accessDispatch(new Object[]{keyword, title}, this, changeQuickRedirect, 2488814);
            return;
        }
        // Only the two reply keywords are tracked; any other keyword reports nothing. Both
        // branches send the title under title_name.
        if (this.getContext().getString(R.string.qcsc_im_reply_location).equals(keyword)){
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("title_name", title);
            LxReporter.trackClick(this.getContext(),"", valueMap);
        } else if (this.getContext().getString(R.string.qcsc_im_reply_arrive).equals(keyword)) {
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("title_name", title);
            LxReporter.trackClick(this.getContext(),"", valueMap);
        }
    }

    /**
     * imPush展示事件
     */
    public final void reportShow(String keyword){
        if(PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, 6016413)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, 6016413);
            return;
        }
        // Every branch makes the same default view call. The branches only separate the two
        // keywords from other cases, such as the empty string passed for unmatched messages.
        if (this.getContext().getString(R.string.qcsc_im_reply_location).equals(keyword)) {
            // reportLocation展示
            LxReporter.trackViewDefault(this.getContext(),"");
        } else if (this.getContext().getString(R.string.qcsc_im_reply_arrive).equals(keyword)) {
            // reportArrive展示
            LxReporter.trackViewDefault(this.getContext(),"");
        }else {
            LxReporter.trackViewDefault(this.getContext(),"");
        }
    }


    /**
     * Builds a text reply addressed to the pushed message's chat, copying its chat id, category,
     * channel and peer app id, and targets its sender's app id. The extension carries the order id
     * plus fixed identity and sourceType values. It does nothing when the message has no IM
     * payload, and it expects message to be set.
     */
    public final void sendReplyMessage(String content){
        if(PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 15492914)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 15492914);
            return;
        }
        Message2 im = message.imMessage;
        if (im != null){
            ImMessage m = ImMessage.create(content);
            m.setToUid(im.getChatId());
            m.setChatId(im.getChatId());
            m.setCategory(im.getCategory());
            m.setChannel(im.getChannel());
            m.setPeerAppId(im.getPeerAppId());
            m.setToAppId(im.getFromAppId());
            Map<String, Object> ext = new HashMap<>();
            ext.put("orderId", message.orderId);
            ext.put("identity", 1);
            ext.put("sourceType", 3);
            m.setExtension(ext);
            // The dialog is dismissed before sending. The result toasts appear only if the
            // Activity is still alive when the callback runs.
            dismiss();
            IMClient.getInstance().sendMessage(m, false, new IMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Message2 message) {
                    if (context != null && context instanceof Activity && IntentUtils.isActivityAlive((Activity) context)){
                        ToastUtils.showSuccessRes((Activity)context, R.string.qcsc_im_reply_success);
                    }
                }

                @Override
                public void onProgress(Message2 message, int i) {
                }

                @Override
                public void onFailure(Message2 message, int i) {
                    if (context != null && context instanceof Activity && IntentUtils.isActivityAlive((Activity) context)){
                        ToastUtils.showError((Activity)context, ImInnerPushDialog.this.getContext().getString(R.string.qcsc_im_reply_fail));
                    }
                }

                @Override
                public void onQueued(Message2 message) {

                }
            });
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9906827)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9906827);
            return;
        }
        // keywordButtons must be filled and contentView inflated before the initView call at the
        // end, which reads both.
        super.onCreate(savedInstanceState);
        // Assumes qcsc_im_keywords has at least two entries. The first keys the location labels
        // and the second keys the arrive labels.
        final String[] textKey = this.getContext().getResources().getStringArray(R.array.qcsc_im_keywords);
        keywordButtons.put(textKey[0], this.getContext().getResources()
            .getStringArray(R.array.qcsc_im_keywords_location_btn));
        keywordButtons.put(textKey[1], this.getContext().getResources()
            .getStringArray(R.array.qcsc_im_keywords_arrive_btn));
        Window window = this.getWindow();
        window.requestFeature(1);
        window.addFlags(8);
        // With a transparent window background and zero dimAmount, only the inflated view is drawn
        // and nothing behind the dialog is dimmed.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(48);
        window.getDecorView().setPadding(18, 0, 18, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);

        window.getAttributes().windowAnimations = R.style.imsdk_push_anim;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.qcsc_imsdk_inner_push, null);
        // The gesture listener captures this.message now and is given no click listener, so the
        // message must be set before the first show.
        gestureDetector = new GestureDetector(this.getContext(), new PushGestureListener(null, this.message, ImInnerPushDialog.this));
        contentView.setOnTouchListener(this);

        // On every dismissal path the countdown is cancelled and InnerPushManager's shown flag is
        // reset to false.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                InnerPushManager.getInstance().shown = false;

            }
        });
        setContentView(contentView);
        initView();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches on the content view are not consumed here, so the view's own handling decides
        // whether they fall through to onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 1384465)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 1384465);
        } else {
            // Touches go to the gesture detector once onCreate has built it; before that, the base
            // Dialog handling applies.
            return this.gestureDetector != null ? this.gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
        }
    }

    /**
     * Returns this for chaining. It must be called before the first show, since onCreate and
     * initView read the message.
     */
    public ImInnerPushDialog setMessage(InnerPushMessage msg){
        this.message = msg;
        return this;
    }
}
