package com.sankuai.meituan.abtestv2.mode;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.ipredownload.MainSubBundleEntity;
import com.sankuai.meituan.ipredownload.MainSubBundleEntityConverter;

import org.junit.Test;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

public class GeneratedConvertersTest {

    @Test
    public void anAbTestExtraKeepsItsValueOfAnyJsonKindBothWays() throws Exception {
        String json = "{\"paramKey\":\"color\",\"paramType\":1,\"paramValue\":\"red\"}";
        ABTestStrategyExtraBean fromTree = ABTestStrategyExtraBeanConverter.INSTANCE.readTree(
                ABTestStrategyExtraBean.class, new JsonParser().parse(json));
        assertEquals("color", fromTree.paramKey);
        assertEquals("red", fromTree.paramValue);

        ABTestStrategyExtraBean fromStream = ABTestStrategyExtraBeanConverter.INSTANCE.read(
                ABTestStrategyExtraBean.class, new JsonReader(new StringReader("{\"paramValue\":2.5,\"other\":[1]}")));
        assertEquals(2.5, (Double) fromStream.paramValue, 0);

        StringWriter out = new StringWriter();
        ABTestStrategyExtraBeanConverter.INSTANCE.write(fromTree, new JsonWriter(out));
        assertEquals(json, out.toString());
    }

    @Test
    public void aPredownloadBundleListRoundTrips() throws Exception {
        String json = "{\"mainBundle\":\"main\",\"needMain\":1,\"subBundlesList\":[\"a\",\"b\"]}";
        MainSubBundleEntity entity = MainSubBundleEntityConverter.converter.read(
                MainSubBundleEntity.class, new JsonReader(new StringReader(json)));
        assertEquals(Arrays.asList("a", "b"), entity.subBundlesList);

        StringWriter out = new StringWriter();
        MainSubBundleEntityConverter.converter.write(entity, new JsonWriter(out));
        assertEquals(json, out.toString());
    }
}
