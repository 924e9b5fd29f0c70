// Stand-in for the ads SDK's AdView (no ad service can be had): an empty banner that never fills; each loadAd posts
// NO_FILL to the listener set by a(db).
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import unnamed.AdSizes;
import unnamed.cz;
import unnamed.db;

public class AdView extends RelativeLayout implements cz {
	private db listener;

	public AdView(Activity activity, AdSizes size, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.a(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public void a(db listener) {
		this.listener = listener;
	}

	public void a() {
		listener = null;
	}
}
