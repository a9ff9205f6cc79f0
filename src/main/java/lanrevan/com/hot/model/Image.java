/*
 * Gson-mapped holder for a single url string, which Movement also uses for audio and video links.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("url")
    public String url;
}
