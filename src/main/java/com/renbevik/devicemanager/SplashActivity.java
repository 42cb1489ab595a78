package com.renbevik.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher. Shows the splash, then opens MainActivity and closes itself.
 */
public class SplashActivity extends Activity {

	/**
	 * Navigations counted across MainActivity and AboutUsActivity; every third one tries an
	 * interstitial.
	 */
	public static int interstitialAdscount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// After two seconds the splash opens MainActivity; finish() removes the splash, so Back
		// from MainActivity does not return to it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, 2000);
	}
}
