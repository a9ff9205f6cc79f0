/*
 * Keeps a process-wide, static map from string keys to Filter objects. A missing key gives null
 * from getFilter. Entries last until removeFilter or process death.
 */
package lanrevan.com.hot.util;

import android.util.Log;

import java.util.HashMap;

import lanrevan.com.hot.model.Filter;

public class FilterCache {

    private static HashMap cache = new HashMap();

    public static Filter getFilter(String key)
    {
        Log.d("FilterCache", key);
        return (Filter) cache.get(key);
    }

    public static void removeFilter(String key)
    {
        cache.remove(key);
    }

    public static void putFilter(String key, Filter filter)
    {
        cache.put(key,filter);
    }
}
