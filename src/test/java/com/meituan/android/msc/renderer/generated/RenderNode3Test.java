package com.meituan.android.msc.renderer.generated;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

public class RenderNode3Test {

    @Test
    public void aNodeReadsBackTheChildrenItWasBuiltWith() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int children = RenderNode3.createIntVector(builder, ObjectVectorTableTest.nodes(builder, 3));
        builder.finish(RenderNode3.createNode(builder, children, (byte) 9));

        RenderNode3 node = RenderNode3.getRootAsNode(builder.dataBuffer());
        assertEquals(3, node.getIntValue());
        assertEquals(3, node.getChild(2).flags());
        assertEquals(9, node.getByteValue());
    }
}
