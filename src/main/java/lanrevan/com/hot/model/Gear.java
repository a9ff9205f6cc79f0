/*
 * Gson-mapped gear item with id, name, resource_icon value and description, each taken from its
 * annotated key.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Gear {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("resource_icon")
    public String resourceIcon;

    @SerializedName("description")
    public String description;
}
