// Stand-in for the dynamic-layout template engine: the parsed layouts a host keeps.
package com.meituan.android.dynamiclayout.controller.cache;

import java.util.HashMap;

public class LayoutCache extends HashMap<String, Object> {
}
