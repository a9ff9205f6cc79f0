/*
 * Gson-mapped pair of an id and a type string.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class DoneData {

    @SerializedName("id")
    public Integer id;

    @SerializedName("type")
    public String type;
}
