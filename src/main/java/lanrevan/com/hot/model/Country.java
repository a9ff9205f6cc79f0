/*
 * Gson-mapped country read from the name and code keys, with package-private fields exposed only
 * through getters.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("name")
    String name;
    @SerializedName("code")
    String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
