package com.sankuai.waimai.machpro.adapter;

/**
 * The host's network adapter of MachPro pages, handed over in an AdapterSet (the type only: no
 * member of it is called in the tree).
 */
public abstract class NetworkAdapter {
}
