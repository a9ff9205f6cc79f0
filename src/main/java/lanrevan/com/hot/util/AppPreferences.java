/*
 * Wraps one private SharedPreferences file named "ht-sp" behind a lazily created singleton, with
 * typed getters and setters for gender, notification time, saved credentials and arbitrary keys.
 * init must run before any other method, because every method reads the static preferences field,
 * which stays null until then. Each write opens an editor and commits it synchronously, so the
 * value is on disk when the call returns.
 */
package lanrevan.com.hot.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import lanrevan.com.hot.TheApp;
import lanrevan.com.hot.model.UserNamePassword;

public class AppPreferences {

    private static AppPreferences instance;
    private static SharedPreferences preferences;

    public static AppPreferences getInstance() {
        if (instance == null)
            instance = new AppPreferences();
        return instance;
    }

    public static void init(TheApp application) {
        preferences = application.getSharedPreferences("ht-sp", Context.MODE_PRIVATE);
    }

    private AppPreferences() {
    }

    public void clearGender() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("gender");
        editor.commit();
    }

    public Boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getGender() {
        // Returns -1 when no gender has been stored or after clearGender has removed it.
        return preferences.getInt("gender", -1);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public long getNotifTime() {

        // Zero means no notification time has been stored.
        return preferences.getLong("notifTime", 0);
    }

    public UserNamePassword getUserNamePassword() {

        // The "null" default is the JSON literal null, which Gson parses to a null object, so this
        // returns null when no credentials are stored.
        String x = preferences.getString("usernameAndPassword", "null");
        return new Gson().fromJson(x, UserNamePassword.class);
    }

    public void putBoolean(String key, boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    public void putGender(int gender) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gender", gender);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putUserNamePassword(UserNamePassword userNamePassword) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usernameAndPassword", new Gson().toJson(userNamePassword));
        editor.commit();
    }

    public void putNotifTime(long timeStamp) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("notifTime", timeStamp);
        editor.commit();
    }
}
