package com.lanrevan.LanrevanUtils;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless and shared through instance. Returns the response unchanged; a missing or non-array
 * "items" throws from getJSONArray.
 */
public final class ItemsValidator implements Function<JSONObject, JSONObject> {
	public static final ItemsValidator instance = new ItemsValidator();

	private ItemsValidator() {}

	@Override
	public final JSONObject apply(JSONObject obj) throws Exception {
		JSONObject response = (JSONObject) obj;

		// Every entry of "items" must be a JSON object; the cast fails otherwise.
		JSONArray items = response.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject object = (JSONObject) items.get(i);
		}

		return response;
	}
}
