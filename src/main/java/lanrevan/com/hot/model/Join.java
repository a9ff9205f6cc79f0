/*
 * Gson-mapped reply to a join request: a provider string plus an info block. The info block holds
 * session credentials, force_mute and force_video_off flags, and main and side channels, each with
 * its own api key, session id and token.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Join {

    /**
     * Credentials for one channel, using the same three keys as Info but without the force flags.
     */
    public class Vonage {
        @SerializedName("api_key")
        public String apiKey;
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("token")
        public String token;

        /**
         * Prints all three fields in full, with absent ones shown as null.
         */
        @Override
        public String toString() {
            return "Vonage{" +
                    "apiKey='" + apiKey + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

    /**
     * Main and side credentials; either stays null when the JSON omits its key.
     */
    public class Channels{
        @SerializedName("main")
        public Vonage main;
        @SerializedName("side")
        public Vonage side;

        @Override
        public String toString() {
            return "Channels{" +
                    "main=" + main +
                    ", side=" + side +
                    '}';
        }
    }

    /**
     * Top-level session credentials plus the force flags, which are primitive and so read as false
     * when their keys are absent.
     */
    public class Info {
        @SerializedName("api_key")
        public String apiKey;
        @SerializedName("session_id")
        public String sessionId;
        @SerializedName("token")
        public String token;
        @SerializedName("force_mute")
        public boolean forceMute;
        @SerializedName("force_video_off")
        public boolean forceVideoOff;
        @SerializedName("channels")
        public Channels channels;

        /**
         * Nested output comes from Channels.toString, which in turn prints each Vonage.
         */
        @Override
        public String toString() {
            return "Info{" +
                    "apiKey='" + apiKey + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", token='" + token + '\'' +
                    ", forceMute=" + forceMute +
                    ", forceVideoOff=" + forceVideoOff +
                    ", channels=" + channels +
                    '}';
        }
    }

    @SerializedName("provider")
    public String provider;

    @SerializedName("info")
    public Info info;
}
