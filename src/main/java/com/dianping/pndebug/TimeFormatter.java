package com.dianping.pndebug;

import com.dianping.prenetwork.PrefetchModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The debug screen's texts for times and for one page's prefetch rules.
 */
public class TimeFormatter {

    /** A clock time with milliseconds; 0 (not happened) gives "-". */
    public static String format(long time) {
        if (time <= 0) {
            return "-";
        }
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date(time));
    }

    public static String formatPage(List<PrefetchModel> models) {
        String page = models == null || models.isEmpty() ? "" : models.get(0).schemaUrl;
        return "页面：" + page;
    }

    /** How many rules the page had and how many of their results were valid. */
    public static String formatPrefetchInfo(List<PrefetchModel> models) {
        int valid = 0;
        if (models != null) {
            for (PrefetchModel model : models) {
                if (model.statisticsValid) {
                    valid++;
                }
            }
        }
        return "预拉取：" + (models == null ? 0 : models.size()) + "，有效：" + valid;
    }

    /** When the page's first rule started and its last request ended. */
    public static String formatUpdateInfo(List<PrefetchModel> models) {
        long start = 0;
        long end = 0;
        if (models != null) {
            for (PrefetchModel model : models) {
                if (model.prefetchTime > 0 && (start == 0 || model.prefetchTime < start)) {
                    start = model.prefetchTime;
                }
                end = Math.max(end, model.requestEndTime);
            }
        }
        return "开始：" + format(start) + "  完成：" + format(end);
    }

    /** The time the page's prefetched requests saved, summed. */
    public static String formatReduceTime(List<PrefetchModel> models) {
        long reduce = 0;
        if (models != null) {
            for (PrefetchModel model : models) {
                reduce += model.getReduceTime();
            }
        }
        return "请求提速：" + reduce + "ms";
    }
}
