/*
 * Shows the about screen: on creation it fills a text view with the installed package's version
 * name, colours the status and action bars, and may load a full-screen ad. Whether the ad loads
 * depends on a static counter on SplashActivity that the main screen also advances, so drawer
 * navigation there changes what happens here. Both the action-bar Up button and the hardware Back
 * key finish the activity with the same slide transition.
 */
package com.renbevik.devicemanager;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AboutUsActivity extends ActionBarActivity {


	private TextView txtVersion;

	
	private InterstitialAd fullScreenAd;
	private AdRequest fullScreenRequest;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		getWindow().setStatusBarColor(getResources().getColor(R.color.systemmonitor_color));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.ab_solid_systemmonitorblue));
		
		// Reads versionName for this app's own package with flags 0; if the lookup throws, the
		// label keeps whatever text the layout gives it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			txtVersion.setText("Version: "+versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		
		// An ad loads only when the shared counter is a multiple of three. The counter advances on
		// a successful load, or at once otherwise. So with count 0 this opening loads an ad, while
		// openings at 1 and 2 only move the counter to 2 and 3.
		if (SplashActivity.interstitialAdscount%3 == 0) {
			fullScreenAd = new InterstitialAd(this);
			fullScreenAd.setAdUnitId(getResources().getString(R.string.interistitial_id));
			
			fullScreenRequest = new AdRequest.Builder().build();
			fullScreenAd.loadAd(fullScreenRequest);
			System.out.println("111 mainactivity");
			fullScreenAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					SplashActivity.interstitialAdscount++;
					fullScreenAd.show();
				}

			});
		}
		else{
			SplashActivity.interstitialAdscount++;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			finish();
			overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
