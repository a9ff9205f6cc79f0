/*
 * Generic Gson-mapped page of items of type X. Pagination says whether more items follow and gives
 * their cursor, and an optional more block adds a title and an image.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsContainer<X> {

    @SerializedName("items")
    public List<X> items;

    public static class Pagination {

        @SerializedName("more_items")
        public boolean moreItems;

        @SerializedName("cursor")
        public String cursor;
    }

    public static class More {

        @SerializedName("title")
        public String title;

        @SerializedName("image")
        public Image image;
    }

    @SerializedName("pagination")
    public Pagination pagination;

    @SerializedName("more")
    public More more;
}
