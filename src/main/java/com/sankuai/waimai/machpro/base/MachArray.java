package com.sankuai.waimai.machpro.base;

import java.util.ArrayList;

/**
 * Mach Pro 与 JS 之间传递的数组
 */
public class MachArray extends ArrayList<Object> {
}
