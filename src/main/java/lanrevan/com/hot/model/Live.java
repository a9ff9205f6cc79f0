/*
 * Gson-mapped live session details: a provider string and an info block with meeting_id, password
 * and token.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Live {

    public class Info {

        @SerializedName("meeting_id")
        public String meetingId;

        @SerializedName("password")
        public String password;

        @SerializedName("token")
        public String token;
    }

    @SerializedName("provider")
    public String provider;

    @SerializedName("info")
    public Info info;
}
