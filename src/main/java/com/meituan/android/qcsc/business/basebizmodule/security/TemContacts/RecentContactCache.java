/*
 * Keeps a short history of phone numbers in shared storage as a Gson-serialised JSON list under
 * CACHE_KEY. loadRecentContacts parses that list back, and saveRecentContact rewrites it with the
 * newest number first.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.qcsc.basesdk.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class RecentContactCache {

	public static final String CACHE_KEY = "kQCSCallForOthersRecentContactCacheKey";
	/**
	 * Passed unchanged as the last argument of every storage write.
	 */
	public static final int SAVE_FLAG = 1;
	/**
	 * Replaced on each save by the list just written.
	 */
	public List<ContactModel.Contact> recentContacts;

	/**
	 * Returns null when nothing is stored, so callers must check for it.
	 */
	public List<ContactModel.Contact> loadRecentContacts(Context context) {
		String storageRecentContacts = StorageUtil.getSharedValue(context, CACHE_KEY);
		if (!TextUtils.isEmpty(storageRecentContacts)) {
			return GsonHelper.getGson().fromJson(storageRecentContacts, new TypeToken<List<ContactModel.Contact>>() {
			}.getType());
		} else {
			return null;
		}
	}
	
	// the new number goes first, followed by up to four earlier entries with a different number
	public void saveRecentContact(Context context, String phone) {
		recentContacts = new ArrayList<>();
		ContactModel.Contact contact = new ContactModel.Contact();
		contact.phone = phone;
		recentContacts.add(contact);
		String recentContactString = StorageUtil.getSharedValue(context, CACHE_KEY);
		if (!TextUtils.isEmpty(recentContactString)) {
			List<ContactModel.Contact> temp = GsonHelper.getGson().fromJson(recentContactString, new TypeToken<List<ContactModel.Contact>>() {
			}.getType());
			if (temp != null && temp.size() > 0) {
				// Example: stored [A, B, C, D, E] with new phone C gives [C, A, B, D], and new
				// phone F gives [F, A, B, C, D], so at most five entries remain.
				int dividedIndex = temp.size() <= 4 ? temp.size() : 4;
				for (int i = 0; i < dividedIndex; i++) {
					if (!temp.get(i).phone.equals(phone)) {
						recentContacts.add(temp.get(i));
					}
				}
			}
		}
		StorageUtil.putSharedValue(context, CACHE_KEY, GsonHelper.getGson().toJson(recentContacts), SAVE_FLAG);
	}
}
