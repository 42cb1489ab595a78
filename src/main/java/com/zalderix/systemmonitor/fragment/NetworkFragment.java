/*
 * Combines the active connection's type, state and roaming flag with the telephony operator, SIM
 * and radio details.
 */
package com.zalderix.systemmonitor.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkFragment extends InfoFragment {
	/**
	 * These arrays are indexed by TelephonyManager's codes, e.g. SIM state 5 is Ready and network
	 * type 13 is LTE; null slots such as 0 and codes past the end print Unknown.
	 */
	private static final String[] SIM_STATE = { null, "Absent", "PIN required", "PUK required", "Network locked", "Ready", "Not ready", "Disabled", "Card IO error", "Card restricted" };
	private static final String[] PHONE_TYPE = { "None", "GSM", "CDMA", "SIP" };
	private static final String[] NETWORK_TYPE = { null, "GPRS", "EDGE", "UMTS", "CDMA", "EVDO rev. 0", "EVDO rev. A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "iDEN", "EVDO rev. B", "LTE", "eHRPD", "HSPA+", "GSM", "TD-SCDMA", "IWLAN", null, "NR" };

	@SuppressWarnings("deprecation")
	@Override
	protected String getInfo() {
		NetworkInfo active = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// The whole concatenation is the else branch, so the Connected and Roaming lines appear
		// only with an active connection.
		String info = active == null ? "Connection: none" : "Connection: " + active.getTypeName()
				+ "\nConnected: " + (active.isConnected() ? "Yes" : "No")
				+ "\nRoaming: " + (active.isRoaming() ? "Yes" : "No");
		return info + "\nOperator: " + tm.getNetworkOperatorName()
				+ "\nSIM operator: " + tm.getSimOperatorName()
				+ "\nSIM country: " + tm.getSimCountryIso()
				+ "\nSIM state: " + word(SIM_STATE, tm.getSimState())
				+ "\nPhone type: " + word(PHONE_TYPE, tm.getPhoneType())
				+ "\nData network: " + word(NETWORK_TYPE, tm.getDataNetworkType());
	}
}
