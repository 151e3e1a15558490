/*
 * Checks the character tests that SymbolStandardizationHelper uses to decide where text lines may
 * break.
 */
package com.meituan.msc.mmpviews.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymbolStandardizationHelperTest {

    /**
     * The character rules that decide where text lines may break.
     */
    @Test
    public void characterRules() {
        // Latin letters with digits count as mixed; a segment with only symbols, or a Han
        // character with a digit, does not.
        assertTrue(SymbolStandardizationHelper.isMixedTextSegment("a1"));
        assertFalse(SymbolStandardizationHelper.isMixedTextSegment("%%"));
        assertFalse(SymbolStandardizationHelper.isMixedTextSegment("中1"));

        assertTrue(SymbolStandardizationHelper.isHanCharacter('中'));
        assertFalse(SymbolStandardizationHelper.isHanCharacter('a'));
        assertTrue(SymbolStandardizationHelper.isOpenBracket('《'));
        assertFalse(SymbolStandardizationHelper.isOpenBracket('》'));

        // Index 1 is the last character, and an index beyond the length gives '\0' instead of
        // throwing.
        assertEquals('c', SymbolStandardizationHelper.charFromEnd("abc", 1));
        assertEquals('\0', SymbolStandardizationHelper.charFromEnd("abc", 4));
    }
}
