package com.dianping.titansmodel;

/**
 * The user info that the container's getUserInfo bridge answers with; a host adds its own fields
 * on top of the common result fields.
 */
public class TitansUserInfo extends BaseResult2 {
}
