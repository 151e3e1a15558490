/*
 * Parses a raw Bluetooth LE advertisement into its fields. parseFromBytes walks the
 * length-type-data structures in order, passing UUID lists to readUuids and service data straight
 * to uuidAt, and both decode through uuidAt. The constructor is private, so parseFromBytes is the
 * only way to build one.
 */
package com.meituan.msi.util.bluetooth;

import android.os.ParcelUuid;
import android.support.v4.util.SparseArrayCompat;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The fields of a device's advertisement record: the advertised service UUIDs, service data,
 * manufacturer data by company id and the local name.
 */
public final class ScanRecord {
    /**
     * Completes a 16- or 32-bit UUID on the Bluetooth base UUID: the value 0x180D is printed as
     * 0000180d and this suffix is appended.
     */
    public static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    public final List<ParcelUuid> serviceUuids;
    public final SparseArrayCompat<byte[]> manufacturerSpecificData;
    public final Map<ParcelUuid, byte[]> serviceData;
    public final String deviceName;

    private ScanRecord(List<ParcelUuid> serviceUuids, SparseArrayCompat<byte[]> manufacturerSpecificData,
                       Map<ParcelUuid, byte[]> serviceData, String deviceName) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.serviceData = serviceData;
        this.deviceName = deviceName;
    }

    /** The record's fields; null without a record or for one whose lengths run past its end. */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        SparseArrayCompat<byte[]> manufacturerData = new SparseArrayCompat<>();
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        String localName = null;
        int i = 0;
        // Each structure is a length byte that counts the type byte and the data, then the type
        // byte, then the data.
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // A zero length marks padding at the end; the fields read so far are kept.
            if (length == 0) {
                break;
            }
            // The structure's last byte sits at i + length, so length 5 at i = 0 needs a record of
            // at least 6 bytes; otherwise the whole record is rejected.
            if (i + length >= scanRecord.length) {
                return null;
            }
            int type = scanRecord[i + 1] & 0xFF;
            int start = i + 2;
            // The type byte is counted in length, so the data is one byte shorter.
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    readUuids(scanRecord, start, dataLength, 2, serviceUuids);
                    break;
                case 0x04:
                case 0x05:
                    readUuids(scanRecord, start, dataLength, 4, serviceUuids);
                    break;
                case 0x06:
                case 0x07:
                    readUuids(scanRecord, start, dataLength, 16, serviceUuids);
                    break;
                case 0x08:
                case 0x09:
                    localName = new String(scanRecord, start, dataLength, Charset.forName("UTF-8"));
                    break;
                case 0x16:
                case 0x20:
                case 0x21:
                    // Service data begins with its UUID (2, 4 or 16 bytes by type) and the rest is
                    // the value; a later entry for the same UUID replaces the earlier one.
                    int uuidLength = type == 0x16 ? 2 : type == 0x20 ? 4 : 16;
                    if (dataLength >= uuidLength) {
                        byte[] value = new byte[dataLength - uuidLength];
                        System.arraycopy(scanRecord, start + uuidLength, value, 0, value.length);
                        serviceData.put(uuidAt(scanRecord, start, uuidLength), value);
                    }
                    break;
                case 0xFF:
                    if (dataLength >= 2) {
                        // 前两个字节为厂商 ID（小端）
                        int companyId = (scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8);
                        // Bytes 0x4C 0x00 give company id 0x004C; a repeated company id keeps only
                        // the last value.
                        byte[] value = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, start + 2, value, 0, value.length);
                        manufacturerData.put(companyId, value);
                    }
                    break;
                default:
                    break;
            }
            i += length + 1;
        }
        // Service UUIDs are null when none were advertised, but the two maps are empty rather than
        // null.
        return new ScanRecord(serviceUuids.isEmpty() ? null : serviceUuids, manufacturerData, serviceData, localName);
    }

    private static void readUuids(byte[] bytes, int start, int length, int uuidLength, List<ParcelUuid> out) {
        // Leftover bytes too few for a whole UUID are skipped, so a 5-byte list of 2-byte UUIDs
        // yields two.
        for (int offset = start; offset + uuidLength <= start + length; offset += uuidLength) {
            out.add(uuidAt(bytes, offset, uuidLength));
        }
    }

    /** A 16-, 32- or 128-bit UUID written little-endian; the short ones on the Bluetooth base UUID. */
    private static ParcelUuid uuidAt(byte[] bytes, int offset, int uuidLength) {
        if (uuidLength == 16) {
            long lsb = 0;
            long msb = 0;
            // Little-endian: bytes 0–7 reversed form the low half and bytes 8–15 the high half.
            for (int k = 7; k >= 0; k--) {
                lsb = (lsb << 8) | (bytes[offset + k] & 0xFF);
                msb = (msb << 8) | (bytes[offset + 8 + k] & 0xFF);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long value = 0;
        for (int k = uuidLength - 1; k >= 0; k--) {
            value = (value << 8) | (bytes[offset + k] & 0xFF);
        }
        return new ParcelUuid(UUID.fromString(String.format(Locale.US, "%08x", value) + BASE_UUID_SUFFIX));
    }
}
