/*
 * Gives the SDK one static configuration surface. Almost every getter and setter forwards to the
 * ConfigurationImpl singleton, so a value set through one method is read back through its matching
 * getter from that shared instance. The Context is the one value held here, in a static field that
 * stays null until setContext runs. Global-game and heartbeat are fixed answers whose setters do
 * nothing. The nested Language enum links language codes such as "ko-kr" to Locale objects and
 * converts the stored code string back into an enum constant.
 */
package net.zalvovan;

import android.content.Context;

import java.util.Locale;

import net.zalvovan.impl.ConfigurationImpl;

public class Configuration {
	static final String TAG = "Configuration";
	private static final String NETMARBLES_ANDROID_SDK_VERSION = "3.7";
	private static final String PATCH_VERSION = "1";

	/**
	 * Process-wide and shared by all callers; getContext returns null until setContext is called,
	 * then keeps whatever Context was last passed in.
	 */
	private static Context context = null;
	
	public final static String REGION_MODE_NONE = "none";
	public final static String REGION_MODE_AUTOMATICALLY = "automatically";
	public final static String REGION_MODE_MANUALLY = "manually";

	/**
	 * Joins the two constants with a dot: "3.7" + "." + "1" gives "3.7.1", while getMajorVersion
	 * returns just "3.7".
	 */
	public static String getSDKVersion() {
		return NETMARBLES_ANDROID_SDK_VERSION + "." + PATCH_VERSION;
	}
	
	/**
	 * @return 메이저버전
	 */
	public static String getMajorVersion() {
		return NETMARBLES_ANDROID_SDK_VERSION;
	}

	public static Context getContext() {
		return context;
	}
	public static void setContext(Context context) {
		Configuration.context = context;
	}
	
	/**
	 * 게임코드 getter
	 */
	public static String getGameCode() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getGameCode();
	}
	/**
	 * 게임코드 setter
	 */
	public static void setGameCode(String gameCode) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setGameCode(gameCode);
	}
	
	/**
	 * 존 getter
	 */
	public static String getZone() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getZone();
	}
	/**
	 * 존 setter
	 */
	public static void setZone(String zone) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setZone(zone);
	}
	
	/**
	 * 마켓코드 getter
	 */
	public static String getMarket() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getMarket();
	}
	/**
	 * 마켓코드 setter
	 */
	public static void setMarket(String market) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setMarket(market);
	}

	/**
	 * Log 사용 여부, SDK 에서 출력하는 Log의 사용 유무.
	 */
	public static boolean getUseLog() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getUseLog();
	}
	public static void setUseLog(boolean useLog) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setUseLog(useLog);
	}

	/**
	 * Push 사용 여부, SDK PUSH 기능 사용 유무.
	 */
	public static boolean getUsePush() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getUsePush();
	}
	public static void setUsePush(boolean usePush) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setUsePush(usePush);
	}
	
	/**
	 * Always reports true; setGlobalGame below ignores its argument, so the answer cannot be
	 * changed.
	 */
	public static boolean isGlobalGame() {
		return true;
	}
	public static void setGlobalGame(boolean isGlobal) {
	}

	public static String getRegionMode() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getRegionMode();
	}
	public static void setRegionMode(String regionMode) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setRegionMode(regionMode);
	}
	
	/**
	 * Always false, and setUseHeartBeat discards its argument.
	 */
	public static boolean getUseHeartBeat() {
		return false;
	}
	public static void setUseHeartBeat(boolean useHeartBeat) {
	}

	public static int getHttpTimeOutSec() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getHttpTimeOutSec();
	}
	public static void setHttpTimeOutSec(int httpTimeOutSec) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setHttpTimeOutSec(httpTimeOutSec);
	}
	
	public static int getMaxGameLogDataCount() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getMaxGameLogDataCount();
	}
	public static void setMaxGameLogDataCount(int maxGameLogDataCount) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setMaxGameLogDataCount(maxGameLogDataCount);
	}
	
	public static int getSendGameLogDataIntervalMin() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getSendGameLogDataIntervalMin();
	}
	public static void setSendGameLogDataIntervalMin(int sendGameLogDataIntervalMin) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setSendGameLogDataIntervalMin(sendGameLogDataIntervalMin);
	}
	
	/**
	 *  언어 정의.
	 */	
	public static enum Language
	{
		/**
		 * NONE has an empty code and a null Locale, so callers of getLocale must handle null for
		 * it.
		 */
		NONE("" , null),
		KOREAN("ko-kr" , new Locale("ko", "KR")),
		JAPANESE("ja-jp" , new Locale("ja", "JP")),
		ENGLISH("en-us", new Locale("en", "US")),
		THAI("th-th" , new Locale("th", "TH")),
		SIMPLIFIED_CHINESE("zh-cn" , new Locale("zh", "CN")),
		TRADITIONAL_CHINESE("zh-tw" , new Locale("zh", "TW")),
		TURKISH("tr-tr" , new Locale("tr", "TR")),
		ARABIC("ar-eg" , new Locale("ar", "EG"));
		
		private String value;
		private Locale locale;
		
		Language(String name, Locale loc){	this.value = name;	this.locale = loc;	}
		public String getValue(){return value;}
		/**
		 * String.equals returns false for a null argument, so a null name never matches any
		 * constant.
		 */
		private boolean isSameValue(String name) { return this.value.equals(name);	}
		public Locale getLocale(){return this.locale;}
		
		/**
		 * Compares name against each listed code in turn, exactly and case-sensitively. For
		 * example, "zh-tw" yields TRADITIONAL_CHINESE, while anything unmatched, including null,
		 * "" or "KO-KR", yields NONE.
		 */
		public static Language getLanguage(String name){
			return KOREAN.isSameValue(name)	? KOREAN
			: JAPANESE.isSameValue(name)		? JAPANESE
			: ENGLISH.isSameValue(name)			? ENGLISH
			: THAI.isSameValue(name)				? THAI
			: SIMPLIFIED_CHINESE.isSameValue(name)		? SIMPLIFIED_CHINESE
			: TRADITIONAL_CHINESE.isSameValue(name)		? TRADITIONAL_CHINESE
			: TURKISH.isSameValue(name)				? TURKISH
			: ARABIC.isSameValue(name)				? ARABIC
			: NONE;
		}
	}
	
	/**
	 * A stored code that matches no constant, such as a custom string, comes back as NONE here;
	 * getCustomLanguage returns the raw string instead.
	 */
	public static Language getLanguage() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		String language = config.getLanguage();
		return Language.getLanguage(language);
	}
	public static void setLanguage(Language language) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		// A null language is stored as NONE's empty code, so getLanguage then returns NONE.
		if(null==language) {
			config.setLanguage(Language.NONE.getValue());
		}
		else {
			config.setLanguage(language.getValue());
		}
	}
	/**
	 * Reads the same stored string that getLanguage maps to an enum, so it shows both enum codes
	 * and custom values.
	 */
	public static String getCustomLanguage() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getLanguage();
	}
	/**
	 * Writes through the impl's setCustomLanguage, while getCustomLanguage reads back through the
	 * impl's getLanguage.
	 */
	public static void setCustomLanguage(String language) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setCustomLanguage(language);
	}

	public static boolean getUseFixedPlayerID() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getUseFixedPlayerID();
	}
	public static void setUseFixedPlayerID(boolean useFixedPlayerID) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setUseFixedPlayerID(useFixedPlayerID);
	}

	public static void setGMC2Url(String url) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		config.setGMC2Url(url);
	}

	public static String getGMC2Url() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		
		return config.getGMC2Url();
	}
}
