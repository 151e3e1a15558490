package com.sankuai.xm.imui.controller.group.bean;

/**
 * One permit setting of a group, as {@link GroupPermitInfo} lists them.
 */
public class GroupPermit {
}
