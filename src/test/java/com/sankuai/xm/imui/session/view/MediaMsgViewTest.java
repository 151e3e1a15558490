package com.sankuai.xm.imui.session.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.common.view.message.StatusMsgSideView;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file message's row follows its file transfer: a finished one is at 100 %, a failed one shows
 * the fail mark beside the content.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMsgViewTest {

    static class FileRow extends MediaMsgView<MediaMessage, com.sankuai.xm.imui.session.view.adapter.IExtraAdapter<MediaMessage>> {
        FileRow(Context context) {
            super(context);
        }

        @Override
        public int getContentLayoutResourceId() {
            return 0;
        }
    }

    @Test
    public void fileStatusMovesProgressAndTheStatusMark() {
        FileRow row = new FileRow(RuntimeEnvironment.application);
        ChatMessage<MediaMessage> message = new ChatMessage<>();
        message.setMessage(new MediaMessage());
        message.direction = 2;
        row.setMessage(message);
        StatusMsgSideView status = (StatusMsgSideView) row.lifecycles.get(1);
        assertEquals(View.GONE, status.getVisibility());

        row.updateFileStatus("u1", 3, 40);
        assertEquals(100, message.progress);
        assertEquals(3, message.getRawMessage().getFileStatus());

        row.updateFileStatus("u1", 4, 60);
        assertEquals(0, message.progress);
        assertEquals(4, message.getRawMessage().getMsgStatus());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.VISIBLE, status.failImage.getVisibility());
    }
}
