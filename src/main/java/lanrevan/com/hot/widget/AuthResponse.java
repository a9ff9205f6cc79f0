package lanrevan.com.hot.widget;

import f.a.c.x.c;

import lanrevan.com.hot.model.Profile;

/**
 * When a field is absent, newUser is false and the reference fields are null.
 */
public class AuthResponse {


    @c("new_user")
    public boolean newUser;

    @c("user")
    public Profile user;

    @c("access_type")
    public String accessType;

    @c("access_token")
    public String accessToken;

}
