/*
 * Holds per-request settings that ApiClient reads and changes: the context used by the login and
 * subscription flows, whether a stored token is required, and the Gson type for successful bodies.
 */
package lanrevan.com.hot.api;

import android.content.Context;

import java.lang.reflect.Type;

import lanrevan.com.hot.model.BasicModel;

public class RequestOptions {
    public Context context;
    public boolean authRequired;
    public Type responseType = BasicModel.class;

    public RequestOptions(Context context) {
        this.context = context;
        this.authRequired = true;
    }

    public static RequestOptions create(Context context) {
        return new RequestOptions(context);
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }
}
