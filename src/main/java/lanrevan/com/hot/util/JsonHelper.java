/*
 * The instance holds no state of its own: its methods pass through to the static Gson object and
 * the Otto bus, which the static getters also return.
 */
package lanrevan.com.hot.util;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Type;

/**
 * Holds the app's single Gson instance and its event bus.
 */
public class JsonHelper {

    private static JsonHelper instance = null;
    private static final Gson gson = new Gson();
    /**
     * ThreadEnforcer.ANY lets objects register and post from any thread; handlers run on the
     * thread that posts.
     */
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static JsonHelper getInstance() {
        if (instance == null)
            instance = new JsonHelper();

        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * getGson, getSerializer, getJson and getParser all return this same Gson object.
     */
    public static Gson getSerializer() {
        return gson;
    }

    public static Gson getJson() {
        return gson;
    }

    public static Gson getParser() {
        return gson;
    }

    public static Bus getBus() {
        return bus;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    /**
     * Delivers the event to every subscriber currently registered for its type, such as a
     * ProfileCard while it is attached.
     */
    public void post(Object event) {
        bus.post(event);
    }
}
