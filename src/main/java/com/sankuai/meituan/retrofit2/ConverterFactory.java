package com.sankuai.meituan.retrofit2;

/**
 * Where the converters of a Retrofit client come from.
 */
public class ConverterFactory {

    /** Builds the converter factory that a Retrofit client is given. */
    public interface ConverterFactoryBuilder {
        Converter.Factory build();
    }
}
