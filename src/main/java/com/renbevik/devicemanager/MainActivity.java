/*
 * Hosts a navigation drawer and swaps one fragment into the main container per drawer entry.
 * onCreate builds the drawer items from a string array paired with an icon table, loads a banner
 * ad, shows entry 0 on first launch and asks for each of four runtime permissions not yet granted.
 * A drawer tap goes through onItemClick, which checks the static interstitial counter on
 * SplashActivity and either shows an interstitial before DisplayView or calls DisplayView
 * directly. DisplayView withholds the Wi-Fi, GPS and network screens until their permission checks
 * pass. Back returns to entry 0, and from entry 0 it tries an interstitial before finishing.
 */
package com.renbevik.devicemanager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zalderix.systemmonitor.adapter.NavMenuAdapter;
import com.zalderix.systemmonitor.fragment.AppsFragment;
import com.zalderix.systemmonitor.fragment.BatteryFragment;
import com.zalderix.systemmonitor.fragment.BluetoothFragment;
import com.zalderix.systemmonitor.fragment.CPUFragment;
import com.zalderix.systemmonitor.fragment.GPSFragment;
import com.zalderix.systemmonitor.fragment.MemoryBoostFragment;
import com.zalderix.systemmonitor.fragment.NetworkFragment;
import com.zalderix.systemmonitor.fragment.RAMFragment;
import com.zalderix.systemmonitor.fragment.StorageFragment;
import com.zalderix.systemmonitor.fragment.WifiFragment;
import com.zalderix.systemmonitor.model.NavItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ikimuhendis.ldrawer.ActionBarDrawerToggle;
import com.ikimuhendis.ldrawer.DrawerArrowDrawable;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends ActionBarActivity implements OnItemClickListener {

	/**
	 * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult,
	 * one per permission so the results can be told apart.
	 */
	private static final int PERMISSION_REQUEST_GPS_CODE = 1;
	private static final int PERMISSION_REQUEST_WIFI_CODE = 3;
	private static final int PERMISSION_REQUEST_NETWORK_CODE = 2;
	private static final int PERMISSION_REQUEST_PHONESTATE_CODE = 4;
	private DrawerLayout mDrawerLayout;
	private ListView lvMenuList;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;

	private ActionBarDrawerToggle mDrawerToggle;
	private String[] menus;

	private ArrayList<NavItem> menuList;
	private NavMenuAdapter adapter;

	/**
	 * Icons in drawer order. Index i pairs with entry i of the nav_menu string array and with case
	 * i of DisplayView, so all three must stay in the same order.
	 */
	private static final int[] menuIcons = { R.drawable.boost, R.drawable.bluetooth, R.drawable.battery, R.drawable.ram, R.drawable.cpu, R.drawable.wifi, R.drawable.gps, R.drawable.network, R.drawable.app, R.drawable.storage };

	private DrawerArrowDrawable drawerArrow;
	private AdView adView = null;
	private AdRequest bannerRequest;

	private InterstitialAd fullScreenAd;
	private AdRequest fullScreenRequest;

	private ProgressDialog pDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
		// Both titles start as the activity title. mTitle later follows setTitle, while
		// mDrawerTitle stays fixed and is shown while the drawer is open.
		mTitle = mDrawerTitle = getTitle();
		GetMenuList();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		getWindow().setStatusBarColor(getResources().getColor(R.color.systemmonitor_color));

		lvMenuList = (ListView) findViewById(R.id.lvListMenu);
		lvMenuList.setOnItemClickListener(this);
		adapter = new NavMenuAdapter(this, menuList);
		lvMenuList.setAdapter(adapter);
		// Returning false from isLayoutRtl keeps the drawer arrow drawn left-to-right whatever the
		// layout direction.
		drawerArrow = new DrawerArrowDrawable(this) {
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.ab_solid_systemmonitorblue));

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, drawerArrow, R.string.app_name, R.string.app_name) {
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerClosed(View drawerView) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// On a fresh start, entry 0 is shown. After recreation the fragment manager restores the
		// fragment already in the container, so no replacement is made here.
		if (savedInstanceState == null) {
			DisplayView(0);
		}

		fullScreenAd = new InterstitialAd(this);
		fullScreenAd.setAdUnitId(getResources().getString(R.string.interistitial_id));

		fullScreenRequest = new AdRequest.Builder().build();

		// Each missing permission is requested in turn with its own request code; DisplayView
		// checks again before opening the screens that need them.
		if (!checkGPSPermission()) {
			requestGPSPermission();
		}
		if (!checkNetworkPermission()) {
			requestNetworkPermission();
		}
		if (!checkReadPhoneStatePermission()) {
			requestReadPhoneStatePermission();
		}
		if (!checkWifiPermission()) {
			requestWifiPermission();
		}
	}

	/**
	 * Drawer position last tapped. It is set only in onItemClick and read by onBackPressed to
	 * choose between going to entry 0 and exiting.
	 */
	int currentPosition = 0;

	/**
	 * Closes the drawer, shows a cancelable wait dialog, then loads an interstitial and leaves
	 * DisplayView(pos) to the listener. On load, the shared counter advances, the ad is shown, the
	 * dialog is dismissed and a Handler posts DisplayView(pos) after 1000 ms. Closing the ad or
	 * failing to load also calls DisplayView(pos). A failed load leaves the counter unchanged.
	 */
	private void callAdsNavigation(final int pos) {
		mDrawerLayout.closeDrawer(lvMenuList);

		pDialog = new ProgressDialog(MainActivity.this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(true);
		pDialog.show();

		fullScreenAd.loadAd(fullScreenRequest);
		System.out.println("111 mainactivity");
		fullScreenAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				SplashActivity.interstitialAdscount++;
				fullScreenAd.show();
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						DisplayView(pos);

					}
				}, 1000);
				

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				DisplayView(pos);
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				DisplayView(pos);
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}

		});
	}

	/**
	 * Maps a drawer position to a new fragment and replaces the container's content with it.
	 * Positions outside 0 to 9, and gated positions whose permission check fails, leave frag null.
	 * In that case the fragment, checked item and title stay as they were, and only a permission
	 * request may be made.
	 */
	private void DisplayView(int pos) {
		Fragment frag = null;
		switch (pos) {
		case 0:
			frag = new MemoryBoostFragment();
			break;
		case 1:
			frag = new BluetoothFragment();
			break;
		case 2:
			frag = new BatteryFragment();
			break;
		case 3:
			frag = new RAMFragment();
			break;
		case 4:
			frag = new CPUFragment();
			break;
		case 5:
			if (!checkWifiPermission()) {
				requestWifiPermission();

			} else {
				frag = new WifiFragment();
			}

			break;
		case 6:
			if (!checkGPSPermission()) {
				requestGPSPermission();

			} else {
				frag = new GPSFragment();
			}

			break;
		// Position 7 requests the network-state permission when it is missing, but decides on the
		// fragment from the phone-state permission alone.
		case 7:
			if (!checkNetworkPermission()) {
				requestNetworkPermission();
			}

			if (!checkReadPhoneStatePermission()) {
				requestReadPhoneStatePermission();
			} else {
				frag = new NetworkFragment();
			}
			break;
		case 8:
			frag = new AppsFragment();
			break;
		case 9:
			frag = new StorageFragment();
			break;

		default:
			break;
		}
		if (frag != null) {
			FragmentManager fm = getSupportFragmentManager();
			// commitAllowingStateLoss lets the replace go through even when it runs from an ad
			// callback or delayed runnable after the activity state was saved. The cost is that
			// this transaction can be lost if the activity is later restored.
			fm.beginTransaction().replace(R.id.main_container, frag).commitAllowingStateLoss();
			// update selected item and title, then close the drawer
			lvMenuList.setItemChecked(pos, true);
			lvMenuList.setSelection(pos);
			// pos must lie within the nav_menu array; taps always do, because the drawer list is
			// built from that array.
			setTitle(menus[pos]);
			mDrawerLayout.closeDrawer(lvMenuList);
		}
	}

	/**
	 * Any screen other than entry 0 goes back to entry 0 without an ad. From entry 0, a cancelable
	 * wait dialog is shown and the activity finishes once an interstitial is either shown or fails
	 * to load. This path does not change the shared counter.
	 */
	@Override
	public void onBackPressed() {

		if (currentPosition != 0) {
			currentPosition = 0;
			DisplayView(0);
		} else {
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(true);
			pDialog.show();
			fullScreenAd.loadAd(fullScreenRequest);
			System.out.println("111 mainactivity exit");
			fullScreenAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					fullScreenAd.show();
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
					finish();

				}

				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
					finish();
				}

			});

		}

	}

	/**
	 * Builds one NavItem per nav_menu string, using the icon at the same index. nav_menu must have
	 * no more entries than menuIcons, or menuIcons[i] throws ArrayIndexOutOfBoundsException.
	 */
	private void GetMenuList() {
		menus = getResources().getStringArray(R.array.nav_menu);
		menuList = new ArrayList<NavItem>();
		// adding nav drawer items to array
		for (int i = 0; i < menus.length; i++) {
			NavItem m = new NavItem();
			m.setTitle(menus[i]);
			m.setIcon(menuIcons[i]);
			menuList.add(m);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}

	/**
	 * The drawer toggle handles the home button first, so only other items reach the switch. A
	 * failure to start the store page is caught and only logged.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case R.id.action_about:
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			return true;

		case R.id.action_rate:
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renbevik.devicemanager"));
				startActivity(browserIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs after supportInvalidateOptionsMenu in the drawer callbacks and hides the about and rate
	 * actions while the drawer is open.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(lvMenuList);
		menu.findItem(R.id.action_about).setVisible(!drawerOpen);
		menu.findItem(R.id.action_rate).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * At counter values 0, 3 or 6 the tap goes through callAdsNavigation, and a successful load
	 * moves the counter on. At 1 or 2 it is bumped to 2 or 3 and the fragment appears at once.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int pos, long id) {

		currentPosition = pos;
		System.out.println("111SplashActivity.interstitialAdscount%3" + SplashActivity.interstitialAdscount%3 + "::" + SplashActivity.interstitialAdscount);
		if (SplashActivity.interstitialAdscount%3 == 0) {
			callAdsNavigation(pos);
		} else {
			SplashActivity.interstitialAdscount++;
			DisplayView(pos);
		}

	}

	/**
	 * Returns true only when ACCESS_FINE_LOCATION is granted; the other three check methods follow
	 * the same pattern for their permissions.
	 */
	private boolean checkGPSPermission() {
		int result = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION");
		if (result == PackageManager.PERMISSION_GRANTED) {

			return true;

		} else {

			return false;

		}
	}

	/**
	 * Requests the permission only when the framework reports that no rationale is due. When one
	 * is due, nothing is shown or requested. The other request methods behave the same way.
	 */
	private void requestGPSPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {

		} else {
			ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, PERMISSION_REQUEST_GPS_CODE);
		}
	}

	private boolean checkNetworkPermission() {
		int result = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_NETWORK_STATE");
		if (result == PackageManager.PERMISSION_GRANTED) {

			return true;

		} else {

			return false;

		}
	}

	private void requestNetworkPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.ACCESS_NETWORK_STATE")) {

		} else {
			ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.ACCESS_NETWORK_STATE" }, PERMISSION_REQUEST_NETWORK_CODE);
		}
	}

	private boolean checkReadPhoneStatePermission() {
		int result = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.READ_PHONE_STATE");
		if (result == PackageManager.PERMISSION_GRANTED) {

			return true;

		} else {

			return false;

		}
	}

	private void requestReadPhoneStatePermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.READ_PHONE_STATE")) {

		} else {
			ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.READ_PHONE_STATE" }, PERMISSION_REQUEST_PHONESTATE_CODE);
		}
	}

	private boolean checkWifiPermission() {
		int result = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_WIFI_STATE");
		if (result == PackageManager.PERMISSION_GRANTED) {

			return true;

		} else {

			return false;

		}
	}

	private void requestWifiPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.ACCESS_WIFI_STATE")) {

		} else {
			ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.ACCESS_WIFI_STATE" }, PERMISSION_REQUEST_WIFI_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results are matched by the request codes above. An empty grantResults, which Android
		// delivers when a request is cancelled, falls into the not-granted branch.
		switch (requestCode) {
		case PERMISSION_REQUEST_GPS_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

			}
			break;
		case PERMISSION_REQUEST_NETWORK_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

			}
			break;

		case PERMISSION_REQUEST_WIFI_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

			}
			break;
		case PERMISSION_REQUEST_PHONESTATE_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

			}
			break;

		}
	}

}
