package com.meituan.metrics.looper_logging;

import android.os.Looper;
import android.util.Printer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shares a looper's one message-logging slot between several printers: the first printer added for
 * a looper installs a dispatcher as its message logging, each line goes to every printer, and the
 * logging is cleared once the last printer is removed.
 */
public class LooperLoggingManager {

    public static volatile LooperLoggingManager instance;
    public final Map<Looper, Dispatcher> dispatchers = new HashMap<>();

    public static LooperLoggingManager getInstance() {
        if (instance == null) {
            synchronized (LooperLoggingManager.class) {
                if (instance == null) {
                    instance = new LooperLoggingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a printer to the main looper.
     */
    public void addPrinter(Printer printer) {
        addPrinter(Looper.getMainLooper(), printer);
    }

    public void removePrinter(Printer printer) {
        removePrinter(Looper.getMainLooper(), printer);
    }

    public synchronized void addPrinter(Looper looper, Printer printer) {
        if (looper == null || printer == null) {
            return;
        }
        Dispatcher dispatcher = dispatchers.get(looper);
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
            dispatchers.put(looper, dispatcher);
            looper.setMessageLogging(dispatcher);
        }
        if (!dispatcher.printers.contains(printer)) {
            dispatcher.printers.add(printer);
        }
    }

    public synchronized void removePrinter(Looper looper, Printer printer) {
        if (looper == null || printer == null) {
            return;
        }
        Dispatcher dispatcher = dispatchers.get(looper);
        if (dispatcher == null) {
            return;
        }
        dispatcher.printers.remove(printer);
        if (dispatcher.printers.isEmpty()) {
            dispatchers.remove(looper);
            looper.setMessageLogging(null);
        }
    }

    public static class Dispatcher implements Printer {
        public final List<Printer> printers = new CopyOnWriteArrayList<>();

        @Override
        public void println(String x) {
            for (Printer printer : printers) {
                printer.println(x);
            }
        }
    }
}
