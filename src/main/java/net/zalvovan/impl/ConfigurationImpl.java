/*
 * Keeps the SDK settings as plain fields in one instance per process, made on first use, with no
 * checks or conversion in the getters and setters. Until they are set, strings read null, booleans
 * read false and ints read 0. The language setters write one shared field, so whichever ran last
 * wins.
 */
package net.zalvovan.impl;

/**
 * Holds every value that the Configuration facade reads and writes.
 */
public class ConfigurationImpl {
	private static ConfigurationImpl instance = null;

	private String gameCode;
	private String zone;
	private String market;
	private boolean useLog;
	private boolean usePush;
	private String regionMode;
	/**
	 * Stored as given, so zero or negative values are kept without any check.
	 */
	private int httpTimeOutSec;
	private int maxGameLogDataCount;
	private int sendGameLogDataIntervalMin;
	/**
	 * One string for both setLanguage and setCustomLanguage.
	 */
	private String language;
	private boolean useFixedPlayerID;
	private String gmc2Url;

	/**
	 * Synchronized so that two first callers can't each build an instance and split the settings
	 * between them.
	 */
	public static synchronized ConfigurationImpl getInstance() {
		if (null == instance) {
			instance = new ConfigurationImpl();
		}
		return instance;
	}

	public String getGameCode() { return gameCode; }
	public void setGameCode(String gameCode) { this.gameCode = gameCode; }

	public String getZone() { return zone; }
	public void setZone(String zone) { this.zone = zone; }

	public String getMarket() { return market; }
	public void setMarket(String market) { this.market = market; }

	public boolean getUseLog() { return useLog; }
	public void setUseLog(boolean useLog) { this.useLog = useLog; }

	public boolean getUsePush() { return usePush; }
	public void setUsePush(boolean usePush) { this.usePush = usePush; }

	public String getRegionMode() { return regionMode; }
	public void setRegionMode(String regionMode) { this.regionMode = regionMode; }

	public int getHttpTimeOutSec() { return httpTimeOutSec; }
	public void setHttpTimeOutSec(int httpTimeOutSec) { this.httpTimeOutSec = httpTimeOutSec; }

	public int getMaxGameLogDataCount() { return maxGameLogDataCount; }
	public void setMaxGameLogDataCount(int maxGameLogDataCount) { this.maxGameLogDataCount = maxGameLogDataCount; }

	public int getSendGameLogDataIntervalMin() { return sendGameLogDataIntervalMin; }
	public void setSendGameLogDataIntervalMin(int sendGameLogDataIntervalMin) { this.sendGameLogDataIntervalMin = sendGameLogDataIntervalMin; }

	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	/**
	 * Writes the same field as setLanguage, so after setLanguage and then setCustomLanguage,
	 * getLanguage returns the second value.
	 */
	public void setCustomLanguage(String language) { this.language = language; }

	public boolean getUseFixedPlayerID() { return useFixedPlayerID; }
	public void setUseFixedPlayerID(boolean useFixedPlayerID) { this.useFixedPlayerID = useFixedPlayerID; }

	public String getGMC2Url() { return gmc2Url; }
	public void setGMC2Url(String gmc2Url) { this.gmc2Url = gmc2Url; }
}
