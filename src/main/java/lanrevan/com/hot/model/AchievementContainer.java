/*
 * Gson-mapped titled group of achievements, read from the title and items keys.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievementContainer {

    @SerializedName("title")
    public String title;

    @SerializedName("items")
    public List<Achievement> items;
}
