/*
 * Shows whether Wi-Fi is on and the current connection's name, access point, address, link speed
 * and signal.
 */
package com.zalderix.systemmonitor.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class WifiFragment extends InfoFragment {

	@SuppressWarnings("deprecation")
	@Override
	protected String getInfo() {
		WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Formatter turns the address int into dotted form; the signal is split into five levels,
		// 0 to 4, so -60 dBm reads level 4.
		return "Wi-Fi: " + (wifi.isWifiEnabled() ? "On" : "Off")
				+ "\nSSID: " + info.getSSID()
				+ "\nBSSID: " + info.getBSSID()
				+ "\nIP address: " + Formatter.formatIpAddress(info.getIpAddress())
				+ "\nLink speed: " + info.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS
				+ "\nSignal: " + info.getRssi() + " dBm (level " + WifiManager.calculateSignalLevel(info.getRssi(), 5) + " of 4)";
	}
}
