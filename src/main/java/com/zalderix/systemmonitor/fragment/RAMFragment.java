/*
 * Shows total, available and used memory from the activity manager, with the low-memory threshold
 * and flag.
 */
package com.zalderix.systemmonitor.fragment;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

public class RAMFragment extends InfoFragment {

	@Override
	protected String getInfo() {
		MemoryInfo mi = new MemoryInfo();
		((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		long used = mi.totalMem - mi.availMem;
		// Percent uses integer division, e.g. 3 GiB used of 4 GiB gives 75; a zero total prints 0.
		return "Total: " + size(mi.totalMem)
				+ "\nAvailable: " + size(mi.availMem)
				+ "\nUsed: " + size(used) + " (" + (mi.totalMem > 0 ? used * 100 / mi.totalMem : 0) + "%)"
				+ "\nLow memory threshold: " + size(mi.threshold)
				+ "\nLow on memory: " + (mi.lowMemory ? "Yes" : "No");
	}
}
