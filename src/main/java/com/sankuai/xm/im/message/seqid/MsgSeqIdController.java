/*
 * Detects gaps and repeats in per-session message sequence ids. addMsgSeqId queues each message
 * with a positive seq id and schedules one delayed CheckTask. When the task runs, it drains the
 * queue, sorts it, and checks each message against an LRU cache holding the lowest and highest
 * message seen per session key. A seq id below the low end or above the high end moves that end;
 * if it skips ids, the skipped ids are reported and the history controller is asked to pull them,
 * while a seq id inside the range is reported as a repeat. pendingMessages, checkTask and cache
 * are guarded by the controller's own monitor.
 */
package com.sankuai.xm.im.message.seqid;

import android.support.v4.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceContext;
import com.sankuai.xm.base.trace.TraceManager;
import com.sankuai.xm.base.util.CollectionUtil;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.im.message.MessageMonitor;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.ChatMessage;
import com.sankuai.xm.im.session.SessionConfig;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.threadpool.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MsgSeqIdController {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Delay between the first queued message and the batch check; messages added during that window
   * join the same batch.
   */
  public static final int CHECK_DELAY_MS = 3000;
  public static final int DEFAULT_CACHE_SIZE = 4000;
  /**
   * Upper bound on the seq ids collected for one gap and on the count passed to pullLostMessages.
   */
  public static final int MAX_LOST_SEQ_COUNT = 100;
  /**
   * Key prefixes keep person, group and public sessions that share an id key in separate cache
   * entries.
   */
  public static final String PERSON_PREFIX = "person-";
  public static final String GROUP_PREFIX = "group-";
  public static final String PUB_PREFIX = "pub-";
  public MessageProcessor messageHelper;
  /**
   * Messages waiting for the next batch check; only touched while holding this controller's
   * monitor.
   */
  public List<ChatMessage> pendingMessages;
  /**
   * Non-null while a check is scheduled and not yet drained, so at most one task is pending at a
   * time.
   */
  public CheckTask checkTask;
  /**
   * Created lazily by checkSeqId and set back to null by resetCache or clearCache.
   */
  public PairLruCache cache;

  /**
   * Drains the pending queue as one batch and runs the range check for each message under its
   * prefixed session key.
   */
  public static void checkPendingMsgSeqIds(MsgSeqIdController msgSeqIdController) {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // When PatchProxy reports a replacement for this method, the call goes there and the body
    // below does not run; every method in the file opens with the same guard.
    if (PatchProxy.isSupport(
        objArr,
        msgSeqIdController,
        changeQuickRedirect2,
        false,
        "a4720c4130a2feee22cf7a13cac0060e",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          objArr, msgSeqIdController, changeQuickRedirect2, false, "a4720c4130a2feee22cf7a13cac0060e");
      return;
    }
    try {
      ArrayList<ChatMessage> arrayList = new ArrayList<>();
      // Copying and clearing under the lock lets new messages keep queueing during the slow
      // checks, and resetting checkTask makes the next addMsgSeqId schedule a fresh task.
      synchronized (msgSeqIdController) {
        arrayList.addAll(msgSeqIdController.pendingMessages);
        msgSeqIdController.pendingMessages.clear();
        msgSeqIdController.checkTask = null;
      }
      // Sorting first makes each cache update depend on the sorted order of the batch rather than
      // on arrival order.
      MessageUtils.sortMessages(arrayList, false);
      // Messages are checked per session, keyed by chat category.
      for (ChatMessage message : arrayList) {
        // Categories 1 and 9 share the person prefix, and 3, 10 and 11 share the pub prefix; any
        // other category is skipped without a check.
        switch (message.getCategory()) {
          case 1:
          case 9:
            msgSeqIdController.checkSeqId(PERSON_PREFIX + SessionId.fromMessage(message).getIdKey(), message);
            break;
          case 2:
            msgSeqIdController.checkSeqId(GROUP_PREFIX + SessionId.fromMessage(message).getIdKey(), message);
            break;
          case 3:
          case 10:
          case 11:
            msgSeqIdController.checkSeqId(PUB_PREFIX + SessionId.fromMessage(message).getIdKey(), message);
            break;
        }
      }
    } catch (Exception exc) {
      // The queue was already cleared, so an exception here ends the loop and the rest of that
      // batch is not checked.
      IMLog.error(exc, "MsgSeqIdController::checkMsgSeqId");
    }
  }

  public MsgSeqIdController(MessageProcessor processor) {
    Object[] objArr = {processor};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91360b5bb8fd66b7ae222add45dfb581", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91360b5bb8fd66b7ae222add45dfb581");
      return;
    }
    this.pendingMessages = new ArrayList();
    this.messageHelper = processor;
  }

  /**
   * Drops every session range; the next checkSeqId builds a new cache with the size configured at
   * that time.
   */
  public final synchronized void resetCache() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "342c20dff07cdace11f43f2c84239e04", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "342c20dff07cdace11f43f2c84239e04");
    } else if (this.cache != null) {
      this.cache.clearAll();
      this.cache = null;
    }
  }

  /**
   * Entry point for received messages: a null message or one with seq id 0 or below is ignored.
   */
  public final void addMsgSeqId(ChatMessage message) {
    Object[] objArr = {message};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f032655f599265153db2e3d97c4cf3a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f032655f599265153db2e3d97c4cf3a");
      return;
    }
    try {
      if (message != null && message.getMsgSeqid() > 0) {
        synchronized (this) {
          this.pendingMessages.add(message);
          // Pending messages are checked in one batch after a delay.
          if (this.checkTask == null) {
            this.checkTask = new CheckTask();
            // The delayed task drains the queue and nulls checkTask, so the first message after
            // that opens a new 3000 ms window.
            Scheduler.getInstance().schedule(15, this.checkTask, CHECK_DELAY_MS);
          }
        }
      }
    } catch (Exception exc) {
      IMLog.error(exc, "MsgSeqIdController::checkMsgSeqId");
    }
  }

  /**
   * Performs the same snapshot, sort and per-category check as checkPendingMsgSeqIds, on this
   * instance.
   */
  private void flushPending() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4720c4130a2feee22cf7a13cac0060e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4720c4130a2feee22cf7a13cac0060e");
      return;
    }
    try {
      ArrayList arrayList = new ArrayList();
      synchronized (this) {
        arrayList.addAll(this.pendingMessages);
        this.pendingMessages.clear();
        this.checkTask = null;
      }
      MessageUtils.sortMessages(arrayList, false);
      Iterator it = arrayList.iterator();
      while (it.hasNext()) {
        ChatMessage message = (ChatMessage) it.next();
        switch (message.getCategory()) {
          case 1:
          case 9:
            checkSeqId(PERSON_PREFIX + SessionId.fromMessage(message).getIdKey(), message);
            break;
          case 2:
            checkSeqId(GROUP_PREFIX + SessionId.fromMessage(message).getIdKey(), message);
            break;
          case 3:
          case 10:
          case 11:
            checkSeqId(PUB_PREFIX + SessionId.fromMessage(message).getIdKey(), message);
            break;
        }
      }
    } catch (Exception exc) {
      IMLog.error(exc, "MsgSeqIdController::checkMsgSeqId");
    }
  }

  /**
   * Compares the message's seq id with the cached low and high ends for the key; being
   * synchronized, it runs one message at a time and holds the monitor while lost messages are
   * requested.
   */
  private synchronized void checkSeqId(String str, ChatMessage message) {
    int i = 0;
    Object[] objArr = {str, message};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8cfed0f98ee16f6abb0801e20f44502", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8cfed0f98ee16f6abb0801e20f44502");
    } else if (message != null && message.getMsgId() > 0) {
      long msgSeqid = message.getMsgSeqid();
      if (this.cache == null) {
        int cacheSize = SessionConfig.sInstance.getSeqIdCacheSize();
        // A configured size of 0 or below falls back to 4000 session entries.
        if (cacheSize <= 0) {
          cacheSize = DEFAULT_CACHE_SIZE;
        }
        this.cache = new PairLruCache(cacheSize);
      }
      SeqPair seqPair = this.cache.get(str);
      // First message for a session: both ends of the range point at it, so no gap can be found
      // until a second message arrives.
      if (seqPair == null) {
        PairLruCache pairLruCache = this.cache;
        SeqPair seqPair2 = new SeqPair(message, message);
        Object[] objArr2 = {str, seqPair2};
        ChangeQuickRedirect changeQuickRedirect3 = PairLruCache.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, pairLruCache, changeQuickRedirect3, false, "928c6325bef0a88daeae746b5ab16b51", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr2, pairLruCache, changeQuickRedirect3, false, "928c6325bef0a88daeae746b5ab16b51");
        } else {
          // The time of the first insert since the last clear, used by entryRemoved to log how
          // long the cache has been filling.
          if (pairLruCache.startTime == 0) {
            pairLruCache.startTime = System.currentTimeMillis();
          }
          pairLruCache.put(str, seqPair2);
        }
      } else {
        long msgSeqid2 = seqPair.first.getMsgSeqid();
        ChatMessage firstMessage = seqPair.first;
        long msgSeqid3 = seqPair.second.getMsgSeqid();
        ChatMessage lastMessage = seqPair.second;
        // Example: with range 10–20, receiving 5 sets first to 5 and, since 10 − 5 > 1, collects
        // 9, 8, 7, 6 counting down.
        if (msgSeqid2 > msgSeqid) {
          seqPair.first = message;
          // Collect the missing seq ids between the received one and the lowest known one.
          if (msgSeqid2 - msgSeqid > 1) {
            ArrayList arrayList = new ArrayList();
            StringBuilder sb = new StringBuilder();
            long j = msgSeqid2 - 1;
            while (j > msgSeqid) {
              // Example: with a low end of 500 and a receive of 100, ids 499 down to 400 are
              // collected, then the warning is logged and the loop stops at 100 entries.
              if (i >= MAX_LOST_SEQ_COUNT) {
                IMLog.warn("MsgSeqIdCheckHelper.checkMsgSeqId over limit");
                break;
              }
              arrayList.add(Long.valueOf(j));
              sb.append(j);
              sb.append(",");
              j--;
              i++;
            }
            IMLog.infoFormat("MsgSeqIdCheckHelper.checkMsgSeqId,lost seqid=%s, start=%s, end=%s, recv=%s", sb, msgSeqid2, msgSeqid3, msgSeqid);
            // The request is anchored at the old lowest message with direction 0, because the
            // missing ids lie below it.
            requestLostMessages(str, firstMessage, arrayList, (short) 0);
          }
        } else if (msgSeqid3 < msgSeqid) {
          seqPair.second = message;
          // Collect the missing seq ids between the highest known one and the received one.
          if (msgSeqid - msgSeqid3 > 1) {
            ArrayList arrayList2 = new ArrayList();
            StringBuilder sb2 = new StringBuilder();
            long j2 = msgSeqid3 + 1;
            while (j2 < msgSeqid) {
              if (i >= MAX_LOST_SEQ_COUNT) {
                IMLog.warn("MsgSeqIdCheckHelper.checkMsgSeqId over limit");
                break;
              }
              arrayList2.add(Long.valueOf(j2));
              sb2.append(j2);
              sb2.append(",");
              j2++;
              i++;
            }
            IMLog.infoFormat("MsgSeqIdCheckHelper.checkMsgSeqId, lost seqid=%s, start=%s,end=%s, recv=%s", sb2, msgSeqid2, msgSeqid3, msgSeqid);
            // The request is anchored at the old highest message with direction 1, because the
            // missing ids lie above it.
            requestLostMessages(str, lastMessage, arrayList2, (short) 1);
          }
        } else {
          // Any seq id from the low end to the high end inclusive lands here, for example 10, 15
          // or 20 with range 10–20.
          reportRepeatSeqId(str, msgSeqid);
          IMLog.infoFormat("MsgSeqIdCheckHelper.checkMsgSeqId, repeat seqid, start=%s, end=%s, recv=%s", msgSeqid2, msgSeqid3, msgSeqid);
        }
      }
    }
  }

  /**
   * Does nothing when the list is empty, the key is empty or the anchor message is null; otherwise
   * it reports the ids and pulls at most 100 messages next to the anchor's msgId in direction s.
   */
  private void requestLostMessages(String str, ChatMessage message, List<Long> list, short s) {
    Object[] objArr = {str, message, list, Short.valueOf(s)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba59b2ad0f9dd62898126577a229a977", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba59b2ad0f9dd62898126577a229a977");
    } else if (!CollectionUtil.isEmpty((Collection) list) && !StringUtil.isEmpty(str) && message != null) {
      MessageMonitor.reportLostMessages(str, message.getMsgId(), list.size(), list.toArray(new Long[list.size()]));
      this.messageHelper.getHistoryController().pullLostMessages(SessionId.fromMessage(message), message.getMsgId(), list.size() > MAX_LOST_SEQ_COUNT ? MAX_LOST_SEQ_COUNT : list.size(), s, null, true);
    }
  }

  /**
   * Same effect as resetCache: the ranges are dropped and the cache is rebuilt lazily on the next
   * check.
   */
  public final synchronized void clearCache() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ea6ee265a2dfe4401ce5ad178eeb892", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ea6ee265a2dfe4401ce5ad178eeb892");
    } else if (this.cache != null) {
      this.cache.clearAll();
      this.cache = null;
    }
  }

  /**
   * Forwards a session key and seq ids to MessageMonitor.reportOnlineSeqLost.
   */
  private void reportOnlineSeqLost(String str, Long[] seqIds) {
    Object[] objArr = {str, seqIds};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "544ad8cbd36149ed7f240376ab7df483", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "544ad8cbd36149ed7f240376ab7df483");
    } else {
      MessageMonitor.reportOnlineSeqLost(str, seqIds);
    }
  }

  /**
   * Forwards a session key and a repeated seq id to MessageMonitor.reportRepeatSeqId.
   */
  private void reportRepeatSeqId(String str, long seqId) {
    Object[] objArr = {str, Long.valueOf(seqId)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9da911e6512f528506140ea90241ba3f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9da911e6512f528506140ea90241ba3f");
    } else {
      MessageMonitor.reportRepeatSeqId(str, seqId);
    }
  }

  /** Keeps, per session key, the messages with the lowest and highest seq id received so far. */
  static class PairLruCache extends LruCache<String, SeqPair> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero means nothing was inserted since the cache was created or last cleared.
     */
    public long startTime;

    /**
     * maxSize counts session entries, since LruCache by default sizes each entry as 1.
     */
    public PairLruCache(int maxSize) {
      super(maxSize);
      Object[] objArr = {Integer.valueOf(maxSize)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8087673633278c073ca0fc14c9fe0b55", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8087673633278c073ca0fc14c9fe0b55");
        return;
      }
      this.startTime = 0;
    }

    /**
     * LruCache calls this whenever an entry leaves the cache, including eviction of the least
     * recently used session once more than maxSize keys exist.
     */
    @Override
    public void entryRemoved(boolean evicted, String key, SeqPair oldValue, SeqPair newValue) {
      Object[] objArr = {evicted ? (byte) 1 : (byte) 0, key, oldValue, newValue};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c32abf1e35ba4894f2ae01778e9020b", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c32abf1e35ba4894f2ae01778e9020b");
        return;
      }
      super.entryRemoved(evicted, key, oldValue, newValue);
      // The count and elapsed time are logged only while startTime is set, so removals caused by
      // clearAll stay silent.
      if (this.startTime != 0) {
        IMLog.info("MsgSeqIdCheckHelper.PairLruCache sessionid:" + key + " count:" + size()
            + " time:" + (System.currentTimeMillis() - this.startTime));
      }
    }

    /**
     * Inserts a session range, first recording the time of the first insert.
     */
    public final void putPair(String key, SeqPair pair) {
      Object[] objArr = {key, pair};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "928c6325bef0a88daeae746b5ab16b51", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "928c6325bef0a88daeae746b5ab16b51");
        return;
      }
      if (this.startTime == 0) {
        this.startTime = System.currentTimeMillis();
      }
      put(key, pair);
    }

    public final void clearAll() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60ba83adacfcc36fbbfbcb3840b70c9e", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60ba83adacfcc36fbbfbcb3840b70c9e");
        return;
      }
      // startTime is reset before evictAll, because evictAll calls entryRemoved for every entry
      // and those calls would otherwise log.
      this.startTime = 0;
      evictAll();
    }
  }

  /**
   * Delayed job scheduled by addMsgSeqId; its run drains the controller's queue.
   */
  final class CheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Trace captured on the thread that scheduled the task, so the batch check runs under the same
     * trace.
     */
    public TraceContext traceContext;

    private CheckTask() {
      Object[] objArr = {MsgSeqIdController.this};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c5b5019216acd90bb0bf9d6a2a4252e", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c5b5019216acd90bb0bf9d6a2a4252e");
        return;
      }
      this.traceContext = TraceManager.capture();
    }

    /**
     * Wraps the batch check in the captured trace: begin before the check, end after it completes,
     * fail when it throws.
     */
    @Override
    public final void run() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af2c1549614c380391af06fd8c620790", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af2c1549614c380391af06fd8c620790");
        return;
      }
      try {
        TraceManager.begin(this.traceContext);
        MsgSeqIdController.checkPendingMsgSeqIds(MsgSeqIdController.this);
        TraceManager.end(this.traceContext);
      } catch (Throwable throwable) {
        TraceManager.fail(this.traceContext, throwable);
        // The throwable is rethrown after being recorded, so the scheduler still sees the failure.
        throw throwable;
      }
    }
  }

  /**
   * Mutable pair of messages for one session: first holds the lowest seq id seen and second the
   * highest, and checkSeqId updates them in place inside the cache.
   */
  static final class SeqPair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ChatMessage first;
    public ChatMessage second;

    /**
     * For a new session, checkSeqId passes the same message as both ends.
     */
    public SeqPair(ChatMessage firstMessage, ChatMessage secondMessage) {
      Object[] objArr = {firstMessage, secondMessage};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "173fbc8ad6bb7459b98029d20ba9a8b2", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "173fbc8ad6bb7459b98029d20ba9a8b2");
        return;
      }
      this.first = firstMessage;
      this.second = secondMessage;
    }
  }
}
