/*
 * Difficulty id and name pair; the constructor boxes its int id into the nullable Integer field.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Difficulty {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    public Difficulty(int  id , String name){
        this.id = id;
        this.name = name;
    }
}
