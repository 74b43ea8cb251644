/*
 * Stand-in for the AdMob banner view (an ad service, not served here): a plain grey strip that
 * says "AD". It fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * It does nothing here, whereas AdMob's AdView fetches an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}
}
