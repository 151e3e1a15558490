/*
 * Turns a bridge map into a FlatBuffers byte array. serializeMap makes one builder, writes the id
 * string, and turns each entry into a keyed, type-tagged table with putEntry. Nested maps recurse
 * through putMap, which collects their entries into a vector table. One builder is shared by every
 * call, and each child object (string, value table or vector) is created before the table that
 * refers to it is started, because FlatBuffers cannot build objects while a table is open.
 */
package com.meituan.msc.utils;

import android.support.annotation.Nullable;

import com.google.flatbuffers.FlatBufferBuilder;
import com.meituan.android.msc.renderer.generated.RenderNode2;
import com.meituan.android.msc.renderer.generated.RenderNode3;
import com.meituan.android.msc.renderer.generated.NodeTable;
import com.meituan.android.msc.renderer.generated.FloatTable;
import com.meituan.android.msc.renderer.generated.SingleIntTable;
import com.meituan.android.msc.renderer.generated.BoolTable;
import com.meituan.android.msc.renderer.generated.ComponentNode;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;

import java.util.Iterator;
import java.util.Map;

public class FlatMapSerializer {

    public static int putEntry(FlatBufferBuilder builder, String key, Object val) {

        // type tag stored with each entry; unsupported values are written as type 0
        int valueType;
        int valueOffset;

        // The key string is built before startRenderNode, since strings cannot be created while a
        // table is open.
        int keyOffset = builder.createString(key);

        // Only the listed boxed types are tagged. Long, Short, null or a list all fall through to
        // the last branch.
        if (val instanceof Integer) {
            valueType = 1;
            valueOffset = SingleIntTable.createWithValue(builder, (int) val);
        } else if (val instanceof Float || val instanceof Double) {
            valueType = 2;
            // Doubles are narrowed to float, so a double 0.1 is stored as the nearest float and
            // loses precision.
            valueOffset = FloatTable.createFloatTable(builder, ((Number) val).floatValue());
        } else if (val instanceof String) {
            valueType = 3;
            valueOffset = NodeTable.createNode(builder, builder.createString((String) val));
        } else if (val instanceof Boolean) {
            valueType = 4;
            valueOffset = BoolTable.createBoolTable(builder, (boolean) val);
        } else if (val instanceof ReadableMap) {
            valueType = 8;
            valueOffset = putMap(builder, (ReadableMap) val);
        } else {
            valueType = 0;
            // An offset of 0 with tag 0 marks a value that was dropped and holds no data.
            valueOffset = 0;
        }

        RenderNode2.startRenderNode(builder);
        RenderNode2.addIntField0(builder, keyOffset);
        RenderNode2.addByteField1(builder, (byte) valueType);
        RenderNode2.addIntField4(builder, valueOffset);
        return RenderNode2.endRenderNode(builder);
    }

    public static int putMap(FlatBufferBuilder builder, ReadableMap map) {
        // The array is sized by size(), so the iterator must yield exactly that many entries.
        int[] entries = new int[map.size()];
        int index = 0;
        Iterator<Map.Entry<String, Object>> it = map.getEntryIterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            entries[index] = putEntry(builder, entry.getKey(), entry.getValue());
            index++;
        }
        // The vector is built only after all child entries are finished and before startNode opens
        // the parent table.
        int childrenVec = RenderNode3.createIntVector(builder,entries);

        RenderNode3.startNode(builder);
        RenderNode3.addInt(builder,childrenVec);
        return RenderNode3.endNode(builder);
    }

    public static byte[] serializeMap(int uid, String id, @Nullable WritableMap map) {

        // 1024 is only the starting capacity, and the builder grows as needed.
        FlatBufferBuilder builder= new FlatBufferBuilder(1024);

        int dataId = builder.createString(id);

        // A null map still produces a props vector, with zero entries.
        int[] entries = new int[map == null ? 0 : map.size()];
        int index = 0;
        if (map != null) {
            Iterator<Map.Entry<String, Object>> it = map.getEntryIterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                entries[index] = putEntry(builder, entry.getKey(), entry.getValue());
                index++;
            }
        }

        int childrenVec = ComponentNode.createPropsVector(builder,entries);

        ComponentNode.startComponentNode(builder);
        ComponentNode.addId(builder,dataId);
        ComponentNode.addName(builder, uid);
        ComponentNode.addType(builder, childrenVec);

        int offset = ComponentNode.endComponentNode(builder);
        // finish marks the root table, and sizedByteArray returns only the bytes in use, not the
        // whole buffer.
        builder.finish(offset);
        return builder.sizedByteArray();
    }

}
