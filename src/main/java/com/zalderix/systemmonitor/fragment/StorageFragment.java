/*
 * Reports total, free and used bytes for the data partition, and for external storage only when
 * its state is exactly mounted.
 */
package com.zalderix.systemmonitor.fragment;

import android.os.Environment;
import android.os.StatFs;

public class StorageFragment extends InfoFragment {

	@Override
	protected String getInfo() {
		String info = "Internal storage\n" + sizes(Environment.getDataDirectory().getPath());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return info + "\nExternal storage\n" + sizes(Environment.getExternalStorageDirectory().getPath());
		}
		return info + "\nExternal storage: not mounted";
	}

	private String sizes(String path) {
		StatFs stat = new StatFs(path);
		// Free is the space available to apps, and used is total minus that.
		return "Total: " + size(stat.getTotalBytes())
				+ "\nFree: " + size(stat.getAvailableBytes())
				+ "\nUsed: " + size(stat.getTotalBytes() - stat.getAvailableBytes());
	}
}
