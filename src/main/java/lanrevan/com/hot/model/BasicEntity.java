/*
 * Gson-mapped entity with id, name, image and resource_icon, used in Filter's selection lists,
 * where identity and order rest on id alone.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BasicEntity implements Comparable<BasicEntity>{

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public Image image;

    @SerializedName("resource_icon")
    public String resourceIcon;

    /**
     * Only id is compared, so two entities with the same id and different names are equal; two
     * null ids also match.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof BasicEntity){
            return Objects.equals(((BasicEntity) obj).id, id);
        }
        return false;
    }

    public BasicEntity(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public BasicEntity() {
    }

    /**
     * Ascending by id; a null id on either side throws NullPointerException when the Integer is
     * unboxed.
     */
    @Override
    public int compareTo(BasicEntity o) {
        return this.id.compareTo(o.id);
    }
}
