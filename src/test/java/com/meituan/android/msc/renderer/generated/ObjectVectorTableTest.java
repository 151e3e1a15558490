package com.meituan.android.msc.renderer.generated;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

public class ObjectVectorTableTest {

    static int[] nodes(FlatBufferBuilder builder, int count) {
        int[] offsets = new int[count];
        for (int k = 0; k < count; k++) {
            RenderNode2.startRenderNode(builder);
            RenderNode2.addByteField1(builder, (byte) (k + 1));
            offsets[k] = RenderNode2.endRenderNode(builder);
        }
        return offsets;
    }

    @Test
    public void aBuiltVectorOfTablesReadsBackEachTable() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int vector = ObjectVectorTable.createIntVector(builder, nodes(builder, 3));
        builder.finish(ObjectVectorTable.createIntVectorTable(builder, vector));

        ObjectVectorTable table = ObjectVectorTable.getRootAsObjectVectorTable(builder.dataBuffer());
        assertEquals(3, table.getCount());
        assertEquals(2, table.getTable(1).flags());
    }
}
