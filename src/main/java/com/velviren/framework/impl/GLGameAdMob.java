/*
 * Lays an ad banner over the bottom of the GL view and requests an ad at start-up. showBanner and
 * hideBanner post visibility changes to the UI thread.
 */
package com.velviren.framework.impl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * GLGame with an ad banner over the bottom of the GL view.
 */
public abstract class GLGameAdMob extends GLGame {
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adView = new AdView(this);
		// addContentView places the banner on top of the GL view that super.onCreate set, rather
		// than replacing it, so it must come after that call.
		addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Safe from the GL thread.
	 */
	public void showBanner() {
		setBannerVisibility(View.VISIBLE);
	}

	public void hideBanner() {
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}
}
