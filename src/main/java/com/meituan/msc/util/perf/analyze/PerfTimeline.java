/*
 * Holds a list of wrapped perf events, sorted by start time unless the caller opts out, and
 * answers queries over it: counts, filtered copies, sub-range views, summed durations and the
 * times of matching events. Times passed in and returned are in the timeline's unit; unless that
 * unit is LoginContract.NS they are converted through PerfClock between wall milliseconds and raw
 * elapsed nanoseconds, and the raw value is what gets compared with startNanos. Lookups build a
 * RecordFilter, find a position with indexOf scanning from head or tail, fetch the entry with
 * getEvent and return -1 when nothing matches. Sub-timelines share the parent's list through
 * subList.
 */
package com.meituan.msc.util.perf.analyze;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.util.perf.PerfChain;
import com.meituan.msc.util.perf.PerfClock;
import com.meituan.msc.util.perf.PerfEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PerfTimeline {
    /**
     * Orders ascending by the wrapped event's startNanos. The identity check returns 0 before any
     * field is read.
     */
    public static final Comparator<PerfChain> TIME_ORDER = new Comparator<PerfChain>() {

        @Override
        public int compare(PerfChain o1, PerfChain o2) {
            if (o1 == o2) {
                return 0;
            }

            return Long.compare(o1.delegate.startNanos, o2.delegate.startNanos);
        }
    };
    public LoginContract timeUnit;
    public List<PerfChain> events;

    public PerfTimeline(@NonNull List<PerfChain> events) {
        this(events, LoginContract.MS);
    }

    public PerfTimeline(@NonNull List<PerfChain> events, LoginContract timeUnit) {
        this(events, timeUnit, true);
    }

    /**
     * The caller's list is sorted in place and then kept by reference, not copied.
     */
    public PerfTimeline(@NonNull List<PerfChain> events, LoginContract timeUnit, boolean sort) {
        if (sort) {
            Collections.sort(events, TIME_ORDER);
        }

        this.events = events;
        this.timeUnit = timeUnit;
    }

    /**
     * Gives a view of the entries from index from (inclusive) to end (exclusive), backed by the
     * parent's list. The bounds must satisfy subList's rules, and non-structural changes to the
     * parent show through.
     */
    public PerfTimeline(PerfTimeline parent, int from, int end) {
        events = parent.events.subList(from, end);
        timeUnit = parent.timeUnit;
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }


    public int size() {
        return events.size();
    }

    /**
     * Begin starts are subtracted and end starts added, so a pair at 100 and 250 ns contributes
     * 150. Null wrappers and delegates are skipped.
     */
    public long sumDuration() {
        long total = 0;
        for (PerfChain perfEventWrapper : events) {
            if (perfEventWrapper == null || perfEventWrapper.delegate == null) {
                continue;
            }

            // begin/end pairs add their span, complete events add their own duration
            PerfEvent a = perfEventWrapper.delegate;
            switch (a.phase) {
                case "B":
                    total -= a.startNanos;
                    break;

                case "E":
                    total += a.startNanos;
                    break;

                case "X":
                    total += a.getDuration();
                    break;
            }
        }

        return toMillis(total);
    }

    /**
     * Dividing by one million truncates, so 1,999,999 ns becomes 1 ms. In NS mode the value is
     * returned unchanged.
     */
    public final long toMillis(long timestamp) {
        return timeUnit != LoginContract.NS ? timestamp / 1_000_000 : timestamp;
    }

    /**
     * Converts a raw elapsed-nanos stamp into the timeline's unit; toRaw below is the inverse for
     * query times passed in.
     */
    public final long toUnit(long rawTime) {
        return timeUnit != LoginContract.NS ? PerfClock.elapsedNanosToWallMillis(rawTime) : rawTime;
    }

    public final long toRaw(long currTime) {
        return timeUnit != LoginContract.NS ? PerfClock.wallMillisToElapsedNanos(currTime) : currTime;
    }

    public int count(RecordFilter filter) {
        int count = 0;
        for (PerfChain event : events) {
            if (event != null && event.delegate != null && filter.test(event.delegate)) {
                count++;
            }
        }

        return count;
    }

    public int countByName(String eventName) {
        return count(RecordFilters.byName(eventName));
    }

    /**
     * Keeps the original relative order, which is why the result is built without sorting again.
     */
    public PerfTimeline filter(RecordFilter filter) {
        List<PerfChain> filtered = new ArrayList<>();
        for (PerfChain event : events) {
            if (event != null && event.delegate != null && filter.test(event.delegate)) {
                filtered.add(event);
            }
        }

        return new PerfTimeline(filtered, timeUnit, false);
    }


    public long findNextTime(String eventName) {
        return findNamedTime(eventName, -1, false);
    }

    /**
     * The second argument is a time in the timeline's unit, not a unit. Matches must start
     * strictly after it.
     */
    public long findNextTimeAfter(String eventName, long timeUnit) {
        return findNamedTime(eventName, timeUnit, false);
    }

    /**
     * A complete (X) event reports its start plus its duration; any other phase reports its start.
     */
    public long findEndTime(@NonNull RecordFilter filter, boolean fromTail) {
        PerfChain anchor = getEvent(indexOf(filter, fromTail));
        if (anchor == null) {
            return -1;
        }

        PerfEvent a = anchor.delegate;
        long rawTime = TextUtils.equals(a.phase, "X")
                ? a.startNanos + a.getDuration() : a.startNanos;
        return toUnit(rawTime);
    }

    public long findTimeByName(String eventName) {
        return findTimeBefore(eventName, -1, false);
    }

    public long findTimeBefore(String eventName, long timeUnit, boolean fromEnd) {
        return findTimeWithFilter(eventName, timeUnit, null, fromEnd);
    }

    /**
     * Begin events are excluded, so the match is an end or complete event. When before is true the
     * last match is taken, scanning from the tail; otherwise the first match from the head.
     */
    public long findNamedTime(String eventName, long timeUnit, boolean before) {
        if (TextUtils.isEmpty(eventName)) {
            return -1;
        }

        long rawTime = toRaw(timeUnit);
        return findEndTime(new RecordFilter() {

            @Override
            public boolean test(PerfEvent perfEvent) {
                boolean timeFlag = before ? perfEvent.startNanos < rawTime : perfEvent.startNanos > rawTime;
                return timeFlag
                        && TextUtils.equals(perfEvent.name, eventName)
                        && !"B".equals(perfEvent.phase);
            }
        }, before);
    }

    /**
     * End events are excluded, and a non-null matchFilter must also accept the event. The result
     * is the matched event's start time.
     */
    public long findTimeWithFilter(String eventName, long timeUnit, RecordFilter matchFilter, boolean before) {
        long rawTime = toRaw(timeUnit);
        if (TextUtils.isEmpty(eventName)) {
            return -1;
        }

        return findTime(new RecordFilter() {
            @Override
            public boolean test(PerfEvent perfEvent) {
                boolean timeFlag = before ? perfEvent.startNanos < rawTime : perfEvent.startNanos > rawTime;
                if (timeFlag
                        && TextUtils.equals(perfEvent.name, eventName)
                        && !"E".equals(perfEvent.phase)) {

                    if (matchFilter == null || matchFilter.test(perfEvent)) {
                        return true;
                    }
                }

                return false;
            }
        }, before);
    }

    public long findTime(@NonNull RecordFilter filter, boolean fromTail) {
        PerfChain anchor = getEvent(indexOf(filter, fromTail));
        if (anchor == null) {
            return -1;
        }

        return toUnit(anchor.delegate.startNanos);
    }

    /**
     * Returns the list position of the first match from the chosen end. Null entries still count
     * toward the position.
     */
    public final int indexOf(RecordFilter filter, boolean fromTail) {
        if (filter == null) {
            return -1;
        }

        if (!fromTail) {
            int i = 0;
            for (PerfChain event : events) {
                if (event != null && event.delegate != null && filter.test(event.delegate)) {
                    return i;
                }

                i++;
            }
        } else {
            for (int i = events.size() - 1; i >= 0; i--) {
                PerfChain event = events.get(i);
                if (event != null && event.delegate != null && filter.test(event.delegate)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * No match gives an empty view, and a match at index 0 returns this timeline itself.
     */
    @NonNull
    public PerfTimeline trimFrom(@NonNull RecordFilter filter, boolean fromTail) {
        int index = indexOf(filter, fromTail);
        if (index < 0) {
            return new PerfTimeline(this, 0, 0);
        }

        if (index > 0) {
            return new PerfTimeline(this, index, events.size());
        }

        return this;
    }

    @NonNull
    public PerfTimeline trimAfter(long time) {
        PerfTimeline result = trimFrom(RecordFilters.byMinTime(toRaw(time)), false);
        return result;
    }

    /**
     * Out-of-range indexes, including the -1 from a failed indexOf, give null.
     */
    public PerfChain getEvent(int index) {
        if (!(index >= 0 && index < events.size())) {
            return null;
        }

        return events.get(index);
    }
}
