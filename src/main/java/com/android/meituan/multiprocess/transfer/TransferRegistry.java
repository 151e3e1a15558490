/*
 * Holds the registered ParcelTransfers in registration order. findTransfer picks the first one
 * that accepts a value, and readValue picks one by its class name to read a value from a Parcel.
 * Every method locks the class.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * The known transfers; a value goes through the first transfer that accepts it.
 */
public class TransferRegistry {

    private static final List<ParcelTransfer> transfers = new ArrayList<>();

    public static synchronized void register(ParcelTransfer transfer) {
        if (transfer != null && !transfers.contains(transfer)) {
            transfers.add(transfer);
        }
    }

    public static synchronized ParcelTransfer findTransfer(Object value) {
        for (ParcelTransfer transfer : transfers) {
            if (transfer.canTransfer(value)) {
                return transfer;
            }
        }
        return null;
    }

    public static synchronized Object readValue(String transferName, Parcel in) {
        for (ParcelTransfer transfer : transfers) {
            // Matching by class name means two registered instances of one class share a name, and
            // the earlier one is used.
            if (transfer.getClass().getName().equals(transferName)) {
                return transfer.readValue(in);
            }
        }
        return null;
    }
}
