package com.meituan.msc.utils;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;
import com.meituan.android.msc.renderer.generated.RenderNode2;
import com.meituan.msc.jse.bridge.MSCWritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class FlatMapSerializerTest {

    private static byte tagOf(Object value) {
        FlatBufferBuilder builder = new FlatBufferBuilder(64);
        builder.finish(FlatMapSerializer.putEntry(builder, "k", value));
        return RenderNode2.initRootAsRenderNode(ByteBuffer.wrap(builder.sizedByteArray())).flags();
    }

    @Test
    public void entriesCarryTheirTypeTagsAndMapsSerialize() {
        MSCWritableMap inner = new MSCWritableMap();
        inner.putBoolean("on", true);
        assertEquals(1, tagOf(3));
        assertEquals(2, tagOf(1.5));
        assertEquals(3, tagOf("a"));
        assertEquals(4, tagOf(true));
        assertEquals(8, tagOf(inner));
        assertEquals(0, tagOf(5L));

        MSCWritableMap map = new MSCWritableMap();
        map.putString("title", "a");
        map.putMap("style", inner);
        assertEquals(true, FlatMapSerializer.serializeMap(7, "view-1", map).length
                > FlatMapSerializer.serializeMap(7, "view-1", null).length);
    }
}
