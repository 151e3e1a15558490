package com.alletec.leaklink;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an {@link AnalyzerConfig}. A new builder already excludes the references that are not
 * strong: the referent of weak, soft and phantom references and of the finalizer queues.
 */
public final class BaseConfig2
{
    public static final String[] NON_STRONG_REFERENCES = {
            "java.lang.ref.WeakReference",
            "java.lang.ref.SoftReference",
            "java.lang.ref.PhantomReference",
            "java.lang.ref.Finalizer",
            "java.lang.ref.FinalizerReference"
    };

    final Map<String, Map<String, ReferenceSource>> fieldNameByClassName = new LinkedHashMap<>();
    final Map<String, Map<String, ReferenceSource>> staticFieldNameByClassName = new LinkedHashMap<>();
    final Map<String, ReferenceSource> threadNames = new LinkedHashMap<>();
    final Map<String, ReferenceSource> classNames = new LinkedHashMap<>();

    public static BaseConfig2 newBuilder()
    {
        BaseConfig2 builder = new BaseConfig2();
        for (String className : NON_STRONG_REFERENCES)
        {
            Map<String, ReferenceSource> fields = new LinkedHashMap<>();
            fields.put("referent", new ReferenceSource(className + "#referent", "not a strong reference", true));
            builder.fieldNameByClassName.put(className, fields);
        }
        return builder;
    }

    public AnalyzerConfig build()
    {
        return new AnalyzerConfig(this);
    }
}
