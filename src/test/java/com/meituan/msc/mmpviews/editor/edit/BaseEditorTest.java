package com.meituan.msc.mmpviews.editor.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseEditorTest {

    /**
     * Paste reads the clipboard through the privacy guard and puts the clip in at the cursor as it
     * was copied.
     */
    @Test
    public void pasteInsertsClipTextAsCopiedAtCursor() {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "1 < 2 &  3\nb"));
        BaseEditor editor = new BaseEditor(context) {
        };
        editor.setText("ac");
        editor.setSelection(1);

        assertTrue(editor.onTextContextMenuItem(android.R.id.paste));
        assertEquals("a1 < 2 &  3\nbc", editor.getText().toString());
    }
}
