/*
 * Gson root for the top-picks response, mapping its items array to TopPickItem entries.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopPicksContainer {
    public TopPicksContainer() {

    }

    @SerializedName("items")
    public List<TopPickItem> topPickItemList;
}
