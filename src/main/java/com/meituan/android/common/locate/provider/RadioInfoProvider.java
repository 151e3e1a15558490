/*
 * Reads the phone's GSM, WCDMA and LTE cells from a TelephonyManager and writes them into a locate
 * request. getCellInfos needs fine location permission. It converts each platform cell into an
 * MTCellInfo, drops unknown cell types and cells without a valid mcc or cid, and puts registered
 * cells before neighbours. addCellInfoForLocate appends to any cell_towers array already in the
 * request, so several callers, such as one per SIM slot, can add to the same request.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells seen by the phone (gsm, wcdma and lte) and the cell part of a locate request.
 */
public class RadioInfoProvider {
    private final Context mContext;
    private final TelephonyManager mTelephonyManager;

    public RadioInfoProvider(Context context) {
        // A null context leaves the TelephonyManager null, and getCellInfos then returns an empty
        // list.
        this(context, context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Lets a caller pass the TelephonyManager of one subscription in place of the default one.
     */
    public RadioInfoProvider(Context context, TelephonyManager telephonyManager) {
        mContext = context;
        mTelephonyManager = telephonyManager;
    }

    /** The registered cells first, then the neighbours; empty without fine location permission. */
    @SuppressLint("MissingPermission")
    public List<MTCellInfo> getCellInfos() {
        List<MTCellInfo> result = new ArrayList<>();
        // Coarse permission alone is not enough here; the empty list is also returned when there
        // is no TelephonyManager.
        if (mTelephonyManager == null || !LocationUtils.checkPermissions(mContext, PermissionConst.FINE_PERMS)) {
            return result;
        }
        try {
            List<CellInfo> cellInfos = mTelephonyManager.getAllCellInfo();
            // A null list from getAllCellInfo is treated as no cells.
            if (cellInfos == null) {
                return result;
            }
            List<MTCellInfo> neighbours = new ArrayList<>();
            for (CellInfo info : cellInfos) {
                MTCellInfo cell = toMTCellInfo(info);
                if (cell != null) {
                    (info.isRegistered() ? result : neighbours).add(cell);
                }
            }
            result.addAll(neighbours);
        } catch (Throwable t) {
            LogUtils.log(RadioInfoProvider.class, t);
        }
        return result;
    }

    /** Puts the cells under "cell_towers" and their number into count[0]. */
    public void addCellInfoForLocate(JSONObject holder, List<MTCellInfo> cells, int[] count) throws Exception {
        // Appending to an existing array means a second call adds after the first: calls with 2
        // and then 3 cells leave 5 towers, and count[0] reports 3.
        JSONArray towers = holder.optJSONArray("cell_towers");
        if (towers == null) {
            towers = new JSONArray();
        }
        int added = 0;
        if (cells != null) {
            for (MTCellInfo cell : cells) {
                JSONObject tower = new JSONObject();
                tower.put("mcc", cell.mcc);
                tower.put("mnc", cell.mnc);
                tower.put("lac", cell.lac);
                tower.put("cid", cell.cid);
                tower.put("rss", cell.rss);
                towers.put(tower);
                added++;
            }
        }
        holder.put("cell_towers", towers);
        // count is optional; only its first slot is written, with the number added by this call
        // alone.
        if (count != null && count.length > 0) {
            count[0] = added;
        }
    }

    private static MTCellInfo toMTCellInfo(CellInfo info) {
        MTCellInfo cell = new MTCellInfo();
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getTac();
            cell.cid = id.getCi();
            cell.rss = ((CellInfoLte) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.rss = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.rss = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
        } else {
            return null;
        }
        // Integer.MAX_VALUE is the platform's value for an unavailable field; cells with that mcc
        // or cid, or with a negative cid, are skipped.
        if (cell.mcc == Integer.MAX_VALUE || cell.cid == Integer.MAX_VALUE || cell.cid < 0) {
            return null;
        }
        // The platform timestamp of the measurement, in nanoseconds since boot.
        cell.nanoTimeStamp = info.getTimeStamp();
        return cell;
    }
}
