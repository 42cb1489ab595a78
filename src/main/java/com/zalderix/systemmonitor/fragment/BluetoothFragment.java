/*
 * Reports the default Bluetooth adapter's state, name and address and then one line per paired
 * device, or a single line when there is no adapter.
 */
package com.zalderix.systemmonitor.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoothFragment extends InfoFragment {

	@Override
	protected String getInfo() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return "Bluetooth is not supported";
		}
		StringBuilder sb = new StringBuilder("Bluetooth: " + (adapter.isEnabled() ? "On" : "Off")
				+ "\nName: " + adapter.getName()
				+ "\nAddress: " + adapter.getAddress()
				+ "\nPaired devices:");
		// With no paired devices the text ends at the header line.
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			sb.append("\n").append(device.getName()).append(" (").append(device.getAddress()).append(")");
		}
		return sb.toString();
	}
}
