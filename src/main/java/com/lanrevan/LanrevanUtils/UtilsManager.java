/*
 * A singleton that owns the app's config and drives the initial load, and configure must be called
 * once before anything reads the config. observeProgress chains whichever of the remote config,
 * localization and essential resource fetches are still needed. An update check runs when that
 * chain ends, or right away from configure when nothing needs loading.
 */
package com.lanrevan.LanrevanUtils;

import com.lanrevan.LanrevanUtils.config.RemoteConfig;
import com.lanrevan.LanrevanUtils.localization.LocalizationManager;
import com.lanrevan.LanrevanUtils.icon.ResourceManager;
import com.lanrevan.LanrevanUtils.update.UpdateChecker;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UtilsManager {

	/**
	 * volatile lets the unlocked first check see a fully built instance created by another thread.
	 */
	private static volatile UtilsManager instance;

	private UtilsConfig config;

	public static UtilsManager getInstance() {
		if (instance == null) {
			synchronized (UtilsManager.class) {
				if (instance == null) {
					instance = new UtilsManager();
				}
			}
		}

		return instance;
	}

	public io.reactivex.Observable<ModuleProgress> observeProgress() {
		List sources = new ArrayList<>();

		if (RemoteConfig.getInstance().isFetchNeeded()) {
			sources.add(RemoteConfig.getInstance().fetchConfigs());
		}

		if (LocalizationManager.getInstance().isNotLoaded()) {
			sources.add(LocalizationManager.getInstance().fetchLocalizations());
		}

		if (ResourceManager.getInstance().isIndexUnavailable()) {
			sources.add(ResourceManager.getInstance().fetchEssential());
		}

		// concat subscribes to each source only after the previous one completes, in the order
		// added, and an empty list completes at once. doFinally runs the update check after
		// completion, error or disposal alike.
		return io.reactivex.Observable.concat(sources)
				  .subscribeOn(Schedulers.newThread())
				  .doFinally(() -> UpdateChecker.getInstance().checkUpdates());
	}

	public boolean isEnabled() {
		return LocalizationManager.getInstance().isNotLoaded() || RemoteConfig.getInstance().isFetchNeeded() || ResourceManager.getInstance().isIndexUnavailable();
	}

	public UtilsConfig getConfig() {
		// Shares the class lock with configure and isConfigured, so a reader sees the config only
		// once it is fully stored.
		synchronized (UtilsManager.class) {
			UtilsConfig appConfig = config;
			if (appConfig == null) {
				throw new RuntimeException("You must call LanrevanUtils.withConfig() first.");
			}
			return appConfig;
		}
	}

	public boolean isConfigured() {
		synchronized (UtilsManager.class) {
			return config != null;
		}
	}

	public void configure(UtilsConfig config) {
		synchronized (UtilsManager.class) {

			if (this.config != null) {
				throw new RuntimeException("LanrevanUtils.withConfig called once more! it's already configured.");
			}

			this.config = config;
			// When nothing needs fetching, ProgressActivity never subscribes to observeProgress,
			// so the update check is started here instead.
			if (!isEnabled()) {
				UpdateChecker.getInstance().checkUpdates();
			}
		}
	}
}
