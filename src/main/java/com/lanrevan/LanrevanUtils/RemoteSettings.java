/*
 * Static shortcuts with no state of their own. Typed settings are read from the RemoteConfig
 * singleton, and the app config comes from UtilsManager. The current and available "modules" and
 * their strings come from LocalizationManager's language calls.
 */
package com.lanrevan.LanrevanUtils;

import com.lanrevan.LanrevanUtils.config.RemoteConfig;
import com.lanrevan.LanrevanUtils.localization.LocalizationManager;
import com.lanrevan.LanrevanUtils.localization.model.LocalizationSummary;

import java.util.ArrayList;

public class RemoteSettings {

	/**
	 * Forwards to RemoteConfig with no default, so what an unknown key returns is up to
	 * RemoteConfig.
	 */
	public static boolean getBoolean(String key)
	{
		return RemoteConfig.getInstance().getBoolean(key);
	}

	public static boolean getBooleanOrDefault(String key, boolean defaultValue)
	{
		return RemoteConfig.getInstance().getBoolean(key, defaultValue);
	}

	public static int getIntOrDefault(String key, int defaultColor) {
		return RemoteConfig.getInstance().getColor(key, defaultColor);
	}

	public static String getStringOrDefault(String key, String defaultValue) {
		return RemoteConfig.getInstance().getString(key, defaultValue);
	}

	public static Float getFloatOrDefault(String key, Float defaultFloat) {
		return RemoteConfig.getInstance().getFloat(key, defaultFloat);
	}

	/**
	 * ApiClient reads its request timeout, in seconds, through this.
	 */
	public static Integer getIntegerOrDefault(String key, Integer defaultInt) {
		return RemoteConfig.getInstance().getInteger(key, defaultInt);
	}

	public static LocalizationSummary getCurrentModule() {
		return LocalizationManager.getInstance().getCurrentLanguage();
	}

	public static ArrayList<LocalizationSummary> getModules() {
		return LocalizationManager.getInstance().getAvailableLanguages();
	}

	/**
	 * Throws a RuntimeException when no config has been set.
	 */
	public static UtilsConfig getConfig() {
		return UtilsManager.getInstance().getConfig();
	}

	/**
	 * Switches LocalizationManager to the language named by key.
	 */
	public static void resetModule(String key) {
		LocalizationManager.getInstance().setLanguage(key);
	}

	public static String getModuleValue(String key) {
		return LocalizationManager.getInstance().getString(key);
	}

	public static String getModuleValueOrDefault(String key, String defaultValue) {
		return LocalizationManager.getInstance().getStringOrDefault(key, defaultValue);
	}
}
