/*
 * Opens an in-app web feedback page as a share channel. `share` builds a custom-scheme URI whose
 * "url" query parameter carries the feedback page address, with the share bean's cid appended, and
 * passes it to `openFeedbackPage`. That method starts a view intent limited to this app's own
 * package, then reports success, reports the share and logs the URI. Success is reported as soon
 * as `startActivity` returns, without waiting on the page.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.common.utils.IntentUtils;

public class FeedbackShareService extends ShareChannel {

	private static final String URL_PUBLIC_FEEDBACK = "https://i.app.example/touch/page/surveyFeedback?pageVersion=v2&surveyEntry=capture&localId=&pageCid=";
	private static final String AUTHORITY_WWW = "www.app.example";
	private static final String SCHEME_APP = "exampleapp";

	@Override
	public void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback) {
		try {
			// `appendQueryParameter` encodes the whole feedback address, including its own query
			// string, as the single value of "url", alongside notitlebar=1.
			Uri.Builder uriBuilder = new Uri.Builder()
					.scheme(SCHEME_APP)
					.authority(AUTHORITY_WWW)
					.path("/web")
					.appendQueryParameter("notitlebar", "1");

					// The feedback constant ends in "pageCid=", so the cid becomes that
					// parameter's value.
					String feedbackUrl = URL_PUBLIC_FEEDBACK + ActivityUtils.getCid(shareBean);
					uriBuilder.appendQueryParameter("url", feedbackUrl);

			openFeedbackPage(context, channel, shareBean, callback, uriBuilder.build());

		} catch (Exception e) {
		}
	}

	public final void openFeedbackPage(final Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, final ShareCallback callback, Uri uri) {
		Intent intent = IntentUtils.createViewIntentFromUri(uri);
		// Setting the package keeps resolution inside this app, so no other app is offered the
		// custom-scheme URI.
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);

		// The callback always hears FEEDBACK, while the share report uses the channel argument.
		ShareResultHandler.handleSuccess(ShareHandler.ShareChannel.FEEDBACK, callback);
		ShareBgNameUtils.reportShare(context, channel, shareBean);
		ShareLogger.log("share success, uri = " + uri);
	}
}
