/*
 * Shows used against total memory and the running processes that resolve to an application, and
 * keeps those packages so the Boost button can ask the system to kill their background processes.
 * getInfo both builds the text and refills the package list, so the list matches the text on
 * screen; the click handler walks that list and then calls getInfo again to redraw.
 */
package com.zalderix.systemmonitor.fragment;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renbevik.devicemanager.R;
import com.zalderix.systemmonitor.model.PackageInfo;

import java.util.ArrayList;

/**
 * Memory in use and the running apps, with a Boost button that asks the system to close them.
 */
public class MemoryBoostFragment extends InfoFragment {
	/** The listed apps' packages. */
	private ArrayList<String> packages = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates the view and calls getInfo, which fills packages before the button
		// can be tapped.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View btnBoost = view.findViewById(R.id.btnBoost);
		btnBoost.setVisibility(View.VISIBLE);
		btnBoost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int closed = 0;
				for (String pkg : packages) {
					// The app's own package is skipped and not counted; the count is of requests
					// made, e.g. Music plus this app gives 1.
					if (!pkg.equals(getActivity().getPackageName())) {
						activityManager().killBackgroundProcesses(pkg);
						closed++;
					}
				}
				Toast.makeText(getActivity(), "Closed " + closed + " apps", Toast.LENGTH_SHORT).show();
				txtInfo.setText(getInfo());
			}
		});
		return view;
	}

	private ActivityManager activityManager() {
		return (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	protected String getInfo() {
		MemoryInfo mi = new MemoryInfo();
		activityManager().getMemoryInfo(mi);
		StringBuilder sb = new StringBuilder("Used: " + size(mi.totalMem - mi.availMem) + " of " + size(mi.totalMem) + "\nRunning apps:\n");
		PackageInfo packageInfo = new PackageInfo(getActivity());
		packages.clear();
		for (RunningAppProcessInfo process : activityManager().getRunningAppProcesses()) {
			// Processes for which getInfo gives null are left out of both the text and the list.
			ApplicationInfo info = packageInfo.getInfo(process.processName);
			if (info != null) {
				packages.add(info.packageName);
				sb.append(getActivity().getPackageManager().getApplicationLabel(info)).append(" (").append(info.packageName).append(")\n");
			}
		}
		return sb.toString();
	}
}
