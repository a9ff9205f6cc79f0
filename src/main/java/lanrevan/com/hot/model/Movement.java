/*
 * Gson-mapped exercise movement with media links, duration, user stats and a type string that
 * decides whether it is counted in seconds or repetitions.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Movement {

    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("audio")
    public Image audio;

    @SerializedName("video")
    public Image video;

    @SerializedName("duration")
    public Integer duration;

    @SerializedName("user_stats")
    public UserStat userStat;

    @SerializedName("thumbnail")
    public Image thumbnail;

    /**
     * Builds a new Video on each call, copying the video URL into url and the audio URL into
     * voiceOverUrl; a missing part leaves that field unset.
     */
    public Video getVideo() {
        Video video = new Video();
        if (this.video != null) {
            video.url = this.video.url;
        }

        if (audio != null) {
            video.voiceOverUrl = audio.url;
        }
        return video;
    }

    /**
     * A null type throws NullPointerException. Both checks are case-sensitive, and a type that
     * matches neither makes both return false.
     */
    public boolean isDurationBased(){
        return type.equals("seconds");
    }

    public boolean isRepeationgBased(){
        return type.equals("repetition");
    }



}
