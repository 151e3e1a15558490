/*
 * Times looper messages by registering MessagePrinter with LooperLoggingManager, so that the log
 * lines passed to its println are parsed. A line starting with the dispatching prefix opens a
 * MessageRecord in current, and the next finished line closes it and appends it to the events
 * queue. Nothing is recorded until startMonitoring runs, and recording stops by itself once the
 * queue grows past MAX_EVENTS. getStatsBetween filters the queue to a time window and wraps the
 * matches in FrameStats. writeTo then emits totals and frame-message counts as JSON, relative to a
 * base time. clear empties the queue but leaves monitoring as it was.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.util.Printer;

import com.meituan.metrics.looper_logging.LooperLoggingManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects timing of looper messages through a {@link Printer} registered with the looper logging.
 */
public class LooperMonitor {

  /**
   * When the offer that brings the queue to 1001 records completes, stopMonitoring runs, so the
   * queue keeps those 1001 records and accepts no more until monitoring restarts.
   */
  public static final int MAX_EVENTS = 1000;

  public static class FrameStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int messageCount;
    public List<MessageRecord> messages;
    public long totalDuration;
    public long firstStart;
    public long lastEnd;

    /**
     * Copies the list so that later changes to the caller's list do not alter the stats. An empty
     * list leaves totalDuration, firstStart and lastEnd at 0.
     */
    public FrameStats(List<MessageRecord> frameRecords) {
      if (PatchProxy.isSupport(new Object[]{frameRecords}, this, changeQuickRedirect, 6392336)) {
        PatchProxy.accessDispatch(new Object[]{frameRecords}, this, changeQuickRedirect, 6392336);
        return;
      }
      totalDuration = 0;
      messages = new ArrayList<>(frameRecords);
      messageCount = frameRecords.size();
      if (messageCount <= 0) {
        return;
      }
      long duration = 0;
      for (MessageRecord record : frameRecords) {
        duration += record.duration;
      }
      totalDuration = duration;
      if (!frameRecords.isEmpty()) {
        // Takes the window from the first and last elements, which relies on the list being in
        // finish order, as the events queue is. For example, records 10–15 and 20–30 give
        // totalDuration 15, firstStart 10 and lastEnd 30.
        firstStart = frameRecords.get(0).startTime;
        lastEnd = frameRecords.get(frameRecords.size() - 1).endTime;
      }
    }

    /**
     * Writes {"cnt": count, "dur": duration} under tag, replacing any value already stored under
     * that key.
     */
    public static void putCountAndDuration(JSONObject object,
                                           @NonNull String tag,
                                           int count,
                                           long duration) throws JSONException {
      if (PatchProxy.isSupport(new Object[]{object, tag, new Integer(count), new Long(duration)}, null, changeQuickRedirect, 12756777)) {
        PatchProxy.accessDispatch(new Object[]{object, tag, new Integer(count), new Long(duration)}, null, changeQuickRedirect, 12756777);
        return;
      }
      JSONObject stat = new JSONObject();
      stat.put("cnt", count);
      stat.put("dur", duration);
      object.put(tag, stat);
    }

    public void writeTo(JSONObject object, @NonNull String tag, long startTime) throws JSONException {
      if (PatchProxy.isSupport(new Object[]{object, tag, new Long(startTime)}, this, changeQuickRedirect, 13451606)) {
        PatchProxy.accessDispatch(new Object[]{object, tag, new Long(startTime)}, this, changeQuickRedirect, 13451606);
        return;
      }
      JSONObject msg = new JSONObject();
      // The nested object is attached before it is filled; the puts below still appear in the
      // output because the parent holds the same object.
      object.put(tag, msg);
      // Offsets are relative to startTime: with startTime 100, firstStart 110 and lastEnd 130, sw
      // is 10 and ew is 30.
      msg.put("sw", firstStart - startTime);
      msg.put("ew", lastEnd - startTime);
      putCountAndDuration(msg, "total", messageCount, totalDuration);
      int doFrameMessages = 0;
      long doFrameDuration = 0;
      for (MessageRecord record : messages) {
        // Selects messages whose log text names the Choreographer frame receiver, which is how
        // frame callbacks are told apart from other looper messages.
        if (record.message.contains("android.view.Choreographer$FrameDisplayEventReceiver")) {
          ++doFrameMessages;
          doFrameDuration += record.endTime - record.startTime;
        }
      }
      putCountAndDuration(msg, "do_frame", doFrameMessages, doFrameDuration);
    }
  }

  public static class MessageRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long startTime;
    public long endTime;
    public String message;
    public long duration;

    /**
     * endTime and duration stay 0 until finish is called.
     */
    public MessageRecord(String message, long startTime) {
      if (PatchProxy.isSupport(new Object[]{message, new Long(startTime)}, this, changeQuickRedirect, 9013084)) {
        PatchProxy.accessDispatch(new Object[]{message, new Long(startTime)}, this, changeQuickRedirect, 9013084);
        return;
      }
      this.message = message;
      this.startTime = startTime;
    }

    public void finish(long end) {
      if (PatchProxy.isSupport(new Object[]{new Long(end)}, this, changeQuickRedirect, 3512696)) {
        PatchProxy.accessDispatch(new Object[]{new Long(end)}, this, changeQuickRedirect, 3512696);
        return;
      }
      this.endTime = end;
      // For example, a start of 1000 followed by finish(1016) gives duration 16.
      duration = end - startTime;
    }
  }

  /**
   * Gate read by println on every log line; it is toggled only inside the synchronized start and
   * stop methods.
   */
  public boolean monitoring;

  public MessagePrinter printer;
  public ConcurrentLinkedQueue<MessageRecord> events;
  /**
   * The record for the message currently being dispatched, or null between messages.
   */
  public MessageRecord current;
  public static ChangeQuickRedirect changeQuickRedirect;

  public LooperMonitor() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14864343)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14864343);
      return;
    }
    monitoring = false;
    printer = new MessagePrinter();
    events = new ConcurrentLinkedQueue<>();
    current = null;
  }

  public class MessagePrinter implements Printer {
    public static final String DISPATCHING_PREFIX = ">>>>> Dispatching to";
    public static final String FINISHED_PREFIX = "<<<<< Finished to";
    public static ChangeQuickRedirect changeQuickRedirect;

    public MessagePrinter() {
      if (PatchProxy.isSupport(new Object[]{LooperMonitor.this}, this, changeQuickRedirect, 8248499)) {
        PatchProxy.accessDispatch(new Object[]{LooperMonitor.this}, this, changeQuickRedirect, 8248499);
      }
    }

    @Override
    public void println(String message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 134707)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 134707);
        return;
      }
      if (!monitoring) {
        return;
      }
      // Wall-clock milliseconds, so callers of getStatsBetween must pass window bounds taken from
      // System.currentTimeMillis too.
      long time = System.currentTimeMillis();
      if (message.startsWith(DISPATCHING_PREFIX)) {
        current = new MessageRecord(message, time);
      } else if (message.startsWith(FINISHED_PREFIX) && current != null) {
        current.finish(time);
        events.offer(current);
        if (events.size() > MAX_EVENTS) {
          // Unregisters this printer, so no further lines arrive until startMonitoring is called
          // again.
          stopMonitoring();
        }
        // Cleared so that a stray finished line cannot close the same record twice.
        current = null;
      }
    }
  }

  public synchronized void clear() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3598791)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3598791);
      return;
    }
    // The printer stays registered, and collection continues if monitoring is on.
    events.clear();
    current = null;
  }

  @NonNull
  public FrameStats getStatsBetween(long start, long end) {
    if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, 16304231)) {
      return (FrameStats) PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, 16304231);
    }
    List<MessageRecord> messageRecords = new ArrayList<>();
    // The ConcurrentLinkedQueue iterator is weakly consistent, so this loop can run while println
    // keeps appending and may or may not see the newest records.
    for (MessageRecord msg : events) {
      // keep only messages lying strictly inside (start, end)
      if (start >= msg.startTime || msg.startTime > msg.endTime || msg.endTime >= end) {
        continue;
      }
      messageRecords.add(msg);
    }
    return new FrameStats(messageRecords);
  }

  public synchronized void startMonitoring() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7036954)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7036954);
      return;
    }
    // Makes repeated calls harmless, because the printer is never added twice.
    if (monitoring) {
      return;
    }
    LooperLoggingManager.getInstance().addPrinter(printer);
    monitoring = true;
  }

  public synchronized void stopMonitoring() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9460873)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9460873);
      return;
    }
    if (!monitoring) {
      return;
    }
    LooperLoggingManager.getInstance().removePrinter(printer);
    monitoring = false;
  }
}
