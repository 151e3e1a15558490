package com.sankuai.meituan.retrofit2;

/**
 * The form body under its short name; t.b builds one field by field.
 */
public final class t {

    private t() {
    }

    public static final class b {
        public final FormBody.Builder builder = new FormBody.Builder();

        public b a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody c() {
            return builder.build();
        }
    }
}
