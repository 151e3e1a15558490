/*
 * Converts between JSON and ABTestStrategyExtraBean, reading and writing its paramKey and
 * paramType fields through either a Gson JsonElement tree or a streaming JsonReader/JsonWriter.
 * The instance methods readTree, read and write return null for JSON null, create a fresh bean and
 * delegate to the static deserializeFromElement, deserializeFromReader and writeFields. For each
 * key, ABTestStrategyExtraBean.handleElement is offered the key first, and only if it declines do
 * setFieldFromElement or setFieldFromReader assign one of the two known fields. Every method first
 * checks the shared changeQuickRedirect through PatchProxy; when isSupport says yes, the
 * dispatched result replaces the whole body.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.annotations.JsonTool;
import com.meituan.android.turbo.converter.JsonConverter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@JsonTool("com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean")
public final class ABTestStrategyExtraBeanConverter extends JsonConverter {
    /**
     * Static redirect consulted by every method; each method copies it into a local once, so
     * isSupport and accessDispatch within one call see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance; the converter keeps no per-instance state, so one object can serve all
     * conversions.
     */
    public static final JsonConverter INSTANCE = new ABTestStrategyExtraBeanConverter();

    public ABTestStrategyExtraBeanConverter() {
        super();
    }

    /**
     * 基于当前类型，对一个JsonElement解析并将解析结果填充到已创建的对象实例中
     *
     * @param targetType          解析的目标类型信息
     * @param existingObject      已创建的对象实例
     * @param jsonElement         将要解析的源数据
     * @param <T>                 解析完成后返回对象实例的类型
     * @return                    解析完成后返回的对象实例
     * @throws IOException        当解析过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当解析失败时为统一异常抛出此异常
     */
    public static <T extends ABTestStrategyExtraBean> T deserializeFromElement(Type targetType, T existingObject, JsonElement jsonElement) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {targetType, existingObject, jsonElement};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this argument array, its dispatched value is
        // returned and none of the parsing below runs.
        if (PatchProxy.isSupport(args, null, redirect, 9522044)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 9522044);
        } else if (jsonElement.isJsonNull()) {
            return null;
        } else {
            // Any non-null element that is not an object makes Gson's getAsJsonObject throw, so
            // arrays and primitives are rejected here.
            Set<Map.Entry<String, JsonElement>> entrySet = jsonElement.getAsJsonObject().entrySet();
            Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                // The bean's handleElement gets first claim on each key; returning true means it
                // consumed the value and the default field setter is bypassed.
                if (!ABTestStrategyExtraBean.handleElement(targetType, existingObject, entry.getKey(), entry.getValue())) {
                    // The boolean result is ignored; keys other than paramKey and paramType are
                    // silently dropped, so {"paramKey":"k","paramType":2,"x":true} sets only the
                    // two fields.
                    setFieldFromElement(targetType, existingObject, entry.getKey(), entry.getValue());
                }
            }
            return existingObject;
        }
    }

    /**
     * 基于当前类型，对一个JsonReader流解析并将解析结果填充到已创建的对象实例中
     *
     * @param targetType          解析的目标类型信息
     * @param existingObject      已创建的对象实例
     * @param jsonReader          将要解析的源数据
     * @param <T>                 解析完成后返回对象实例的类型
     * @return                    解析完成后返回的对象实例
     * @throws IOException        当解析过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当解析失败时为统一异常抛出此异常
     */
    public static <T extends ABTestStrategyExtraBean> T deserializeFromReader(Type targetType, T existingObject, JsonReader jsonReader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {targetType, existingObject, jsonReader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6325151)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 6325151);
        } else {
            // The reader must sit on an object start; the loop consumes name/value pairs until the
            // matching end.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (!ABTestStrategyExtraBean.handleElement(targetType, existingObject, nextName, jsonReader)) {
                    // Each value must be consumed exactly once to keep the stream aligned with the
                    // next name.
                    if (!setFieldFromReader(targetType, existingObject, nextName, jsonReader)) {
                        // An unrecognised key's value is skipped here; without this the next
                        // nextName would land on a value token and the reader would fail.
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so the caller's reader is positioned after this object.
            jsonReader.endObject();
            return existingObject;
        }
    }

    /**
     * 基于目标类型的信息和一个JsonElement设置目标对象中的指定属性
     *
     * @param targetType          解析的目标类型信息
     * @param existingObject      已创建的对象实例
     * @param key                 当前属性的名称
     * @param jsonElement         将要解析的源数据
     * @param <T>                 解析完成后返回对象实例的类型
     * @return                    是否设置成功
     * @throws IOException        当解析过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当解析失败时为统一异常抛出此异常
     */
    public static <T extends ABTestStrategyExtraBean> boolean setFieldFromElement(Type targetType, T existingObject, String key, JsonElement jsonElement) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {targetType, existingObject, key, jsonElement};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12114929)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12114929)).booleanValue();
        } else if ("paramKey".equals(key)) {
            // paramKey is converted through StringConverter.INSTANCE rather than getAsString, leaving JSON null
            // handling for this field to that converter.
            existingObject.paramKey = (String) StringConverter.INSTANCE.readTree(String.class, jsonElement);
            return true;
        } else if (!"paramType".equals(key)) {
            return false;
        } else {
            // getAsInt also accepts a numeric string, so "3" sets paramType to 3.
            existingObject.paramType = jsonElement.getAsInt();
            return true;
        }
    }

    /**
     * 基于目标类型的信息和一个JsonReader设置目标对象中的指定属性
     *
     * @param targetType          解析的目标类型信息
     * @param existingObject      已创建的对象实例
     * @param key                 当前属性的名称
     * @param jsonReader          将要解析的源数据
     * @param <T>                 解析完成后返回对象实例的类型
     * @return                    是否设置成功
     * @throws IOException        当解析过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当解析失败时为统一异常抛出此异常
     */
    public static <T extends ABTestStrategyExtraBean> boolean setFieldFromReader(Type targetType, T existingObject, String key, JsonReader jsonReader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {targetType, existingObject, key, jsonReader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14266550)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 14266550)).booleanValue();
        } else if ("paramKey".equals(key)) {
            // StringConverter reads and consumes the value token, so the reader stays aligned for
            // the next name.
            existingObject.paramKey = (String) StringConverter.INSTANCE.read(String.class, jsonReader);
            return true;
        } else if (!"paramType".equals(key)) {
            // The value is left unread here; deserializeFromReader skips it when this returns
            // false.
            return false;
        } else {
            // nextInt consumes the token; a quoted number such as "5" is parsed to 5, while a
            // non-numeric token makes the reader throw.
            existingObject.paramType = jsonReader.nextInt();
            return true;
        }
    }

    /**
     * 基于目标对象类型将对象中的所有属性和值写入到JsonWriter流中
     *
     * @param obj                 将要被写入JsonWriter的对象
     * @param jsonWriter          目标JsonWriter写入流
     * @param <T>                 待写入对象的类型
     * @throws IOException        当写入过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当写入失败时为统一异常抛出此异常
     */
    public static <T extends ABTestStrategyExtraBean> void writeFields(T obj, JsonWriter jsonWriter) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {obj, jsonWriter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15183433)) {
            PatchProxy.accessDispatch(args, null, redirect, 15183433);
            return;
        }
        // Before each default name/value pair is written, the bean's handleElement may write the
        // field itself; a true result suppresses the default output.
        if (!ABTestStrategyExtraBean.handleElement("paramKey", obj, jsonWriter)) {
            jsonWriter.name("paramKey");
            jsonWriter.value(obj.paramKey);
        }
        if (!ABTestStrategyExtraBean.handleElement("paramType", obj, jsonWriter)) {
            jsonWriter.name("paramType");
            // paramType is always written as a number, including its default of 0 when the field
            // was never set.
            jsonWriter.value(obj.paramType);
        }
        // paramValue has no default writer; serialization completes only when the bean's
        // handleElement takes care of it.
        if (ABTestStrategyExtraBean.handleElement("paramValue", obj, jsonWriter)) {
            return;
        }
        // Reached whenever handleElement declines paramValue, after paramKey and paramType have
        // already been written, so the writer is left holding a partly written object.
        throw new RuntimeException("The \"object\" type is not supported, please use the @ConverterDelegate annotation to implement serialization of this type by yourself.");
    }

    /**
     * 基于目标类型，对一个JsonElement解析并将解析结果填充到新创建的对象实例中。
     *
     * @param targetType        解析的目标类型信息
     * @param jsonElement       将要解析的源数据
     * @param <T>               解析完成后返回对象实例的类型
     * @return                  解析完成后返回的对象实例
     * @throws IOException        当解析过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当解析失败时为统一异常抛出此异常
     */
    @Override // com.meituan.android.turbo.converter.JsonConverter
    public <T> T readTree(Type targetType, JsonElement jsonElement) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {targetType, jsonElement};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5526296)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 5526296);
        } else if (jsonElement.isJsonNull()) {
            return null;
        } else {
            // A new bean is filled in place and returned; deserializeFromElement returns that same
            // instance.
            ABTestStrategyExtraBean bean = new ABTestStrategyExtraBean();
            deserializeFromElement(targetType, bean, jsonElement);
            return (T) bean;
        }
    }

    /**
     * 基于目标类型，对一个JsonReader流解析并将解析结果填充到新创建的对象实例中。
     *
     * @param targetType        解析的目标类型信息
     * @param jsonReader        将要解析的源数据
     * @param <T>               解析完成后返回对象实例的类型
     * @return                  解析完成后返回的对象实例
     * @throws IOException        当解析过程发生IO异常时从流中读取或写入时抛出此异常
     * @throws com.meituan.android.turbo.exceptions.JsonConvertException  当解析失败时为统一异常抛出此异常
     */
    @Override // com.meituan.android.turbo.converter.JsonConverter
    public <T> T read(Type targetType, JsonReader jsonReader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {targetType, jsonReader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6757202)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 6757202);
        } else if (jsonReader.peek() == JsonToken.NULL) {
            // The null token must be consumed; otherwise the reader would still point at it and
            // the caller's next read would see it again.
            jsonReader.nextNull();
            return null;
        } else {
            ABTestStrategyExtraBean bean = new ABTestStrategyExtraBean();
            // The bean is filled in place, so its own return value is not needed.
            deserializeFromReader(targetType, bean, jsonReader);
            return (T) bean;
        }
    }

    /**
     * 基于当前类型对象将对象中的所有属性和值写入到JsonWriter流中
     *
     * @param obj        将要被写入目标流的对象
     * @param jsonWriter 目标JsonWriter流
     * @param <T>        待写入对象的类型
     */
    @Override // com.meituan.android.turbo.converter.JsonConverter
    public <T> void write(T obj, JsonWriter jsonWriter) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException{
        Object[] args = {obj, jsonWriter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13669876)) {
            PatchProxy.accessDispatch(args, this, redirect, 13669876);
            return;
        }
        ABTestStrategyExtraBean bean = (ABTestStrategyExtraBean) obj;
        // writeFields emits only names and values, so the object braces are opened and closed here
        // around it.
        jsonWriter.beginObject();
        writeFields(bean, jsonWriter);
        jsonWriter.endObject();
    }
}
