/*
 * Turns a JSON strategy object into the event rules and settings for the start, run, sleep and
 * dead phases, plus an optional back-trace setting. parse reads every key with opt accessors, so a
 * missing or mistyped key leaves only that field null and does not fail the rest. The four rule
 * arrays go through parseList with one shared converter that drops entries that cannot be parsed.
 * EventRule.matches keeps state between calls in lastMatchTime, so one rule instance suppresses
 * repeat hits inside its time window. The count and run-loop settings accept numbers or numeric
 * strings; the back-trace setting is null unless all of its values are valid.
 */
package com.sankuai.waimai.alita.core.event.autorunner;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.event.ArenaAbTestConfig;
import com.sankuai.waimai.alita.core.utils.BatchIdCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AutoRunner 配置类
 *
 * 包含 start_event, run_event, run_loop, sleep_event, dead_event 及 back_trace_config 等配置
 */
public class AutoRunnerConfig {
    /**
     * Redirect holder that PatchProxy consults at the start of each static method here; when it
     * supports a method id, the dispatched result is returned and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Top-level keys read by parse: the four *_event keys hold arrays of rule objects, while
     * run_loop, the two counts and back_trace_config hold objects.
     */
    public static final String START_EVENT_KEY = "start_event";
    public static final String RUN_EVENT_KEY = "run_event";
    public static final String RUN_LOOP_KEY = "run_loop";
    public static final String SLEEP_EVENT_KEY = "sleep_event";
    public static final String SLEEP_COUNT_KEY = "sleep_count";
    public static final String DEAD_EVENT_KEY = "dead_event";
    public static final String DEAD_COUNT_KEY = "dead_count";
    public static final String STRATEGY_KEY = "strategy";
    public static final String BACK_TRACE_CONFIG_KEY = "back_trace_config";

    /**
     * 开始事件规则
     */
    public List<EventRule> startEvents;

    /**
     * 运行事件规则
     */
    public List<EventRule> runEvents;
    /**
     * 运行循环配置
     */
    public RunLoopConfig runLoop;

    /**
     * 暂停事件规则及暂停次数
     */
    public List<EventRule> sleepEvents;
    /**
     * Null when sleep_count is absent or not an object; otherwise its count comes from the times
     * field.
     */
    public CountConfig sleepCount;

    /**
     * 死亡事件规则及死亡次数
     */
    public List<EventRule> deadEvents;
    /**
     * Parsed like sleepCount, from the times field of dead_count.
     */
    public CountConfig deadCount;

    /**
     * 曝光回溯配置
     */
    public BackTraceConfig backTraceConfig;

    /**
     * Returns null only for a null array, and an empty list when the converter is null. Otherwise
     * it returns converted elements in array order, with null results dropped. A non-object
     * element reaches the converter as null through optJSONObject, so with EventRule.parse the
     * array [{...}, 5, {...}] yields two rules.
     */
    @Nullable
    public static <T> List<T> parseList(@Nullable JSONArray jsonArray, @Nullable JsonConverter<T> jsonConverter) {
        Object[] args = {jsonArray, jsonConverter};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16161789)) {
            return (List<T>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16161789);
        }

        if (jsonArray == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        if (jsonConverter == null) {
            return result;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            T data = jsonConverter.convert(jsonArray.optJSONObject(i));
            if (data != null) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Returns null only for null input. Any object, even {}, gives a config whose fields are each
     * null or filled on their own.
     */
    public static AutoRunnerConfig parse(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10564761)) {
            return (AutoRunnerConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10564761);
        }

        if (jsonObject == null) { // 非法配置，策略配置有误
            return null;
        }

        AutoRunnerConfig autoRunnerConfig = new AutoRunnerConfig();

        // Created once per parse and shared by all four rule lists.
        JsonConverter<EventRule> eventRuleConverter = new JsonConverter<EventRule>() {
            @Nullable
            @Override
            public EventRule convert(@Nullable JSONObject jsonObject) {
                return EventRule.parse(jsonObject);
            }
        };

        autoRunnerConfig.startEvents = parseList(jsonObject.optJSONArray(START_EVENT_KEY), eventRuleConverter);
        autoRunnerConfig.runEvents = parseList(jsonObject.optJSONArray(RUN_EVENT_KEY), eventRuleConverter);
        // fromJson returns null when run_loop is missing, so callers must null-check before
        // isEnabled.
        autoRunnerConfig.runLoop = RunLoopConfig.fromJson(jsonObject.optJSONObject(RUN_LOOP_KEY));
        autoRunnerConfig.sleepEvents = parseList(jsonObject.optJSONArray(SLEEP_EVENT_KEY), eventRuleConverter);
        autoRunnerConfig.sleepCount = CountConfig.fromJson(jsonObject.optJSONObject(SLEEP_COUNT_KEY));
        autoRunnerConfig.deadEvents = parseList(jsonObject.optJSONArray(DEAD_EVENT_KEY), eventRuleConverter);
        autoRunnerConfig.deadCount = CountConfig.fromJson(jsonObject.optJSONObject(DEAD_COUNT_KEY));
        // Null unless where, time and count are all valid; see BackTraceConfig.parse.
        autoRunnerConfig.backTraceConfig = BackTraceConfig.fromJson(jsonObject.optJSONObject(BACK_TRACE_CONFIG_KEY));

        return autoRunnerConfig;
    }

    /**
     * Maps one array element to a value; a null return drops that element from parseList's result.
     */
    public interface JsonConverter<T> {
        @Nullable
        T convert(@Nullable JSONObject jsonObject);
    }

    /**
     * One match condition over an event. A string field left empty, or a number left at zero or
     * below, means any value in matches. Each instance carries lastMatchTime, so sharing a rule
     * shares its time-window state.
     */
    public static class EventRule {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String MSID_KEY = "msid";
        public static final String CID_KEY = "cid";
        public static final String BID_KEY = "bid";
        public static final String EVENT_TYPE_KEY = "eventType";
        public static final String SEQ_KEY = "seq";
        public static final String REPORT_SOURCE_KEY = "report_source";
        public static final String TM_KEY = "tm";
        public static final String CATEGORY_KEY = "category";
        public static final String REF_CID_KEY = "ref_cid";
        public static final String MIN_DURATION_KEY = "min_duration";
        public static final String MAX_DURATION_KEY = "max_duration";
        public static final String MIN_LIFE_TIME_KEY = "min_life_time";
        public static final String MAX_LIFE_TIME_KEY = "max_life_time";
        public static final String TIME_WINDOW_KEY = "time_window";



        public static final String ATTACH_PARAM_KEY = "attach_param";

        public String eventType;
        public String cid;
        public String refCid;
        public String bid;

        public String msid;
        public String category;

        /**
         * Zero or below means any report source.
         */
        public int reportSource;

        /**
         * timestamp and seq are parsed and counted by hasConditions, but matches does not compare
         * them.
         */
        public long timestamp;
        public long seq;
        public long minDuration;
        public long maxDuration;
        public long minLifeTime;
        public long maxLifeTime;

        /**
         * Counted by hasConditions only; matches does not read it.
         */
        public String attachParam;

        public long timeWindow; // 时间窗口，上次命中后的该时间窗内不再命中

        /**
         * Starts at 0 and changes only when matches returns true.
         */
        public long lastMatchTime; // 上次命中时间，用于时间窗口的计算

        public EventRule() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10882372)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10882372);
                return;
            }
            lastMatchTime = 0;
        }

        /**
         * Returns null only for null input. Missing keys come back empty or 0, which matches
         * treats as unset.
         */
        @Nullable
        public static EventRule parse(@Nullable JSONObject jsonObject) {
            Object[] args = {jsonObject};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16560329)) {
                return (EventRule) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16560329);
            }

            if (jsonObject == null) {
                return null;
            }
            EventRule result = new EventRule();

            result.eventType = jsonObject.optString(EVENT_TYPE_KEY);
            result.cid = jsonObject.optString(CID_KEY);
            result.refCid = jsonObject.optString(REF_CID_KEY);
            result.bid = jsonObject.optString(BID_KEY);
            result.msid = jsonObject.optString(MSID_KEY);
            result.timestamp = jsonObject.optLong(TM_KEY);
            result.reportSource = jsonObject.optInt(REPORT_SOURCE_KEY);
            result.category = jsonObject.optString(CATEGORY_KEY);
            result.seq = jsonObject.optLong(SEQ_KEY);
            result.minDuration = jsonObject.optLong(MIN_DURATION_KEY);
            result.maxDuration = jsonObject.optLong(MAX_DURATION_KEY);
            result.minLifeTime = jsonObject.optLong(MIN_LIFE_TIME_KEY);
            result.maxLifeTime = jsonObject.optLong(MAX_LIFE_TIME_KEY);
            result.attachParam = jsonObject.optString(ATTACH_PARAM_KEY);
            result.timeWindow = jsonObject.optLong(TIME_WINDOW_KEY);

            return result;
        }

        /**
         * All configured conditions must hold. After that, an event whose timestamp lies strictly
         * between lastMatchTime and lastMatchTime + timeWindow is rejected. Only an accepted match
         * moves lastMatchTime, so rejected events do not extend the window.
         */
        public boolean matches(ArenaAbTestConfig event) {
            Object[] args = {event};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16054072)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16054072);
            }

            // 配置的 bid 与事件的 bid 均拆分为列表，任一非空项相同即命中
            boolean isBidMatch;
            if (TextUtils.isEmpty(bid)) {
                isBidMatch = true;
            } else {
                // Either split result may be null, and the check below counts that as no match.
                List<String> eventBids = BatchIdCollector.splitToList(event.getBid());
                List<String> ruleBids = BatchIdCollector.splitToList(bid);
                // Empty event items are skipped, so an empty entry on both sides never counts as
                // shared.
                isBidMatch = eventBids != null
                        && ruleBids != null
                        && eventBids
                            .stream()
                            .filter(eventBid -> !TextUtils.isEmpty(eventBid))
                            .anyMatch(eventBid -> ruleBids.stream().anyMatch(ruleBid -> eventBid.equals(ruleBid)));
            }

            // The duration and life-time bounds are exclusive. With minDuration 100, an event of
            // duration 100 fails and one of 101 passes.
            boolean isMatched = isBidMatch
                    && (TextUtils.isEmpty(eventType) || eventType.equals(event.getEventType()))
                    && (TextUtils.isEmpty(cid) || cid.equals(event.getCid()))
                    && (TextUtils.isEmpty(refCid) || refCid.equals(event.getRefCid()))
                    && (TextUtils.isEmpty(msid) || msid.equals(event.getMsid()))
                    && (TextUtils.isEmpty(category) || category.equals(event.getCategory()))
                    && (reportSource <= 0 || (event.getReportSource() == reportSource))
                    && (minDuration <= 0 || (event.getDuration() > minDuration))
                    && (maxDuration <= 0 || (event.getDuration() < maxDuration))
                    && (minLifeTime <= 0 || (event.getLifeTime() > minLifeTime))
                    && (maxLifeTime <= 0 || (event.getLifeTime() < maxLifeTime));

            boolean isTimeWindow = false;
            if (isMatched) {
                // With timeWindow 5000 and lastMatchTime 10000, an event at 12000 is rejected.
                // Events at 15000 or at 10000 pass, because both bounds are strict, and so does an
                // event earlier than lastMatchTime.
                if (timeWindow > 0 && event.getTimestamp() > lastMatchTime && event.getTimestamp() < lastMatchTime + timeWindow) {
                    isTimeWindow = true;
                }
            }

            boolean finalMatch = isMatched && !isTimeWindow;
            if (finalMatch) {
                lastMatchTime = event.getTimestamp();
            }

            return finalMatch;
        }

        /**
         * 是否配置了任一条件
         */
        public boolean hasConditions() {
            // True when any parsed field is non-empty or positive, including timestamp, seq and
            // attachParam, which matches ignores. A rule parsed from {} returns false.
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12057006)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12057006);
            }

            return !TextUtils.isEmpty(eventType)
                    || !TextUtils.isEmpty(cid)
                    || !TextUtils.isEmpty(refCid)
                    || !TextUtils.isEmpty(bid)
                    || !TextUtils.isEmpty(msid)
                    || timestamp > 0
                    || reportSource > 0
                    || !TextUtils.isEmpty(category)
                    || seq > 0
                    || minDuration > 0
                    || maxDuration > 0
                    || minLifeTime > 0
                    || maxLifeTime > 0
                    || !TextUtils.isEmpty(attachParam)
                    || timeWindow > 0;
        }
    }

    /**
     * Loop period read from the time key; it is enabled only when positive.
     */
    public static class RunLoopConfig {
        public static final String TIME_KEY = "time";
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 运行循环时间
         */
        public long time;

        @Nullable
        public static RunLoopConfig parse(@Nullable JSONObject jsonObject) {
            Object[] args = {jsonObject};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8628071)) {
                return (RunLoopConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8628071);
            }

            if (jsonObject == null) {
                return null;
            }
            RunLoopConfig result = new RunLoopConfig();
            // The -1 default marks an absent key, a value optInt cannot convert, or a configured
            // negative number. The string retry then parses the text, falling back to 0. A missing
            // key or "abc" gives 0, while -5 stays -5.
            int time = jsonObject.optInt(TIME_KEY, -1);
            if (time < 0) {
                String temp = jsonObject.optString(TIME_KEY);
                try {
                    time = Integer.parseInt(temp);
                } catch (Exception e) {
                    time = 0;
                }
            }
            result.time = time;

            return result;
        }

        /**
         * Same as parse, including the null result for null input.
         */
        public static RunLoopConfig fromJson(JSONObject jsonObject) {
            return parse(jsonObject);
        }

        /**
         * False for 0 and for negatives, which parse lets through.
         */
        public boolean isEnabled() {
            return time > 0;
        }
    }

    /**
     * Occurrence count read from the times key, using the same parsing rules as RunLoopConfig.
     */
    public static class CountConfig {

        public static final String TIMES_KEY = "times";
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 次数，兼容整型与字符串两种配置
         */
        public int count;

        @Nullable
        public static CountConfig parse(@Nullable JSONObject jsonObject) {
            Object[] args = {jsonObject};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4323395)) {
                return (CountConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4323395);
            }

            if (jsonObject == null) {
                return null;
            }
            CountConfig result = new CountConfig();
            // Same fallback as RunLoopConfig.parse. An absent or unparsable times gives 0, which
            // makes isEnabled false.
            int count = jsonObject.optInt(TIMES_KEY, -1);
            if (count < 0) {
                String temp = jsonObject.optString(TIMES_KEY);
                try {
                    count = Integer.parseInt(temp);
                } catch (final Exception e) {
                    count = 0;
                }
            }
            result.count = count;

            return result;
        }

        public static CountConfig fromJson(JSONObject jsonObject) {
            return parse(jsonObject);
        }

        public boolean isEnabled() {
            return this.count > 0;
        }
    }

    /**
     * Back-trace setting that exists only with a non-empty where and positive time and count.
     */
    public static class BackTraceConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String where;
        public long time;
        public int count;

        @Nullable
        public static BackTraceConfig parse(@Nullable JSONObject jsonObject) {
            Object[] args = {jsonObject};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12495179)) {
                return (BackTraceConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12495179);
            }

            if (jsonObject == null){
                return null;
            }

            String where = jsonObject.optString("where");
            long time = jsonObject.optLong("time");
            int count = jsonObject.optInt("count");
            // Any single invalid value discards the whole setting. For example,
            // {"where":"x","time":1000} has no count and yields null.
            if (TextUtils.isEmpty(where) || time <= 0 || count <= 0) {
                return null;
            }

            BackTraceConfig backTraceConfig = new BackTraceConfig();
            backTraceConfig.where = where;
            backTraceConfig.time = time;
            backTraceConfig.count = count;

            return backTraceConfig;
        }

        /**
         * Same as parse; null input and invalid values both give null.
         */
        public static BackTraceConfig fromJson(JSONObject jsonObject) {
            return parse(jsonObject);
        }
    }
}
