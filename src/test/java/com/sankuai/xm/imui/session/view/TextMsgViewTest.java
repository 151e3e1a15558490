package com.sankuai.xm.imui.session.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.event.SessionEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A text row shows its text through the default adapter; in edit mode a tap checks the row and
 * tells the session, outside it the tap goes to the session's click listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TextMsgViewTest {

    @Test
    public void tapChecksInEditModeAndOpensOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<Object> clicks = new ArrayList<>();
        TextMsgView view = new TextMsgView(activity);
        view.setAdapters(null, new BaseCommonView.MessageClickListener() {
            @Override
            public boolean onClick(BaseCommonView v, MessageEntity entity) {
                clicks.add(entity);
                return true;
            }

            @Override
            public boolean onLongClick(BaseCommonView v, MessageEntity entity) {
                return false;
            }
        });
        TextMessage text = new TextMessage();
        text.setText("hello");
        text.setMsgUuid("u1");
        MessageEntity<TextMessage> entity = new MessageEntity<>(text);
        view.bindMessage(entity);
        assertEquals("hello", ((TextView) ((ViewGroup) view.contentView).getChildAt(0)).getText().toString());

        view.contentView.performClick();
        assertEquals(1, clicks.size());

        SessionHelper helper = SessionHelper.getInstance(activity);
        final List<Object> events = new ArrayList<>();
        helper.listeners.add(events::add);
        helper.editMode = true;
        view.contentView.performClick();
        assertEquals(1, clicks.size());
        assertTrue(entity.checked);
        SessionEvents.CheckedEvent event = (SessionEvents.CheckedEvent) events.get(0);
        assertTrue(event.checked);
        assertEquals("u1", event.msgId);
    }
}
