/*
 * Decides whether a packet category may pass. When LoginManager reports filtering on, a category
 * passes only if it is in the whitelist set that setWhitelist swapped in whole; otherwise every
 * category passes. isAccepted passes every category.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.login.LoginManager;

import java.util.Set;

public class WhitelistFilter implements PacketFilter{
	public static ChangeQuickRedirect changeQuickRedirect;
	public volatile Set<Integer> whitelist;

	@Override
	public boolean isAllowed(int category) {
		if(PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, 13045288)){
			return (Boolean)PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, 13045288);
		}
		// When filtering is on, only categories in a non-empty whitelist pass
		if (LoginManager.getInstance().isFilterEnabled()){
			// Reading the volatile field once means the emptiness check and contains act on the
			// same set, even if setWhitelist replaces it meanwhile.
			Set<Integer> current = whitelist;
			if (CollectionUtils.isEmpty(current)){
				// An empty whitelist blocks every category rather than letting all through.
				return false;
			}else{
				return current.contains(category);
			}
		}else {
			return true;
		}
	}

	public void setWhitelist(Set<Integer> whitelist) {
		// Stores the caller's set by reference, so later changes to that set affect isAllowed.
		this.whitelist = whitelist;
	}

	@Override
	public boolean isAccepted(int category) {
		return true;
	}
}
