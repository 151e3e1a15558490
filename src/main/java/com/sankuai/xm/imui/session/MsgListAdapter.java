/*
 * Adapts the session's chat message list to a ListView, picking, building and recycling one
 * message view per row. The constructor numbers every regular message type except 16, plus the
 * sub-types that the general-message adapter reports. computeViewType turns those numbers into
 * view types: a type slot times three, plus an offset for the message status. getView reuses a
 * recycled view only when its view type matches the row's. Otherwise it builds a view, falling
 * back to type 18 for unknown or unsupported messages, which convertUnknownMessage rewrites into
 * binary payload messages in the shared list.
 */
package com.sankuai.xm.imui.session;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sankuai.xm.im.message.bean.BinaryPayloadMessage;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.common.processors.EmojiProcessor;
import com.sankuai.xm.imui.common.processors.ProcessorFactory;
import com.sankuai.xm.imui.common.processors.TextProcessor;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.session.presenter.MsgPresenter;
import com.sankuai.xm.imui.session.view.AudioMsgView;
import com.sankuai.xm.imui.session.view.BaseMsgView;
import com.sankuai.xm.imui.session.view.EmotionMsgView;
import com.sankuai.xm.imui.session.view.ImageMsgView;
import com.sankuai.xm.imui.session.view.MsgViewFactory;
import com.sankuai.xm.imui.session.view.MsgViewType;
import com.sankuai.xm.imui.session.view.UnknownMsgView;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.IUnknownMsgAdapter;

import java.util.List;
import java.util.Set;

public class MsgListAdapter extends BaseAdapter {

    /**
     * 180000 ms; needTimeStamp shows a time header only when the gap to the previous message is
     * strictly larger than this.
     */
    public static final int MSG_TIME_INTERVAL = 3 * 60 * 1000;
    public Context context;
    public MsgPresenter presenter;
    /**
     * The same list the session presenter returns, not a copy made here; convertUnknownMessage
     * replaces entries in it in place.
     */
    public List<ChatMessage> messages;
    public IGeneralMsgAdapter generalAdapter;
    /**
     * Maps each general-message sub-type to a slot that follows all regular slots; stays empty
     * when no general adapter exists, so getViewTypeCount then reserves nothing for it.
     */
    public SparseIntArray extraTypeIndex = new SparseIntArray();
    public SparseIntArray msgTypeIndex = new SparseIntArray();
    public SessionContract.SessionPresenter sessionView;
    public SessionContract.SessionView contentView;
    /**
     * Number of status variants per type slot (statuses 2, 3 and everything else).
     */
    public static final int SUB_TYPE_COUNT = 3;

    public MsgListAdapter(Context context, SessionContract.SessionPresenter sessionView, MsgPresenter presenter) {
        this.context = context;
        this.sessionView = sessionView;
        this.presenter = presenter;
        messages = sessionView.getMessages();
        contentView = sessionView.getView();

        // Slots are handed out from 0 in ALL_TYPES order with 16 skipped, so they stay
        // consecutive.
        int index = 0;
        for (int type : MsgViewType.ALL_TYPES) {
            // 16 is the general (extra) message view type, indexed separately below
            if (type == 16) {
                continue;
            }

            msgTypeIndex.put(type, index++);
        }

        // Only an IGeneralMsgAdapter registered for 16 enables general sub-types; otherwise
        // generalAdapter stays null and computeViewType renders general messages as type 18.
        IExtraAdapter extraAdapter = contentView.getMsgViewAdapter().getExtraAdapter(16);
        if (extraAdapter instanceof IGeneralMsgAdapter) {
            generalAdapter = (IGeneralMsgAdapter) extraAdapter;

            Set<Integer> set = generalAdapter.getViewTypes();
            if (set != null) {
                index = 0;
                for (int type : set) {
                    extraTypeIndex.put(type, index++);
                }
            } else {
                // A null set still reserves one slot (key 0 to 0), so all general messages share
                // it.
                extraTypeIndex.put(0, 0);
            }
        }
    }

    /**
     * Only acts when the view is an UnknownMsgView and the raw message is not already a
     * BinaryPayloadMessage. It copies the raw message into a new BinaryPayloadMessage, wraps it
     * through the presenter, stores it at the position and notifies the list so the row is
     * redrawn. It returns the message to render, which is the new one after a swap and the input
     * otherwise.
     */
    public final ChatMessage convertUnknownMessage(BaseMsgView msgView, ChatMessage msg, int position) {
        if (msgView instanceof UnknownMsgView) {
            if (msg.getRawMessage() instanceof BinaryPayloadMessage) {
                return msg;
            }

            BinaryPayloadMessage message = new BinaryPayloadMessage();
            message.copyFrom(msg.getRawMessage());
            msg = sessionView.createChatMessage(message);
            messages.set(position, msg);
            notifyDataSetChanged();
        }

        return msg;
    }

    // View type = type index * SUB_TYPE_COUNT + offset for the message status (2 -> 1, 3 -> 2, else 0)
    public final int computeViewType(ChatMessage chatMessage) {
        int type = MsgViewType.getViewType(chatMessage.getRawMessage());
        if (type == 16) {
            if (generalAdapter != null) {
                int generalType = generalAdapter.getViewType((GeneralMessage) chatMessage.getRawMessage());
                int generalIndex = 0;
                // The sub-type is looked up only when more than one slot exists; with a single
                // slot every general message uses index 0. An unregistered sub-type yields -1 and
                // falls through to type 18.
                if (extraTypeIndex.size() > 1) {
                    generalIndex = extraTypeIndex.get(generalType, -1);
                }

                if (generalIndex >= 0) {
                    // General slots come after the regular ones. With 10 regular slots, general
                    // index 2 and status 3, this gives (10 + 2) * 3 + 2 = 38.
                    int subIndex = (msgTypeIndex.size() + generalIndex) * SUB_TYPE_COUNT;
                    switch (chatMessage.getStatus()) {
                        case 2:
                            return subIndex + 1;
                        case 3:
                            return subIndex + 2;
                        default:
                            return subIndex;
                    }
                }
            }
            type = 18;
        }

        // SparseIntArray.get returns 0 for a missing key, so a type absent from msgTypeIndex
        // shares slot 0.
        int subIndex = msgTypeIndex.get(type) * SUB_TYPE_COUNT;
        switch (chatMessage.getStatus()) {
            case 2:
                return subIndex + 1;
            case 3:
                return subIndex + 2;
            default:
                return subIndex;
        }
    }

    /**
     * Returns false for a null message or a position outside the list, and true for the first row.
     * Otherwise it is true only above 180000 ms: a gap of 181000 ms gives true, and exactly 180000
     * ms gives false.
     */
    public final boolean needTimeStamp(ChatMessage msg, int position) {
        if (msg == null || position >= messages.size() || position < 0) {
            return false;
        }

        ChatMessage prevMsg = null;
        if ((position - 1) >= 0) {
            prevMsg = getItem(position - 1);
        }
        if (prevMsg == null) {
            return true;
        }

        if ((msg.getTimestamp() - prevMsg.getTimestamp()) > MSG_TIME_INTERVAL) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null entry returns the recycled view unchanged, which may itself be null.
        ChatMessage msg = messages.get(position);
        if (msg == null) {
            return view;
        }

        BaseMsgView msgView = null;
        if (view instanceof BaseMsgView) {
            msgView = (BaseMsgView) view;
            // The recycled view is dropped unless its current message has the same computed view
            // type, so a view is never rebound to a differently laid out message.
            if (msgView.getMessage() == null || computeViewType(msgView.getMessage()) != computeViewType(msg)) {
                msgView = null;
            }
        }

        if (msgView == null) {
            // Starts from the raw type, then forces 18 if computeViewType already chose the
            // unknown slot or the session does not support the message type.
            int viewType = MsgViewType.getViewType(msg.getRawMessage());
            // 18 is the unknown message view type
            if (computeViewType(msg)/SUB_TYPE_COUNT == msgTypeIndex.get(18)) {
                viewType = 18;
            }

            SessionHelper helper = SessionHelper.get(context);
            SessionParams params = null;
            if (helper != null) {
                params = helper.getSessionParams();
            }
            if (params != null && !params.isMsgTypeSupported(msg.getRawMessage().getMsgType())) {
                viewType = 18;
            }

            IExtraAdapter extraAdapter = contentView.getMsgViewAdapter().getExtraAdapter(viewType);
            msgView = MsgViewFactory.create(context, viewType, extraAdapter, true);

            // If the factory produced an unknown-message view but the adapter for viewType cannot
            // serve it, the adapter registered for 18 is used instead.
            if (msgView instanceof UnknownMsgView && !(extraAdapter instanceof IUnknownMsgAdapter)) {
                extraAdapter = contentView.getMsgViewAdapter().getExtraAdapter(18);
            }

            // The conversion runs before init, so a new unknown view is initialised with the
            // binary payload message.
            msg = convertUnknownMessage(msgView, msg, position);
            TextProcessor processor = new TextProcessor();
            // The provider's emoji processor is preferred; the shared factory instance is the
            // fallback when none is provided.
            EmojiProcessor emojiProcessor = contentView.getProcessorProvider().getEmotionProcessor();
            if (emojiProcessor == null) {
                emojiProcessor = ProcessorFactory.getInstance().getEmotionProcessor(context);
            }
            processor.addProcessor(emojiProcessor);

            if (msgView instanceof EmotionMsgView) {
                ((EmotionMsgView) msgView).setEmotionProcessor(emojiProcessor);
            } else if (msgView instanceof AudioMsgView) {
                ((AudioMsgView) msgView).setPresenter(presenter);
            } else if (msgView instanceof ImageMsgView) {
                ((ImageMsgView) msgView).setPresenter(sessionView);
            }

            msgView.setMarkupParser(processor);


            // init runs only for newly built views; recycled views get only setMessage below.
            msgView.init(msg, contentView.getMsgViewAdapter().getCommonAdapter(), extraAdapter);
        }

        // Also covers recycled unknown views; for a view just built, the message is already a
        // binary payload and is returned unchanged.
        msg = convertUnknownMessage(msgView, msg, position);
        msgView.setShowTimeStamp(needTimeStamp(msg, position));
        msgView.setMessage(msg);

        return msgView;
    }

    @Override
    public ChatMessage getItem(int i) {
        return messages.get(i);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return computeViewType(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value computeViewType returns, whose maximum is (slot count - 1) * 3 +
        // 2. With no general adapter, general messages map to 18, so the smaller count still
        // holds.
        return (msgTypeIndex.size() + extraTypeIndex.size()) * SUB_TYPE_COUNT;
    }
}
