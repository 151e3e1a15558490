/*
 * Renders general chat messages whose payload is a JSON object held as bytes. createView inflates
 * the layout and stores a holder of its child views as the view's tag. bindView reads that tag,
 * parses the payload, fills the title, content and action text, and then sets a click handler. On
 * click the payload is parsed again: a type 2 message with a non-empty scheme opens that web URL,
 * and any other message is passed to the listener given to setListener. Parse failures are
 * reported to the error logger and printed, not rethrown.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class QcsGeneralMsgAdapter implements IGeneralMsgAdapter {

    /**
     * Set through setListener; while it is null, clicks that don't open a scheme do nothing.
     */
    public ImClient.ViewListener listener;

    @Override
    public void init(Context context) {

    }

    @Override
    public void bindView(View view, UIMessage<GeneralMessage> message) {
        // The holder is the one attached by createView; a view without it skips binding but still
        // gets the click handler below.
        Object tag = view.getTag();
        if (message != null && message.getMessage() != null) {
            if (tag instanceof GeneralMsgHolder && message.getMessage() instanceof GeneralMessage) {
                GeneralMsgHolder holder = (GeneralMsgHolder) tag;
                GeneralMessage msg = message.getMessage();
                try {
                    // The bytes are decoded with the platform default charset; malformed JSON
                    // jumps to the catch, and the views keep whatever an earlier bind left in
                    // them.
                    JSONObject content = new JSONObject(new String(msg.getData()));
                    String title = content.optString("msg_title");
                    if (null != holder.titleView) {
                        holder.titleView.setText(title);
                    }
                    String subTitle = content.optString("msg_content");
                    if (null != holder.contentView) {
                        holder.contentView.setText(subTitle);
                    }
                    String action = content.optString("action_text");
                    // The action row is shown only for a non-empty action_text and hidden
                    // otherwise, so a reused view doesn't keep an earlier message's action.
                    if (null != holder.actionWrapper && !TextUtils.isEmpty(action)) {
                        holder.actionWrapper.setVisibility(View.VISIBLE);
                        holder.actionView.setText(action);
                    }else {
                        holder.actionWrapper.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ErrorLogger.Instance.report(e,
                            "com.meituan.android.qcsc.business.im.commonimpl.QcsGeneralMsgAdapter",
                            "com.meituan.android.qcsc.business.im.commonimpl.QcsGeneralMsgAdapter.bindView(android.view.View,com.sankuai.xm.imui.session.entity.UIMessage)");
                    e.printStackTrace();
                }
            }
            // The lambda captures this message, so binding a reused view replaces the handler with
            // one for the new message.
            view.setOnClickListener(v -> {
                onMessageClicked(message, v);
            });
        }
    }

    private void onMessageClicked(UIMessage message, View v){
        if (message.getMessage() instanceof GeneralMessage){
            GeneralMessage generalMsgBody = (GeneralMessage) message.getMessage();
            try {
                JSONObject content = new JSONObject(new String(generalMsgBody.getData()));
                // A missing msg_type defaults to 0 and a missing business_type to 1; e.g.
                // {"msg_type":2,"msg_scheme":"x"} opens x and returns before the listener is
                // called.
                int msgType = content.optInt("msg_type", 0);
                int msgBusinessType = content.optInt("business_type", 1);
                // This stays null unless msg_type is 2, so for other types the listener receives a
                // null scheme; a type 2 message without a scheme passes an empty string.
                String scheme = null;
                if (msgType == 2) {
                    scheme = content.optString("msg_scheme");
                    if (null != v && !TextUtils.isEmpty(scheme)){
                        IntentUtils.openWebUrlWithCommonParam(v.getContext(), scheme);
                        return;
                    }
                }
                // optString gives an empty string when the key is absent.
                String orderId = content.optString("msg_order_id");
                if (this.listener != null) {
                    listener.onViewEvent(v, msgType, msgBusinessType, orderId, scheme, message);
                }
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,
                        "com.meituan.android.qcsc.business.im.commonimpl.QcsGeneralMsgAdapter",
                        "com.meituan.android.qcsc.business.im.commonimpl.QcsGeneralMsgAdapter.lambda$bindView$0(com.sankuai.xm.imui.session.entity.UIMessage,android.view.View)");
                e.printStackTrace();
            }
        }
    }

    @Override
    @NonNull
    public View createView(Context context, UIMessage<GeneralMessage> message, ViewGroup root) {
        // With a non-null root, inflate attaches the layout to root and returns root, so the tag
        // is set on root.
        View view = LayoutInflater.from(context).inflate(R.layout.qcsc_layout_im_general_msg, root);
        GeneralMsgHolder holder = new GeneralMsgHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_msg_title);
        holder.contentView = (TextView) view.findViewById(R.id.tv_msg_content);
        holder.actionWrapper = (LinearLayout) view.findViewById(R.id.ll_im_msg_action_wrapper);
        holder.actionView = (TextView) view.findViewById(R.id.tv_im_msg_action);
        view.setTag(holder);
        return view;
    }

    public void setListener(ImClient.ViewListener viewListener) {
        this.listener = viewListener;
    }


    @Override
    public Set<Integer> getViewTypes() {
        // Only view type 0 is declared, matching the single value getViewType returns for a
        // handled message.
        return new HashSet<>(Arrays.asList(0));
    }

    @Override
    public int getViewType(GeneralMessage message) {
        // Messages of any other type get -1.
        if (message.getType() == 0) {
            return 0;
        }
        return -1;
    }

    @Override
    public void release() {

    }

    /**
     * The fields are filled once in createView and read in bindView, so each bind avoids repeated
     * findViewById lookups.
     */
    public class GeneralMsgHolder {
        public TextView titleView;
        public TextView contentView;
        public LinearLayout actionWrapper;
        public TextView actionView;
    }


}
