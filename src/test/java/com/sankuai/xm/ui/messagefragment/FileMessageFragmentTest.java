package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meituan.qcs.client.android.MApplication;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLongTextMsgView;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.activity.FileDownloadActivity;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/**
 * The file message's fragment as the message list asks it for rows: a file row with the file's name
 * and size whose click opens the file screen, and a long text kept in a file, shown by the kit's own
 * long-text content.
 */
@RunWith(RobolectricTestRunner.class)
public class FileMessageFragmentTest {

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the file
        // screen to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        SessionCenter.getInstance().setSessionId(new SessionId(7L, 1, (short) 0, (short) 0));
    }

    @After
    public void tearDown() {
        SessionCenter.getInstance().setSessionId(null);
    }

    private static FileMessage file(String name, String extension) {
        FileMessage message = new FileMessage();
        message.fileName = name;
        message.fileSize = 2048;
        message.url = "https://files.invalid/f/" + name;
        message.filePath = "/data/local/tmp/" + name;
        message.token = "t-1";
        message.setFromUid(42L);
        message.setExtension(extension);
        return message;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFileRowShowsTheFileAndItsClickOpensTheFileScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        FileMessageFragment fragment = new FileMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "file").commitNow();
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<>(activity, 0, new ArrayList<IMMessage>());
        FileMessage invoice = file("invoice.pdf", "");
        adapter.add(invoice);

        ChatFileMsgView row = (ChatFileMsgView) fragment.getContentView(adapter, null, 0, invoice);
        assertEquals("invoice.pdf", row.fileNameView.getText().toString());
        assertEquals(StringUtils.formatFileSize(2048), row.fileSizeView.getText().toString());
        MessageTags.FileMessageTag tag = (MessageTags.FileMessageTag) row.getTag();
        assertTrue(tag.isFileView);
        assertEquals(8, tag.type);

        row.setOnMsgClickListener(fragment);
        // Screens that the app's start queued are not this click's.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
        }
        row.container.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("invoice.pdf", opened.getStringExtra("name"));
        assertEquals(2048L, opened.getLongExtra("size", 0));
        assertEquals(invoice.url, opened.getStringExtra("url"));
        assertEquals("/data/local/tmp/invoice.pdf", opened.getStringExtra("filePath"));
        assertFalse(opened.getBooleanExtra("isLongText", true));
    }

    @Test
    public void aLongTextKeptInAFileGetsTheLongTextRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        FileMessageFragment fragment = new FileMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "file").commitNow();
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<>(activity, 0, new ArrayList<IMMessage>());
        FileMessage notes = file("notes.txt", "{\"style\":\"text\"}");
        adapter.add(notes);

        View row = fragment.getContentView(adapter, null, 0, notes);
        assertTrue(row instanceof ChatLongTextMsgView);
        assertFalse(((MessageTags.FileMessageTag) row.getTag()).isFileView);
        assertTrue(shows(row, "notes.txt"));
    }

    @Test
    public void aFileWithANumericStyleGetsTheFileRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        FileMessageFragment fragment = new FileMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "file").commitNow();
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<>(activity, 0, new ArrayList<IMMessage>());
        FileMessage report = file("report.pdf", "{\"style\":1}");
        adapter.add(report);

        View row = fragment.getContentView(adapter, null, 0, report);
        assertTrue(row instanceof ChatFileMsgView);
        assertTrue(((MessageTags.FileMessageTag) row.getTag()).isFileView);
    }
}
