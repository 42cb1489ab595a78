/*
 * Shows whether the GPS and network providers are on, then the last known location, taking the GPS
 * provider's and falling back to the network provider's.
 */
package com.zalderix.systemmonitor.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.DateFormat;
import java.util.Date;

public class GPSFragment extends InfoFragment {

	@Override
	protected String getInfo() {
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		String info = "GPS: " + (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "On" : "Off")
				+ "\nNetwork location: " + (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? "On" : "Off");
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// Neither provider has a last location, so the screen stops after the provider lines.
		if (location == null) {
			return info + "\nNo location fix yet";
		}
		// Time is formatted in the default locale and time zone.
		return info + "\nLatitude: " + location.getLatitude()
				+ "\nLongitude: " + location.getLongitude()
				+ "\nAccuracy: " + location.getAccuracy() + " m"
				+ "\nTime: " + DateFormat.getDateTimeInstance().format(new Date(location.getTime()));
	}
}
