/*
 * Serializes a batch of metric records into a text payload separated by tabs and newlines.
 * buildPayload writes a header and a common-tag line, then a flag line and optional sections for
 * each record. toPlainNumber renders each finite float without exponent notation. stripWhitespace
 * removes whitespace from every tag, name and key so the separators stay unambiguous. Each static
 * method first offers its call to PatchProxy through the shared changeQuickRedirect field and
 * returns the dispatched result when that is supported.
 */
package com.dianping.monitor.metric;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MetricEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Layout: a header line (format version, record count), a line of common tags, then for every record
    // a line of presence flags followed by its timestamp, name, tags and value lines where present.
    public static String buildPayload(List<String> commonTags, List<MetricRecord> metrics) {
        Object[] objArr = {commonTags, metrics};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed and reports support, the whole encoding is delegated and
        // nothing below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7952005)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7952005);
        }
        StringBuilder sb = new StringBuilder();
        // The leading 1 is a fixed format number; a null list is counted as zero records.
        sb.append(1).append("\t").append(metrics != null ? metrics.size() : 0).append("\n");
        if (commonTags != null && !commonTags.isEmpty()) {
            for (String tag : commonTags) {
                sb.append(stripWhitespace(tag)).append("\t");
            }
            // Drops the trailing tab left by the loop, so tags "a" and "b" yield "a\tb".
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("\n");
        // With null metrics the payload is only the header and the common-tag line, which may be
        // empty.
        if (metrics == null) {
            return sb.toString();
        }
        for (MetricRecord metric : metrics) {
            // Despite the variable name, 1 means a positive timestamp is present; zero or negative
            // timestamps are left out.
            int isTimetEmpty = metric.timestamp > 0 ? 1 : 0;
            int isNameEmpty = TextUtils.isEmpty(metric.name) ? 0 : 1;
            Map<String, String> tags = metric.tags;
            int isTagEmpty = (tags == null || tags.isEmpty()) ? 0 : 1;
            Map<String, List<Float>> slotData = metric.values;
            // numSlot is a count rather than a 0/1 flag, so a named record with a timestamp, no
            // tags and two slots gets the flag line "1\t1\t0\t2".
            int numSlot = slotData != null ? slotData.size() : 0;

            sb.append(isTimetEmpty).append("\t")
                    .append(isNameEmpty).append("\t")
                    .append(isTagEmpty).append("\t")
                    .append(numSlot).append("\n");
            if (isTimetEmpty > 0) {
                sb.append(metric.timestamp).append("\n");
            }
            if (isNameEmpty > 0) {
                sb.append(stripWhitespace(metric.name)).append("\n");
            }
            if (isTagEmpty > 0) {
                for (Map.Entry<String, String> tag : tags.entrySet()) {
                    sb.append(stripWhitespace(tag.getKey())).append("\t").append(stripWhitespace(tag.getValue())).append("\t");
                }
                // Same trailing-tab removal as for the common tags.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("\n");
            }
            if (numSlot > 0) {
                for (Map.Entry<String, List<Float>> slot : slotData.entrySet()) {
                    String key = slot.getKey();
                    List<Float> value = slot.getValue();
                    sb.append(stripWhitespace(key)).append("\t");
                    for (Float f : value) {
                        // NaN and infinite values are skipped because the BigDecimal parsing in
                        // toPlainNumber cannot accept them.
                        if (f.isNaN() || f.isInfinite()) {
                            continue;
                        }
                        sb.append(toPlainNumber(f.toString())).append("\t");
                    }
                    // If every value in a slot was skipped, this removes the tab after the key, so
                    // the line holds only the key.
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public static String toPlainNumber(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15540371)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15540371);
        }
        // Float.toString can give scientific form such as "1.0E-5"; BigDecimal with toPlainString
        // turns that into "0.00001", and "2.50" becomes "2.5".
        BigDecimal bigDecimal = new BigDecimal(value);
        // Any zero, including "-0.0", is replaced by BigDecimal.ZERO and prints as "0".
        return (bigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : bigDecimal.stripTrailingZeros()).toPlainString();
    }

    public static String stripWhitespace(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8334332)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8334332);
        } else if (value == null) {
            // A null becomes an empty string, so a missing tag value still fills its field.
            return "";
        } else {
            // Removes every whitespace run, including tabs and newlines, so "a b\tc" becomes "abc"
            // and cannot break the field layout.
            return value.replaceAll("\\s+", "");
        }
    }
}
