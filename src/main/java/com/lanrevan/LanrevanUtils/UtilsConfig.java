/*
 * Holds the settings handed once to UtilsManager.configure. These are the release flag,
 * force-dump, the appId placed in request paths, the version sent in request headers, and an
 * attempts counter.
 */
package com.lanrevan.LanrevanUtils;

public class UtilsConfig {

	private boolean release;

	private boolean forceDump;

	private boolean dumpEnabled;

	private boolean cacheEnabled;

    /**
     * Starts at 0; setAttempts stores any value as given.
     */
    private int attempts = 0;

	public String appId;

	public String versionName;

	public int versionCode;

    /**
     * The fields are assigned before the check, but release and forceDump both true makes the
     * constructor throw, so no object is returned for that pair.
     */
    public UtilsConfig(boolean release, boolean forceDump, String appId, String versionName, int versionCode) {
        this.release = release;
        this.appId = appId;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.forceDump = forceDump;

		if ( release && forceDump ) {
			throw new RuntimeException("LanrevanUtilsConfig: ConfigurationsForceDump is not available on release mode.");
		}
    }

	public int getAttempts() {
		return attempts;
	}

	public boolean isRelease() {
		return release;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public boolean isDumpEnabled() {
		return dumpEnabled;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public boolean isForceDump() {
		return forceDump;
	}

	/**
	 * Same as UtilsManager.getInstance().getConfig(), so it throws until configure has run.
	 */
	public static UtilsConfig getConfig() {
		return UtilsManager.getInstance().getConfig();
	}

	/**
	 * The library's own timer settings: fixed here, neither read from the remote config nor dumped.
	 */
	public static int getIntegerOrDefault(String key, int defaultValue) {
		return defaultValue;
	}

	public boolean isLanguagePublishingDisabled() {
		return false;
	}

	public boolean keepsFormatPlaceholders() {
		return false;
	}
}
