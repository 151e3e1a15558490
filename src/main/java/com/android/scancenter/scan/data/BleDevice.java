/*
 * Holds one Bluetooth LE scan result: the device, its raw advertising record, signal strength,
 * timestamp, and the extended-advertising attributes (PHYs, legacy flag, connectability), plus
 * where the result came from. Instances cross process boundaries as Parcelable: writeToParcel and
 * the private Parcel constructor handle the same fields in the same order, and CREATOR builds
 * instances through that constructor. equals and hashCode identify a result only by the device's
 * hardware address, ignoring case, so two results for one device count as one in hash-based
 * collections.
 */
package com.android.scancenter.scan.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class BleDevice implements Parcelable {
    /**
     * Parcel readers look up this static field by the name CREATOR; createFromParcel and newArray
     * just forward to fromParcel and newDeviceArray.
     */
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        public final BleDevice fromParcel(Parcel in) {
            return new BleDevice(in);
        }

        public final BleDevice[] newDeviceArray(int size) {
            return new BleDevice[size];
        }

        public final BleDevice[] newArray(int size) {
            return newDeviceArray(size);
        }

        public final BleDevice createFromParcel(Parcel in) {
            return fromParcel(in);
        }
    };
    /**
     * Every constructor starts source at SOURCE_SCAN; isAdvertisingSource tests for
     * SOURCE_ADVERTISING.
     */
    public static final int SOURCE_ADVERTISING = 2;
    public static final int SOURCE_SCAN = 1;
    /**
     * isConnectable counts 2 and 6 as connectable, and setConnectable writes 2 or 4, so a new
     * instance, which defaults to 6, reads as connectable until setConnectable(false).
     */
    public int connectability;
    public final BluetoothDevice device;
    public boolean legacy;
    public int primaryPhy;
    public byte[] scanRecord;
    public int rssi;
    public int secondaryPhy;
    @Nullable
    public List<ParcelUuid> serviceUuids;
    private int source;
    private long timestampNanos;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanResultType {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The defaults are overwritten by the reads below, which must stay in the exact order of
     * writeToParcel; adding a field means changing both places.
     */
    private BleDevice(Parcel in) {
        this.source = 1;
        this.legacy = true;
        this.connectability = 6;
        this.device = (BluetoothDevice) in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.createByteArray();
        this.rssi = in.readInt();
        this.timestampNanos = in.readLong();
        this.source = in.readInt();
        this.secondaryPhy = in.readInt();
        // The legacy flag travels as an int, where any non-zero value reads as true.
        this.legacy = in.readInt() != 0;
        this.connectability = in.readInt();
        this.primaryPhy = in.readInt();
    }

    @RequiresApi(26)
    public final int getSecondaryPhy() {
        return this.secondaryPhy;
    }

    @RequiresApi(26)
    public final void setSecondaryPhy(int value) {
        this.secondaryPhy = value;
    }

    public final int getPrimaryPhy() {
        return this.primaryPhy;
    }

    public final void setPrimaryPhy(int value) {
        this.primaryPhy = value;
    }

    @RequiresApi(26)
    public final boolean isLegacy() {
        return this.legacy;
    }

    @RequiresApi(26)
    public final void setLegacy(boolean value) {
        this.legacy = value;
    }

    @Nullable
    public final List<ParcelUuid> getServiceUuids() {
        return this.serviceUuids;
    }

    public final void setServiceUuids(@Nullable List<ParcelUuid> value) {
        this.serviceUuids = value;
    }

    public final int getConnectability() {
        return this.connectability;
    }

    /**
     * Example: the default 6 gives true; after setConnectable(false) the value is 4 and this gives
     * false.
     */
    public final boolean isConnectable() {
        return this.connectability == 2 || this.connectability == 6;
    }

    @RequiresApi(26)
    public final void setConnectable(boolean value) {
        this.connectability = value ? 2 : 4;
    }

    public BleDevice(BluetoothDevice device, int rssi, @Nullable byte[] scanRecord, long timestampNanos) {
        this.source = 1;
        this.legacy = true;
        this.connectability = 6;
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }

    /**
     * Only the device is set, so scanRecord stays null and rssi and timestampNanos stay 0 until
     * set elsewhere.
     */
    public BleDevice(BluetoothDevice peripheral) {
        this.source = 1;
        this.legacy = true;
        this.connectability = 6;
        this.device = peripheral;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.scanRecord);
        dest.writeInt(this.rssi);
        dest.writeLong(this.timestampNanos);
        dest.writeInt(this.source);
        dest.writeInt(this.secondaryPhy);
        dest.writeInt(this.legacy ? 1 : 0);
        dest.writeInt(this.connectability);
        dest.writeInt(this.primaryPhy);
    }

    @Nullable
    public final String getDeviceName() {
        BluetoothDevice bluetoothDevice = this.device;
        if (bluetoothDevice != null) {
            return bluetoothDevice.getName();
        }
        return null;
    }

    public final String getDeviceAddress() {
        BluetoothDevice bluetoothDevice = this.device;
        if (bluetoothDevice != null) {
            return bluetoothDevice.getAddress();
        }
        return null;
    }

    @NonNull
    public final String getDeviceAddressOrEmpty() {
        BluetoothDevice bluetoothDevice = this.device;
        if (bluetoothDevice != null) {
            return bluetoothDevice.getAddress();
        }
        return "";
    }

    public final boolean isAdvertisingSource() {
        return this.source == 2;
    }

    public final int getSource() {
        return this.source;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public final BleDevice setSource(int value) {
        this.source = value;
        return this;
    }

    /**
     * primaryPhy and serviceUuids are left out, and connectability is printed as its raw number
     * under the isConnectable label.
     */
    public String toString() {
        return "BleDevice{mDevice=" + this.device + ", mScanRecord=" + Arrays.toString(this.scanRecord) + ", mRssi=" + this.rssi + ", mTimestampNanos=" + this.timestampNanos + ", mSource=" + this.source + ", mSecondaryPhy=" + this.secondaryPhy + ", isLegacy=" + this.legacy + ", isConnectable=" + this.connectability + '}';
    }

    public final BluetoothDevice getDevice() {
        return this.device;
    }

    public final byte[] getScanRecord() {
        return this.scanRecord;
    }

    public final int getRssi() {
        return this.rssi;
    }

    public final void setRssi(int value) {
        this.rssi = value;
    }

    public final long getTimestampNanos() {
        return this.timestampNanos;
    }

    /**
     * Two results with the same address in different case, such as "AA:bb" and "aa:BB", are equal;
     * a result without a device address equals only itself.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (getDeviceAddress() == null) {
            return false;
        }
        BleDevice bleDevice = (BleDevice) o;
        if (bleDevice.getDeviceAddress() == null) {
            return false;
        }
        return bleDevice.getDeviceAddress().equalsIgnoreCase(getDeviceAddress());
    }

    /**
     * The address is upper-cased to agree with the case-insensitive equals, and a missing address
     * hashes like the empty string.
     */
    public int hashCode() {
        String address = getDeviceAddress();
        if (address == null) {
            address = "";
        }
        return address.toUpperCase().hashCode();
    }
}
