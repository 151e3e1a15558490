package com.alletec.leaklink;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The references that the leak analysis does not follow: instance fields and static fields by
 * class name, threads by name, and whole classes. Built by {@link BaseConfig2}.
 */
public final class AnalyzerConfig implements Serializable
{
    public final Map<String, Map<String, ReferenceSource>> fieldNameByClassName;
    public final Map<String, Map<String, ReferenceSource>> staticFieldNameByClassName;
    public final Map<String, ReferenceSource> threadNames;
    public final Map<String, ReferenceSource> classNames;

    AnalyzerConfig(BaseConfig2 builder)
    {
        this.fieldNameByClassName = Collections.unmodifiableMap(new LinkedHashMap<>(builder.fieldNameByClassName));
        this.staticFieldNameByClassName = Collections.unmodifiableMap(new LinkedHashMap<>(builder.staticFieldNameByClassName));
        this.threadNames = Collections.unmodifiableMap(new LinkedHashMap<>(builder.threadNames));
        this.classNames = Collections.unmodifiableMap(new LinkedHashMap<>(builder.classNames));
    }
}
