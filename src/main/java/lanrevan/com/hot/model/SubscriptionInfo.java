/*
 * Gson-mapped buy_subscription block holding google and website strings in a nested Info object.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionInfo {

    public static class Info {

        @SerializedName("google")
        public String google;

        @SerializedName("website")
        public String website;
    }

    @SerializedName("buy_subscription")
    public Info info;
}
