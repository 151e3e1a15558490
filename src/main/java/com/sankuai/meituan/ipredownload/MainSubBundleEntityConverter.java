/*
 * Reads and writes MainSubBundleEntity as JSON with three fields: the string mainBundle, the int
 * needMain and the string list subBundlesList. Two read paths exist. One works over an already
 * parsed JsonElement tree (readTree, readFromElement, readField), the other streams over a
 * JsonReader (read, readFromReader, readFieldFromReader). Both create a new entity, match keys by
 * exact name and drop unknown keys. write opens an object, lets writeFields emit the three pairs
 * and closes it. Every method first offers its arguments to PatchProxy.
 */
package com.sankuai.meituan.ipredownload;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.annotations.JsonTool;
import com.meituan.android.turbo.converter.ListConverter;
import com.meituan.android.turbo.converter.JsonConverter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

@JsonTool("com.sankuai.meituan.ipredownload.MainSubBundleEntity")
public final class MainSubBundleEntityConverter extends JsonConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The converter keeps no per-call state, so this single shared instance can serve every read
     * and write.
     */
    public static final JsonConverter converter = new MainSubBundleEntityConverter();

    public static <T extends MainSubBundleEntity> T readFromElement(Type type, T entity, JsonElement element) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {type, entity, element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8195281)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 8195281);
        } else if (element.isJsonNull()) {
            return null;
        } else {
            JsonObject object = element.getAsJsonObject();
            // The boolean result of readField is ignored, so unknown keys are dropped, and fields
            // absent from the JSON keep the values the entity already had.
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                readField(type, entity, entry.getKey(), entry.getValue());
            }
            return entity;
        }
    }

    public static <T extends MainSubBundleEntity> T readFromReader(Type type, T entity, JsonReader reader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {type, entity, reader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5239289)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 5239289);
        }
        // The reader must be at the start of an object, or beginObject throws; that is why read
        // checks for a NULL token first.
        reader.beginObject();
        while (reader.hasNext()) {
            // The value of an unrecognized name must be consumed with skipValue, or the next
            // nextName would land on a value token and fail. For example, {"x":[1,2],"needMain":1}
            // skips the array, then reads needMain as 1.
            if (!readFieldFromReader(type, entity, reader.nextName(), reader)) {
                reader.skipValue();
            }
        }
        // Consuming the closing brace leaves the reader just past this object for the enclosing
        // read.
        reader.endObject();
        return entity;
    }

    public static <T extends MainSubBundleEntity> boolean readField(Type type, T entity, String name, JsonElement element) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {type, entity, name, element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8541243)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8541243)).booleanValue();
        } else if ("mainBundle".equals(name)) {
            entity.mainBundle = (String) StringConverter.INSTANCE.readTree(String.class, element);
            return true;
        } else if ("needMain".equals(name)) {
            // getAsInt throws for a JSON null or for a value that is not a number.
            entity.needMain = element.getAsInt();
            return true;
        } else if (!"subBundlesList".equals(name)) {
            return false;
        } else {
            // An explicit List<String> parameterized type is passed to the generic ListConverter,
            // since erasure leaves no element type on the raw List field at run time.
            entity.subBundlesList = (List) ListConverter.INSTANCE.readTree(com.meituan.android.turbo.ParameterizedTypes.of(List.class, String.class), element);
            return true;
        }
    }

    public static <T extends MainSubBundleEntity> boolean readFieldFromReader(Type type, T entity, String name, JsonReader reader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {type, entity, name, reader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16298013)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 16298013)).booleanValue();
        } else if ("mainBundle".equals(name)) {
            entity.mainBundle = (String) StringConverter.INSTANCE.read(String.class, reader);
            return true;
        } else if ("needMain".equals(name)) {
            // nextInt throws on a null token or on a number that does not fit an int, such as
            // 3000000000.
            entity.needMain = reader.nextInt();
            return true;
        } else if (!"subBundlesList".equals(name)) {
            return false;
        } else {
            entity.subBundlesList = (List) ListConverter.INSTANCE.read(com.meituan.android.turbo.ParameterizedTypes.of(List.class, String.class), reader);
            return true;
        }
    }

    /**
     * Writes only the name and value pairs without beginObject or endObject, so the writer must
     * already be inside an object; write supplies that pair.
     */
    public static <T extends MainSubBundleEntity> void writeFields(T entity, JsonWriter writer) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {entity, writer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3013404)) {
            PatchProxy.accessDispatch(args, null, redirect, 3013404);
            return;
        }
        writer.name("mainBundle");
        // A null mainBundle goes through JsonWriter's null handling and is not written as a
        // string.
        writer.value(entity.mainBundle);
        writer.name("needMain");
        // Widened to long to use JsonWriter's value(long) overload; an int such as 2 is still
        // written as 2.
        writer.value((long) entity.needMain);
        writer.name("subBundlesList");
        ListConverter.INSTANCE.write(entity.subBundlesList, writer);
    }

    @Override
    public <T> T readTree(Type type, JsonElement element) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {type, element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6787100)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 6787100);
        } else if (element.isJsonNull()) {
            return null;
        } else {
            MainSubBundleEntity entity = new MainSubBundleEntity();
            readFromElement(type, entity, element);
            return (T) entity;
        }
    }

    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {type, reader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14716906)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 14716906);
        } else if (reader.peek() == JsonToken.NULL) {
            // The NULL token must be consumed before returning, or the reader would stay on it and
            // the enclosing read would fail.
            reader.nextNull();
            return null;
        } else {
            MainSubBundleEntity entity = new MainSubBundleEntity();
            readFromReader(type, entity, reader);
            return (T) entity;
        }
    }

    @Override
    public <T> void write(T data, JsonWriter writer) throws IOException, com.meituan.android.turbo.exceptions.JsonConvertException {
        Object[] args = {data, writer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9103446)) {
            PatchProxy.accessDispatch(args, this, redirect, 9103446);
            return;
        }
        // The cast throws ClassCastException if data is not a MainSubBundleEntity; a null data
        // gets past the cast and then fails in writeFields when its fields are read.
        MainSubBundleEntity entity = (MainSubBundleEntity) data;
        writer.beginObject();
        writeFields(entity, writer);
        writer.endObject();
    }
}
