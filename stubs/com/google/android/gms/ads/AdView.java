package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner (no ad network here): a plain placeholder where the ad
 * would be, which says that no ad came.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// Only sets this text, unlike the real AdView, which requests an ad.
		setText("Ad: no fill");
	}
}
