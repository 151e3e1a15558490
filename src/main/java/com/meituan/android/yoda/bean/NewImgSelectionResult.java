/*
 * Builds a selection-challenge prompt from a YodaResult response and turns its encoded hint into
 * digits. parse reads the prompt map and decodes the hint with XxteaDecoder using pageToken. It
 * passes any non-empty decoded hint to getHintArray, which splits it into one int per character.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.yoda.xxtea.XxteaDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Keep
public class NewImgSelectionResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String message;

    public List<String> items;

    public int[] hint;

    public int type;

    public int cn;

    public static final int ICON_CLICK = 1;

    public static final int LANGUAGE_CLICK = 2;

    public static final int WORD_CLICK = 3;

    public static final int SPACE_CLICK = 4;

    public static NewImgSelectionResult parse(YodaResult data, String pageToken) {
        if (PatchProxy.isSupport(new Object[]{data, pageToken}, null, changeQuickRedirect, true, "39e736783bdf201c47c1f9dd23ee2364", 4611686018427387904L)) {
            return (NewImgSelectionResult) PatchProxy.accessDispatch(new Object[]{data, pageToken}, null, changeQuickRedirect, true, "39e736783bdf201c47c1f9dd23ee2364");
        }
        // A missing prompt entry yields null, but a null data.data map would throw instead.
        Map<String, Object> prompt = (Map<String, Object>) data.data.get("prompt");
        if (prompt == null) {
            return null;
        }
        NewImgSelectionResult result = new NewImgSelectionResult();
        result.message = (String) prompt.get("message");
        result.items = (List<String>) prompt.get("items");
        String hintStr = XxteaDecoder.decode((String) prompt.get("hint"), pageToken);
        if (!TextUtils.isEmpty(hintStr)) {
            result.hint = getHintArray(hintStr);
        } else {
            // A null or empty decode leaves hint null.
            result.hint = null;
        }
        // type and cn must be present as Double values; a missing key throws NullPointerException
        // and any other number type throws ClassCastException.
        result.type = ((Double) prompt.get("type")).intValue();
        result.cn = ((Double) prompt.get("cn")).intValue();
        return result;
    }

    //对 hintStr 进行处理返回 int[] 类型
    public static int[] getHintArray(String hintStr) {
        // Underscores are dropped and split("") yields one string per character, so " 1_2_3 "
        // gives 1, 2 and 3; some runtimes also put an empty string first, which the branch below
        // handles.
        String[] temp = hintStr.trim().replace("_", "").split("");
        String[] hints = Arrays.copyOfRange(temp, 1, temp.length);
        int[] hint;
        // With a leading empty element the rest is parsed, and a non-digit leaves its slot at 0
        // because the exception is swallowed; a whitespace-only hint trims to "" and yields an
        // empty array.
        if (temp[0].isEmpty()) {  //一般情况，temp[0]参数为空，截取 hints = temp[1,temp.length) 结果才能对应
            hint = new int[hints.length];
            for (int i = 0; i < hint.length; i++) {
                try {
                    hint[i] = Integer.parseInt(hints[i]);
                } catch (Exception e) {
                }
            }
        } else {   //兼容处理，temp[0]有值
            // With no leading empty element every character is parsed, and a non-digit throws
            // NumberFormatException to the caller.
            hint = new int[temp.length];
            for (int i = 0; i < hint.length; i++) {
                hint[i] = Integer.parseInt(temp[i]);
            }
        }
        return hint;
    }
}
