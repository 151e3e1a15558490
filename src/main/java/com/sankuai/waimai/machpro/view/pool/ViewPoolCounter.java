/*
 * Tracks how many views each of three pool tiers has needed, caps each tier at a fixed maximum,
 * and persists the counts under a key so a later run can pre-fill a ViewPool. The usual order is:
 * loadCounts sets the key and the saved counts, applySavedCounts prepares the pool from them, the
 * add methods grow the live counts, and saveCounts or scheduleSave writes the live counts back.
 */
package com.sankuai.waimai.machpro.view.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.waimai.mach.MachStorage;
import com.sankuai.waimai.machpro.util.CollectionUtils;
import com.sankuai.waimai.machpro.util.LogUtil2;

public class ViewPoolCounter {
    public static final String STORE_NAME = "mach_pro";
    /** 一级池容量上限 */
    public static final int MAX_PRIMARY_COUNT = 400;
    /** 二级池容量上限 */
    public static final int MAX_SECONDARY_COUNT = 300;
    /** 三级池容量上限 */
    public static final int MAX_TERTIARY_COUNT = 100;
    public int primaryCount;
    public int secondaryCount;
    public int tertiaryCount;

    /**
     * Hold the last loaded or written counts; they seed the pool and act as the threshold that
     * live counts must exceed before anything is saved.
     */
    public int savedPrimaryCount;
    public int savedSecondaryCount;
    public int savedTertiaryCount;

    public ViewPool pool;
    public Context context;
    public String storageKey;

    public ViewPoolCounter(Context context) {
        this.context = context;
    }

    /**
     * 动态累加三级池容量 - 每次新增 dynamicIncreaseCount，不超过上限
     */
    public void addTertiaryCount(int dynamicIncreaseCount) {
        // The cap applies only on the way up, so with a count of 95, adding 10 gives 105, which is
        // clamped to 100; a negative argument lowers the count with no floor.
        this.tertiaryCount += dynamicIncreaseCount;
        if (this.tertiaryCount > MAX_TERTIARY_COUNT) {
            this.tertiaryCount = MAX_TERTIARY_COUNT;
        }
    }

    public void addSecondaryCount(int dynamicIncreaseCount) {
        this.secondaryCount += dynamicIncreaseCount;
        if (this.secondaryCount > MAX_SECONDARY_COUNT) {
            this.secondaryCount = MAX_SECONDARY_COUNT;
        }
    }

    public void addPrimaryCount(int dynamicIncreaseCount) {
        this.primaryCount += dynamicIncreaseCount;
        if (this.primaryCount > MAX_PRIMARY_COUNT) {
            this.primaryCount = MAX_PRIMARY_COUNT;
        }
    }

    public void release() {
        if (pool != null) {
            pool.release();
        }
    }

    /**
     * This reads the saved counts rather than the live ones, so it only prepares views after
     * loadCounts has filled them; tiers whose saved count is zero or less are skipped.
     */
    public void applySavedCounts() {
        if (pool == null) {
            pool = new ViewPool();
        }
        if (savedPrimaryCount > 0) {
            pool.preparePrimary(context, savedPrimaryCount);
        }
        if (savedSecondaryCount > 0) {
            pool.prepareSecondary(context, savedSecondaryCount);
        }
        if (savedTertiaryCount > 0) {
            pool.prepareTertiary(context, savedTertiaryCount);
        }
    }

    /** 任一计数超过已保存的值时才写入存储 */
    public final void saveCounts() {
        if (TextUtils.isEmpty(storageKey)) {
            return;
        }
        // A single tier above its saved value rewrites all three; for example, saved 10,5,0 with
        // live 8,6,0 stores "8,6,0", lowering the saved primary count to 8.
        boolean changed = primaryCount > savedPrimaryCount
                || secondaryCount > savedSecondaryCount
                || tertiaryCount > savedTertiaryCount;
        if (changed) {
            savedPrimaryCount = primaryCount;
            savedSecondaryCount = secondaryCount;
            savedTertiaryCount = tertiaryCount;
            String save = primaryCount + "," + secondaryCount + "," + tertiaryCount;
            MachStorage.setString3(context, STORE_NAME, storageKey, save);
            LogUtil2.e("saveCount-->" + save);
        }
    }

    public void loadCounts(String key) {
        storageKey = key;
        // A missing entry yields the empty default and leaves the saved counts untouched, as does
        // any string without exactly three comma-separated fields.
        String countStr = MachStorage.getString9(context, STORE_NAME, key, "");
        if (!TextUtils.isEmpty(countStr)) {
            String[] counts = countStr.split(",");
            if (counts.length == 3) {
                savedPrimaryCount = CollectionUtils.parseInt(counts[0].trim());
                savedSecondaryCount = CollectionUtils.parseInt(counts[1].trim());
                savedTertiaryCount = CollectionUtils.parseInt(counts[2].trim());
            }
        }
    }

    public ViewPool getPool() {
        return pool;
    }

    /** 在主线程延迟 2 秒后保存计数 */
    public void scheduleSave() {
        // Each call posts its own delayed save, so repeated calls run saveCounts repeatedly; each
        // run rechecks whether any count grew.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveCounts();
            }
        }, 2000L);
    }
}
