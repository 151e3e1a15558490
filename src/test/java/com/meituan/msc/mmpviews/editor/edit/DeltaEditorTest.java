package com.meituan.msc.mmpviews.editor.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeltaEditorTest {

    /**
     * Contents set from the page's delta render one block a line (line breaks made "\n"); a
     * deletion across ops leaves model and text in step; an image goes into the model at its
     * index, its source as the embed and counted as loading.
     */
    @Test
    public void contentsRenderAndEditsKeepModelAndTextInStep() throws Exception {
        BaseEditor editor = new BaseEditor(RuntimeEnvironment.getApplication()) {
            @Override
            public void handleEvent(int index, String text) {
                getText().insert(index, text);
            }
        };
        DeltaEditor deltaEditor = new DeltaEditor(editor);
        deltaEditor.setContents("{\"ops\":[{\"insert\":\"ab\\r\\ncd\",\"attributes\":{\"bold\":true}}]}");
        assertEquals("ab\ncd", editor.getText().toString());
        assertEquals(2, deltaEditor.blocks.size());
        assertEquals("ab\ncd", deltaEditor.getContents().getString(DeltaEditor.KEY_TEXT));

        deltaEditor.deleteText(1, 2, false);
        assertEquals("acd", editor.getText().toString());
        JSONArray ops = deltaEditor.getContents().getJSONObject(DeltaEditor.KEY_DELTA).getJSONArray("ops");
        assertEquals("a", ops.getJSONObject(0).getString("insert"));
        assertEquals("cd", ops.getJSONObject(1).getString("insert"));

        deltaEditor.insertImageAt(1, new JSONObject().put("src", "file:///a.png").put("width", "10px"));
        ops = deltaEditor.getContents().getJSONObject(DeltaEditor.KEY_DELTA).getJSONArray("ops");
        JSONObject image = ops.getJSONObject(1);
        assertEquals("file:///a.png", image.getJSONObject("insert").getString("image"));
        assertEquals("10px", image.getJSONObject("attributes").getString("width"));
        assertTrue(deltaEditor.hasPendingImages());
    }

    /**
     * Replacing a range puts the new text in place of the old one, in the text as in the model.
     */
    @Test
    public void replacingARangeReplacesItInTheText() throws Exception {
        BaseEditor editor = new BaseEditor(RuntimeEnvironment.getApplication()) {
            @Override
            public void handleEvent(int index, String text) {
                getText().insert(index, text);
            }
        };
        DeltaEditor deltaEditor = new DeltaEditor(editor);
        deltaEditor.setContents("{\"ops\":[{\"insert\":\"abcd\"}]}");
        deltaEditor.replaceText(1, 2, "x", false);
        assertEquals("axd", editor.getText().toString());
        assertEquals("axd", deltaEditor.getContents().getString(DeltaEditor.KEY_TEXT));
    }
}
