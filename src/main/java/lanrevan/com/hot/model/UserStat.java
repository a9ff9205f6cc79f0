/*
 * Per-user bookmark and done flags; each is false when its key is absent.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class UserStat {
    @SerializedName("bookmark")
    public boolean bookmark;
    @SerializedName("done")
    public boolean done;
}
