/*
 * Builds a minimal server result that holds a prompt map and parses it with a page token. One test
 * encrypts the hint under that token and the other under a different one. Type and cn go in as
 * doubles and are expected back as ints.
 */
package com.meituan.android.yoda.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.android.yoda.xxtea.XxteaEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The picture-selection check's prompt: its hint (the strip order of the scrambled picture) comes
 * encrypted with the page token and is read back as digits.
 */
@RunWith(RobolectricTestRunner.class)
public class NewImgSelectionResultTest {

    /**
     * The map sits under data.prompt of a YodaResult, the shape that parse reads.
     */
    private static YodaResult prompt(String hint) {
        Map<String, Object> prompt = new HashMap<>();
        prompt.put("message", "Tap in order");
        prompt.put("items", Arrays.asList("a", "b"));
        prompt.put("hint", hint);
        prompt.put("type", 1.0);
        prompt.put("cn", 3.0);
        YodaResult result = new YodaResult();
        result.data = new HashMap<>();
        result.data.put("prompt", prompt);
        return result;
    }

    @Test
    public void theHintEncryptedWithThePageTokenIsReadBack() {
        NewImgSelectionResult result = NewImgSelectionResult.parse(
                prompt(XxteaEncryptor.encrypt("1_3_2_3_1", "page-token-130")), "page-token-130");
        // The underscore-separated text "1_3_2_3_1" becomes five ints in the same order.
        assertArrayEquals(new int[]{1, 3, 2, 3, 1}, result.hint);
        assertEquals(1, result.type);
        assertEquals(3, result.cn);
        assertEquals(Arrays.asList("a", "b"), result.items);
    }

    @Test
    public void aHintOfAnotherTokenIsLeftOut() {
        // The wrong token yields a result with no hint rather than an exception.
        NewImgSelectionResult result = NewImgSelectionResult.parse(
                prompt(XxteaEncryptor.encrypt("1_3_2_3_1", "another-token")), "page-token-130");
        assertNull(result.hint);
    }
}
