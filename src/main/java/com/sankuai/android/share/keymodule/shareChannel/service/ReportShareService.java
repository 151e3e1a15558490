/*
 * Treats the report channel as finished at once. `share` does no UI or I/O: it signals success,
 * reports the share with the passed channel and writes a log line.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.android.share.util.ShareLogger;

public class ReportShareService extends ShareChannel {

	@Override
	public void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback) {
		// The callback channel is fixed to REPORT, whatever channel was passed in.
		ShareResultHandler.handleSuccess(ShareHandler.ShareChannel.REPORT, callback);
		ShareBgNameUtils.reportShare(context, channel, shareBean);
		ShareLogger.log("Report share success callback.");
	}
}
