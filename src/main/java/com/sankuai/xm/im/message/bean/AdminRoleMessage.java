package com.sankuai.xm.im.message.bean;

/**
 * A group message of the admin role kind; its role is SUBTYPE unless it carries an admin uid.
 */
public class AdminRoleMessage extends GroupRoleMessage {
}
