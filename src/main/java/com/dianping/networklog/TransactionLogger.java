/*
 * Writes transaction records to Logan with type 24 and flag 1, each record tagged with one of
 * three marker tags. The constructor makes an 11-character id and immediately logs the begin
 * record, which is the id joined directly to the tag. logEvent logs a JSON object keyed by that id
 * that holds the event name, code and optional extras. logEnd logs the id alone, so readers can
 * match begin, event and end records by id.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dianping.networklog.store.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String transactionId = null;
    @VisibleForTesting
    public String tag = null;
    /**
     * Seeded with the current time; used only for the fallback digits in generateTransactionId.
     */
    public Random random = new Random(TimeUtils.now());


    public static final String TRANSACTION_BEGIN = "[TRANSACTIONBEGIN]";
    public static final String TRANSACTION_EVENT = "[TRANSACTIONEVENT]";
    public static final String TRANSACTION_END = "[TRANSACTIONEND]";

    /**
     * 记录事务开始
     * @param t 开始事务数据
     */
    public TransactionLogger(String t) {
        Object[] args = {t};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5345777)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5345777);
            return;
        }
        // The id must exist before logBegin, because the begin record starts with it.
        transactionId = generateTransactionId();
        this.tag = t;
        logBegin();
    }

    /**
     * 记录事务子过程事件
     *
     * @param name    事件名称
     * @param code    事件结果
     * @param extra   额外信息
     */
    public void logEvent(String name, int code, Map<String, String> extra) {
        Object[] args = {name, new Integer(code), extra};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15679735)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15679735);
            return;
        }
        // Events without a name or an id are not logged.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(transactionId)) {
            // 非法log
            return;
        }
        String t = transactionId;
        JSONObject data = null;
        // Pairs with an empty key or value are skipped; if every pair is skipped, "f" is still
        // added as an empty object.
        if (extra != null && !extra.isEmpty()) {
            data = new JSONObject();
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    try {
                        data.put(k, v);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONObject ob = new JSONObject();
        try {
            ob.put(EVENT_NAME_KEY, name);
            ob.put(CODE_KEY, code);
            if (data != null) {
                ob.put(EXTRA_KEY, data);
            }
            // Example: name "dns", code 0, extra {host: a} gives
            // {"a1b20001234":{"e":"dns","d":0,"f":{"host":"a"}}}, though the key order may differ.
            String[] tags = new String[]{TRANSACTION_EVENT};
            JSONObject finalT = new JSONObject();
            finalT.put(t, ob);
            Logan.w(finalT.toString(), 24, 1, tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-letter keys shorten each event record.
     */
    public static final String EVENT_NAME_KEY = "e";
    public static final String EXTRA_KEY = "f";
    public static final String CODE_KEY = "d";

    public final void logBegin() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14797710)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14797710);
            return;
        }
        String[] tags = new String[]{TRANSACTION_BEGIN};
        // No separator: id "a1b20001234" and tag "login" give "a1b20001234login"; a null tag
        // appends "null".
        String json = new StringBuilder(transactionId).append(this.tag).toString();
        if (!TextUtils.isEmpty(json)) {
            Logan.w(json, 24, 1, tags);
        }
    }

    /**
     * 记录事务结束
     */
    public void logEnd() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1800107)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1800107);
            return;
        }
        String[] tags = new String[]{TRANSACTION_END};
        // The end record carries only the id and no tag.
        if (!TextUtils.isEmpty(transactionId)) {
            Logan.w(transactionId, 24, 1, tags);
        }
    }

    /**
     * 生成事务id
     * @return 4位uuid前缀（不足时用随机数字）+ 7位时间戳后缀（不足时用随机数字）
     */
    public final String generateTransactionId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4411968)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4411968);
        }
        // A UUID without dashes has 32 hex chars, so the else branch takes the first 4 of them.
        String prefix = UUID.randomUUID().toString().replace("-", "");
        if (TextUtils.isEmpty(prefix) || prefix.length() < 4) {
            StringBuilder rand = new StringBuilder();
            for (int i = 0; i < 4; ++i) {
                rand.append(random.nextInt(10));
            }
            prefix = rand.toString();
        } else {
            prefix = prefix.substring(0, 4);
        }

        // Takes the last 7 digits of the millisecond clock, so ids made in different milliseconds
        // differ in that part as well as by the UUID prefix. Example: "a1b2" + "0001234" gives
        // "a1b20001234".
        String ms = "" + TimeUtils.now();
        // Only clock values below 1,000,000 have fewer than 7 digits; seven random digits are used
        // instead.
        if (ms.length() < 7) {
            StringBuilder msRand = new StringBuilder();
            for (int i = 0; i < 7; ++i) {
                msRand.append(random.nextInt(10));
            }
            ms = msRand.toString();
        } else {
            ms = ms.substring(ms.length() - 7);
        }
        return new StringBuilder(prefix).append(ms).toString();
    }
}
