/*
 * Builds and maintains a rank-ordered list of LVS server addresses, converting protocol entries to
 * LvsAddress objects and persisting them through an AddressCache. Server-supplied primary entries
 * get descending ranks from toEntriesRanked, combo entries become rank-0 backups, and getAddresses
 * merges both, sorts them highest rank first and stores the result. Connection code then calls
 * decreaseRank on failure, updateRank on success and isExhausted to decide when to give up on an
 * address. The currentRank field is shared state: toEntriesRanked or getCachedAddresses set it,
 * and updateRank and the cache writes read it as the ceiling for primary addresses.
 */
package com.sankuai.xm.login.manager.lvs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protosingal.ProtoSignal;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.login.LoginLogger;
import com.sankuai.xm.network.setting.HostManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 处理lvs ip 提供排序服务 检查ip列表是否为空 序列化和反序列化lvs ip 到本地
 */
public class LvsIpProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Floor for primary (non-backup) addresses: at or below it isExhausted reports true. It is
     * also the starting rank of every backup entry.
     */
    public static final int MIN_RANK = 0;

    /**
     * Lowest rank handed out by toEntriesRanked; once the countdown reaches it, every remaining
     * entry shares it.
     */
    public static final int INITIAL_RANK = 3;

    /**
     * Floor for backup addresses, which may sink below MIN_RANK before counting as exhausted.
     */
    public static final int FAILED_RANK = -3;

    /**
     * Cap on the rank of the first ranked entry, however long the list.
     */
    public static final int MAX_RANK = 8;

    public AddressCache provider;
    /**
     * Highest rank assigned in the latest ranking or cache load, used as the upper bound when
     * updateRank raises a primary address.
     */
    public int currentRank;

    public LvsIpProcessor(AddressCache provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, 9830857)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, 9830857);
            return;
        }
        this.provider = provider;
    }

    /**
     * Every combo entry is marked as a backup at MIN_RANK, so after sorting these land below
     * ranked entries, which start at INITIAL_RANK or higher. Invalid entries are dropped.
     */
    public List<LvsAddress> toEntriesUnranked(final List<ProtoSignal> entities) {
        if (PatchProxy.isSupport(new Object[]{entities}, this, changeQuickRedirect, 2381851)) {
            return (List<LvsAddress>) PatchProxy.accessDispatch(new Object[]{entities}, this, changeQuickRedirect, 2381851);
        }
        List<LvsAddress> entries = new ArrayList<>();
        for (int i = 0, size = entities.size(); i < size; i++) {
            ProtoSignal e = entities.get(i);
            LvsAddress entry = LvsAddress.create(e.ip, e.port, e.type, e.extra);
            entry.setRank(MIN_RANK);
            entry.setBackup(true);
            if (entry.isValid()) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public List<LvsAddress> toEntriesRanked(final List<ProtoSignal> entities) {
        if (PatchProxy.isSupport(new Object[]{entities}, this, changeQuickRedirect, 15694098)) {
            return (List<LvsAddress>) PatchProxy.accessDispatch(new Object[]{entities}, this, changeQuickRedirect, 15694098);
        }
        List<LvsAddress> entries = new ArrayList<>();
        int size = entities.size();
        // The first entry starts at size-1+3, capped at 8, so each step down to 3 is taken once.
        // With 4 entries, r is 6 and the ranks are 6,5,4,3. With 10 entries, r is 8 and the ranks
        // are 8,7,6,5,4,3,3,3,3,3.
        int r = Math.min(MAX_RANK, size - 1 + INITIAL_RANK);
        this.currentRank = r;
        for (int i = 0; i < size; i++) {
            ProtoSignal e = entities.get(i);
            LvsAddress entry = LvsAddress.create(e.ip, e.port, e.type, e.extra);
            if (INITIAL_RANK >= r) {
                entry.setRank(INITIAL_RANK);
            } else {
                // The countdown runs before the validity check, so an invalid entry still uses up
                // its rank and the next valid entry gets the lower value.
                entry.setRank(r--);
            }
            if (entry.isValid()) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Lowers the rank by one. A failed attempt (isConnectedOrConnecting false) within 10 seconds
     * of the last rank change is ignored and logged, so a burst of failures costs one step. Calls
     * made while connected or connecting skip that window.
     */
    public void decreaseRank(final LvsAddress entry, boolean isConnectedOrConnecting) {
        Object[] args = {entry, Byte.valueOf(isConnectedOrConnecting ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15694596)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15694596);
            return;
        }
        if (entry == null) {
            return;
        }

        // 10 秒内不重复降级
        if (!isConnectedOrConnecting && entry.getRankChangeTime() > 0 && (System.currentTimeMillis() - entry.getRankChangeTime() < 10 * 1000)) {
            LoginLogger.error("IPSelector::decreaseRank:: lvs rank failed");
            return;
        }
        entry.setRankChangeTime(System.currentTimeMillis());

        entry.setRank(entry.getRank() - 1);
    }

    /**
     * Rank one step up from the current one, with a floor: a backup below -3 comes back at -3, and
     * a primary below 0 comes back at 0. For example, a primary at -2 gives 0 and a backup at 1
     * gives 2.
     */
    public final int nextRank(final LvsAddress entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, 13468104)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, 13468104);
        }
        int rank;
        if (entry.isBackup()) {
            rank = (entry.getRank() >= FAILED_RANK) ? entry.getRank() + 1 : FAILED_RANK;
        } else {
            rank = (entry.getRank() >= MIN_RANK) ? entry.getRank() + 1 : MIN_RANK;
        }
        return rank;
    }

    /**
     * The snapshot's own list is sorted in place and returned, not copied. Loading also replaces
     * currentRank with the snapshot's rank, so this should run before updateRank relies on it.
     * Null means there is no snapshot, or the best cached address has rank 0 or below.
     */
    public List<LvsAddress> getCachedAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4074584)) {
            return (List<LvsAddress>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4074584);
        }
        CacheSnapshot snapshot = (provider != null) ? provider.getSnapshot() : null;
        if (snapshot != null) {
            this.currentRank = snapshot.getRank();
            if (!isNullOrEmpty(snapshot.getAddresses())) {
                sortByRank(snapshot.getAddresses());
                // 排序后首个地址的 rank 不大于 0 时缓存不可用
                if (((LvsAddress) snapshot.getAddresses().get(0)).getRank() <= 0) {
                    return null;
                }
            }
            return snapshot.getAddresses();
        } else {
            return null;
        }
    }

    /**
     * The merged list is sorted by descending rank. Collections.sort is stable, so entries with
     * equal rank keep their order. The result is written to the cache only when entities was
     * non-empty, since only then does currentRank reflect this batch. An empty result is logged
     * and returned as null.
     */
    public List<LvsAddress> getAddresses(final List<ProtoSignal> entities, final List<ProtoSignal> combos) {
        if (PatchProxy.isSupport(new Object[]{entities, combos}, this, changeQuickRedirect, 4761504)) {
            return (List<LvsAddress>) PatchProxy.accessDispatch(new Object[]{entities, combos}, this, changeQuickRedirect, 4761504);
        }
        boolean ranked = false;
        List<LvsAddress> addresses = new ArrayList<>();
        if (!isNullOrEmpty(entities)) {
            addresses.addAll(toEntriesRanked(entities));
            ranked = true;
        }
        if (!isNullOrEmpty(combos)) {
            List<LvsAddress> entries = toEntriesUnranked(combos);
            if (!isNullOrEmpty(entries)) {
                addresses.addAll(entries);
            }

        }
        if (!isNullOrEmpty(addresses)) {
            sortByRank(addresses);
            if (ranked && provider != null) {
                provider.updateAddresses(true, this.currentRank, addresses);
            }
            return addresses;
        }
        LoginLogger.error("LvsProcessor::getIp:: lvs addresses is empty or null");
        return null;
    }

    /**
     * Raises the rank by one step, capped at 0 for backups and at currentRank for primaries. For
     * example, a primary at 2 with currentRank 6 becomes 3, and a backup at -5 becomes -3 and then
     * stays at min(-3,0) = -3.
     */
    public void updateRank(final LvsAddress entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, 7522245)) {
            PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, 7522245);
            return;
        }

        if (entry != null) {
            int max = (entry.isBackup()) ? MIN_RANK : this.currentRank;
            entry.setRank(Math.min(nextRank(entry), max));
        }
    }

    /**
     * The entry must be non-null. Thresholds match nextRank's floors: -3 for backups, 0 for
     * primaries.
     */
    public boolean isExhausted(final LvsAddress entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, 15552369)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, 15552369);
        }
        if (entry.isBackup()) {
            return entry.getRank() <= FAILED_RANK;
        } else {
            return entry.getRank() <= MIN_RANK;
        }
    }

    /**
     * Converts cached addresses back into protocol entries field by field. The result is null, not
     * empty, when there is no provider or the cache holds nothing.
     */
    public List<ProtoSignal> getProtoAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12058615)) {
            return (List<ProtoSignal>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12058615);
        }
        List<LvsAddress> entries = (provider != null) ? provider.getAddresses() : null;
        List<ProtoSignal> entities = null;
        if (!CollectionUtils.isEmpty(entries)) {
            entities = new ArrayList<>();
            for (LvsAddress e : entries) {
                ProtoSignal entity = new ProtoSignal();
                entity.ip = e.getIp();
                entity.port = e.getPort();
                entity.type = e.getType();
                entity.extra = e.getExtra();
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Nothing happens without entries, an ip or a provider. Only valid entries reach the provider.
     * When ip matches the host settings' ip for this provider's key, the settings receive the full
     * unfiltered entities list.
     */
    public void saveAddresses(final List<ProtoSignal> entities, final String ip) {
        if (PatchProxy.isSupport(new Object[]{entities, ip}, this, changeQuickRedirect, 8100224)) {
            PatchProxy.accessDispatch(new Object[]{entities, ip}, this, changeQuickRedirect, 8100224);
            return;
        }
        if (CollectionUtils.isEmpty(entities) || StringHelper.isEmpty(ip) || provider == null) {
            return;
        }

        List<LvsAddress> entries = new ArrayList<>();
        for (ProtoSignal e : entities) {
            LvsAddress entry = LvsAddress.create(e.ip, e.port, e.type, e.extra);
            if (entry.isValid()) {
                entries.add(entry);
            }
        }
        provider.saveAddresses(entries, ip);

        if (StringHelper.equals(ip, HostManager.getInstance().getSettings().getIp(provider.getKey()))) {
            HostManager.getInstance().getSettings().setAddresses(entities);
        }
    }

    /**
     * Unlike getAddresses, this write passes false as the first flag, and it stores the caller's
     * list together with the current currentRank.
     */
    public void cacheAddresses(final List<LvsAddress> addresses) {
        if (PatchProxy.isSupport(new Object[]{addresses}, this, changeQuickRedirect, 700260)) {
            PatchProxy.accessDispatch(new Object[]{addresses}, this, changeQuickRedirect, 700260);
            return;
        }
        if (provider != null) {
            provider.updateAddresses(false, this.currentRank, addresses);
        }
    }

    /**
     * Unlike the other provider calls, this one and isReady do not check for a null provider.
     */
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8133619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8133619);
            return;
        }
        provider.clear();
    }

    public final <T> boolean isNullOrEmpty(final List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 5187986)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 5187986);
        }
        return list == null || list.isEmpty();
    }

    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6005865)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6005865);
        }
        return provider.isReady();
    }

    public void setTimestamp(final LvsAddress entry, final long timestamp) {
        if (PatchProxy.isSupport(new Object[]{entry, timestamp}, this, changeQuickRedirect, 2898052)) {
            PatchProxy.accessDispatch(new Object[]{entry, timestamp}, this, changeQuickRedirect, 2898052);
            return;
        }
        if (entry != null) {
            entry.setTimestamp(timestamp);
        }
    }

    /**
     * Sorts in place, highest rank first, using RankComparator.
     */
    public void sortByRank(final List<LvsAddress> addresses) {
        if (PatchProxy.isSupport(new Object[]{addresses}, this, changeQuickRedirect, 1055969)) {
            PatchProxy.accessDispatch(new Object[]{addresses}, this, changeQuickRedirect, 1055969);
            return;
        }
        Collections.sort(addresses, new RankComparator());
    }

    /**
     * 按 rank 从高到低排序
     */
    public static class RankComparator implements Comparator<LvsAddress> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(LvsAddress o1, LvsAddress o2) {
            if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, 1871774)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, 1871774);
            }
            // Returns 1 when o1 has the lower rank, so higher ranks come first. Equal ranks return
            // 0, which keeps them in their existing order under a stable sort.
            return (o1.getRank() < o2.getRank()) ? 1 : (o1.getRank() == o2.getRank() ? 0 : (o1.getRank() > o2.getRank() ? -1 : 0));
        }
    }
}
