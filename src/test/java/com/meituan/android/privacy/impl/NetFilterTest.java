package com.meituan.android.privacy.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetFilterTest {

    @Test
    public void theHostOfAUrlStopsAtItsPathQueryOrFragment() {
        assertEquals("api.example.com", NetFilter.extractHost("https://api.example.com/v1/order?phone=1"));
        assertEquals("api.example.com", NetFilter.extractHost("https://api.example.com?next=/v1"));
        assertEquals("api.example.com", NetFilter.extractHost("https://api.example.com#top"));
    }
}
