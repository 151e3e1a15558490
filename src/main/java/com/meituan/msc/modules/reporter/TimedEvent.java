/*
 * Models labelled millisecond times. A point event holds one instant, while a duration event keeps
 * its end instant in time plus a length, and its getTime returns the start. merge copies two
 * collections into a new list ordered by the time field, and formatDelta and timeSince relate an
 * event to a reference instant. All constructors and most methods first call PatchProxy.isSupport
 * with their class's own static changeQuickRedirect; when that returns true, the dispatched result
 * replaces the normal body.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TimedEvent {
    public String label;
    public long time;

    /**
     * When a patch claims the call, the constructor returns before assigning anything, which
     * leaves label null and time 0.
     */
    public TimedEvent(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11968475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11968475);
            return;
        }
        this.label = str;
        this.time = j;
    }

    /**
     * Each nested class declares its own static field with this name, hiding this one, so subclass
     * code consults the subclass field while inherited TimedEvent code consults this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null collection fails at size(). Only element references are copied, and neither input is
     * changed.
     */
    public static List<TimedEvent> merge(Collection<TimedEvent> collection, Collection<TimedEvent> collection2) {
        Object[] objArr = {collection, collection2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10300747)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10300747);
        }
        ArrayList arrayList = new ArrayList(collection.size() + collection2.size());
        arrayList.addAll(collection);
        arrayList.addAll(collection2);
        // Collections.sort is stable, so events with equal time keep their order, with those from
        // the first collection ahead of those from the second. The sort uses the raw time field,
        // which for a DurationEvent is the end instant, not getTime's start.
        Collections.sort(arrayList, new Comparator<TimedEvent>() {
            @Override
            public int compare(TimedEvent timedEvent, TimedEvent timedEvent2) {
                // Long.compare avoids the overflow that subtracting two longs could cause; a null
                // element fails here.
                return Long.compare(timedEvent.time, timedEvent2.time);
            }
        });
        return arrayList;
    }

    public String formatDelta(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1325340)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1325340);
        }
        long j2 = this.time - j;
        StringBuilder sb = new StringBuilder();
        sb.append(this.label);
        sb.append(": ");
        // A positive delta gets an explicit plus, a negative one already carries its minus, and
        // zero gets neither: with label "a" and time 1500, j 1000 gives "a: +500ms" and j 1700
        // gives "a: -200ms".
        sb.append(j2 > 0 ? "+" : "");
        sb.append(j2);
        sb.append("ms");
        return sb.toString();
    }

    public long timeSince(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13021740)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13021740)).longValue();
        }
        return this.time - j;
    }

    public long getTime() {
        return this.time;
    }

    public static class PointEvent extends TimedEvent {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The event is stamped with the current wall-clock time. The patch check runs after both
         * fields are already set, and its result is discarded.
         */
        public PointEvent(String str) {
            this(str, System.currentTimeMillis());
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2857764)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2857764);
            }
        }

        public PointEvent(String str, long j) {
            super(str, j);
            Object[] objArr = {str, new Long(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12960679)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12960679);
            }
        }
    }

    /**
     * The two-argument constructor treats its long as the length and ends the event at the current
     * time.
     */
    public static class DurationEvent extends TimedEvent {
        public long duration;
        public static ChangeQuickRedirect changeQuickRedirect;

        public static class DurationEventVariant extends DurationEvent {
            public static ChangeQuickRedirect changeQuickRedirect;

            public DurationEventVariant(String str, long j) {
                super(str, j);
                Object[] objArr = {str, new Long(j)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4252516)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4252516);
                }
            }

            public DurationEventVariant(String str, long j, long j2) {
                super(str, j, j2);
                Object[] objArr = {str, new Long(j), new Long(j2)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8612202)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8612202);
                }
            }
        }

        /**
         * Example: if the clock reads 10000 and j is 250, time becomes 10000, duration 250, and
         * getTime returns 9750.
         */
        public DurationEvent(String str, long j) {
            this(str, System.currentTimeMillis(), j);
            Object[] objArr = {str, new Long(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15035685)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15035685);
            }
        }

        public DurationEvent(String str, long j, long j2) {
            super(str, j);
            Object[] objArr = {str, new Long(j), new Long(j2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7347492)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7347492);
            } else {
                // This runs only when no patch claims the call; otherwise duration stays 0, while
                // super has already set label and time.
                this.duration = j2;
            }
        }

        /**
         * Returns the stored length whatever reference is passed, unlike the base version's time
         * minus j.
         */
        @Override
        public long timeSince(long j) {
            return this.duration;
        }

        @Override
        public long getTime() {
            return this.time - this.duration;
        }

        @Override
        public String formatDelta(long j) {
            Object[] objArr = {new Long(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3999697)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3999697);
            }
            // The base text still measures from time, the end instant, so time 1500, duration 300
            // and j 1000 give "label: +500ms, duration 300ms".
            return super.formatDelta(j) + ", duration " + this.duration + "ms";
        }
    }
}
