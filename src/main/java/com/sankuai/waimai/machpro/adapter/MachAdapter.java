package com.sankuai.waimai.machpro.adapter;

/**
 * The host's adapter that a MachPro page is handed (MachContainer.setAdapter).
 */
public interface MachAdapter {
}
