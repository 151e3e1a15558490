/*
 * Checks Tensor's format setter on a tensor whose float and int arrays are filled by hand: the
 * unknown format is refused and leaves NCHW, setting NCHW again keeps the arrays, and switching to
 * NHWC sets both arrays to null.
 */
package com.meituan.itc.android.mtnn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TensorTest {

    @Test
    public void anUnknownFormatIsRefusedAndAnotherFormatDropsTheCachedData() {
        Tensor tensor = new Tensor(1L, 2L);
        tensor.floatData = new float[4];
        tensor.intData = new int[4];

        assertFalse(tensor.setDataFormat(DataFormat.DataFormat_UNKNOW));
        // After the refused call, the tensor still reports NCHW.
        assertEquals(DataFormat.DataFormat_NCHW, tensor.getDataFormat());
        assertTrue(tensor.setDataFormat(DataFormat.DataFormat_NCHW));
        // Setting the format it already has keeps the cached array of 4 floats.
        assertEquals(4, tensor.floatData.length);

        assertTrue(tensor.setDataFormat(DataFormat.DataFormat_NHWC));
        assertNull(tensor.floatData);
        assertNull(tensor.intData);
    }
}
