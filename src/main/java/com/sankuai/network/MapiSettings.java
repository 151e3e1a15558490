/*
 * Contract for reading and writing the client's request settings: device, user, session, app,
 * city, locale, environment and server details, kept by whatever implements it.
 */
package com.sankuai.network;

public interface MapiSettings {

	String getCityName();

	String getTimezone();

	String getLanguage();

	void setDeviceId(String deviceId);

	String getDeviceId();

	void setStatusMessage(String statusMessage);

	void setAppName(String appName);

	void setAppVersion(String appVersion);

	String getAppVersion();

	/**
	 * The city is set as a string id, while this interface reads back only the city name.
	 */
	void setCityId(String ci);

	void setUserId(String userId);

	void setSessionId(String sessionId);

	String getSessionId();

	void setChannel(String channel);

	void setToken(String token);

	/**
	 * Stored as a long; the unit comes from the implementation and the caller, not this contract.
	 */
	void setLastSyncTime(long lastSyncTime);

	long getLastSyncTime();

	void setOs(String os);

	void setBrand(String brand);

	void setModel(String model);

	void setNetworkType(String networkType);

	void setDebugMode(boolean isDebugMode);

	boolean isDebugMode();

	/**
	 * Takes a key with the level, so cache levels are set per key rather than once for all
	 * requests.
	 */
	void setCacheLevel(String key, int level);

	void setEnvironment(int environment);

	int getStatus();

	void setServerUrl(String serverUrl);

	String getServerUrl();

	String getAppName();

	String getToken();

	String getUserId();

	String getCountryCode();

	String getUuid();

	void setUuid(String uuid);

	String getNetworkType();

	String getOs();

	String getModel();

	String getBrand();

	String getMacAddress();

	void setMacAddress(String macAddress);
}
