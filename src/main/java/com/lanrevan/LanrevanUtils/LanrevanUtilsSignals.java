/*
 * Builds the app's backend calls for configuration, localization, resources and startup data, each
 * path carrying the configured appId, and sends them through ApiClient. The two dump methods sign
 * their payload with a checksum keyed by the native secret before posting it.
 */
package com.lanrevan.LanrevanUtils;

import android.util.Base64;

import shared.common.core.utils.Utils;
import lib.common.core.util.OptionalValue;

import java.util.Locale;

import org.json.JSONObject;

public class LanrevanUtilsSignals {

	/* Returns the secret used to sign dumped payloads; implemented in the
	 * 'nz-constants' native library.
	 */
	public static native String nzSecret();

	// Loads the native library that provides nzSecret().
	static {
		System.loadLibrary("nz-constants");
	}

	public static io.reactivex.Single<OptionalValue<JSONObject>> dumpConfiguration(JSONObject values) {
		try {
			// The "values" object is sent as Base64 of its UTF-8 JSON text. Base64.DEFAULT wraps
			// lines, and the checksum is computed over that exact wrapped text. The caller's
			// JSONObject is modified in place.
			String base64 = Base64.encodeToString(values.getJSONObject("values").toString().getBytes("UTF-8"), Base64.DEFAULT);
			String checksum = Utils.computeChecksum(base64.getBytes("UTF-8"), nzSecret());

			values.put("values", base64);
			values.put("checksum", checksum);
			values.put("base64", true);

			// getConfig throws when nothing is configured. Because it is inside the try, that
			// failure goes to Single.error like the others.
			return ApiClient.postJson(String.format(Locale.US, "configuration/dump/%s", UtilsManager.getInstance().getConfig().appId), values);
		} catch (Exception e) {
			return io.reactivex.Single.error(e);
		}
	}

	public static io.reactivex.Single<JSONObject> fetchConfiguration() {
		// getConfig runs here, outside any Single, so without a config this method itself throws
		// the RuntimeException.
		return ApiClient.getJson(String.format(Locale.US, "configuration/%s", UtilsManager.getInstance().getConfig().appId));
	}

	public static io.reactivex.Single<JSONObject> fetchLocalization(String key) {
		// The key comes first: key "en" with appId "abc" gives "localization/en/abc".
		return ApiClient.getJson(String.format(Locale.US, "localization/%s/%s", key, UtilsManager.getInstance().getConfig().appId));
	}

	public static io.reactivex.Single<JSONObject> fetchLocalizations() {
		return ApiClient.getJson(String.format(Locale.US, "localization/%s", UtilsManager.getInstance().getConfig().appId));
	}

	public static io.reactivex.Single<JSONObject> fetchResources() {
		// ItemsValidator fails the Single when "items" is missing or holds an entry that is not an
		// object.
		return ApiClient.getJson(String.format(Locale.US, "resources/%s", UtilsManager.getInstance().getConfig().appId))
				  .map(ItemsValidator.instance);
	}

	public static io.reactivex.Single<JSONObject> fetchStartup() {
		return ApiClient.getJson(String.format(Locale.US, "startup/%s", UtilsManager.getInstance().getConfig().appId));
	}

	public static io.reactivex.Single<OptionalValue<JSONObject>> dumpLocalization(JSONObject values) {
		try {
			// Unlike dumpConfiguration, this leaves the "values" array as it is and computes the
			// checksum over its JSON text in the default charset. The caller's object is still
			// modified in place.
			String checksum = Utils.computeChecksum(values.getJSONArray("values").toString().getBytes(), nzSecret());
			values.put("checksum", checksum);

			return ApiClient.postJson(String.format(Locale.US, "localization/dump/%s", UtilsManager.getInstance().getConfig().appId), values);
		} catch (Exception e) {
			return io.reactivex.Single.error(e);
		}
	}
}
