/*
 * Gson-mapped response envelope whose meta block carries a numeric code and a message from the msg
 * key.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class BasicModel {

    public static class Meta {

        @SerializedName("code")
        public int code;

        @SerializedName("msg")
        public String message;
    }

    @SerializedName("meta")
    public Meta meta;
}
