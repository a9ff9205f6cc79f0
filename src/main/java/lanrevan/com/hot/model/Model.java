/*
 * Response envelope that adds a generic data payload of type X beside the inherited meta block.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class Model<X> extends BasicModel {

    @SerializedName("data")
    public X data;
}
