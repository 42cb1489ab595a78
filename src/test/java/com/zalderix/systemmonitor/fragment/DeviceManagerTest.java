/*
 * Runs the app on the Robolectric host from the splash screen into MainActivity and checks its
 * drawer, menu, back handling, permission requests, ad pacing and each info screen's exact text.
 * Most tests set system state through shadows first, then launch and open a drawer row, since a
 * screen reads its values only when its view is made. Rows used here are 0 Memory Boost, 1
 * Bluetooth, 2 Battery, 3 RAM, 4 CPU, 5 Wi-Fi, 6 GPS, 7 Network, 8 Apps and 9 Storage.
 */
package com.zalderix.systemmonitor.fragment;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevik.devicemanager.AboutUsActivity;
import com.renbevik.devicemanager.MainActivity;
import com.renbevik.devicemanager.R;
import com.renbevik.devicemanager.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
	/**
	 * The four runtime permissions checked at launch; with one denied, the first permission
	 * MainActivity requests is that one.
	 */
	private static final String[] PERMISSIONS = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE" };
	/**
	 * Its shadow grants or denies permissions, and its package manager holds the packages
	 * installed below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetCounter() {
		// The counter is static and outlives each test's activities, so without this reset earlier
		// tests would decide which navigation shows the interstitial.
		SplashActivity.interstitialAdscount = 0;
	}

	/** Starts the app from its launcher: the splash opens MainActivity. */
	private static MainActivity launch() {
		// setupActivity runs the splash through onResume, which posts its two-second delayed
		// start.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Advancing the looper two seconds runs that delayed task; anything shorter leaves
		// MainActivity not yet started.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		// MainActivity is built from the very intent the splash started.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** Taps a drawer row, lets the ad and the fragment run, and returns the screen's text. */
	private static String open(MainActivity activity, int position) {
		((ListView) activity.findViewById(R.id.lvListMenu)).performItemClick(null, position, position);
		// Runs the work the click posted, such as ad callbacks and the fragment change, before the
		// text is read.
		ShadowLooper.idleMainLooper();
		TextView info = (TextView) activity.findViewById(R.id.txtInfo);
		return info.getText().toString();
	}

	private static Object screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	/** Steps the drawer's slide: the test host draws no frames, and a frame is what moves it. */
	private static void slide(DrawerLayout drawer) {
		// Fifty steps of 20 ms give the slide one second of looper time; each computeScroll moves
		// the drawer toward its end.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
	}

	@Test
	public void startShowsSplashThenMemoryBoost() {
		MainActivity activity = launch();
		// The first screen is Memory Boost, with the action bar titled to match.
		assertTrue(screen(activity) instanceof MemoryBoostFragment);
		assertEquals("Memory Boost", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void homeTogglesDrawerAndTapShowsScreen() {
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.lvListMenu);
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		assertEquals(10, list.getAdapter().getCount());

		// The home button opens the drawer; while it is open the rate action is hidden.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(list));
		Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
		assertFalse(menu.findItem(R.id.action_rate).isVisible());

		// Tapping row 3 checks that row, shows RAM, retitles the bar, closes the drawer and brings
		// the rate action back.
		open(activity, 3);
		slide(drawer);
		assertTrue(screen(activity) instanceof RAMFragment);
		assertEquals("RAM", activity.getSupportActionBar().getTitle());
		assertEquals(3, list.getCheckedItemPosition());
		assertFalse(drawer.isDrawerOpen(list));
		assertTrue(menu.findItem(R.id.action_rate).isVisible());
	}

	@Test
	public void everyThirdNavigationWaitsForInterstitial() {
		MainActivity activity = launch();
		// The banner shows its no-fill text once MainActivity has loaded it.
		assertEquals("Ad: no fill", ((TextView) activity.findViewById(R.id.adView)).getText().toString());

		((ListView) activity.findViewById(R.id.lvListMenu)).performItemClick(null, 3, 3);
		// The first navigation after launch puts up a wait dialog and leaves Memory Boost in place
		// until the looper runs.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(screen(activity) instanceof MemoryBoostFragment);
		// State is saved before the queued switch runs, so the switch to RAM must still happen
		// after onSaveInstanceState.
		getInstrumentation().callActivityOnSaveInstanceState(activity, new Bundle());
		ShadowLooper.idleMainLooper();
		assertFalse(wait.isShowing());
		assertTrue(screen(activity) instanceof RAMFragment);
		assertEquals(0, SplashActivity.interstitialAdscount);

		// With the counter at 1 the next navigation only raises it to 2: no dialog appears and the
		// screen changes.
		SplashActivity.interstitialAdscount = 1;
		// Clears the remembered dialog so the null check sees only dialogs made by this
		// navigation.
		ShadowDialog.reset();
		open(activity, 0);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(screen(activity) instanceof MemoryBoostFragment);
		assertEquals(2, SplashActivity.interstitialAdscount);
	}

	@Test
	public void backReturnsToMemoryBoostThenFinishes() {
		MainActivity activity = launch();
		open(activity, 3);
		// Back from RAM returns to Memory Boost; a second back, with Memory Boost showing,
		// finishes the activity.
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(screen(activity) instanceof MemoryBoostFragment);
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asksEachMissingPermissionAndOpensWifiOnlyWhenGranted() {
		// Each round grants all and denies one, so the first permission that launch requests must
		// be the denied one.
		for (String missing : PERMISSIONS) {
			shadowOf(app).grantPermissions(PERMISSIONS);
			shadowOf(app).denyPermissions(missing);
			assertEquals(missing, shadowOf(launch()).getLastRequestedPermission().requestedPermissions[0]);
		}
		// The last round left the Wi-Fi permission denied, so row 5 stays on Memory Boost until it
		// is granted.
		MainActivity activity = launch();
		open(activity, 5);
		assertTrue(screen(activity) instanceof MemoryBoostFragment);

		shadowOf(app).grantPermissions(PERMISSIONS);
		open(activity, 5);
		assertTrue(screen(activity) instanceof WifiFragment);
	}

	@Test
	public void aboutShowsVersionAndClosesOnUp() {
		MainActivity activity = launch();
		// The about action starts AboutUsActivity, built here from that intent; its home action
		// finishes it.
		shadowOf(activity).clickMenuItem(R.id.action_about);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
		about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(about.isFinishing());
	}

	@Test
	public void rateOpensStorePage() {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		// The rate action opens a view intent for this app's store page.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.renbevik.devicemanager", intent.getDataString());
	}

	/**
	 * A plain-string label lets getApplicationLabel return it without resources, and a process
	 * name equal to the package lets a running process of that name resolve to it.
	 */
	private void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.processName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Four GiB total and one available with a 256 MiB threshold; Formatter prints 1000-based
	 * units, so screens show 4.29 GB, 1.07 GB, 3.22 GB used and 268 MB.
	 */
	private void setMemory() {
		MemoryInfo mi = new MemoryInfo();
		mi.totalMem = 4L << 30;
		mi.availMem = 1L << 30;
		mi.threshold = 1L << 28;
		mi.lowMemory = true;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
	}

	@Test
	public void memoryBoostListsRunningAppsAndClosesThem() {
		setMemory();
		install("com.example.music", "Music");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// An installed package that is listed, a name no package has that is left out, and this
		// app itself.
		shadowOf(am).setProcesses(Arrays.asList(new RunningAppProcessInfo("com.example.music", 1, null), new RunningAppProcessInfo("no.such.app", 2, null), new RunningAppProcessInfo(app.getPackageName(), 3, null)));
		MainActivity activity = launch();
		TextView info = (TextView) activity.findViewById(R.id.txtInfo);
		String text = info.getText().toString();
		assertTrue(text.startsWith("Used: 3.22 GB of 4.29 GB"));
		assertTrue(text.contains("Music (com.example.music)"));
		assertFalse(text.contains("no.such.app"));

		// Only this app's process remains before the tap, so the refresh after the boost no longer
		// lists Music.
		shadowOf(am).setProcesses(Collections.singletonList(new RunningAppProcessInfo(app.getPackageName(), 3, null)));
		activity.findViewById(R.id.btnBoost).performClick();
		// Only Music is asked to close: it is the last package killed and the toast counts one
		// request.
		assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
		assertEquals("Closed 1 apps", ShadowToast.getTextOfLatestToast());
		assertFalse(info.getText().toString().contains("Music"));
	}

	@Test
	public void ramShowsMemoryFigures() {
		setMemory();
		assertEquals("Total: 4.29 GB\nAvailable: 1.07 GB\nUsed: 3.22 GB (75%)\nLow memory threshold: 268 MB\nLow on memory: Yes", open(launch(), 3));
	}

	@Test
	public void cpuShowsProcessorCoresAbisAndHardware() throws Exception {
		File cpuInfo = File.createTempFile("cpuinfo", null);
		// The first line's lowercase "processor" key does not match, so the name comes from the
		// "model name" line.
		Files.write(cpuInfo.toPath(), "processor\t: 0\nmodel name\t: Test CPU 3000\n".getBytes());
		CPUFragment.cpuInfoPath = cpuInfo.getPath();
		ShadowBuild.setHardware("testboard");
		ShadowBuild.setSupportedAbis(new String[] { "arm64-v8a", "x86_64" });
		MainActivity activity = launch();
		assertEquals("Processor: Test CPU 3000\nCores: " + Runtime.getRuntime().availableProcessors() + "\nABIs: arm64-v8a, x86_64\nHardware: testboard", open(activity, 4));

		// With the file gone the read fails and the name falls back to unknown.
		cpuInfo.delete();
		assertTrue(open(activity, 4).startsWith("Processor: unknown\n"));
	}

	@Test
	public void appsAreSortedByLabelAndCounted() {
		install("z.pkg", "Zeta");
		install("a.pkg", "alpha");
		String text = open(launch(), 8);
		// The count comes from the package manager, since the host also lists packages this test
		// did not install.
		assertTrue(text.startsWith("Installed apps: " + app.getPackageManager().getInstalledApplications(0).size() + "\n"));
		// Lowercase "alpha" sorts before "Zeta" only because the sort ignores case.
		assertTrue(text.indexOf("alpha (a.pkg)") < text.indexOf("Zeta (z.pkg)"));
	}

	@Test
	public void storageShowsInternalAndExternalWhenMounted() {
		// Arguments are total, free and available 4096-byte blocks; used is total minus available,
		// so 1000, 250 and 750 blocks show 4.10, 1.02 and 3.07 MB, and the free count never
		// appears.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 250);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = launch();
		assertEquals("Internal storage\nTotal: 4.10 MB\nFree: 1.02 MB\nUsed: 3.07 MB\nExternal storage\nTotal: 8.19 MB\nFree: 4.10 MB\nUsed: 4.10 MB", open(activity, 9));

		// Any state other than mounted replaces the external figures with a single line.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertTrue(open(activity, 9).endsWith("Used: 3.07 MB\nExternal storage: not mounted"));
	}

	@Test
	public void bluetoothShowsAdapterAndPairedDevices() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.setName("Phone");
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setAddress("00:11:22:33:44:55");
		BluetoothDevice headset = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
		shadowOf(headset).setName("Headset");
		shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
		MainActivity activity = launch();
		assertEquals("Bluetooth: On\nName: Phone\nAddress: 00:11:22:33:44:55\nPaired devices:\nHeadset (AA:BB:CC:DD:EE:FF)", open(activity, 1));

		// An unsupported adapter makes the default adapter null; reopening the row reads again and
		// shows the single line.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		assertEquals("Bluetooth is not supported", open(activity, 1));
	}

	@Test
	public void batteryShowsStickyIntentInWords() {
		// The screen reads this kept broadcast: level 40 of 200 shows 20%, status 2 Charging, plug
		// 2 USB, health 3 Overheat and 315 tenths 31.5 °C.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		assertEquals("Level: 20%\nStatus: Charging\nPower source: USB\nHealth: Overheat\nTemperature: 31.5 °C\nVoltage: 4100 mV\nTechnology: Li-ion", open(launch(), 2));
	}

	@Test
	public void wifiShowsConnection() throws Exception {
		shadowOf(app).grantPermissions("android.permission.ACCESS_WIFI_STATE");
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadow = shadowOf(info);
		shadow.setSSID("Home");
		shadow.setBSSID("12:34:56:78:9a:bc");
		shadow.setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadow.setLinkSpeed(54);
		shadow.setRssi(-60);
		shadowOf(wifi).setConnectionInfo(info);
		// The SSID comes back in quotes, and -60 dBm falls in the top of five levels.
		assertEquals("Wi-Fi: On\nSSID: \"Home\"\nBSSID: 12:34:56:78:9a:bc\nIP address: 192.168.1.20\nLink speed: 54 Mbps\nSignal: -60 dBm (level 4 of 4)", open(launch(), 5));
	}

	@Test
	public void gpsShowsProvidersAndLastFix() {
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		fix.setAccuracy(8);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MainActivity activity = launch();
		// Only the prefix is checked, since the Time line depends on the host's locale and zone.
		assertTrue(open(activity, 6).startsWith("GPS: On\nNetwork location: Off\nLatitude: 52.5\nLongitude: 13.25\nAccuracy: 8.0 m\nTime: "));

		// With no GPS location and none from the network provider, the screen prints its
		// no-location line.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		assertEquals("GPS: On\nNetwork location: Off\nNo location fix yet", open(activity, 6));
	}

	@Test
	public void networkShowsConnectionAndPhoneNetwork() {
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the type name by reflection; it is what the Connection line prints.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		mobile.setRoaming(true);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowTelephonyManager phone = shadowOf(tm);
		phone.setNetworkOperatorName("Carrier");
		phone.setSimOperatorName("SimCo");
		phone.setSimCountryIso("de");
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		phone.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		MainActivity activity = launch();
		assertEquals("Connection: MOBILE\nConnected: Yes\nRoaming: Yes\nOperator: Carrier\nSIM operator: SimCo\nSIM country: de\nSIM state: Ready\nPhone type: GSM\nData network: LTE", open(activity, 7));

		// With no active connection the Connected and Roaming lines go, and the operator line
		// follows directly.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(open(activity, 7).startsWith("Connection: none\nOperator: Carrier\n"));
	}
}
