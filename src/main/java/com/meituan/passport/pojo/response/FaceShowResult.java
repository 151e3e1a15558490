/*
 * Plain data holder for a response. @SerializedName sets the Gson keys msg, userInfo, avatartype
 * and avatarurl for the fields it annotates. The outer object holds code, message, type and a
 * Data, which carries a show flag, a ticket and a UserInfo. Each level's toString embeds the next
 * level's string and writes an empty string in place of a null child.
 */
package com.meituan.passport.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceShowResult {

	public static ChangeQuickRedirect changeQuickRedirect;

	public int code;
	/**
	 * Gson fills this field from the JSON key msg.
	 */
	@SerializedName("msg")
	public String message;
	public String type;
	public Data data;

	public class Data {
		public static ChangeQuickRedirect changeQuickRedirect;
		public boolean show;
		public String ticket;
		@SerializedName("userInfo")
		public UserInfo userInfo;

		public Data() {
			// Does nothing beyond field defaults unless a patch is registered, in which case the
			// call is dispatched through PatchProxy.
			if (PatchProxy.isSupport(new Object[]{FaceShowResult.this}, this, changeQuickRedirect, false, "98fb22d0f8ac0bf9c7168433b51cb804", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{FaceShowResult.this}, this, changeQuickRedirect, false, "98fb22d0f8ac0bf9c7168433b51cb804");
			}
		}

		@Override
		public String toString() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "92cca1c6ac7d6ea4b37ead3229d223ea", 4611686018427387904L)) {
				return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "92cca1c6ac7d6ea4b37ead3229d223ea");
			}
			// A null userInfo prints as userInfo='' rather than userInfo='null'.
			return "OAuthItem{" +
					", show='" + show + '\'' +
					", ticket='" + ticket + '\'' +
					", userInfo='" + (userInfo != null ? userInfo.toString() : "") + '\'' +
					'}';
		}
	}

	public class UserInfo {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String username;
		/**
		 * Gson maps the lowercase JSON keys avatartype and avatarurl to these camel-case fields.
		 */
		@SerializedName("avatartype")
		public String avatarType; //头像类型
		@SerializedName("avatarurl")
		public String avatarUrl; //头像链接
		public String mobile;

		@Override
		public String toString() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "349a16a8aa6d78a63190edd674148098", 4611686018427387904L)) {
				return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "349a16a8aa6d78a63190edd674148098");
			}
			return "UserInfo{" +
					"username='" + username + '\'' +
					", avatarType='" + avatarType + '\'' +
					", avatarUrl='" + avatarUrl + '\'' +
					", mobile='" + mobile + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "df0598c1d35cd7fcf5359195ed0f0cca", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "df0598c1d35cd7fcf5359195ed0f0cca");
		}
		// A null data prints as data='' rather than data='null'.
		return "FaceShowResult{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				", type='" + type + '\'' +
				", data='" + (data != null ? data.toString() : "") + '\'' +
				'}';
	}
}
