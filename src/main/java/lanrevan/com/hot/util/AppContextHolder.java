/*
 * Holds one process-wide Application reference; setApplication must run first, or getApplication
 * callers such as BeepPlayer receive null.
 */
package lanrevan.com.hot.util;

import android.app.Application;

public class AppContextHolder {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }
}
