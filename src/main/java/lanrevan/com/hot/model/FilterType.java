/*
 * Gson-mapped filter type keyed by a string id, with equality and ordering both resting on that
 * id.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class FilterType implements Comparable<FilterType> {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * If the other object's id is null this throws NullPointerException; if only this id is null
     * the result is false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterType)
            return ((FilterType) obj).id.equals(id);
        return false;
    }

    public FilterType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterType() {
    }

    /**
     * Lexicographic String order, so for example id "10" sorts before "9".
     */
    @Override
    public int compareTo(FilterType o) {
        return this.id.compareTo(o.id);
    }
}
