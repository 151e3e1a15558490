/*
 * Checks whether laid-out text would end on a lone Han character, alone or followed by one
 * punctuation mark, and if so moves one or more trailing characters of the line above down by
 * inserting a newline. standardizeText takes a StaticLayout, optionally rebuilt with the shared
 * paint, and hands it to standardizeLastLines. That method reads the last two lines with the two
 * special space characters removed and sorts the previous line's ending with the character
 * predicates here. adjustBreakPosition and insertLineBreak then pick how many characters move, so
 * an opening bracket goes down with what follows it. Each call inserts at most one newline, into a
 * copy; otherwise the input Spannable comes back, including when an exception is logged.
 */
package com.meituan.msc.mmpviews.text;

import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.UiThread;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SymbolStandardizationHelper {
    /**
     * Shared paint used only by rebuildStaticLayout. Nothing in this class sets its size or
     * typeface, so a rebuilt layout breaks lines with whatever state this object holds.
     */
    public static final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final char spaceChar = ' ';
    public static final String newline = "\n";
    public static final char sixPerEmSpace = 0x2006;
    public static final char punctuationSpace = 0x2008;
    /**
     * Only these opening marks let adjustBreakPosition and the two-character branch of
     * standardizeLastLines move an extra character or two. closeBrackets is read only by
     * isBracket.
     */
    public static final char[] openBrackets = {'(', '（', '【', '[', '{', '「', '《', '<', 0x201C, 0x2018};
    public static final char[] closeBrackets = {')', '）', '】', ']', '}', '」', '》', '>', 0x201D, 0x2019};

    /**
     * Members count as punctuation, as filler that cannot make a segment mixed by itself in
     * isMixedTextSegment, and as blockers in isNumberSymbolPair.
     */
    public static final Set<Character> symbolChars =
            new HashSet<>(Arrays.asList(
                    ':', '@', '"', '\'',
                    '*', '_', '~', '%',
                    '&', '·', '\\', ',', '.', '/', ';',
                    '+', '-', '×', '÷', '=', '≈', '≠', '＞', '＜',
                    '≥', '≮', '≤', '≯', '→', '∽', '≌', '∥', '⊥', '∝',
                    '∈', '⊆', '⊇', '±', '∓', '$', '¥', '€', '£', '\u20a9',
                    '₹', '₽', '′', '″', '°', '＋', '－', '＝', '＄', '￥'
            ));

    /**
     * Holds the colon and both straight quotes; isQuoteChar tests against exactly this set.
     */
    public static final Set<Character> colonAndQuoteChars =
            new HashSet<>(Arrays.asList(
                    ':', '"', '\''
            ));

    /**
     * Keyed by Integer, so isPunctuation must cast the char to int before the lookup; a boxed
     * Character would never equal an Integer key.
     */
    public static final Set<Integer> asciiPunctuationCodes =
            new HashSet<>(Arrays.asList(
                    33, 35, 36, 37, 38,
                    42, 43, 44, 45, 46, 47,
                    58, 59, 61, 63, 64,
                    92, 94, 95, 96,
                    124, 126
            ));

    /**
     * These two spaces are dropped by removeSpaceChars and skipped by insertLineBreak, so a
     * character count taken on stripped text matches the positions walked in the Spannable.
     */
    public static final Set<Character> spaceChars =
            new HashSet<>(Arrays.asList(
                    sixPerEmSpace, punctuationSpace
            ));

    /**
     * Counts ASCII letters, full-width letters and the whole 0x00C0 to 0x00FF block.
     */
    public static boolean isLatinLetter(char ch) {
        // Check lower case and upper case
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') ||
                // Check full-width letters
                (ch >= 0xFF21 && ch <= 0xFF3A) || (ch >= 0xFF41 && ch <= 0xFF5A) ||
                // Check Latin-1 Supplement range
                (ch >= 0x00C0 && ch <= 0x00FF);
    }

    public static boolean isAlphanumeric(char ch) {
        return isDigit(ch) || isLatinLetter(ch);
    }

    public static boolean isSymbolChar(char ch) {
        return symbolChars.contains(ch);
    }

    public static boolean isBracket(char ch) {
        for (char openBracket : openBrackets) {
            if (openBracket == ch) {
                return true;
            }
        }

        for (char closeBracket : closeBrackets) {
            if (closeBracket == ch) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOpenBracket(char ch) {
        for (char openBracket : openBrackets) {
            if (openBracket == ch) {
                return true;
            }
        }

        return false;
    }

    public static boolean isQuoteChar(char ch) {
        return colonAndQuoteChars.contains(ch);
    }

    /**
     * Accepts ASCII digits and the full-width digits '０' to '９'.
     */
    public static boolean isDigit(char character) {
        return (character >= '0' && character <= '9') || (character >= '０' && character <= '９');
    }

    /**
     * Covers the marked Hangul and kana blocks plus every letter isLatinLetter accepts, but no
     * range for Han ideographs, so "abc" counts here and "你好吗" does not.
     */
    public static boolean isCjkOrKanaChar(final char character) {
        return (character >= 0x1100 && character <= 0x11FF) ||  // Hangul Jamo
                (character >= 0x3130 && character <= 0x318F) ||  // Hangul Compatibility Jamo
                (character >= 0xAC00 && character <= 0xD7AF) ||  // Hangul Syllables
                (character >= 0xA960 && character <= 0xA97F) ||  // Hangul Jamo Extended-A
                (character >= 0xD7B0 && character <= 0xD7FF) ||  // Hangul Jamo Extended-B
                (character >= 0xFFA1 && character <= 0xFFDC) ||  // Halfwidth Hangul
                (character >= 0x3040 && character <= 0x309F) ||  // Hiragana
                (character >= 0x30A0 && character <= 0x30FF) ||  // Katakana
                (character >= 0x31F0 && character <= 0x31FF) ||  // Katakana Phonetic Extensions
                (character >= 0xFF66 && character <= 0xFF9D) ||  // Halfwidth Katakana
                isLatinLetter(character);  // Latin letters
    }

    public static boolean isDigitOrCjkChar(final char character) {
        return isDigit(character) || isCjkOrKanaChar(character);
    }

    /**
     * Either a digit then % or ％, or ¥ or $ then a digit; otherwise true only when neither
     * character is in symbolChars. For example "5%" and "ab" give true, "a," gives false, and any
     * length other than 2 gives false.
     */
    public static boolean isNumberSymbolPair(String pair) {
        if (TextUtils.isEmpty(pair) || pair.length() != 2) {
            return false;
        }

        if (isDigit(pair.charAt(0)) && (pair.charAt(1) == '%')) {
            return true;
        } else if (isDigit(pair.charAt(0)) && (pair.charAt(1) == '％')) {
            return true;
        } else if ((pair.charAt(0) == '¥') && isDigit(pair.charAt(1))) {
            return true;
        } else if ((pair.charAt(0) == '$') && isDigit(pair.charAt(1))) {
            return true;
        }

        return !isSymbolChar(pair.charAt(0)) && !isSymbolChar(pair.charAt(1));
    }

    // Symbols, brackets, ASCII punctuation and the Unicode punctuation/symbol blocks
    public static boolean isPunctuation(final char character) {
        // The 0xFF ranges leave gaps for exactly the full-width digits, full-width letters,
        // halfwidth katakana and halfwidth Hangul that isDigit, isLatinLetter and isCjkOrKanaChar
        // accept, so those are never treated as punctuation.
        return isSymbolChar(character) ||
                isBracket(character) ||
                asciiPunctuationCodes.contains((int) character) ||
                (character >= 0x2000 && character <= 0x206F) ||
                (character >= 0x2E00 && character <= 0x2E7F) ||
                (character >= 0x3000 && character <= 0x303F) ||
                (character >= 0x2200 && character <= 0x22FF) ||
                (character >= 0xFF00 && character <= 0xFF0F) ||
                (character >= 0xFF1A && character <= 0xFF20) ||
                (character >= 0xFF3B && character <= 0xFF40) ||
                (character >= 0xFF5B && character <= 0xFF65) ||
                (character >= 0xFF9E && character <= 0xFF9F) ||
                (character >= 0xFFE0 && character <= 0xFFEF);
    }

    /**
     * n counts from 1, so n=1 gives the last character. An n of zero, a negative n or one past the
     * length gives '\0', which no predicate here accepts.
     */
    public static char charFromEnd(String text, int n) {
        if (n > text.length() || n <= 0) {
            return '\0';
        }
        return text.charAt(text.length() - n);
    }

    /**
     * The run is decided by the last character: three digits, or three characters from
     * isCjkOrKanaChar, so "a12" is false and "x123" is true.
     */
    public static boolean endsWithRunOfSameKind(String text) {
        if (TextUtils.isEmpty(text) || text.length() < 3) {
            return false;
        }

        // Check that the last 3 chars are of the same type
        char first = charFromEnd(text, 1);
        if (isDigit(first)) {
            return isDigit(charFromEnd(text, 2)) && isDigit(charFromEnd(text, 3));
        } else if (isCjkOrKanaChar(first)) {
            return isCjkOrKanaChar(charFromEnd(text, 2)) && isCjkOrKanaChar(charFromEnd(text, 3));
        }

        return false;
    }

    /**
     * True only when every character is a digit, a Latin letter or a member of symbolChars, and at
     * least one is not a symbol. For example "a1" and "ab" give true, ",." gives false and "a你"
     * gives false.
     */
    public static boolean isMixedTextSegment(String textSegment) {
        if (TextUtils.isEmpty(textSegment)) {
            return false;
        }

        boolean mixedFlag = false;
        for (int i = 0; i < textSegment.length(); i++) {
            char character = textSegment.charAt(i);
            if (isDigit(character) || isLatinLetter(character) || isSymbolChar(character)) {
                if (!isSymbolChar(character)) {
                    mixedFlag = true;
                }
            } else {
                return false;
            }
        }

        return mixedFlag;
    }

    /**
     * Null or empty input comes back as the same reference; ordinary spaces are kept.
     */
    public static String removeSpaceChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (!spaceChars.contains(text.charAt(i))) {
                stringBuilder.append(text.charAt(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Below API 24 this always returns false, so standardizeLastLines returns the text unchanged
     * on those devices.
     */
    public static boolean isHanCharacter(final char character) {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }

        return Character.UnicodeScript.of(character) == Character.UnicodeScript.HAN;
    }

    /**
     * Uses the old layout's width, alignment and spacing but the shared paint, so line breaks
     * follow the current text with that paint's metrics.
     */
    public static StaticLayout rebuildStaticLayout(Layout layout, Spannable text) {
        return new StaticLayout(text, paint, layout.getWidth(),
                layout.getAlignment(), layout.getSpacingMultiplier(),
                layout.getSpacingAdd(), false);
    }

    /**
     * Walks backward from lineEndPosition - 1, skipping the two special spaces, and inserts a
     * newline before the space-th remaining character. For example, with "abcd" at positions 10 to
     * 13 and space=2, 'd' brings the count to 1 and 'c' brings it to 0, so the newline goes in at
     * 12 and "cd" moves down. If the line has fewer characters, nothing is inserted.
     */
    public static Spannable insertLineBreak(Spannable text, int lineStartPosition, int lineEndPosition,
                                            int space) {
        if (space <= 0 || lineStartPosition < 0 || lineEndPosition <= lineStartPosition
                || TextUtils.isEmpty(text) || text.length() < lineEndPosition) {
            return text;
        }

        for (int i = lineEndPosition - 1; i >= lineStartPosition; i--) {
            if (spaceChars.contains(text.charAt(i))){
                continue;
            }

            if (--space == 0) {
                // A target character that is a straight quote at any index above 0 cancels the
                // whole break rather than searching further back.
                if (i > 0 && i < text.length() && (text.charAt(i) == '\"' || text.charAt(i) == '\'')) {
                    return text;
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                // The copy keeps the spans, and inserting at i pushes the character at i onto the
                // new line.
                return spannableStringBuilder.insert(i, newline);
            }
        }

        return text;
    }

    /**
     * n is breakBeforeNLastChar. The method checks the characters n+1 and n+2 from the end; if the
     * one at n+2 is an opening bracket, n+2 characters move, else if the one at n+1 is, n+1 move,
     * else n. For example, a line ending "去（北" with n=1 has '（' at position 2 and moves "（北". With
     * n=0 and no bracket, insertLineBreak gets 0 and returns the text unchanged.
     */
    public static Spannable adjustBreakPosition(Spannable text, int lineStartPosition, int lineEndPosition,
                                                String lastLineText, int breakBeforeNLastChar) {
        boolean lastCharIsBracket = (lastLineText.length() > breakBeforeNLastChar) &&
                isOpenBracket(charFromEnd(lastLineText, breakBeforeNLastChar + 1));
        boolean lastTwoCharAreBracket = (lastLineText.length() > breakBeforeNLastChar + 1) &&
                isOpenBracket(charFromEnd(lastLineText, breakBeforeNLastChar + 2));

        if (lastCharIsBracket) {
            if (lastTwoCharAreBracket) {
                return insertLineBreak(text, lineStartPosition, lineEndPosition, breakBeforeNLastChar + 2);
            } else {
                return insertLineBreak(text, lineStartPosition, lineEndPosition, breakBeforeNLastChar + 1);
            }
        } else {
            if (lastTwoCharAreBracket) {
                return insertLineBreak(text, lineStartPosition, lineEndPosition, breakBeforeNLastChar + 2);
            } else {
                return insertLineBreak(text, lineStartPosition, lineEndPosition, breakBeforeNLastChar);
            }
        }
    }

    /**
     * Line positions come from staticLayout and must index into text. Both of those, and
     * lastLineText, must refer to the same content.
     */
    public static Spannable standardizeLastLines(Spannable text, StaticLayout staticLayout,
                                                 int lineStart, int lineEnd, TextPaint paint) {
        if (staticLayout.getLineCount() <= 1) {
            return text;
        }

        // Start and end offsets of the final line and of the line before it.
        int lastLineStartPosition = staticLayout.getLineStart(staticLayout.getLineCount() - 1);
        int lastLineEndPosition = staticLayout.getLineEnd(staticLayout.getLineCount() - 1);
        int lastLineStartPositionBefore = staticLayout.getLineStart(staticLayout.getLineCount() - 2);
        int lastLineEndPositionBefore = staticLayout.getLineEnd(staticLayout.getLineCount() - 2);

        String lastLineText = text.subSequence(lastLineStartPosition, lastLineEndPosition).toString();
        String lastLineTextBefore = text.subSequence(lastLineStartPositionBefore, lastLineEndPositionBefore).toString();
        // Strip the special spaces so the checks below see only visible characters;
        // insertLineBreak skips the same characters when it counts.
        lastLineText = removeSpaceChars(lastLineText);
        lastLineTextBefore = removeSpaceChars(lastLineTextBefore);

        if (lastLineText.isEmpty() || lastLineTextBefore.isEmpty()) {
            return text;
        }

        // Check if start with Han character
        if (!isHanCharacter(lastLineText.charAt(0))) {
            return text;
        }

        // Last line must be a single char, optionally followed by a punctuation mark
        if (lastLineText.length() != 1 &&
                (lastLineText.length() != 2 || !isPunctuation(lastLineText.charAt(1)))) {
            return text;
        }

        // Nothing to do if the previous line ends with a space or a non-opening punctuation mark
        char lastLineLastCharBefore = charFromEnd(lastLineTextBefore, 1);
        // charFromEnd returns '\0' only when out of range, which cannot happen here because the
        // string is non-empty. An ordinary space or any closing or other punctuation ends the
        // process; an opening bracket goes on.
        if (lastLineLastCharBefore == spaceChar ||
                (isPunctuation(lastLineLastCharBefore) && !isOpenBracket(lastLineLastCharBefore))) {
            return text;
        }

        // Check if the last word before of the last line is Han character
        if (isHanCharacter(charFromEnd(lastLineTextBefore, 1))) {
            // A Han character ending the previous line moves down with the last one, together with
            // one or two opening brackets directly before it.
            return adjustBreakPosition(text, lastLineStartPositionBefore, lastLineEndPositionBefore,
                    lastLineTextBefore, 1);
        }

        // Check if it ends with at least 3 consecutive same-type chars.
        if (endsWithRunOfSameKind(lastLineTextBefore)) {
            // Lines ending in three digits, or three characters from isCjkOrKanaChar, stay as laid
            // out.
            return text;
        }

        // Check if the last 4 words before of the last line is mixed text
        if (lastLineTextBefore.length() >= 4 &&
                isMixedTextSegment(lastLineTextBefore.substring(lastLineTextBefore.length() - 4))) {
            // Lines ending in a mixed segment of four or of three characters stay as laid out, so
            // the two-character branch below only sees endings whose last three are not mixed.
            return text;
        }

        // Check if the last 3 words before of the last line is mixed text
        if (lastLineTextBefore.length() >= 3 &&
                isMixedTextSegment(lastLineTextBefore.substring(lastLineTextBefore.length() - 3))) {
            return text;
        }

        // Check if the last 2 words before of the last line is mixed text
        if (lastLineTextBefore.length() >= 2 &&
                isMixedTextSegment(lastLineTextBefore.substring(lastLineTextBefore.length() - 2))) {
            // An opening bracket four or three from the end moves together with everything after
            // it. After a colon or quote at the third position, or otherwise, two characters move
            // only when isNumberSymbolPair accepts them.
            if (lastLineTextBefore.length() >= 4 &&
                    isOpenBracket(charFromEnd(lastLineTextBefore, 4))) {
                return insertLineBreak(text, lastLineStartPositionBefore, lastLineEndPositionBefore, 4);
            } else if (lastLineTextBefore.length() >= 3 &&
                    isOpenBracket(charFromEnd(lastLineTextBefore, 3))) {
                return insertLineBreak(text, lastLineStartPositionBefore, lastLineEndPositionBefore, 3);
            } else if (lastLineTextBefore.length() >= 3 &&
                    isQuoteChar(charFromEnd(lastLineTextBefore, 3))) {
                if (!isNumberSymbolPair(lastLineTextBefore.substring(lastLineTextBefore.length() - 2))) {
                    return text;
                } else {
                    return insertLineBreak(text, lastLineStartPositionBefore, lastLineEndPositionBefore, 2);
                }
            } else {
                if (!isNumberSymbolPair(lastLineTextBefore.substring(lastLineTextBefore.length() - 2))) {
                    return text;
                } else {
                    return insertLineBreak(text, lastLineStartPositionBefore, lastLineEndPositionBefore, 2);
                }
            }
        }

        // Counts up to two trailing digits or characters from isCjkOrKanaChar. Han was already
        // handled above, and a letter counts through isLatinLetter.
        int breakBeforeNLastChar = 0;
        if (isDigitOrCjkChar(charFromEnd(lastLineTextBefore, 1))) {
            breakBeforeNLastChar = 1;
            if (lastLineTextBefore.length() >= 2 &&
                    isDigitOrCjkChar(charFromEnd(lastLineTextBefore, 2))) {
                breakBeforeNLastChar = 2;
            }
        }

        // With 0, adjustBreakPosition still moves one or two characters when an opening bracket
        // sits at the end; otherwise nothing changes.
        if (breakBeforeNLastChar > 0) {
            return adjustBreakPosition(text, lastLineStartPositionBefore, lastLineEndPositionBefore,
                    lastLineTextBefore, breakBeforeNLastChar);
        } else {
            return adjustBreakPosition(text, lastLineStartPositionBefore, lastLineEndPositionBefore,
                    lastLineTextBefore, 0);
        }
    }

    /**
     * Returns the input instance or a copy with one newline. Any exception is logged and the input
     * is returned.
     */
    @UiThread
    public static Spannable standardizeText(Spannable text, Layout layout, int lineStart,
                                            int lineEnd, boolean rebuild) {
        try {
            // Only a StaticLayout exposes the line offsets that this process needs; any other
            // Layout leaves the text unchanged.
            if (!(layout instanceof StaticLayout)) {
                return text;
            }

            StaticLayout staticLayout = (StaticLayout)layout;
            // When rebuild is set, line positions come from a fresh layout of the given text
            // rather than from the one passed in.
            if (rebuild) {
                staticLayout = rebuildStaticLayout(layout, text);
            }

            return standardizeLastLines(text, staticLayout, lineStart, lineEnd, paint);
        } catch (Exception e) {
            // Exceptions are swallowed after a warning, so callers always get usable text back.
            ReporterLogger.w("[SymbolStandardizationHelper]", String.format("fail to standardize text, err[%s]", e));
        }
        return text;
    }
}
