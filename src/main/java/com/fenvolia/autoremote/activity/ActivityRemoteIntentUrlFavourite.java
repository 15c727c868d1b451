/*
 * Makes the saved favourite device the only target, so ActivityRemoteIntent sends the URL without
 * asking.
 */
package com.fenvolia.autoremote.activity;

import com.fenvolia.autoremote.AutoRemoteHelper;

public class ActivityRemoteIntentUrlFavourite extends
		ActivityRemoteIntentUrl {

	@Override
	protected CharSequence[] getTargetValues() {
		String savedUrl = AutoRemoteHelper.getSavedUrl(this);
		
		// With nothing saved, the returned array holds null, and the parent falls back to showing
		// the form.
		if(savedUrl == null){
			AutoRemoteHelper.shareMessage(this, "Can't send URL. No favourite device defined.");
		}
		return new String[]{savedUrl};
	}

}
