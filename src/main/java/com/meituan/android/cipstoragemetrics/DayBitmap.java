/*
 * Tracks on which days something was marked, packing up to 64 days into one long and shifting
 * older marks upward as later days are marked; markDay turns millisecond timestamps into whole
 * days counted from baseDay.
 */
package com.meituan.android.cipstoragemetrics;

// Bit 0 is the most recently marked day; older days sit in higher bits
public class DayBitmap {

    public long bitmap;
    public long baseDay;

    public DayBitmap(long bitmap, long baseDay) {
        this.bitmap = bitmap;
        this.baseDay = baseDay;
    }

    public int countLastDays(int days) {
        if (days < 1) {
            return 0;
        }
        if (days > 64) {
            return countMarkedDays();
        }

        // Shifting left by 64 - days keeps only the lowest days bits; for days = 3 the shift is
        // 61, leaving bits 0 to 2.
        long targetDays = bitmap << (64 - days);
        return Long.bitCount(targetDays);
    }

    public boolean markDay(long timeStamp) {
        long baseDayInDay = baseDay / (3600 * 24 * 1000);
        long daysAgo = timeStamp / (3600 * 24 * 1000) - baseDayInDay;
        return markDaysAgo(daysAgo);
    }

    public boolean markDaysAgo(long days) {
        if (days <= 0) {
            return false;
        }
        if (days >= 64) {
            bitmap = 1;
        } else {
            // A gap of 3 days moves every mark up 3 bits and sets bit 0; a gap of 64 or more drops
            // all earlier marks.
            bitmap = (bitmap << days) | 1;
        }
        return true;
    }

    public int countMarkedDays() {
        return Long.bitCount(bitmap);
    }

    public long getBitmap() {
        return bitmap;
    }

    public boolean isEmpty() {
        return baseDay == 0;
    }
}
