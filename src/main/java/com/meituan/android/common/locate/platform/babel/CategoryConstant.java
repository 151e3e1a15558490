package com.meituan.android.common.locate.platform.babel;

/**
 * Names of the timed fields that the locate sdk reports: each field has a start, an end and a
 * cost tag.
 */
public class CategoryConstant {

    public static class FieldType {
        private final String name;

        public FieldType(String name) {
            this.name = name;
        }

        public String startTag() {
            return name + "_start";
        }

        public String endTag() {
            return name + "_end";
        }

        public String costTag() {
            return name + "_cost";
        }
    }

    /** Fields of the first location after the sdk starts. */
    public static class FirstLocate {
        public static final FieldType sGpsLocate = new FieldType("gps_locate");
        public static final FieldType sGearsLocate = new FieldType("gears_locate");
    }

    /** The network locator's request: sent at endTag, its cost under costTag. */
    public static class GearLocate extends FieldType {
        public GearLocate() {
            super("gear_locate");
        }
    }
}
