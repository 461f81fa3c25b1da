package net.zalvovan.push.impl;

import net.zalvovan.Configuration;

/**
 * The SDK's push part. It exists only while Configuration.getUsePush() is on, and holds the
 * registration id that the push service gave this app.
 */
public class PushImpl {
	private static PushImpl instance = null;

	private String registrationId = "";

	/**
	 * Null while push is not used.
	 */
	public static synchronized PushImpl getInstance() {
		if (!Configuration.getUsePush()) {
			return null;
		}
		if (null == instance) {
			instance = new PushImpl();
		}
		return instance;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}
}
