/*
 * Video URL with an optional voice-over URL; hasVoiceOver only checks for null, so an empty
 * voice-over string still counts as present.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Video {
    public boolean hasVoiceOver() {
        return voiceOverUrl != null;
    }

    @SerializedName("url")
    public String url;
    @SerializedName("voice_over")
    public String voiceOverUrl;

    public Video(String videoUrl, String voiceOverUrl) {
        this.url = videoUrl;
        this.voiceOverUrl = voiceOverUrl;
    }

    public Video() { }
}
