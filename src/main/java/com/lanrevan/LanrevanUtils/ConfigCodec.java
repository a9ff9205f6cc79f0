package com.lanrevan.LanrevanUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the server's "values" objects and the String maps the stores keep.
 */
public class ConfigCodec {

    /**
     * Every value is kept as its text: "#FF8800", "30" and "true" alike. A JSON null is left out.
     */
    public static HashMap<String, String> decodeValues(JSONObject values) throws JSONException {
        return toStringMap(values);
    }

    public static JSONObject encodeValues(HashMap<String, String> values) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    public static HashMap<String, String> toStringMap(JSONObject json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!json.isNull(key)) {
                map.put(key, json.get(key).toString());
            }
        }
        return map;
    }
}
