package com.zalderix.systemmonitor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevik.devicemanager.R;

/**
 * A screen of "Label: value" lines, read when it is shown.
 */
public abstract class InfoFragment extends Fragment {
	protected TextView txtInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info, container, false);
		txtInfo = (TextView) view.findViewById(R.id.txtInfo);
		// getInfo() runs each time the view is created, so every screen reads fresh values when
		// shown.
		txtInfo.setText(getInfo());
		return view;
	}

	/** The screen's lines. */
	protected abstract String getInfo();

	protected String size(long bytes) {
		// 1 GiB (1073741824 bytes) shows as "1.07 GB" in the test.
		return Formatter.formatFileSize(getActivity(), bytes);
	}

	/** The word for a code, or "Unknown" where the code has none. */
	protected static String word(String[] words, int code) {
		// Negative codes, codes past the table, and null entries give "Unknown".
		return code >= 0 && code < words.length && words[code] != null ? words[code] : "Unknown";
	}
}
