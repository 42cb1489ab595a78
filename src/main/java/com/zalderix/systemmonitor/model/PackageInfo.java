/*
 * Takes one snapshot of the installed applications from the package manager at construction;
 * getInfo then scans that snapshot in order and returns the first entry whose process name
 * matches.
 */
package com.zalderix.systemmonitor.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class PackageInfo {
	/**
	 * Raw list of ApplicationInfo, filled once by a constructor and never refreshed.
	 */
	private List appList;

	public PackageInfo(Context context) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		appList = pm.getInstalledApplications(0);
	}

	// The string argument only selects this variant, which also loads each app's meta-data.
	public PackageInfo(Context context, String processName) {
		PackageManager pm = context.getApplicationContext().getPackageManager();

		appList = pm.getInstalledApplications(
				PackageManager.GET_META_DATA);
	}

	public ApplicationInfo getInfo(String shortname) {
		ApplicationInfo info = null;
		if(shortname != null) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				info = (ApplicationInfo) iterator.next();
				String pName = info.processName;
				// Compares against processName, not packageName.
				if (shortname.equals(pName)) {
					Log.d("SHORT: ", shortname+" "+pName);
					return info;
				}
			}
			return null;
		}
		// Reached only for a null argument, where info is still null.
		return info;
	}
}
