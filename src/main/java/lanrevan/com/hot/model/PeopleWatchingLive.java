/*
 * Gson-mapped live viewer status: a count, a wait value and an ended flag, which default to 0 or
 * false when their keys are absent.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class PeopleWatchingLive {

    @SerializedName("count")
    public int count;
    @SerializedName("wait")
    public int wait;
    @SerializedName("ended")
    public boolean ended;
}
