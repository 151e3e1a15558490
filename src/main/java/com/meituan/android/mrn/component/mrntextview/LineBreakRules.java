/*
 * Sorts characters into bracket, punctuation, math and currency sets, and applies those sets to a
 * laid-out Spannable. arrangeLines first checks the last line with classifyRange. It then scans
 * the line before it backward from its end, using skipTrailingThinSpaces to step over thinSpace
 * characters. Every path returns the same Spannable object it received.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.text.Layout;
import android.text.Spannable;

/**
 * 断行规则使用的字符分类工具
 */
public class LineBreakRules {
    /**
     * thinSpace is skipped by classifyRange and stepped over in the backward scan of arrangeLines,
     * so it never counts as a character in those checks.
     */
    public static char thinSpace = '\u2006';
    /**
     * An ordinary space ends the backward scan in arrangeLines, the same way an accepted symbol
     * does.
     */
    public static char space = ' ';

    /**
     * The layout must be built from this same text, because its line offsets are used directly as
     * indexes into text.
     */
    public static Spannable arrangeLines(Spannable text, Layout layout, boolean useLineBreakRule) {
        if (!useLineBreakRule) {
            return text;
        }
        int lines = layout.getLineCount();
        // A text of one line has no line before its last one to scan, so it is returned at once.
        if (lines <= 1) {
            return text;
        }
        // The range runs from the last line's start (inclusive) to its end (exclusive), the index
        // convention classifyRange expects.
        classifyRange(text, layout.getLineStart(lines -1), layout.getLineEnd(lines -1));
        //从当前行的最后一个字符向前找，直到找到能够间隔的字符
        int performLine = lines - 2;
        int lineEnd = layout.getLineEnd(performLine);
        int lineStart = layout.getLineStart(performLine);
        // lineEnd is exclusive, so the scan starts on the line's final character; a line of
        // thinSpace characters only ends the loop with findIndex = lineStart - 1.
        int findIndex = lineEnd - 1;
        while(findIndex >= lineStart) {
            char currentChar = text.charAt(findIndex);
            // This stops at a symbol accepted by isWordOrSymbol that is not an opening bracket, or
            // at a plain space; letters and digits fail this test and go on below.
            if ((isWordOrSymbol(currentChar) && !isOpeningBracket(currentChar)) || currentChar == space) {
                break;
            }
            //对于最末的一个空格单独处理
            if (currentChar == thinSpace) {
                findIndex--;
                continue;
            }

            // Up to three earlier non-thinSpace positions are found in turn, each search starting
            // just before the previous result; for "ab" + thinSpace + "c" with lineStart 0 and
            // findIndex 3, this gives indexB 1, indexC 0 and indexD -1.
            int indexB = skipTrailingThinSpaces(text, lineStart, findIndex - 1);
            // The guard keeps the index inside the line, because a result below lineStart means no
            // character was left.
            if (indexB >= lineStart) {
                text.charAt(indexB);
            }
            int indexC = skipTrailingThinSpaces(text, lineStart, indexB - 1);
            if (indexC >= lineStart) {
                text.charAt(indexC);
            }
            int indexD = skipTrailingThinSpaces(text, lineStart, indexC - 1);
            if (indexD >= lineStart) {
                text.charAt(indexD);
            }
            // The scan ends after the first character that reaches this point and goes no further
            // back.
            break;
        }
        return text;
    }

    /***
     * 判断是否为括号和句末、逗号类标点以外的标点、算术或货币符号
     * @param c 传入字符
     * @return true -> 属于， false -> 不属于
     */
    public static boolean isNonEndingSymbol(char c) {
        // For example, '、', ':' and '+' give true, while '。', ',' and ')' give false.
        return isWordOrSymbol(c) &&
                !isBracket(c) &&
                c != '.' &&
                c != '。' &&
                c != '?' &&
                c != '？' &&
                c != '!' &&
                c != '！' &&
                c != ',' &&
                c != '，' &&
                c != ';' &&
                c != '；';
    }

    /**
     * These are the codes classifyRange returns on success; every other outcome is -1.
     */
    public static int resultCurrency = 0;
    public static int resultPlain = 1;
    public static int resultClosing = 2;
    /**
     * 猜测只出现普通符号单位，且只出现过一次的情况
     * @param startIndex 遍列的起始index（包含）
     * @param endIndex 遍列的结束index（不包含）
     * */
    public static int classifyRange(Spannable text,int startIndex, int endIndex) {
        Character currencyChar = null;
        Character plainChar = null;

        for(int i = startIndex; i < endIndex; i++) {
            char current = text.charAt(i);
            if(current == thinSpace) {
                continue;
            }
            if (isCurrencySymbol(current)) {
                // A currency symbol that follows another currency symbol or a plain symbol rejects
                // the whole range.
                if (currencyChar != null || plainChar != null) {
                    return -1;
                }
                currencyChar = current;
                continue;
            }
            // Any letter, digit or space rejects the range, because isWordOrSymbol only accepts
            // the listed symbols.
            if (!isWordOrSymbol(current)) {
                return -1;
            }
            if (plainChar != null) {
                return -1;
            }
            plainChar = current;
        }
        if (currencyChar != null && plainChar != null) {
            // A straight quote belongs to both bracket sets, so "¥\"" also returns resultClosing.
            if (isClosingBracket(plainChar)) {
                return resultClosing;
            }
            return resultPlain;
        }
        if (currencyChar != null) {
            return resultCurrency;
        }
        return -1;
    }

    /**
     * Returns the nearest index at or below index that is not thinSpace, or lineStart - 1 if there
     * is none; an index already below lineStart comes back unchanged, without reading text.
     */
    public static int skipTrailingThinSpaces(Spannable text, int lineStart, int index) {
        while(index >= lineStart && text.charAt(index) == thinSpace) {
            index--;
        }
        return index;
    }

    public static boolean isCurrencySymbol(char c) {
        return c == '¥' ||
                c == '$' ||
                c == '€' ||
                c == '£' ||
                c == '₹' ||
                c == '₩' ||
                c == '₽' ||
                c == '฿' ||
                c == '$' ||
                c == '₫' ||
                c == '₺' ||
                c == '$';
    }

    /***
     * 判断是否为左括号
     * @param c 传入字符
     * @return true -> 属于左括号， false -> 不属于左括号
     */
    public static boolean isOpeningBracket(char c) {
        // The straight quotes '"' and '\'' are also in isClosingBracket, and '<' is also in
        // isMathSymbol.
        return c == '（' ||
                c == '(' ||
                c == '【' ||
                c == '[' ||
                c == '{' ||
                c == '《' ||
                c == '<' ||
                c == '「' ||
                c == '“' ||
                c == '‘'||
                c == '"'||
                c == '\'';
    }

    /***
     * 判断是否为右括号
     * @param c 传入字符
     * @return true -> 属于右括号， false -> 不属于右括号
     */
    public static boolean isClosingBracket(char c) {
        return c == '）' ||
                c == ')' ||
                c == '】' ||
                c == ']' ||
                c == '}' ||
                c == '》' ||
                c == '>'||
                c == '」' ||
                c == '”' ||
                c == '’' ||
                c == '"'||
                c == '\'';
    }

    /***
     * 判断是否为各种括号
     * @param c 传入字符
     * @return true -> 属于括号， false -> 不属于括号
     */
    public static boolean isBracket (char c) {
        return isOpeningBracket(c) || isClosingBracket(c);
    }

    /***
     * 判断是否为标点符号
     * @param c 传入字符
     * @return true -> 属于标点， false -> 不属于标点
     */
    public static boolean isNotPunctuation(char c) {
        // Returns true for every bracket and for the listed ASCII and full-width marks, and false
        // for letters, digits and spaces.
        return isBracket(c) ||
                c == '、' ||
                c == '.' ||
                c == '。' ||
                c == '?' ||
                c == '？' ||
                c == '!' ||
                c == '！' ||
                c == ',' ||
                c == '，' ||
                c == ';' ||
                c == '；' ||
                c == ':' ||
                c == '：' ||
                c == '—' ||
                c == '…' ||
                c == '．' ||
                c == '·' ||
                c == '_'||
                c == '/';
    }

    /***
     * 判断是否为算术符号
     * @param c 传入字符
     * @return true -> 属于算术 / 数学 符号， false -> 不属于
     */
    public static boolean isMathSymbol (char c) {
        // '/', '<' and '>' also belong to other sets, so isWordOrSymbol accepts them on either
        // path.
        return c == '+' ||
                c == '＋' ||
                c == '±' ||
                c == '-' ||
                c == '－' ||
                c == '∓' ||
                c == '−' ||
                c == '×' ||
                c == '∗' ||
                c == '⋅' ||
                c == '⊗' ||
                c == '÷' ||
                c == '/' ||
                c == '⊘' ||
                c == '√' ||
                c == '=' ||
                c == '≈' ||
                c == '≠' ||
                c == '>' ||
                c == '<' ||
                c == '≥' ||
                c == '≤' ||
                c == '≮' ||
                c == '≯' ||
                c == '→' ||
                c == '∽' ||
                c == '≌' ||
                c == '∥'  ||
                c == '⊥' ||
                c == '∝' ||
                c == '∈' ||
                c == '⊆' ||
                c == '⊇' ||
                c == '−' ||
                c == '±' ||
                c == '∓'
                ;
    }

    /***
     * 判断是否为标点、算术或货币符号
     * @param c 传入字符
     * @return true -> 属于其中之一， false -> 都不属于
     */
    public static boolean isWordOrSymbol(char c) {
        // Letters, digits, space and thinSpace all return false; arrangeLines and classifyRange
        // rely on this to tell text apart from symbols.
        return isNotPunctuation(c) ||
                isMathSymbol(c) ||
                isCurrencySymbol(c);
    }
}
