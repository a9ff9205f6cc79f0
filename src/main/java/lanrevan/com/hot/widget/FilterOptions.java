/*
 * Gson-mapped holder of the filter choices: BasicEntity lists read from the JSON keys "levels",
 * "gears" and "ambassadors", and FilterType entries read from the key "type".
 */
package lanrevan.com.hot.widget;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.FilterType;

public class FilterOptions {
    @SerializedName("levels")
    public List<BasicEntity> levels;
    @SerializedName("gears")
    public List<BasicEntity> gears;
    @SerializedName("ambassadors")
    public List<BasicEntity> ambassadors;

    @SerializedName(value = "type")
    public List<FilterType> types;

}
