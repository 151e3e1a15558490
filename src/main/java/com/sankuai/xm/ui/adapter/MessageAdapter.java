/*
 * A list adapter for chat messages that hands each row's view to one of eleven kind fragments,
 * chosen by an instanceof chain, with an unknown-kind fragment as the fallback. The constructor
 * creates all twelve fragments and attaches them, without a view, to the given FragmentManager
 * under their class names, so a second adapter on the same manager reuses the ones already there.
 * An optional error text adds one extra row after the messages, and getCount, getItem and getView
 * all allow for it. The message list is the caller's own and is shown as it stands.
 */
package com.sankuai.xm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.StickerMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.ui.messagefragment.CustomMessageFragment;
import com.sankuai.xm.ui.messagefragment.EmotionMessageFragment;
import com.sankuai.xm.ui.messagefragment.FileMessageFragment;
import com.sankuai.xm.ui.messagefragment.GeneralMessageFragment;
import com.sankuai.xm.ui.messagefragment.LocationMessageFragment;
import com.sankuai.xm.ui.messagefragment.PictureMessageFragment;
import com.sankuai.xm.ui.messagefragment.SingleLinkMessageFragment;
import com.sankuai.xm.ui.messagefragment.TextMessageFragment;
import com.sankuai.xm.ui.messagefragment.UnKnownMessageFragment;
import com.sankuai.xm.ui.messagefragment.VCardMessageFragment;
import com.sankuai.xm.ui.messagefragment.VideoMessageFragment;
import com.sankuai.xm.ui.messagefragment.VoiceMessageFragment;

import java.util.List;

/**
 * The chat screen's message list: each row is drawn, and its clicks handled, by the message
 * fragment of the message's kind, which the list adds to the screen's fragments; a status error
 * shows as the last row.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference: changes the caller makes show after notifyDataSetChanged, and clear
     * empties the caller's list as well.
     */
    private final List<IMMessage> messages;
    private final TextMessageFragment textFragment;
    private final FileMessageFragment fileFragment;
    private final LocationMessageFragment locationFragment;
    private final PictureMessageFragment pictureFragment;
    private final GeneralMessageFragment generalFragment;
    private final EmotionMessageFragment emotionFragment;
    private final SingleLinkMessageFragment linkFragment;
    private final CustomMessageFragment customFragment;
    private final UnKnownMessageFragment unknownFragment;
    private final VoiceMessageFragment voiceFragment;
    private final VCardMessageFragment vcardFragment;
    private final VideoMessageFragment videoFragment;
    /**
     * Null while no error row is shown.
     */
    private String errorMessage;

    public MessageAdapter(Context context, List<IMMessage> messages, FragmentManager fragmentManager) {
        this.context = context;
        this.messages = messages;
        // If the manager already holds a fragment of this class, that one is kept and the new
        // instance is dropped.
        textFragment = attach(fragmentManager, new TextMessageFragment());
        fileFragment = attach(fragmentManager, new FileMessageFragment());
        locationFragment = attach(fragmentManager, new LocationMessageFragment());
        pictureFragment = attach(fragmentManager, new PictureMessageFragment());
        generalFragment = attach(fragmentManager, new GeneralMessageFragment());
        emotionFragment = attach(fragmentManager, new EmotionMessageFragment());
        linkFragment = attach(fragmentManager, new SingleLinkMessageFragment());
        customFragment = attach(fragmentManager, new CustomMessageFragment());
        unknownFragment = attach(fragmentManager, new UnKnownMessageFragment());
        voiceFragment = attach(fragmentManager, new VoiceMessageFragment());
        vcardFragment = attach(fragmentManager, new VCardMessageFragment());
        videoFragment = attach(fragmentManager, new VideoMessageFragment());
    }

    /** The screen's fragment of the kind, added when the screen does not have it yet. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T attach(FragmentManager fragmentManager, T fragment) {
        // The class name is the tag, so each FragmentManager holds one fragment per kind.
        String tag = fragment.getClass().getName();
        Fragment added = fragmentManager.findFragmentByTag(tag);
        if (added != null) {
            return (T) added;
        }
        // Committed at once, so a later attach on the same manager finds this fragment by its tag
        // straight away; allowing state loss lets the add go through after the screen has saved
        // its state.
        fragmentManager.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Shows the error as the list's last row; null takes it away. */
    public void setErrorMessage(String errorMessage) {
        // Does not call notifyDataSetChanged; the row appears or goes at the next refresh the
        // caller triggers.
        this.errorMessage = errorMessage;
    }

    /** The messages the list shows, oldest first. */
    public List<IMMessage> getMessages() {
        return messages;
    }

    public void clear() {
        // The error message is left as it is, so an error row stays after the messages are
        // cleared.
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, five messages and an error give six rows, with the error at position 5.
        return messages.size() + (errorMessage == null ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // The error row has no item, so callers get null for it.
        return position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when messages are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The error row builds a new TextView each time and ignores convertView.
        if (position >= messages.size()) {
            TextView errorView = new TextView(context);
            errorView.setText(errorMessage);
            return errorView;
        }
        IMMessage message = messages.get(position);
        // The first matching class wins, so a message that is an instance of several of these
        // classes is drawn by the earliest fragment in this order; each fragment gets this
        // adapter, the recycled view, the position and the message.
        if (message instanceof TextMessage) {
            return textFragment.getItemView(this, convertView, position, message);
        } else if (message instanceof FileMessage) {
            return fileFragment.getContentView(this, convertView, position, message);
        } else if (message instanceof ImageMessage) {
            return pictureFragment.getMessageView(this, convertView, position, message);
        } else if (message instanceof LocationMessage) {
            return locationFragment.getContentView(this, convertView, position, message);
        } else if (message instanceof GeneralMessage) {
            return generalFragment.getContentView(this, convertView, position, message);
        } else if (message instanceof StickerMessage) {
            return emotionFragment.getView(this, convertView, position, message);
        } else if (message instanceof LinkMessage) {
            return linkFragment.getLinkView(this, convertView, position, message);
        } else if (message instanceof CustomMessage) {
            return customFragment.getView(this, convertView, position, message);
        } else if (message instanceof AudioMessage) {
            return voiceFragment.createMessageView(this, convertView, position, message);
        } else if (message instanceof VCardMessage) {
            return vcardFragment.getView(this, convertView, position, message);
        } else if (message instanceof VideoMessage) {
            return videoFragment.getView(this, convertView, position, message);
        }
        // Any message that matches none of the kinds above is drawn by the unknown-kind fragment.
        return unknownFragment.getItemView(this, convertView, position, message);
    }
}
