package com.app.constants;

/**
 * 配置常量
 */
public class ConfigConstants {

	/**
	 * The backend's address, the one setting for it: this machine by default, or the system
	 * property "app.url.host" when it is given (e.g. -Dapp.url.host=http://127.0.0.1:9000).
	 */
	public static String URL_HOST = System.getProperty("app.url.host", "http://localhost:18080");

	/**
	 * The build's flavour, the one setting that Tools' flavour checks read.
	 */
	public static final String APP_FLAVOR = "yy";
}
