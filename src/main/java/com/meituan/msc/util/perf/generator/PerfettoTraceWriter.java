package com.meituan.msc.util.perf.generator;

import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.PerfPhase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes events to a trace file that Perfetto opens, in the trace-event JSON form whose phase
 * letters the events carry ({"traceEvents": [...]}, times in microseconds). A file that can't be
 * written throws, so the caller keeps its events.
 */
public final class PerfettoTraceWriter {

    public static void write(File file, List<PerfEvent> events) {
        JSONArray traceEvents = new JSONArray();
        try {
            for (PerfEvent event : events) {
                JSONObject item = new JSONObject()
                        .put("name", event.name)
                        .put("cat", event.getCategory())
                        .put("ph", event.phase)
                        .put("ts", event.startNanos / 1000)
                        .put("pid", event.pid)
                        .put("tid", event.tid);
                if (PerfPhase.PHASE_COMPLETE.equals(event.phase)) {
                    item.put("dur", event.getDuration() / 1000);
                }
                if (event.extraArgs != null) {
                    item.put("args", event.extraArgs);
                }
                traceEvents.put(item);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write("{\"traceEvents\":" + traceEvents + "}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
