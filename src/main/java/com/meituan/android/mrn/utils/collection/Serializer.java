package com.meituan.android.mrn.utils.collection;

/**
 * Turns values into the text they are stored as, and back.
 */
public interface Serializer<T> {

    /** Text kept as it is. */
    Serializer<String> STRING = new Serializer<String>() {
        @Override
        public String deserialize(String text) {
            return text;
        }

        @Override
        public String serialize(String value) {
            return value;
        }
    };

    T deserialize(String text);

    String serialize(T value);
}
