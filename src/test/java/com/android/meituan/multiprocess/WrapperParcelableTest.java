/*
 * Checks that a WrapperParcelable carries its payload across a Parcel through a transfer
 * registered for the payload's type. A null payload comes back as null, and a payload that no
 * transfer accepts is refused with IllegalArgumentException.
 */
package com.android.meituan.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.android.meituan.multiprocess.transfer.ParcelTransfer;
import com.android.meituan.multiprocess.transfer.TransferRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperParcelableTest {

    /**
     * Accepts only strings and writes each one to the parcel as a single string.
     */
    public static class StringTransfer implements ParcelTransfer {
        @Override
        public boolean canTransfer(Object value) {
            return value instanceof String;
        }

        @Override
        public void writeValue(Object value, Parcel dest) {
            dest.writeString((String) value);
        }

        @Override
        public Object readValue(Parcel in) {
            return in.readString();
        }
    }

    /**
     * Writes the wrapper, rewinds the parcel to the start and reads it back through CREATOR. The
     * parcel is recycled even when writing throws.
     */
    private static WrapperParcelable roundTrip(WrapperParcelable wrapper) {
        Parcel parcel = Parcel.obtain();
        try {
            wrapper.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return WrapperParcelable.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void payloadCrossesTheParcelThroughItsTransfer() {
        // Without this registration the string payload would have no transfer. A plain Object is
        // still not accepted afterwards, because canTransfer here takes only strings.
        TransferRegistry.register(new StringTransfer());

        assertEquals("hello", roundTrip(new WrapperParcelable("hello")).getPayload());
        assertNull(roundTrip(new WrapperParcelable(null)).getPayload());
    }

    @Test(expected = IllegalArgumentException.class)
    public void payloadWithoutTransferIsRefused() {
        roundTrip(new WrapperParcelable(new Object()));
    }
}
