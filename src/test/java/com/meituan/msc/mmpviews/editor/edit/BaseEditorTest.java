/*
 * Puts markup text on the Robolectric clipboard, pastes it into an anonymous editor and checks the
 * resulting text.
 */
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
     * Paste reads the clipboard through the privacy guard and puts the clip, read as HTML, in at
     * the cursor.
     */
    @Test
    public void pasteInsertsClipAsHtmlAtCursor() {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "<b>b</b>&amp;"));
        BaseEditor editor = new BaseEditor(context) {
        };
        editor.setText("ac");
        // The cursor at 1 sits between "a" and "c", so the pasted "b&" gives "ab&c", and the menu
        // call returns true as handled.
        editor.setSelection(1);

        assertTrue(editor.onTextContextMenuItem(android.R.id.paste));
        assertEquals("ab&c", editor.getText().toString());
    }
}
