package com.sankuai.waimai.machpro.base;

import java.util.HashMap;

/**
 * Mach Pro 与 JS 之间传递的对象（键值表）
 */
public class MachMap extends HashMap<String, Object> {
}
