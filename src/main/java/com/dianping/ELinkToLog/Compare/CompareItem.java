/*
 * Holds one record parsed from a response, with its values split into three maps by role, and
 * decides whether it disagrees with another record. Two items are compared only when they share a
 * url and have equal string fields. The object fields then carry the values checked for equality,
 * while the extra fields play no part in the comparison. String and extra values are stored as
 * their text, and null is kept as null.
 */
package com.dianping.ELinkToLog.Compare;

import java.util.HashMap;

public class CompareItem {

    public HashMap<String, Object> objectFields;
    public HashMap<String, String> stringFields;
    public HashMap<String, Object> extraFields;

    public String url;
    public CompareItem() {
        objectFields = new HashMap<>();
        stringFields = new HashMap<>();
        extraFields = new HashMap<>();
    }


    /**
     * @return 当前函数默认值为true, 即不相等。
     */
    public boolean differsFrom(CompareItem compared, String currentUrl, String compareUrl) {

        // A different url or unequal string fields return false, so such a pair is treated as not
        // comparable rather than as a difference.
        if (!url.equals(compared.url)) {
            return false;
        }

        if (!stringFieldsMatch(compared.stringFields)) {
            return false;
        }
        boolean differs = true;

        // If either side has no object fields, the result stays true. Otherwise only the keys of
        // this item's map are visited, so keys present only in compared are not examined.
        if (objectFields.size() > 0 && compared.objectFields.size() > 0) {
            differs = false;

            for (String key : objectFields.keySet()) {
                Object valueA = compared.objectFields.get(key);
                Object valueB = objectFields.get(key);

                // A key that is absent or null on both sides counts as equal; a null on one side
                // only is a difference.
                if (valueA == null || valueB == null) {
                    if (valueA != null || valueB != null) {
                        differs = true;
                        break;
                    }
                    continue;
                }

                // Differing classes count as a difference before equals is tried, e.g. an Integer
                // 1 against a String "1".
                if (!valueA.getClass().equals(valueB.getClass())) {

                    CompareLog.logMessage("compared failed, request url:" + currentUrl +
                            ", comparedUrl: " + compareUrl +
                            ", reason: class is not equals, currentValueClass: " +
                            valueB.getClass() +
                            ", comparedValueClass: " + valueA.getClass());

                    differs = true;
                    break;
                }

                if (!valueA.equals(valueB)) {
                    CompareLog.logMessage("compared failed, request url:" + currentUrl +
                            ", comparedUrl: " + compareUrl + ", reason: value is not equals, " +
                            "currentValue: " + valueB + ", comparedValue: " + valueA);
                    differs = true;
                    break;
                }
            }
        }

        return differs;
    }


    public HashMap<String, Object> getObjectFields() {
        return objectFields;
    }

    public HashMap<String, String> getStringFields() {
        return stringFields;
    }

    public HashMap<String, Object> getExtraFields() {
        return extraFields;
    }

    public final boolean stringFieldsMatch(HashMap<String, String> value) {
        return stringFields.size() == 0 && value.size() == 0 || stringFields.equals(value);
    }

    public void putObjectField(String key, Object value) {
        objectFields.put(key, value);
    }

    public void putStringField(String key, Object value) {
        stringFields.put(key, value != null ? value.toString() : null);
    }

    public void putExtraField(String key, Object value) {
        extraFields.put(key, value != null ? value.toString() : null);
    }
}
