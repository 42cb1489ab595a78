/*
 * Lists each installed application as label and package, under a count line, sorted by label
 * ignoring case.
 */
package com.zalderix.systemmonitor.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFragment extends InfoFragment {

	@Override
	protected String getInfo() {
		PackageManager pm = getActivity().getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		List<String> lines = new ArrayList<String>();
		for (ApplicationInfo app : apps) {
			lines.add(pm.getApplicationLabel(app) + " (" + app.packageName + ")");
		}
		// Ignoring case puts "alpha" before "Zeta"; plain string order would put every uppercase
		// label first.
		Collections.sort(lines, String.CASE_INSENSITIVE_ORDER);
		return "Installed apps: " + lines.size() + "\n" + TextUtils.join("\n", lines);
	}
}
