/*
 * Tests VariableLengthCodec.encode, which writes a value into the buffer and returns the number of
 * bytes used, or -1 for negatives and values above MAX_VALUE_LENGTH.
 */
package com.dianping.nvbinarytunnel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VariableLengthCodecTest {

    @Test
    public void encodesSevenBitGroupsLowFirstAndRefusesValuesOutOfRange() {
        byte[] bytes = new byte[4];
        // 300 is 0x12C: its low seven bits are 0x2C, which with the high bit set gives 0xAC, and
        // 300 shifted right by 7 leaves 2, giving 0x02.
        assertEquals(2, VariableLengthCodec.encode(bytes, 300));
        assertArrayEquals(new byte[]{(byte) 0xAC, 0x02}, Arrays.copyOf(bytes, 2));

        // MAX_VALUE_LENGTH fills all four bytes, and one more is refused.
        assertEquals(4, VariableLengthCodec.encode(bytes, VariableLengthCodec.MAX_VALUE_LENGTH));
        assertEquals(-1, VariableLengthCodec.encode(bytes, VariableLengthCodec.MAX_VALUE_LENGTH + 1));
        assertEquals(-1, VariableLengthCodec.encode(bytes, -1));
    }
}
