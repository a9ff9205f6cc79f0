/*
 * Gson maps the authentication reply's new_user, user, access_type and access_token JSON keys onto
 * these public fields.
 */
package lanrevan.com.hot.widget;

import com.google.gson.annotations.SerializedName;

import lanrevan.com.hot.model.Profile;

public class AuthResponse {


    @SerializedName("new_user")
    public boolean newUser;

    @SerializedName("user")
    public Profile user;

    @SerializedName("access_type")
    public String accessType;

    @SerializedName("access_token")
    public String accessToken;

}
