/*
 * Gson model of a verification result: an overall shallPass flag and a list of per-field items,
 * each with a field name, a pending flag and a value. Both classes override toString, and Verify's
 * output includes each Item's text through the list's own toString.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Verify {

    @SerializedName("shall_pass")
    public boolean shallPass;
    @SerializedName("items")
    public List<Item> items;

    public static class Item {
        @SerializedName("field")
        public String field;
        @SerializedName("pending")
        public boolean pending;
        @SerializedName("value")
        public String value;

        @Override
        public String toString() {
            return "Item{" +
                    "field='" + field + '\'' +
                    ", pending=" + pending +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Verify{" +
                "items=" + items +
                ", shallPass=" + shallPass +
                '}';
    }
}
