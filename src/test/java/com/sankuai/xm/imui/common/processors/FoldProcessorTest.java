/*
 * Checks how long message text is folded. A 250-character string must come back as its first 200
 * characters followed by the formatted unfold tip, and the result must carry the tip's unfold
 * span. A string of exactly 200 characters must come back as the very same object, with no span.
 */
package com.sankuai.xm.imui.common.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.sankuai.xm.imui.ImuiResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Long texts of the message list are cut after 200 characters and end with the unfold tip.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldProcessorTest {

    @Test
    public void textPastTheLimitIsFoldedBehindTheTip() {
        Context context = RuntimeEnvironment.getApplication();
        FoldProcessor processor = new FoldProcessor(Color.BLUE, true, context);
        // 250 identical characters put the text 50 characters past the 200-character cut, so only
        // the cut position can make the prefix comparison pass.
        char[] chars = new char[250];
        Arrays.fill(chars, 'a');
        String text = new String(chars);

        CharSequence folded = processor.transform(text);
        // The tip is formatted from the string resource with the argument 51, and the folded text
        // must end in exactly that string.
        String tip = context.getString(ImuiResources.ImuiStrings.xm_sdk_msg_fold_text, 51);
        assertEquals(text.substring(0, 200) + tip, folded.toString());
        assertTrue(FoldProcessor.hasUnfoldSpan(tip, folded));

        String shortText = text.substring(0, 200);
        // At exactly the limit nothing is folded. assertSame requires the input instance itself
        // back, not an equal copy.
        assertSame(shortText, processor.transform(shortText));
        assertFalse(FoldProcessor.hasUnfoldSpan(tip, shortText));
    }
}
