// Stand-in for AdMob's com.google.ads.AdRequest: a plain value holding the test devices asked for.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	private final Set<String> m_testDevices = new LinkedHashSet<String>();

	public AdRequest addTestDevice(String device) {
		m_testDevices.add(device);
		return this;
	}

	@Override
	public String toString() {
		return "AdRequest" + m_testDevices;
	}
}
