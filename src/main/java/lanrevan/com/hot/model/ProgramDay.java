/*
 * Gson-mapped program day with id, title, that day's workout, the user's stats and an is_rest flag
 * that defaults to false.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class ProgramDay {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("workout")
    public TopPickItem.Workout workout;

    @SerializedName("user_stats")
    public UserStat userStat;

    @SerializedName("is_rest")
    public boolean isRest;
}
