package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.model.CellInfo;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells around the phone for the network locator: the registered cell first, the operator
 * (mcc and mnc), and the cell part of a locate request.
 */
public class CellInfoProvider {
    private static volatile CellInfoProvider sInstance;
    private final Context mContext;
    private final RadioInfoProvider mRadioInfoProvider;

    private CellInfoProvider(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRadioInfoProvider = new RadioInfoProvider(mContext);
    }

    public static CellInfoProvider getSingleton(Context context) {
        if (sInstance == null) {
            synchronized (CellInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new CellInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    /** The cells seen now, the registered ones first; empty without permission. */
    public List<CellInfo> getCellInfos() {
        List<CellInfo> cells = new ArrayList<>();
        for (MTCellInfo cell : mRadioInfoProvider.getCellInfos()) {
            cells.add(new CellInfo(cell));
        }
        return cells;
    }

    /** The operator of the network as {mcc, mnc}; null when it is not known. */
    public String[] getMccMnc() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(operator) || operator.length() < 5) {
                return null;
            }
            return new String[]{operator.substring(0, 3), operator.substring(3)};
        } catch (Throwable t) {
            LogUtils.log(CellInfoProvider.class, t);
            return null;
        }
    }

    /** The cid of the registered cell, 0 when no cell is seen. */
    public long getCellID() {
        List<CellInfo> cells = getCellInfos();
        return cells.isEmpty() ? 0 : cells.get(0).cid;
    }

    /**
     * Puts the record's cells (read now when the record has none) under "cell_towers" and keeps
     * them in the record; nothing is put when no cell is seen.
     */
    public void addCellInfoForLocate(JSONObject holder, GearsLocatorV3.RequestRecord record) throws Exception {
        List<CellInfo> cells = record == null ? null : record.getCellInfos();
        if (cells == null) {
            cells = getCellInfos();
            if (record != null) {
                record.cellInfos = cells;
            }
        }
        if (cells.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        for (CellInfo cell : cells) {
            JSONObject tower = new JSONObject();
            tower.put("mcc", cell.mcc);
            tower.put("mnc", cell.mnc);
            tower.put("lac", cell.lac);
            tower.put("cid", cell.cid);
            tower.put("rss", cell.rss);
            towers.put(tower);
        }
        holder.put("cell_towers", towers);
    }
}
