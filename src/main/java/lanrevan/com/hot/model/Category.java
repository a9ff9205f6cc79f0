/*
 * Gson-mapped category with id, name, resource_icon value, an image URL holder and a description,
 * each read from its annotated key.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("resource_icon")
    public String resourceIcon;

    @SerializedName("image")
    public Image image;

    @SerializedName("description")
    public String description;
}
