/*
 * Builds the processor screen from the cpuinfo file, the runtime's core count and the Build ABI
 * and hardware fields.
 */
package com.zalderix.systemmonitor.fragment;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The processor's name, cores, ABIs and hardware.
 */
public class CPUFragment extends InfoFragment {
	/**
	 * Package-visible and mutable, so the test points it at a temporary file.
	 */
	static String cpuInfoPath = "/proc/cpuinfo";

	@Override
	protected String getInfo() {
		return "Processor: " + processorName()
				+ "\nCores: " + Runtime.getRuntime().availableProcessors()
				+ "\nABIs: " + TextUtils.join(", ", Build.SUPPORTED_ABIS)
				+ "\nHardware: " + Build.HARDWARE;
	}

	/** The "model name" or "Processor" entry of cpuinfo, or "unknown". */
	private static String processorName() {
		try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfoPath))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] pair = line.split(":", 2);
				String key = pair[0].trim();
				// Keys match exactly, so a lowercase "processor" line is skipped; a line without a
				// colon splits into one part and is skipped. The limit of 2 keeps later colons in
				// the value.
				if (pair.length == 2 && (key.equals("model name") || key.equals("Processor"))) {
					return pair[1].trim();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "unknown";
	}
}
