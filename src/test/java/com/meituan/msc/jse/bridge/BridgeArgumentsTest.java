package com.meituan.msc.jse.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.mmpviews.csstypes.helper.ReadableArrayConverter;
import com.meituan.msc.modules.manager.JSArgsSerializer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BridgeArgumentsTest {

    /**
     * Call data becomes the JS argument array: an object array spreads into arguments, a single
     * value is one argument, bridge maps give their JSON, Java maps and lists are converted and
     * null is JSON null.
     */
    @Test
    public void callDataBecomesJsonArguments() throws Exception {
        WritableMap map = Arguments.createMap();
        map.putString("page", "pages/index");
        WritableArray tags = Arguments.createArray();
        tags.pushInt(3);
        tags.pushNull();
        map.putArray("tags", tags);

        JSONArray args = JSArgsSerializer.toJSArgs(new Object[]{map, null, 7,
                Collections.singletonMap("list", Arrays.asList("a", "b"))});

        assertEquals(4, args.length());
        JSONObject first = args.getJSONObject(0);
        assertSame(((MSCWritableMap) map).getRealData(), first);
        assertEquals("[3,null]", first.getJSONArray("tags").toString());
        assertTrue(args.isNull(1));
        assertEquals(7, args.getInt(2));
        assertEquals("b", args.getJSONObject(3).getJSONArray("list").getString(1));

        assertEquals("[\"x\"]", JSArgsSerializer.toJSArgs("x").toString());
        assertEquals(0, JSArgsSerializer.toJSArgs(null).length());
    }

    /** Arrays from JS are read by type; numbers narrow to float or int, a null array stays null. */
    @Test
    public void readsJsArraysByType() throws Exception {
        MSCReadableArray array = new MSCReadableArray(new JSONArray("[1.5, 2, \"s\", {\"k\": true}, null]"));

        assertEquals(ReadableType.Number, array.getType(0));
        assertEquals(ReadableType.String, array.getType(2));
        assertEquals(ReadableType.Map, array.getType(3));
        assertEquals(ReadableType.Null, array.getType(4));
        assertTrue(array.getMap(3).getBoolean("k"));
        assertNull(array.getString(4));
        assertEquals(2, array.getDynamic(1).asInt());

        assertArrayEquals(new float[]{0.5f, 2f}, ReadableArrayConverter.toFloatArray(
                new MSCReadableArray(new JSONArray("[0.5, 2]"))), 0f);
        assertNull(ReadableArrayConverter.toIntArray(null));
    }
}
