/*
 * Reads the battery broadcast the system keeps, which registering a null receiver returns, and
 * turns its level, status, plug, health, temperature, voltage and technology extras into lines.
 */
package com.zalderix.systemmonitor.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryFragment extends InfoFragment {
	/**
	 * Each array is indexed by BatteryManager's codes; null slots and codes past the end print
	 * Unknown through word().
	 */
	private static final String[] STATUS = { null, null, "Charging", "Discharging", "Not charging", "Full" };
	private static final String[] HEALTH = { null, null, "Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold" };
	private static final String[] PLUGGED = { "Battery", "AC", "USB", null, "Wireless" };

	@Override
	protected String getInfo() {
		Intent battery = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer division scales the level, e.g. 40 of 200 gives 20; a scale of 0 or less prints
		// the raw level. Temperature is in tenths, so 315 gives 31.5.
		return "Level: " + (scale > 0 ? level * 100 / scale : level) + "%"
				+ "\nStatus: " + word(STATUS, battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0))
				+ "\nPower source: " + word(PLUGGED, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0))
				+ "\nHealth: " + word(HEALTH, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0))
				+ "\nTemperature: " + battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + " °C"
				+ "\nVoltage: " + battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV"
				+ "\nTechnology: " + battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	}
}
