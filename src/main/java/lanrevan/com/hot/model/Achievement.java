/*
 * Gson-mapped achievement with id, caption, value, an optional done block and a top-level prize.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Achievement {

    @SerializedName("id")
    public Integer id;

    @SerializedName("caption")
    public String caption;

    @SerializedName("value")
    public Integer value;

    @SerializedName("done")
    public Done done;

    @SerializedName("prize")
    public String prize;

    /**
     * Once done is present, its prize wins even when it is null, which hides the top-level prize;
     * hasPrize applies the same rule.
     */
    public String getPrize() {
        if (done != null)
            return done.prize;
        return prize;
    }

    public boolean hasPrize() {
        return (done == null && prize != null) || (done != null && done.prize != null);
    }

    public class Done {
        @SerializedName("date")
        public String date;

        @SerializedName("prize")
        public String prize;
    }
}
