package com.meituan.met.mercury.load.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessResourceLoaderTest {

    @Test
    public void theNewestVersionComparesItsPartsAsNumbers() {
        BusinessResourceLoader loader = new BusinessResourceLoader("biz");
        loader.addLocal(new DDResource("res", "1.10", "/data/res/1.10", "md5"));
        loader.addLocal(new DDResource("res", "1.9", "/data/res/1.9", "md5"));
        final List<DDResource> loaded = new ArrayList<>();
        loader.loadNewest("res", DDLoadStrategy.LOCAL_FIRST, null, new LoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                loaded.add(resource);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        assertEquals("1.10", loaded.get(0).getVersion());
    }
}
